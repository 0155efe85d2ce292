/*
 * Static color helpers on Android packed ARGB ints: RGB to HSL, XYZ to an opaque sRGB color,
 * blending, alpha compositing and contrast. calculateContrast first composites a translucent
 * foreground over the background with compositeColors, then compares the relative luminances from
 * calculateLuminance, which reuses a per-thread scratch array. minAlphaForContrast combines
 * calculateContrast and withAlpha to binary-search the lowest foreground alpha that meets a ratio.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorMath {
    /**
     * Each thread gets its own double[3], created on first use by calculateLuminance, so luminance
     * calls don't allocate a new array each time.
     */
    public static final ThreadLocal threadLocalScratch = new ThreadLocal();

    /**
     * Writes hue 0..360, saturation 0..1 and lightness 0..1 to out[0..2]. Example: (255, 0, 128)
     * gives chroma 1, lightness 0.5, saturation 1 and a red-branch hue of -30.1, which the wrap
     * below turns into 329.9.
     */
    public static void rgbToHsl(int r, int g, int b, float[] out) {
        float red = r / 255.0f;
        float green = g / 255.0f;
        float blue = b / 255.0f;
        float rgbMax = Math.max(red, Math.max(green, blue));
        float rgbMin = Math.min(red, Math.min(green, blue));
        float chroma = rgbMax - rgbMin;
        float lightness = (rgbMax + rgbMin) / 2.0f;
        float hue = 0.0f;
        float saturation = 0.0f;
        // Grays keep hue and saturation at 0, which also avoids dividing by a zero chroma.
        if (rgbMax != rgbMin) {
            saturation = chroma / (1.0f - Math.abs((2.0f * lightness) - 1.0f));
            hue = rgbMax == red ? 0.0f + ((((green - blue) / chroma) % 6.0f) * 60.0f) : rgbMax == green ? 0.0f + (((blue - red) / chroma) + 2.0f) * 60.0f : 0.0f + (((red - green) / chroma) + 4.0f) * 60.0f;
        }
        // Java's % keeps the dividend's sign, so negative hues from the red branch are shifted up
        // by 360.
        float wrappedHue = hue % 360.0f;
        if (wrappedHue < 0.0f) {
            wrappedHue += 360.0f;
        }
        out[0] = wrappedHue < 0.0f ? 0.0f : Math.min(wrappedHue, 360.0f);
        out[1] = saturation < 0.0f ? 0.0f : Math.min(saturation, 1.0f);
        out[2] = lightness < 0.0f ? 0.0f : Math.min(lightness, 1.0f);
    }

    /**
     * Converts XYZ scaled so white has Y = 100: matrix to linear RGB, divide by 100, sRGB-encode,
     * then round and clamp each channel to 0..255, so out-of-gamut inputs saturate instead of
     * wrapping.
     */
    public static int xyzToColor(double x, double y, double z) {
        double linearR = (((3.2406d * x) + ((-1.5372d) * y)) + ((-0.4986d) * z)) / 100.0d;
        double linearG = ((((-0.9689d) * x) + (1.8758d * y)) + (0.0415d * z)) / 100.0d;
        double linearB = (((0.0557d * x) + ((-0.204d) * y)) + (1.057d * z)) / 100.0d;
        if (linearR > 0.0031308d) {
            linearR = (Math.pow(linearR, 0.4166666666666667d) * 1.055d) - 0.055d;
        } else {
            linearR = linearR * 12.92d;
        }
        if (linearG > 0.0031308d) {
            linearG = (Math.pow(linearG, 0.4166666666666667d) * 1.055d) - 0.055d;
        } else {
            linearG = linearG * 12.92d;
        }
        if (linearB > 0.0031308d) {
            linearB = (Math.pow(linearB, 0.4166666666666667d) * 1.055d) - 0.055d;
        } else {
            linearB = linearB * 12.92d;
        }
        int r = (int) Math.round(linearR * 255.0d);
        if (r < 0) {
            r = 0;
        } else if (r > 255) {
            r = 255;
        }
        int g = (int) Math.round(linearG * 255.0d);
        if (g < 0) {
            g = 0;
        } else if (g > 255) {
            g = 255;
        }
        int b = (int) Math.round(linearB * 255.0d);
        if (b < 0) {
            b = 0;
        } else if (b > 255) {
            b = 255;
        }
        return Color.rgb(r, g, b);
    }

    /**
     * Interpolates every channel including alpha: ratio 0 gives color1 and ratio 1 gives color2.
     * The casts truncate, so opaque black and white at 0.5 give channels of 127.
     */
    public static int blendArgb(float ratio, int color1, int color2) {
        float inverseRatio = 1.0f - ratio;
        return Color.argb((int) ((Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio)), (int) ((Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio)), (int) ((Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio)), (int) ((Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio)));
    }

    /**
     * Returns (lighter + 0.05) / (darker + 0.05), from 1 for equal luminance up to 21 for white on
     * black.
     */
    public static double calculateContrast(int foreground, int background) {
        double ratio;
        // A translucent background goes to KeyFactory2's error helper, and 0 is returned if that
        // call comes back.
        if (Color.alpha(background) != 255) {
            KeyFactory2.throwIllegalArgumentMessage("background can not be translucent: #", Integer.toHexString(background));
            return 0.0d;
        }
        // Compositing first makes the ratio reflect the color actually shown.
        if (Color.alpha(foreground) < 255) {
            foreground = compositeColors(foreground, background);
        }
        double foregroundLuminance = calculateLuminance(foreground) + 0.05d;
        double backgroundLuminance = calculateLuminance(background) + 0.05d;
        if (foregroundLuminance > backgroundLuminance) {
            ratio = foregroundLuminance / backgroundLuminance;
        } else {
            ratio = backgroundLuminance / foregroundLuminance;
        }
        return ratio;
    }

    /**
     * Returns relative luminance from 0 for black to 1 for white, computed as the XYZ Y component
     * divided by 100. Alpha is ignored.
     */
    public static double calculateLuminance(int color) {
        ThreadLocal tempXyzHolder = threadLocalScratch;
        double[] xyz = (double[]) tempXyzHolder.get();
        if (xyz == null) {
            xyz = new double[3];
            tempXyzHolder.set(xyz);
        }
        int sR = Color.red(color);
        int sG = Color.green(color);
        int sB = Color.blue(color);
        if (xyz.length != 3) {
            KeyFactory2.throwIllegalArgumentText("outXyz must have a length of 3.");
            return 0.0d;
        }
        // sRGB decoding: values under the threshold are divided by 12.92, and the rest use the 2.4
        // power curve.
        double rLinear = sR / 255.0d;
        if (rLinear < 0.04045d) {
            rLinear /= 12.92d;
        } else {
            rLinear = Math.pow((rLinear + 0.055d) / 1.055d, 2.4d);
        }
        double gLinear = sG / 255.0d;
        if (gLinear < 0.04045d) {
            gLinear /= 12.92d;
        } else {
            gLinear = Math.pow((gLinear + 0.055d) / 1.055d, 2.4d);
        }
        double bLinear = sB / 255.0d;
        if (bLinear < 0.04045d) {
            bLinear /= 12.92d;
        } else {
            bLinear = Math.pow((bLinear + 0.055d) / 1.055d, 2.4d);
        }
        // Only xyz[1] feeds the result. The other two components are just left in the scratch
        // array.
        xyz[0] = 100.0d * ((0.4124d * rLinear) + (0.3576d * gLinear) + (0.1805d * bLinear));
        xyz[1] = 100.0d * ((0.2126d * rLinear) + (0.7152d * gLinear) + (0.0722d * bLinear));
        xyz[2] = 100.0d * ((0.0193d * rLinear) + (0.1192d * gLinear) + (0.9505d * bLinear));
        return xyz[1] / 100.0d;
    }

    /**
     * Returns -1 when even the fully opaque foreground misses minContrastRatio.
     */
    public static int minAlphaForContrast(float minContrastRatio, int foregroundColor, int backgroundColor) {
        int backgroundAlpha = Color.alpha(backgroundColor);
        int minAlpha = -1;
        if (backgroundAlpha != 255) {
            KeyFactory2.throwIllegalArgumentMessage("background can not be translucent: #", Integer.toHexString(backgroundColor));
            return 0;
        }
        double withOpaqueAlpha = calculateContrast(withAlpha(foregroundColor, 255), backgroundColor);
        double minContrast = minContrastRatio;
        if (withOpaqueAlpha >= minContrast) {
            int rangeMin = 0;
            int rangeMax = 255;
            int numIterations = 0;
            // Failing alphas raise rangeMin and passing ones lower rangeMax. Halving the width 255
            // reaches adjacent bounds after 8 rounds, within the cap. Example: the first probe is
            // 127, and if it passes, the next probe is 63.
            while (numIterations <= 10 && rangeMax - rangeMin > 1) {
                int rangeMid = (rangeMin + rangeMax) / 2;
                if (calculateContrast(withAlpha(foregroundColor, rangeMid), backgroundColor) < minContrast) {
                    rangeMin = rangeMid;
                } else {
                    rangeMax = rangeMid;
                }
                numIterations++;
            }
            // This is the lowest alpha that passed, or 255 if no probe passed.
            minAlpha = rangeMax;
        }
        return minAlpha;
    }

    /**
     * Source-over compositing in integers, with alpha = 255 - (255-fgA)(255-bgA)/255. Example: red
     * at alpha 128 over opaque black gives alpha 255 and red 255*255*128/(255*255) = 128.
     */
    public static int compositeColors(int fg, int bg) {
        int bgAlpha = Color.alpha(bg);
        int fgAlpha = Color.alpha(fg);
        int a = 255 - (((255 - fgAlpha) * (255 - bgAlpha)) / 255);
        int r = compositeComponent(Color.red(fg), fgAlpha, Color.red(bg), bgAlpha, a);
        int g = compositeComponent(Color.green(fg), fgAlpha, Color.green(bg), bgAlpha, a);
        int b = compositeComponent(Color.blue(fg), fgAlpha, Color.blue(bg), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    public static int compositeComponent(int fgC, int fgA, int bgC, int bgA, int a) {
        // Two fully transparent inputs give alpha 0, and returning 0 avoids division by zero.
        if (a == 0) {
            return 0;
        }
        return (((fgC * 255) * fgA) + ((bgC * bgA) * (255 - fgA))) / (a * 255);
    }

    /**
     * Keeps the low 24 RGB bits and puts alpha in the top byte. An alpha outside 0..255 goes to
     * KeyFactory2's error helper instead.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            KeyFactory2.throwIllegalArgumentText("alpha must be between 0 and 255.");
            return 0;
        }
        return (color & 16777215) | (alpha << 24);
    }
}
