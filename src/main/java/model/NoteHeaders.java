package model;

public class NoteHeaders { public String note1 = "", note2 = "", note3 = "", note4 = "", note5 = ""; }
