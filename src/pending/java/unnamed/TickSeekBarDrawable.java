/*
 * Helper for a TintSeekBar. It reads the seek bar's styled attributes and keeps thumbDrawable,
 * separate from the real thumb, with its own optional tint list and tint mode. drawTickMarks draws
 * thumbDrawable once per step along the track. Attribute parsing stores the tint settings and
 * calls applyThumbTint, which mutates the drawable before tinting so shared drawable state is not
 * altered.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import flar2.appdashboard.R;

public final class TickSeekBarDrawable extends AnimatedHost {
    public Drawable thumbDrawable;
    public boolean hasThumbTint = false;
    public boolean hasThumbTintMode = false;
    public ColorStateList thumbTintList = null;
    public PorterDuff.Mode thumbTintMode = null;
    public final TintSeekBar seekBar;

    public TickSeekBarDrawable(TintSeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    public final void applyThumbTint() {
        // Does nothing until a drawable exists and at least one tint setting has been read, so an
        // untinted drawable keeps its own colors.
        if (this.thumbDrawable != null && (this.hasThumbTint || this.hasThumbTintMode)) {
            Drawable mutated = this.thumbDrawable.mutate();
            this.thumbDrawable = mutated;
            if (this.hasThumbTint) {
                mutated.setTintList(this.thumbTintList);
            }
            if (this.hasThumbTintMode) {
                this.thumbDrawable.setTintMode(this.thumbTintMode);
            }
            // The newly mutated drawable is given the seek bar's current state, so a stateful tint
            // resolves to the right color.
            if (this.thumbDrawable.isStateful()) {
                this.thumbDrawable.setState(this.seekBar.getDrawableState());
            }
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        if (this.thumbDrawable != null) {
            TintSeekBar seekBar = this.seekBar;
            int max = seekBar.getMax();
            // A max of 1 or less draws no marks at all.
            if (max <= 1) {
                return;
            }
            int thumbCenterX = this.thumbDrawable.getIntrinsicWidth();
            int thumbCenterY = this.thumbDrawable.getIntrinsicHeight();
            // Centers the drawable on the origin using half its intrinsic size. A negative size,
            // meaning none, uses a half-extent of 1. For example, a 10x6 drawable gets bounds
            // (-5,-3,5,3).
            int thumbCenterX2 = thumbCenterX >= 0 ? thumbCenterX / 2 : 1;
            int thumbCenterY2 = thumbCenterY >= 0 ? thumbCenterY / 2 : 1;
            this.thumbDrawable.setBounds(-thumbCenterX2, -thumbCenterY2, thumbCenterX2, thumbCenterY2);
            // The step is the padded track width divided by max. A 200 px inner width with max 4
            // gives 50 px, and the loop draws max+1 marks at 0, 50, 100, 150 and 200.
            float stepWidth = (float) ((seekBar.getWidth() - seekBar.getPaddingLeft()) - seekBar.getPaddingRight()) / max;
            // Saving before the translations and restoring afterwards leaves the canvas unchanged
            // for whatever draws next.
            int save = canvas.save();
            canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
            for (int i = 0; i <= max; i++) {
                this.thumbDrawable.draw(canvas);
                canvas.translate(stepWidth, 0.0f);
            }
            canvas.restoreToCount(save);
        }
    }

    @Override
    public final void initFromAttributes(AttributeSet attrs, int defStyleAttr) {
        DataRequest obtainStyledAttributes;
        // The base class always parses with R.attr.seekBarStyle as the default style, whatever
        // defStyleAttr is passed.
        super.initFromAttributes(attrs, R.attr.seekBarStyle);
        TintSeekBar seekBar = this.seekBar;
        Context context = seekBar.getContext();
        int[] iArr = Styleable.attrs;
        obtainStyledAttributes = DataRequest.obtainStyledAttributes(R.attr.seekBarStyle, 0, context, attrs, iArr);
        TypedArray a = (TypedArray) obtainStyledAttributes.typedArray;
        TintHelper.applyTint(seekBar, seekBar.getContext(), iArr, attrs, (TypedArray) obtainStyledAttributes.typedArray, R.attr.seekBarStyle);
        Drawable drawable = obtainStyledAttributes.getDrawableIfKnown(0);
        if (drawable != null) {
            seekBar.setThumb(drawable);
        }
        Drawable thumb = obtainStyledAttributes.getDrawable(1);
        Drawable drawable2 = this.thumbDrawable;
        // Clears the old drawable's callback so it no longer invalidates the seek bar.
        if (drawable2 != null) {
            drawable2.setCallback(null);
        }
        this.thumbDrawable = thumb;
        if (thumb != null) {
            thumb.setCallback(seekBar);
            thumb.setLayoutDirection(seekBar.getLayoutDirection());
            if (thumb.isStateful()) {
                thumb.setState(seekBar.getDrawableState());
            }
            applyThumbTint();
        }
        seekBar.invalidate();
        // Index 3 holds the tint mode and index 2 the tint list. Both are read after the first
        // applyThumbTint call, so only the final call at the end applies them.
        if (a.hasValue(3)) {
            this.thumbTintMode = DrawableUtils.parseTintMode(a.getInt(3, -1), this.thumbTintMode);
            this.hasThumbTintMode = true;
        }
        if (a.hasValue(2)) {
            this.thumbTintList = obtainStyledAttributes.getColorStateList(2);
            this.hasThumbTint = true;
        }
        // The typed attributes are recycled only after every value, including the tint list, has
        // been read from them.
        obtainStyledAttributes.recycle();
        applyThumbTint();
    }
}
