/*
 * Animator listener that forwards to a TransientBar. On animation end, every kind passes the
 * stored value to owner.onViewHidden. On animation start, kind 1 fades the content layout's views
 * a and b from opaque to transparent, with b faded only if it is visible. The fade uses the bar's
 * animation duration, the layout's interpolator and no start delay. Other kinds add nothing on
 * start.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarAnimatorListener extends AnimatorListenerAdapter {
   public final int value;
   public final byte kind;
   public final TransientBar owner;

   @Override
   public final void onAnimationEnd(Animator animation) {
      switch (kind) {
         case 0 -> owner.onViewHidden(value);
         default -> owner.onViewHidden(value);
      }
   }


   @Override
   public void onAnimationStart(Animator animation) {
      switch (kind) {
         case 1: {
            TransientBar bar = owner;
            SnackbarContentLayout contentLayout = bar.contentLayout;
            int duration = bar.animationDuration;
            float opaque = 1.0F;
            // Alpha is set to 1 first so that the fade always starts fully opaque, even if an
            // earlier animation left the view partly faded.
            contentLayout.a.setAlpha(opaque);
            float transparent = 0.0F;
            ViewPropertyAnimator fadeOut = contentLayout.a.animate().alpha(transparent);
            fadeOut = fadeOut.setDuration((long) duration);
            TimeInterpolator interpolator = contentLayout.d;
            fadeOut = fadeOut.setInterpolator(interpolator);
            long noDelay = 0L;
            fadeOut.setStartDelay(noDelay).start();
            // 0 is View.VISIBLE, so b is not animated when it is invisible or gone.
            if (contentLayout.b.getVisibility() == 0) {
               contentLayout.b.setAlpha(opaque);
               contentLayout.b.animate().alpha(transparent).setDuration((long) duration).setInterpolator(interpolator).setStartDelay(noDelay).start();
            }
            break;
         }
         default:
            super.onAnimationStart(animation);
      }

   }

   public SnackbarAnimatorListener(TransientBar owner, int value, byte kind) {
      this.kind = kind;
      this.owner = owner;
      this.value = value;
      super();
   }

}
