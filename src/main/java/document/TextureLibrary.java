package document;

import java.util.HashMap;
import java.util.Map;

import project.Table;

// The document's texture tables by texture id; an unknown id gets a new empty table.
public class TextureLibrary
{
    private final Map<Integer, Table> tables = new HashMap<>();

    public Table getTable(int textureId)
    {
        // An unknown id creates and keeps an empty table, so this never returns null.
        return tables.computeIfAbsent(textureId, k -> new Table());
    }
}
