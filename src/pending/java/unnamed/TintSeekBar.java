/*
 * A SeekBar that hands thumb-state handling and tick-mark drawing to a TickSeekBarDrawable helper.
 * The constructor uses the seekBarStyle default attribute, checks the theme, and has the helper
 * read the XML attributes. The overrides keep the helper's thumb drawable in step with the view's
 * drawable state and draw tick marks on top of the standard bar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import flar2.appdashboard.R;

public final class TintSeekBar extends SeekBar {
    public final TickSeekBarDrawable helper;

    public TintSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.seekBarStyle);
        ThemeVerifier.verify(getContext(), this);
        this.helper = new TickSeekBarDrawable(this);
        // The helper must be assigned before it reads attributes here, and before the later
        // callbacks reach it through this field.
        this.helper.initFromAttributes(attrs, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        TickSeekBarDrawable tickSeekBarDrawable = this.helper;
        View seekBar = tickSeekBarDrawable.seekBar;
        Drawable drawable = tickSeekBarDrawable.thumbDrawable;
        // Only a stateful drawable whose state actually changed triggers a redraw, which avoids
        // needless invalidation.
        if (drawable != null && drawable.isStateful() && drawable.setState(seekBar.getDrawableState())) {
            seekBar.invalidateDrawable(drawable);
        }
    }

    @Override // android.widget.ProgressBar, android.view.View
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.helper.thumbDrawable;
        if (drawable != null) {
            // Skips any state-change animation on the thumb so it shows its final state at once.
            drawable.jumpToCurrentState();
        }
    }

    @Override // android.widget.ProgressBar, android.view.View
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the tick marks land on top of the track and thumb.
        this.helper.drawTickMarks(canvas);
    }
}
