package project;

// One cell of a texture table: the index of the element it shows.
public class Cell
{
    /**
     * Defaults to 0, which also names the first element.
     */
    public int index;
}
