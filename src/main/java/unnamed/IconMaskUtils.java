/*
 * Turns an app icon into a 200 by 200 bitmap clipped to a rounded square, adds a drop shadow and
 * wraps it in a BitmapDrawable. Icons that are not adaptive, and the one package the code checks
 * for, are drawn inset over a flat colour from getDominantColor; adaptive icons have both layers
 * drawn full-size and are then scaled by scaleToDensity.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.PathParser;

import flar2.appdashboard.R;

public abstract class IconMaskUtils {
    /**
     * Rounded square in the bitmaps' 200-unit space, with corner arcs of radius 56.
     */
    public static final Path squirclePath = PathParser.createPathFromPathData("M 56,0 L 144,0 A 56,56,0,0 1 200,56 L 200,144 A 56,56,0,0 1 144,200 L 56,200 A 56,56,0,0 1 0,144 L 0,56 A 56,56,0,0 1 56,0 z");
    public static volatile AppRepository2 paletteCache = null;

    public static void maskBitmap(Canvas canvas, Bitmap bitmap, Path path) {
        // The opaque mask has the path punched out with DST_OUT, keeping alpha only outside the
        // path; drawing it with the same paint erases the canvas there. Flag 3 enables
        // anti-aliasing and bitmap filtering.
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
        mask.eraseColor(-16777216);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(3);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawPath(path, paint);
        canvas.drawBitmap(mask, 0f, 0f, paint);
    }

    public static Bitmap drawMaskedIcon(Drawable drawable, int backgroundColor, Path mask) {
        Bitmap iconBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas iconCanvas = new Canvas(iconBitmap);
        iconCanvas.drawColor(backgroundColor);
        // Leaves a 25-pixel margin, centring a 150 by 150 icon on the colour.
        drawable.setBounds(25, 25, 175, 175);
        drawable.draw(iconCanvas);
        maskBitmap(iconCanvas, iconBitmap, mask);
        return iconBitmap;
    }

    public static BitmapDrawable createIconDrawable(Context c, Drawable drawable, String str) {

        int i = c.getColor(R.color.white);
        boolean isChrome = str.equals("com.android.chrome");
        Path mask = squirclePath;

        Bitmap iconBitmap;

        if (isChrome || !(drawable instanceof AdaptiveIconDrawable)) {

            // The checked package keeps the white background.
            if (!isChrome) {
                i = getDominantColor(drawable, i);
            }
            iconBitmap = addShadow(drawMaskedIcon(drawable, i, mask));

            return new BitmapDrawable(c.getResources(), iconBitmap);

        }
        AdaptiveIconDrawable adaptiveDrawable = (AdaptiveIconDrawable) drawable;
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        adaptiveDrawable.setBounds(0, 0, 200, 200);

        // A null background layer makes getBackground().draw throw; the catch then fills the
        // canvas with the icon's palette colour instead.
        try {
            adaptiveDrawable.getBackground().draw(canvas);
        } catch (NullPointerException nullPointerException) {
                    i = getDominantColor(adaptiveDrawable, c.getColor(R.color.white));
                    canvas.drawColor(i);
        }

        adaptiveDrawable.getForeground().draw(canvas);

        maskBitmap(canvas, bitmap, mask);
        iconBitmap = addShadow(bitmap);

        return new BitmapDrawable(c.getResources(), scaleToDensity(iconBitmap));
    }


    public static Bitmap scaleToDensity(Bitmap bitmap) {
        // For example a preference of 48 on a 2.0 density screen gives 96 by 96; a non-integer
        // value makes parseInt throw.
        float size = (float) Integer.parseInt(Prefs.getString("piq"));
        return Bitmap.createScaledBitmap(bitmap, (int) (Resources.getSystem().getDisplayMetrics().density * size), (int) (Resources.getSystem().getDisplayMetrics().density * size), true);
    }

    public static Bitmap addShadow(Bitmap bitmap) {

        Paint shadowPaint = new Paint(3);
        shadowPaint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));

        // The blurred alpha, shrunk by 4 pixels, is drawn dark gray at the origin and the icon
        // over it, offset by 3,1 before API 28 and 6,4 after.
        Bitmap shadow = bitmap.extractAlpha(shadowPaint, new int[2]);

        shadowPaint.setColor(Color.DKGRAY);
        shadowPaint.setMaskFilter(null);

        Bitmap shadowBitmap = Bitmap.createBitmap(shadow.getWidth(), shadow.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap shadow1 = Bitmap.createScaledBitmap(shadow, shadow.getWidth() - 4, shadow.getHeight() - 4, true);
        Canvas shadowCanvas = new Canvas(shadowBitmap);
        shadowCanvas.drawBitmap(shadow1, 0f, 0f, shadowPaint);
        shadowCanvas.drawBitmap(bitmap, Build.VERSION.SDK_INT < 28 ? 3f : 6f, Build.VERSION.SDK_INT < 28 ? 1f : 4f, null);
        return shadowBitmap;
    }

    public static int getDominantColor(Drawable drawable, int colorToReturn) {

        Bitmap bitmap;

        // A BitmapDrawable is sampled as is; other drawables are rendered at 200 by 200.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        DataRequest request = new DataRequest(bitmap);
        request.filters.clear();
        ColorPalette result = request.generate();
        PaletteSwatch swatch = result.dominantSwatch;
        int vibrantColor = swatch != null ? swatch.rgb : colorToReturn;
        PaletteSwatch lightVibrantSwatch = result.selectedSwatches.get(ColorScheme.WARM);
        int lightVibrantColor = lightVibrantSwatch != null ? lightVibrantSwatch.rgb : colorToReturn;

        // Worked case: with a white fallback (-1) and no warm swatch, lightVibrantColor is -1, so
        // white is returned; otherwise the dominant swatch's colour, or the fallback when there is
        // none, is returned.
        if (lightVibrantColor != -1) {
            colorToReturn = vibrantColor;
        }

        return colorToReturn;
    }

}
