/*
 * A RatingBar that checks the theme and loads its attributes into an AnimatedHost helper; the
 * helper's bitmap, if set, drives the measured width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RatingBar;

import flar2.appdashboard.R;

public final class TintedRatingBar extends RatingBar {
    public final AnimatedHost helper;

    public TintedRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.ratingBarStyle);
        ThemeChecker.checkTheme(getContext(), this);
        AnimatedHost animatedHost = new AnimatedHost(this);
        this.helper = animatedHost;
        animatedHost.loadAttributes(attributeSet, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap bitmap = (Bitmap) this.helper.bitmap;
        if (bitmap != null) {
            // For example, a 24-pixel bitmap and 5 stars request 120 pixels, which
            // resolveSizeAndState fits to the parent's width spec; the height stays as the
            // superclass measured it.
            setMeasuredDimension(resolveSizeAndState(bitmap.getWidth() * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
        }
    }
}
