package model;

import java.util.ArrayList;

/** Elements hit in one frame of a box selection. */
public class SelectionList extends ArrayList<Element> {
}
