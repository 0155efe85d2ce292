/*
 * Adjusts a LinearSmoothScroller in one of two modes, chosen by which constructor is used. Mode 0
 * is built from a CarouselLayoutManager, which it does not store; it returns 0 from b and c and
 * null from computeScrollVectorForPosition. Mode 1 keeps those base behaviours and only overrides
 * calculateSpeedPerPixel.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSnapHelper extends LinearSmoothScroller {
    public final byte mode;

    public CarouselSnapHelper(CarouselLayoutManager carouselLayoutManager, Context context) {
        super(context);
        this.mode = (byte) 0;
    }

    public CarouselSnapHelper(Context context) {
        super(context);
        this.mode = (byte) 1;
    }

    @Override
    public int b(View view, int i) {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return super.b(view, i);
        }
    }

    @Override
    public int c(View view, int i) {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return super.c(view, i);
        }
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 1:
                // The scroll speed is fixed per inch: at 400 dpi each pixel takes 0.25 ms, so one
                // inch of travel takes 100 ms at any density.
                return 100.0f / ((float) displayMetrics.densityDpi);
            default:
                return super.calculateSpeedPerPixel(displayMetrics);
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int i) {
        switch (this.mode) {
            case 0:
                return null;
            default:
                return super.computeScrollVectorForPosition(i);
        }
    }
}
