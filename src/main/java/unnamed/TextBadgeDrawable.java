/*
 * Draws one string centered in its bounds with a caller-supplied paint and reports the width and
 * height fields as its intrinsic size. Text and paint must be set before draw or setAlpha is
 * called.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class TextBadgeDrawable extends Drawable {
    public int height;
    public String text;
    public Paint paint;
    public int width;

    @Override
    public final void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return this.paint.getAlpha();
    }

    @Override
    public final void draw(Canvas canvas) {
        // The baseline is shifted by minus half of descent plus ascent: with ascent -30 and
        // descent 8 it sits 11 px below centerY. Horizontal centering at centerX holds only if the
        // paint aligns text to CENTER.
        Rect bounds = getBounds();
        String str = this.text;
        int length = str.length();
        float centerX = (float) bounds.centerX();
        float centerY = (float) bounds.centerY();
        Paint paint = this.paint;
        canvas.drawText((CharSequence) str, 0, length, centerX, centerY - ((paint.descent() + paint.ascent()) / 2.0f), paint);
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.height;
    }
}
