package structure;

import java.util.EventObject;

/** Tells that elements or pages were added or removed. */
public class StructureEvent extends EventObject {
    /**
     * The source is the object whose elements or pages changed; EventObject rejects a null source.
     */
    public StructureEvent(Object source) {
        super(source);
    }
}
