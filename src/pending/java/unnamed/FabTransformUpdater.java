/*
 * Animation update listener for a floating action button. On each frame it sets the button's
 * alpha, its X and Y scale and the scale of its image matrix, each interpolated between the start
 * and end values captured at construction. The host supplies the button, stores the current image
 * scale and applies that scale to the shared Matrix. The Matrix is then set on the button again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTransformUpdater implements ValueAnimator.AnimatorUpdateListener {

  public final FabTransformHost host;
  public final float startAlpha;
  public final float endAlpha;
  public final float startScaleX;
  public final float endScale;
  public final float startScaleY;
  public final float startMatrixScale;
  public final float endMatrixScale;
  public final Matrix matrix;


  public FabTransformUpdater(
          FabTransformHost host,
          float startAlpha,
          float endAlpha,
          float startScaleX,
          float endScale,
          float startScaleY,
          float startMatrixScale,
          float endMatrixScale,
          Matrix matrix
  ) {
    this.host = host;
    this.startAlpha = startAlpha;
    this.endAlpha = endAlpha;
    this.startScaleX = startScaleX;
    this.endScale = endScale;
    this.startScaleY = startScaleY;
    this.startMatrixScale = startMatrixScale;
    this.endMatrixScale = endMatrixScale;
    this.matrix = matrix;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    // The animated value must be a Float, as from ValueAnimator.ofFloat; any other type throws
    // ClassCastException here.
    float fraction = ((Float) animator.getAnimatedValue()).floatValue();
    FloatingActionButton fab = this.host.fab;
    // Alpha goes through lerpInRange with the bounds 0.0F and 0.2F instead of a plain lerp over
    // the whole fraction.
    fab.setAlpha(Interpolation.lerpInRange(this.startAlpha, this.endAlpha, 0.0F, 0.2F, fraction));
    // Both axes end at the same endScale but start from separate values, so a non-uniform start
    // converges to a uniform scale.
    fab.setScaleX(Interpolation.lerp(this.startScaleX, this.endScale, fraction));
    fab.setScaleY(Interpolation.lerp(this.startScaleY, this.endScale, fraction));
    // The host's imageScale is updated before the matrix is applied, so the field and the matrix
    // hold the same value within one frame.
    this.host.imageScale = Interpolation.lerp(this.startMatrixScale, this.endMatrixScale, fraction);
    this.host.applyMatrixScale(Interpolation.lerp(this.startMatrixScale, this.endMatrixScale, fraction), this.matrix);
    // The matrix was changed in place, so it is set on the button again after every change to take
    // effect.
    fab.setImageMatrix(this.matrix);
  }
}
