package geom;

/** A spacing along an outline; offset shifts the first spot along it. */
public class Interval {
    public final float value;
    /**
     * Not final, unlike value: the spacing is fixed while the first spot's shift may change.
     */
    public float offset;

    public Interval(float value) {
        this.value = value;
    }
}
