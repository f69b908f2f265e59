package shapes;

import geom.Interval;
import geom.Vector2;

import java.util.ArrayList;
import java.util.List;

/** A polyline with spots placed along it at an interval, where performers stand. */
public class Outline {
    public final List<Vector2> points = new ArrayList<>();
    public final List<Vector2> spots = new ArrayList<>();
    private float interval;

    public int kind() {
        return 4;
    }

    public void clear() {
        points.clear();
        spots.clear();
    }

    public void add(Vector2 p) {
        points.add(p);
    }

    public float length() {
        float len = 0;
        // The sum of the segment lengths; 0 with fewer than two points.
        for (int i = 1; i < points.size(); i++) len += points.get(i).distanceTo(points.get(i - 1));
        return len;
    }

    /** The interval that puts n spots from the start to the end, both included. */
    public float valueAt(int n) {
        // For example, a length of 30 and 4 spots give an interval of 10. One spot or none gives
        // the whole length.
        return n > 1 ? length() / (n - 1) : length();
    }

    /** How many spots from the start to the end fit at this interval. */
    public int indexOf(float interval) {
        // The small tolerance lets an exact fit survive float rounding: a length of 30 at interval
        // 10 gives 4. An interval of 0 or less gives 1.
        return interval > 0 ? (int) (length() / interval + 1e-3f) + 1 : 1;
    }

    public void insert(int count, float interval, int stride) {
        insert(count, new Interval(interval), stride);
    }

    /** Places count spots from the interval's offset on, every stride intervals. */
    public void insert(int count, Interval iv, int stride) {
        spots.clear();
        interval = iv.value;
        // With stride 2 every other interval is used. Positions past the end wrap back to the
        // start through pointAt.
        for (int i = 0; i < count; i++) spots.add(pointAt(iv.offset + i * stride * iv.value));
    }

    /** The interval of the last placement. */
    public float lastIndex() {
        return interval;
    }

    /** The point at a distance along the outline, wrapping past its end. */
    public Vector2 pointAt(float dist) {
        float len = length();
        // An outline without points gives a new default Vector2.
        if (points.isEmpty()) return new Vector2();
        // The double modulo wraps negative distances too. With a length of 30, -5 becomes 25 and
        // 35 becomes 5.
        if (len > 0) dist = ((dist % len) + len) % len;
        for (int i = 1; i < points.size(); i++) {
            Vector2 a = points.get(i - 1), b = points.get(i);
            float d = a.distanceTo(b);
            // Zero-length segments are skipped, which also avoids dividing by zero.
            if (dist <= d && d > 0) return new Vector2(a.x + (b.x - a.x) * dist / d, a.y + (b.y - a.y) * dist / d);
            dist -= d;
        }
        // Only reached when rounding leaves dist beyond the last segment. The last point itself is
        // returned, not a copy.
        return points.get(points.size() - 1);
    }
}
