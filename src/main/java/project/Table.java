package project;

import java.util.HashMap;
import java.util.Map;

// A texture table: per table id a cell and an alternate cell.
public class Table
{
    private final Map<Integer, Cell> cells = new HashMap<>();
    private final Map<Integer, Cell> altCells = new HashMap<>();

    /**
     * Null when no cell is stored for this id.
     */
    public Cell getCell(int id)
    {
        return cells.get(id);
    }

    /**
     * Kept in its own map, apart from getCell, so an id may have one cell without the other.
     */
    public Cell getAltCell(int id)
    {
        return altCells.get(id);
    }
}
