/*
 * Image view with one flag that turns a greyscale colour filter on or off. setDisabled changes the
 * filter only when the flag actually changes, and isDisabled reports the flag.
 */
package flar2.appdashboard.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An app icon view that can show its app as disabled: setDisabled(true) draws the image in grey
 * (saturation 0); setDisabled(false) restores the colours. The alpha is left to the caller.
 */
public class ImageViewWithDisableSupport extends AppCompatImageView {
    private boolean disabled;

    public ImageViewWithDisableSupport(Context context) {
        super(context);
    }

    public ImageViewWithDisableSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWithDisableSupport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisabled(boolean disabled) {
        // Repeated calls with the same value return here, so the filter is not rebuilt and the
        // view is not redrawn for nothing.
        if (this.disabled == disabled) {
            return;
        }
        this.disabled = disabled;
        if (disabled) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps every pixel to its luminance, so the icon turns grey while its
            // transparency stays as it was.
            matrix.setSaturation(0.0f);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // clearColorFilter removes any colour filter, including one that other code set
            // through setColorFilter.
            clearColorFilter();
        }
    }

    public boolean isDisabled() {
        return disabled;
    }
}
