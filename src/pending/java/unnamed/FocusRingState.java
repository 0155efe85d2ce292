/*
 * Holds the shared settings of a focus-ring drawable so Android can create FocusRingDrawable
 * instances from them. The copy constructor takes over another state's values. It copies the
 * bounds, the state set and builder-backed shapes, so later changes to one state do not reach the
 * other, and a null argument keeps every default. Both newDrawable variants pass this state to the
 * drawable. The reported configuration changes combine this state's own with the delegate's.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

public final class FocusRingState extends Drawable.ConstantState {

  public Drawable.ConstantState delegateState;

  public int changingConfigs = 0;

  public boolean hasInsets = false;
  /**
   * Integer.MIN_VALUE and NaN are the starting values of these settings until a copy or a caller
   * sets them.
   */
  public int insetLeft = Integer.MIN_VALUE;
  public int insetTop = Integer.MIN_VALUE;
  public int insetRight = Integer.MIN_VALUE;
  public int insetBottom = Integer.MIN_VALUE;

  public boolean hasShadow = false;

  public int strokeWidth = Integer.MIN_VALUE;
  public float strokeScale = Float.NaN;
  public int strokeColor = Integer.MIN_VALUE;

  public float cornerRadius = Float.NaN;
  public int cornerColor = Integer.MIN_VALUE;

  public float glowRadius = Float.NaN;
  public int glowColor = Integer.MIN_VALUE;
  public float glowAlpha = Float.NaN;

  public int pulseColor = Integer.MIN_VALUE;
  public float pulseScale = Float.NaN;
  public int pulseDuration = Integer.MIN_VALUE;

  public RingShape tintState = null;

  public int bounceHeight = Integer.MIN_VALUE;
  public int bounceDuration = Integer.MIN_VALUE;

  public Rect bounds = null;

  /**
   * Starts as the shared FocusRingDrawable.D2 array. The copy constructor replaces it with its own
   * copy of the source array.
   */
  public int[] stateSet = FocusRingDrawable.D2;

  public FocusRingState(FocusRingState state) {
    if (state != null) {
      delegateState = state.delegateState;

      changingConfigs = state.changingConfigs;

      hasInsets = state.hasInsets;
      insetLeft = state.insetLeft;
      hasShadow = state.hasShadow;
      insetTop = state.insetTop;
      insetRight = state.insetRight;
      insetBottom = state.insetBottom;

      strokeWidth = state.strokeWidth;
      strokeScale = state.strokeScale;
      strokeColor = state.strokeColor;

      cornerRadius = state.cornerRadius;
      cornerColor = state.cornerColor;

      glowRadius = state.glowRadius;
      glowColor = state.glowColor;
      glowAlpha = state.glowAlpha;

      pulseColor = state.pulseColor;
      pulseScale = state.pulseScale;
      pulseDuration = state.pulseDuration;

      bounceHeight = state.bounceHeight;
      bounceDuration = state.bounceDuration;

      // Mutable shapes are deep-copied through their builders
      if (state.tintState instanceof ShapeAppearance) {
        tintState = ((ShapeAppearance) state.tintState).toBuilder().build();
      } else if (state.tintState instanceof CustomShape) {
        tintState = ((CustomShape) state.tintState).toBuilder().build();
      } else {
        // Other shape kinds, including null, are shared by reference with the source state.
        tintState = state.tintState;
      }

      // A null source bounds leaves bounds null here.
      if (state.bounds != null) {
        bounds = new Rect(state.bounds);
      }

      // Throws NullPointerException if the source's stateSet is null.
      stateSet = Arrays.copyOf(state.stateSet, state.stateSet.length);
    }
  }

  @Override
  public Drawable newDrawable() {
    return new FocusRingDrawable(this, null);
  }

  @Override
  public Drawable newDrawable(Resources res) {
    return new FocusRingDrawable(this, res);
  }

  @Override
  public int getChangingConfigurations() {
    // For example, own 0x4 with a delegate reporting 0x80 gives 0x84. With no delegate,
    // changingConfigs alone is returned.
    return changingConfigs |
            (delegateState != null ? delegateState.getChangingConfigurations() : 0);
  }
}
