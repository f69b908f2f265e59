package project;

// The lists a project can show.
public enum ListKind { CastListAndLabels }
