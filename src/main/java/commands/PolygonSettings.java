package commands;

/** The polygon editor's values: how many performers, their interval (screen length) and line width. */
public class PolygonSettings {
    private int count;
    private float startValue, width = 1;
    private boolean dirty;

    public boolean hasCount() {
        return count > 0;
    }

    public boolean hasEnd() {
        return startValue > 0;
    }

    /**
     * The start index is the count itself.
     */
    public int startIndex() {
        return count;
    }

    public float startValue() {
        return startValue;
    }

    public float width() {
        return width;
    }

    public void setCount(int count) {
        this.count = count;
        markDirty();
    }

    public void setStartValue(float value) {
        startValue = value;
        markDirty();
    }

    public void setWidth(float width) {
        this.width = width;
        markDirty();
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * The values are already stored; applying only clears the dirty mark.
     */
    public void apply() {
        dirty = false;
    }

    /** Keeps the values in range: no negative count, no negative or undefined interval. */
    public void sync() {
        count = Math.max(0, count);
        // The negated test also catches NaN, which compares false with everything.
        if (!(startValue > 0)) startValue = 0;
    }

    /**
     * Width is left as it is.
     */
    public void reset() {
        count = 0;
        startValue = 0;
        dirty = false;
    }
}
