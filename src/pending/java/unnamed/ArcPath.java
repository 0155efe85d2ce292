/*
 * Builds a curved Path between two points as a single cubic. It first places a corner point on the
 * vertical or horizontal line through one endpoint, at equal distance from both ends. It then
 * limits that point's distance from the chord midpoint using the weight fields and draws the cubic
 * with control points halfway toward it. halfAngleTangent turns an arc angle into the tangent of
 * half that angle.
 */
package unnamed;

import android.graphics.Path;

public final class ArcPath extends PathBuilder {

    /**
     * Equals tan 35°, about 0.700, which is what halfAngleTangent(70) returns.
     */
    public static final float MAX_TANGENT = (float) Math.tan(Math.toRadians(35));

    public float endControl;
    /**
     * endWeight and startWeight set the lower limit on the corner point's distance from the
     * midpoint, in half-chord lengths. endWeight applies to mostly vertical chords and startWeight
     * to the rest, while endControl sets the upper limit.
     */
    public float endWeight;
    public float startWeight;

    public static float halfAngleTangent(float arcAngle) {
        // Angles outside 0 to 90 go to KeyFactory2.throwIllegalArgumentText. For example, 60 gives
        // tan 30°, about 0.577.
        if (arcAngle < 0 || arcAngle > 90) {
            KeyFactory2.throwIllegalArgumentText("Arc must be between 0 and 90 degrees");
            return 0;
        }
        return (float) Math.tan(Math.toRadians(arcAngle / 2));
    }

    @Override
    public Path createPath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        float xDiff = endX - startX;
        float yDiff = endY - startY;
        // This is the squared chord length; lengthSq below is the squared half-chord.
        float length = xDiff * xDiff + yDiff * yDiff;
        float centerX = (startX + endX) / 2f;
        float centerY = (startY + endY) / 2f;
        float lengthSq = 0.25f * length;
        boolean curveBelow = startY > endY;
        float controlX;
        float controlY;
        float weight;
        if (Math.abs(xDiff) < Math.abs(yDiff)) {
            // c is the radius of the circle through both points centred on the vertical through
            // one endpoint. For example, start (0,0) and end (6,8) give length 100 and c = 100/16
            // = 6.25, so the control point is (0,6.25), which is 6.25 from both ends.
            float c = Math.abs(length / (2 * yDiff));
            if (curveBelow) {
                controlX = endX;
                controlY = endY + c;
            } else {
                controlX = startX;
                controlY = startY + c;
            }
            weight = endWeight;
        } else {
            // Mostly horizontal chords use the horizontal line through an endpoint instead. Here c
            // keeps the sign of xDiff.
            float c = length / (2 * xDiff);
            if (curveBelow) {
                controlX = startX + c;
                controlY = startY;
            } else {
                controlX = endX - c;
                controlY = endY;
            }
            weight = startWeight;
        }
        float rSq = lengthSq * weight * weight;
        float dx = centerX - controlX;
        float dy = centerY - controlY;
        float lenSq = dx * dx + dy * dy;
        float scaledRSq = lengthSq * endControl * endControl;
        // clamp the control point's distance from the midpoint between the two limits
        float dSq = lenSq < rSq ? rSq : (lenSq > scaledRSq ? scaledRSq : 0);
        // dSq is zero when the distance already lies within both limits, and the control point
        // stays put. Otherwise it is rescaled by sqrt(dSq/lenSq) through MathUtil.scaleAround with
        // the midpoint coordinates.
        if (dSq != 0) {
            float scale = (float) Math.sqrt(dSq / lenSq);
            controlX = MathUtil.scaleAround(controlX, centerX, scale, centerX);
            controlY = MathUtil.scaleAround(controlY, centerY, scale, centerY);
        }
        // Each cubic control point sits halfway between an endpoint and the corner point.
        path.cubicTo(
                (startX + controlX) / 2f, (startY + controlY) / 2f,
                (controlX + endX) / 2f, (controlY + endY) / 2f,
                endX, endY
        );
        return path;
    }
}
