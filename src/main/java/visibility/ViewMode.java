package visibility;

// Which performers the stage shows.
public enum ViewMode { Everybody, OnlyLocations, OnlyVisuals, OnlyLabels }
