/*
 * Provides shared color and app helpers on instances that differ only by a type byte. One method
 * counts apps exempt from battery optimization and turns the count into an insight message. Others
 * convert colors between RGB and HSL so that lightness can be shifted and clamped before
 * converting back. A last helper reads a package's signatures from the package manager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;

import flar2.appdashboard.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

// The library interfaces it implemented (Marker, FlowInput, SignatureEncoding, DataSourceFactory, MenuCallback,
// FileEncoder, BitmapSource, LifecycleSource, InsightProvider, StatelessCallback) and their methods are in
// ColorUtil_LibraryParts.java.
public class ColorUtil {

    /**
     * Each constant is separated only by its type byte, which only toString reads; type 4 prints
     * "{}".
     */
    public static final ColorUtil FIRST = new ColorUtil((byte) 1);
    public static final ColorUtil SECOND = new ColorUtil((byte) 2);
    public static final ColorUtil THIRD = new ColorUtil((byte) 3);
    public static final ColorUtil EMPTY = new ColorUtil((byte) 4);
    public static final ColorUtil FIFTH = new ColorUtil((byte) 5);
    public static final ColorUtil PLAIN_ENCODING = new ColorUtil((byte) 6);
    public static final ColorUtil SEVENTH = new ColorUtil((byte) 7);
    public static final ColorUtil EIGHTH = new ColorUtil((byte) 8);
    public static final ColorUtil NINTH = new ColorUtil((byte) 9);
    public final byte type;

    public ColorUtil(byte type) {
        this.type = type;
    }

    /**
     * Counts list entries that are not excluded and that PowerManager reports as ignoring battery
     * optimizations. For example, 3 such apps give a plural message and an insight with count 3.
     * Returns null when the service is missing, the count is zero, or any exception escapes,
     * including a list entry that is not an AppInfo3.
     */
    public Insight getBatteryExceptions(Context context, List appList) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                int count = 0;
                for (Object item : appList) {
                    AppInfo3 info = (AppInfo3) item;
                    if (info.isExcluded()) continue;
                    // A failure for one package is skipped, so the remaining apps are still
                    // counted.
                    try {
                        if (powerManager.isIgnoringBatteryOptimizations(info.packageName)) {
                            count++;
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
                if (count >= 1) {
                    String msg = context.getResources().getQuantityString(
                            R.plurals.insight_battery_exceptions, count, count);
                    String.valueOf(count);
                    return new Insight(
                            InsightType.BATTERY_EXCEPTIONS, msg, count);
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return null;
    }

    /** Converts HSL values to a RGB color integer. */
    public static int hslToRgb(float[] hsl) {
        // Expects h, s and l each in 0..1; with s equal to 0 the result is a gray whose channels
        // all equal l.
        float h = hsl[0];
        float s = hsl[1];
        float l = hsl[2];
        float r, g, b;

        if (s == 0) {
            b = g = r = l;
        } else {
            // q and p bound the channel values. For example, l=0.25 and s=0.5 give q=0.375 and
            // p=0.125.
            float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
            float p = 2 * l - q;
            r = hslChannel(p, q, h + 1f / 3f);
            g = hslChannel(p, q, h);
            b = hslChannel(p, q, h - 1f / 3f);
        }

        // Channels are truncated rather than rounded, so a gray with l=0.5 becomes 127 (from
        // 127.5).
        return Color.rgb((int) (r * 255), (int) (g * 255), (int) (b * 255));
    }

    /**
     * Wraps t into 0..1 once, then returns a piecewise value: it rises from p toward q below 1/6,
     * stays at q up to 1/2, falls back toward p until 2/3, and is p after that.
     */
    public static float hslChannel(float p, float q, float t) {
        if (t < 0) t += 1.0f;
        if (t > 1) t -= 1.0f;
        if (t < 1.0f / 6.0f) {
            return p + (q - p) * 6.0f * t;
        } else if (t < 1.0f / 2.0f) {
            return q;
        } else if (t < 2.0f / 3.0f) {
            return p + (q - p) * (2.0f / 3.0f - t) * 6.0f;
        }
        return p;
    }

    /** Converts a RGB color to HSL values. */
    public static float[] toHsl(ColorUtil colorUtil, int color) {
        // For pure red, max=1 and min=0, so l=0.5, s=1 (since l is not above 0.5) and h=0.
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));

        float h, s;
        float l = (max + min) / 2;

        if (max == min) {
            h = s = 0f; // achromatic
        } else {
            float d = max - min;
            s = l > 0.5f ? d / (2 - max - min) : d / (max + min);

            if (max == r) {
                // Adding 6 when g is below b keeps the hue nonnegative before it is divided by 6.
                h = (g - b) / d + (g < b ? 6 : 0);
            } else if (max == g) {
                h = (b - r) / d + 2;
            } else {
                h = (r - g) / d + 4;
            }

            h /= 6;
        }
        float[] hslColor = new float[3];
        hslColor[0] = h;
        hslColor[1] = s;
        hslColor[2] = l;
        return hslColor;
    }

    public int lighten(float lightness, int color){
        float[] hsl = toHsl(this, color);
        // Lightness is clamped to 0..1; for example, 0.8 plus 0.3 gives 1, which is white. The
        // round trip through HSL can shift a channel by one because of truncation.
        hsl[2] = Math.max(0f, Math.min(hsl[2] + lightness, 1f));
        return hslToRgb(hsl);
    }

    public int darken(float darkness, int color){
        float[] hsl = toHsl(this, color);
        // Subtracting more than the current lightness clamps to 0, which is black.
        hsl[2] = Math.max(0f, Math.min(hsl[2] - darkness, 1f));
        return hslToRgb(hsl);
    }

    @Override
    public String toString() {
        switch (type) {
            case 4:
                return "{}";
            default:
                return super.toString();
        }
    }

    /**
     * Throws NameNotFoundException when the package is not installed.
     */
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
