/*
 * A Material corner size that keeps a fixed size within the range from zero to half the shorter
 * side of the shape.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;

import android.graphics.RectF;

import java.util.Arrays;

public final class ClampedCornerSize implements CornerSize {
  public final float size;

  @Override
  public float getCornerSize(RectF bounds) {
    // For bounds of 100 by 40 the limit is 20; a size of 30 then gives 20, a size of -5 gives 0,
    // and a size of 12 stays 12.
    float maxCornerSize = Math.min(bounds.width() / 2f, bounds.height() / 2f);
    if (this.size < 0f) {
      return 0f;
    }

    if (this.size > maxCornerSize) {
      return maxCornerSize;
    }

    return this.size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ClampedCornerSize)) return false;
    ClampedCornerSize that = (ClampedCornerSize) o;
    // Equality compares the raw float, and hashCode boxes the same float, so the two stay
    // consistent.
    return this.size == that.size;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {this.size});
  }

  public ClampedCornerSize(float size) {
    super();
    this.size = size;
  }

}
