package model;

/** A row of the tools' lookup: an element (id, name, label) or a symbol (type id, name). */
public class ElementRecord {
    /**
     * For a symbol row this is the type id.
     */
    private final long id;
    private final String name, label;
    /**
     * Stored untyped; a caller must know whether the row is an element or a symbol before casting
     * it.
     */
    private final Object value;

    public ElementRecord(long id, String name, String label, Object value) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.value = value;
    }

    public long id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String label() {
        return label;
    }

    public Object value() {
        return value;
    }
}
