package curl;

import android.graphics.Path;

/**
 * One curved edge of a page curl (PageCurl): a quadratic Bézier curve from a point on the page's
 * edge, bent by a control point on that edge, to a point on the flap's edge. It holds the curl's
 * own point arrays, so it follows them as the corner moves.
 */
public class BezierCurve {
    public final float[] start;
    public final float[] control;
    public final float[] end;

    public BezierCurve(float[] start, float[] control, float[] end) {
        this.start = start;
        this.control = control;
        this.end = end;
    }

    /** The curve's middle (t = 0.5), where the curl's crease meets it. */
    public void vertex(float[] out) {
        out[0] = (start[0] + 2.0F * control[0] + end[0]) / 4.0F;
        out[1] = (start[1] + 2.0F * control[1] + end[1]) / 4.0F;
    }

    /** Adds the curve to the path, which is at its start. */
    public void addTo(Path path) {
        path.quadTo(control[0], control[1], end[0], end[1]);
    }

    /** Adds the curve backwards to the path, which is at its end. */
    public void addBackTo(Path path) {
        path.quadTo(control[0], control[1], start[0], start[1]);
    }

    /** Where the line through (ax, ay) and b crosses the line through c and d, into out. */
    public static void cross(float ax, float ay, float[] b, float[] c, float[] d, float[] out) {
        float a1 = b[1] - ay;
        float b1 = ax - b[0];
        float c1 = a1 * ax + b1 * ay;
        float a2 = d[1] - c[1];
        float b2 = c[0] - d[0];
        float c2 = a2 * c[0] + b2 * c[1];
        float det = a1 * b2 - a2 * b1;
        out[0] = (b2 * c1 - b1 * c2) / det;
        out[1] = (a1 * c2 - a2 * c1) / det;
    }
}
