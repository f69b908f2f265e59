package project;

// Whether a project section has performers.
public enum Availability { NoPerformers, Performers }
