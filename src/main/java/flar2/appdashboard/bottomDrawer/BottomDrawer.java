/*
 * Hosts a sheet over a Material shape background whose sheet offset and corner shape follow how
 * far the drawer is expanded. The constructor reads styled attributes, optionally inflates a
 * content layout, records the largest display height and creates an inner sheet FrameLayout; the
 * overridden addView sends every later child into that sheet. onLayout sets the drawable bounds
 * and decides isFullyExpanded from this view's measured height, and onDraw paints the background
 * there. updateDrawerOffset and settle move the sheet through setContentTranslation and change the
 * drawable's corner interpolation.
 */
package flar2.appdashboard.bottomDrawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import flar2.appdashboard.R;

import java.util.WeakHashMap;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import androidx.core.view.ViewCompat;
import unnamed.CallbackDispatcher;
import unnamed.ObjectUtils;
import unnamed.InsetsCompat;
import unnamed.DrawerAttrs;

public final class BottomDrawer extends FrameLayout {

    public final int backgroundColor;
    public final int extraPadding;
    public final Rect bounds;

    public BottomDrawer(Context context) {
        this(context, null);
    }

    public BottomDrawer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.contentLayoutId = -1;
        this.bounds = new Rect();
        // FrameLayout skips onDraw by default; clearing willNotDraw lets the background painting
        // in onDraw run.
        this.setWillNotDraw(false);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, DrawerAttrs.BOTTOM_DRAWER, 0, 0);
            // Attribute index 2 gives the extra padding, falling back to the
            // bottom_sheet_extra_padding dimension.
            extraPadding = typedArray.getDimensionPixelSize(2,
                    this.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_extra_padding));

            typedArray.getDimensionPixelSize(1,
                    this.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_corner_radius));

            typedArray.getBoolean(5, false);

            typedArray.getBoolean(4, false);
            this.backgroundColor = typedArray.getColor(0, context.getColor(R.color.navBarBackground));
            // Index 3 names an optional content layout; -1 means none.
            this.contentLayoutId = typedArray.getResourceId(3, -1);

        } finally {
            if (typedArray != null) {
                // Recycled in finally so the TypedArray is released even when a read throws.
                typedArray.recycle();
            }

        }

        if (this.contentLayoutId != -1) {
            // Inflating with a null parent drops the root's XML layout params, so match-parent
            // params (-1, -1) are set by hand.
            View content = LayoutInflater.from(context)
                    .inflate(this.contentLayoutId, null);
            content.setLayoutParams(
                    new FrameLayout.LayoutParams(-1, -1));
            this.contentView = content;
        }

        MaterialShapeDrawable newDrawable = new MaterialShapeDrawable(ShapeAppearanceModel.builder(context, attrs,
                R.attr.bottomSheetStyle, 0).build());
        newDrawable.setFillColor(ColorStateList.valueOf(this.backgroundColor));
        this.backgroundDrawable = newDrawable;
        this.collapsedOffset = extraPadding;
        Object windowService = context.getSystemService("window");
        WindowManager windowManager = (WindowManager) windowService;
        Display display = windowManager.getDefaultDisplay();
        Point smallestSize = new Point();
        Point largestSize = new Point();
        // The largest size's y is the greatest height the window can have across rotations, so the
        // thresholds stay fixed when the device turns.
        display.getCurrentSizeRange(smallestSize, largestSize);

        this.displayHeight = largestSize.y;
        this.expandThreshold = this.displayHeight;
        this.halfDisplayHeight = this.displayHeight / 2;
        CallbackDispatcher insetsListener = new CallbackDispatcher(this, context, (byte) 5);
        ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener);

        FrameLayout sheet = new FrameLayout(context);
        FrameLayout.LayoutParams sheetParams = new FrameLayout.LayoutParams(-1, -2);
        sheet.setLayoutParams(sheetParams);
        this.sheetLayout = sheet;
        // super.addView is needed here: this class's own addView routes into sheetLayout and would
        // try to add the sheet to itself.
        super.addView(this.sheetLayout);
        if (this.contentLayoutId != -1) {
            if (this.contentView == null) {
                ObjectUtils.throwUninitializedProperty("content");
                throw null;
            }
            this.addView(this.contentView);
        }

        // isFullyExpanded is still false, so this leaves the sheet at translation 0 with full
        // corner interpolation.
        this.updateDrawerOffset(0.0F);

    }

    public static final int ZERO_OFFSET = 0;

    public View contentView;
    public final FrameLayout sheetLayout;
    public final MaterialShapeDrawable backgroundDrawable;

    public float translationY;
    public boolean isFullyExpanded;
    /**
     * Measured height at or above which the drawer counts as fully expanded; set to the largest
     * display height.
     */
    public int expandThreshold;
    public int contentLayoutId;
    public int collapsedOffset;
    public int displayHeight;
    public int halfDisplayHeight;

    /**
     * Until expanded, the sheet stays at offset 0 with full corners. Once expanded, fractions up
     * to 0.9 keep it at 0; above that the last tenth maps to 0..1: 0.95 gives progress 0.5, half
     * of collapsedOffset as translation and interpolation 0.5, while 1.0 gives about the full
     * offset and interpolation near 0.
     */
    public final void updateDrawerOffset(float fraction) {

        if (!this.isFullyExpanded) {

            this.backgroundDrawable.setInterpolation(1.0F);

            this.setContentTranslation(ZERO_OFFSET, this.collapsedOffset);

        }
        else if (fraction <= 0.9F) {
            this.backgroundDrawable.setInterpolation(1.0F);
            this.sheetLayout.setTranslationY(0.0F);
        }
        else {
            float excess = (fraction - 0.9F);
            float progress = excess * 9.999998F;
            float interpolation = 1.0F - progress;
            this.setContentTranslation(progress, this.collapsedOffset);
            this.backgroundDrawable.setInterpolation(interpolation);
            this.invalidate();
        }

    }

    @Override
    public final void addView(View view) {
        this.sheetLayout.addView(view);
    }

    public final void setContentTranslation(float percentage, int roundAmount) {
        // For example roundAmount 48 and percentage 0.5 give 24 px.
        this.translationY = (float)roundAmount * percentage;
        View sheet = this.sheetLayout;
        sheet.setTranslationY(this.translationY);

        // While the drawer sits at the top, pad the bottom by the translation
        int padding = (int) this.translationY;
        // Padding is applied only while this view's top is at 0, the sheet is actually moved, and
        // the value differs; a translation of 24.6 pads by 24 px.
        if (this.getTop() == 0 && this.translationY != 0.0F && sheet.getPaddingBottom() != padding) {
            sheet.setPadding(0, 0, 0, padding);
        }
    }

    /**
     * Translates the sheet by how far the top sits above collapsedOffset, kept within
     * 0..collapsedOffset. With collapsedOffset 48: top 0 gives 48 px and flat corners, top 20
     * gives 28 px and leaves the interpolation as is, and top 60 is out of range, so 0 px and full
     * corners.
     */
    public final void settle() {
        float opacity = 0.0F;
        int offset = this.collapsedOffset - this.getTop();
        if (offset >= 0 && offset <= collapsedOffset) {
            opacity = offset;
        }
        setContentTranslation(1.0F, (int)opacity);
        MaterialShapeDrawable bg = backgroundDrawable;
        if (opacity == 0.0F) {
            bg.setInterpolation(1.0F);
        } else if (this.getTop() == 0) {

            bg.setInterpolation(0.0F);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // bounds stay empty until the first onLayout, so nothing is painted before then.
        if (!this.bounds.isEmpty()) {
            MaterialShapeDrawable drawable = this.backgroundDrawable;
            drawable.setBounds(this.bounds);
            drawable.draw(canvas);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The painted area runs 200 px past the largest display height.
        int boundsBottom = this.displayHeight + 200;
        this.bounds.set(0, top, right - left, boundsBottom);
        // sheetLayout's parent is this view, so this reads the drawer's own measured height; at or
        // above the threshold the corners flatten (0), otherwise they are full (1).
        ViewParent parent = this.sheetLayout.getParent();
        int parentHeight = ((ViewGroup)parent).getMeasuredHeight();
        boolean fullyExpanded = parentHeight >= this.expandThreshold;
        this.isFullyExpanded = fullyExpanded;
        float interpolation = this.isFullyExpanded ? 0.0F : 1.0F;
        MaterialShapeDrawable drawable = this.backgroundDrawable;
        drawable.setInterpolation(interpolation);
    }
}
