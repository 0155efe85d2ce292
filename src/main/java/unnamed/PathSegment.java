/*
 * Holds one parsed path command and converts SVG arcs. drawArc turns the endpoint form of an arc
 * into centre form, enlarges radii that are too small, then appends one cubic Bézier per quarter
 * turn or less. It only appends, so the path's current point must already be (x0, y0).
 */
package unnamed;

import android.graphics.Path;

/**
 * One command of SVG path data (AppShellUtils.parseSvgPath): the command letter and its numbers.
 * drawArc adds an elliptical arc ("A"/"a") to a path as cubic curves.
 */
public final class PathSegment {
    public final char type;
    public final float[] params;

    public PathSegment(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /**
     * Adds the arc from (x0, y0) to (x1, y1) on the ellipse with radii rx, ry rotated by
     * thetaDegrees, choosing the larger arc when largeArc and the clockwise (positive angle) one
     * when sweep, as SVG's arc command does. Equal end points add nothing; a zero radius draws a
     * line; radii too small to reach the end point are scaled up until they do.
     */
    public static void drawArc(Path path, float x0, float y0, float x1, float y1, float rx, float ry,
            float thetaDegrees, boolean largeArc, boolean sweep) {
        if (x0 == x1 && y0 == y1) {
            return;
        }
        if (rx == 0.0F || ry == 0.0F) {
            path.lineTo(x1, y1);
            return;
        }
        // Negative radii count by their size only.
        double radiusX = Math.abs(rx);
        double radiusY = Math.abs(ry);
        double phi = Math.toRadians(thetaDegrees);
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);
        // End points in the frame of the unrotated ellipse, relative to their midpoint
        double halfDx = (x0 - x1) / 2.0;
        double halfDy = (y0 - y1) / 2.0;
        // Rotating by -phi puts the half-chord in the ellipse's own axes. Running example: (-1, 0)
        // to (1, 0), rx = ry = 1, no rotation, gives px = -1, py = 0.
        double px = cos * halfDx + sin * halfDy;
        double py = -sin * halfDx + cos * halfDy;
        double lambda = (px * px) / (radiusX * radiusX) + (py * py) / (radiusY * radiusY);
        // lambda above 1 means no ellipse of these radii reaches both points; with radii 0.5 in
        // the example, lambda = 4 and both radii double to 1.
        if (lambda > 1.0) {
            double scale = Math.sqrt(lambda);
            radiusX *= scale;
            radiusY *= scale;
        }
        double rx2 = radiusX * radiusX;
        double ry2 = radiusY * radiusY;
        double denominator = rx2 * py * py + ry2 * px * px;
        double numerator = rx2 * ry2 - denominator;
        // A zero denominator needs coincident end points, already returned; max absorbs a slightly
        // negative ratio from rounding. In the example the numerator is 0, so the centre is the
        // midpoint (0, 0).
        double coefficient = denominator == 0.0 ? 0.0 : Math.sqrt(Math.max(0.0, numerator / denominator));
        // Two centres fit; the sign picks the one giving the requested arc size and direction.
        if (largeArc == sweep) {
            coefficient = -coefficient;
        }
        double centerPx = coefficient * radiusX * py / radiusY;
        double centerPy = -coefficient * radiusY * px / radiusX;
        double centerX = cos * centerPx - sin * centerPy + (x0 + x1) / 2.0;
        double centerY = sin * centerPx + cos * centerPy + (y0 + y1) / 2.0;
        double startAngle = Math.atan2((py - centerPy) / radiusY, (px - centerPx) / radiusX);
        double endAngle = Math.atan2((-py - centerPy) / radiusY, (-px - centerPx) / radiusX);
        double sweepAngle = endAngle - startAngle;
        // Example: start π and end 0 give -π, which the sweep flag turns into π.
        if (sweep && sweepAngle < 0.0) {
            sweepAngle += 2.0 * Math.PI;
        } else if (!sweep && sweepAngle > 0.0) {
            sweepAngle -= 2.0 * Math.PI;
        }
        // At most a quarter turn per cubic curve
        int count = (int) Math.ceil(Math.abs(sweepAngle) / (Math.PI / 2.0) - 1e-9);
        if (count < 1) {
            count = 1;
        }
        double step = sweepAngle / count;
        // Control length for an arc of angle step along the per-angle tangents, about 0.552 for a
        // quarter turn and negative when step is.
        double handle = 4.0 / 3.0 * Math.tan(step / 4.0);
        double angle = startAngle;
        double fromX = x0;
        double fromY = y0;
        // Derivative of the ellipse point by angle, the tangent at the segment's start.
        double fromDx = -radiusX * cos * Math.sin(angle) - radiusY * sin * Math.cos(angle);
        double fromDy = -radiusX * sin * Math.sin(angle) + radiusY * cos * Math.cos(angle);
        for (int i = 0; i < count; i++) {
            double next = angle + step;
            double toX = centerX + radiusX * cos * Math.cos(next) - radiusY * sin * Math.sin(next);
            double toY = centerY + radiusX * sin * Math.cos(next) + radiusY * cos * Math.sin(next);
            double toDx = -radiusX * cos * Math.sin(next) - radiusY * sin * Math.cos(next);
            double toDy = -radiusX * sin * Math.sin(next) + radiusY * cos * Math.cos(next);
            if (i == count - 1) {
                // End exactly on the requested point
                toX = x1;
                toY = y1;
            }
            path.cubicTo((float) (fromX + handle * fromDx), (float) (fromY + handle * fromDy),
                    (float) (toX - handle * toDx), (float) (toY - handle * toDy), (float) toX, (float) toY);
            angle = next;
            fromX = toX;
            fromY = toY;
            fromDx = toDx;
            fromDy = toDy;
        }
    }
}
