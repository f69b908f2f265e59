package project;

// The sections of a project that hold performers.
public enum SectionKind { Locations, Visuals }
