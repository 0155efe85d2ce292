/*
 * One-method interface returning a PointF for an index counted from the end.
 */
package unnamed;

import android.graphics.PointF;

public interface PointProvider {
    PointF pointAt(int indexFromEnd);
}
