package geometry;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Points on a circle, and arcs between them drawn as cubic Bézier curves: the scan views build
 * their wedges from arcs of at most an eighth of a turn each.
 */
public final class ArcMath {
    public static final double TWO_PI = 2 * Math.PI;
    /** Pieces of an eighth of a turn in a full circle. */
    public static final int SEGMENT_COUNT = 8;

    public static PointF pointOnCircle(PointF center, float radius, double angle) {
        return new PointF((float) (center.x + radius * Math.cos(angle)), (float) (center.y + radius * Math.sin(angle)));
    }

    /**
     * Adds the arc about center from one point of the circle to another (at most an eighth of a
     * turn apart) to path; moveToStart moves to the first point before.
     */
    public static void appendArc(Path path, PointF center, PointF from, PointF to, boolean moveToStart) {
        if (moveToStart) {
            path.moveTo(from.x, from.y);
        }
        double ax = from.x - center.x, ay = from.y - center.y, bx = to.x - center.x, by = to.y - center.y;
        double q1 = ax * ax + ay * ay, q2 = q1 + ax * bx + ay * by;
        // Distance of the control points along the tangents, for a curve that stays on the circle.
        double k = 4.0 / 3.0 * (Math.sqrt(2 * q1 * q2) - q2) / (ax * by - ay * bx);
        path.cubicTo((float) (center.x + ax - k * ay), (float) (center.y + ay + k * ax),
                (float) (center.x + bx + k * by), (float) (center.y + by - k * bx), to.x, to.y);
    }
}
