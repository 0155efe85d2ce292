/*
 * Static helpers for an app-management tool, plus self-contained arithmetic and cipher routines.
 * Package actions (install, suspend, hide, enable, clear, archive, force-stop, permissions) pick a
 * route from Prefs: "pr" mode runs root shell jobs and "ps" mode goes through a Shizuku service;
 * the batch enable and hide actions report back by posting a result intent through startDelayed.
 * SVG path data goes through parseSvgPath and then applySvgPathCommands to build an
 * android.graphics.Path, while obtainValidated* check the Material and AppCompat theme before
 * returning styled attributes. Entitlement values are encrypted into Prefs and KeysClient and read
 * back with listeners that run on the main thread. The rest is 384-bit Karatsuba integer multiply
 * and square, GF(2^233) multiply, square and reduce, and a DES block function whose schedule must
 * come from buildKeySchedule before cryptBlock runs.
 */
package unnamed;

import androidx.appcompat.widget.TintTypedArray;
import okio.ByteString;
import androidx.core.os.ExecutorCompat;
import androidx.core.util.Preconditions;
import java.util.concurrent.Executor;
import rikka.shizuku.ShizukuBinderWrapper;
import rikka.shizuku.SystemServiceHelper;
import org.bouncycastle.math.raw.Interleave;
import org.bouncycastle.math.raw.Nat;
import org.bouncycastle.math.raw.Nat192;
import org.bouncycastle.util.Pack;
import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Gainmap;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.system.Os;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.LinearLayout;
import android.widget.TextView;

import flar2.appdashboard.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppShellUtils implements CipherEngine {
    /**
     * Masks for bits 0..7 of a byte, most significant first; buildKeySchedule tests key bit i as
     * BYTE_BITS[i & 7] against byte i >>> 3, so bit 0 is the top bit of byte 0.
     */
    public static final short[] BYTE_BITS = {128, 64, 32, 16, 8, 4, 2, 1};
    /**
     * Masks for a 24-bit round-key half, most significant first: entry j sets bit 23 - j.
     */
    public static final int[] BITS_24 = {8388608, 4194304, 2097152, 1048576, 524288, 262144, 131072, 65536, 32768, 16384,
            8192, 4096, 2048, 1024, 512, 256, 128, 64, 32, 16, 8, 4, 2, 1};
    /**
     * First key permutation: 56 bit indices into the 8-byte key. The first 28 fill one rotating
     * half and the last 28 the other.
     */
    public static final byte[] PC1 = {56, 48, 40, 32, 24, 16, 8, 0, 57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26,
            18, 10, 2, 59, 51, 43, 35, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 60, 52, 44, 36, 28,
            20, 12, 4, 27, 19, 11, 3};
    /**
     * Cumulative left rotation of each 28-bit half for rounds 0..15, so every round rotates
     * straight from the permuted key rather than from the previous round; round 8, for example,
     * rotates by 15.
     */
    public static final byte[] TOTAL_ROTATIONS = {1, 2, 4, 6, 8, 10, 12, 14, 15, 17, 19, 21, 23, 25, 27, 28};
    /**
     * Second key permutation: 48 indices into the rotated 56-bit key; entries 0..23 build the even
     * schedule word of a round and entries 24..47 the odd one.
     */
    public static final byte[] PC2 = {13, 16, 10, 23, 0, 4, 2, 27, 14, 5, 20, 9, 22, 18, 11, 3, 25, 7, 15, 6, 26, 19, 12,
            1, 40, 51, 30, 36, 46, 54, 29, 39, 50, 44, 32, 47, 43, 48, 38, 55, 33, 52, 45, 41, 49, 35, 28, 31};
    /**
     * Eight 64-entry tables, one per 6-bit group of the round input, whose lookups cryptBlock ORs
     * together to get the round function output in one step. SP1 is indexed by bits 24..29 of the
     * rotated half XOR the even schedule word.
     */
    public static final int[] SP1 = {android.R.attr.transitionName, 0, 65536, android.R.attr.fillColor,
            android.R.attr.manageSpaceActivity, 66564, 4, 65536, 1024, android.R.attr.transitionName,
            android.R.attr.fillColor, 1024, 16778244, android.R.attr.manageSpaceActivity, 16777216, 4, 1028, 16778240,
            16778240, 66560, 66560, android.R.attr.theme, android.R.attr.theme, 16778244, 65540, 16777220, 16777220,
            65540, 0, 1028, 66564, 16777216, 65536, android.R.attr.fillColor, 4, android.R.attr.theme,
            android.R.attr.transitionName, 16777216, 16777216, 1024, android.R.attr.manageSpaceActivity, 65536, 66560,
            16777220, 1024, 4, 16778244, 66564, android.R.attr.fillColor, 65540, android.R.attr.theme, 16778244,
            16777220, 1028, 66564, android.R.attr.transitionName, 1028, 16778240, 16778240, 0, 65540, 66560, 0,
            android.R.attr.manageSpaceActivity};
    /**
     * Indexed by bits 24..29 of the unrotated half XOR the odd schedule word.
     */
    public static final int[] SP2 = {-2146402272, -2147450880, 32768, 1081376, 1048576, 32, -2146435040, -2147450848,
            -2147483616, -2146402272, -2146402304, Integer.MIN_VALUE, -2147450880, 1048576, 32, -2146435040, 1081344,
            1048608, -2147450848, 0, Integer.MIN_VALUE, 32768, 1081376, -2146435072, 1048608, -2147483616, 0, 1081344,
            32800, -2146402304, -2146435072, 32800, 0, 1081376, -2146435040, 1048576, -2147450848, -2146435072,
            -2146402304, 32768, -2146435072, -2147450880, 32, -2146402272, 1081376, 32, 32768, Integer.MIN_VALUE, 32800,
            -2146402304, 1048576, -2147483616, 1048608, -2147450848, -2147483616, 1048608, 1081344, 0, -2147450880,
            32800, Integer.MIN_VALUE, -2146435040, -2146402272, 1081344};
    /**
     * Indexed by bits 16..21 of the rotated half XOR the even schedule word.
     */
    public static final int[] SP3 = {520, 134349312, 0, 134348808, 134218240, 0, 131592, 134218240, 131080, 134217736,
            134217736, 131072, 134349320, 131080, 134348800, 520, 134217728, 8, 134349312, 512, 131584, 134348800,
            134348808, 131592, 134218248, 131584, 131072, 134218248, 8, 134349320, 512, 134217728, 134349312, 134217728,
            131080, 520, 131072, 134349312, 134218240, 0, 512, 131080, 134349320, 134218240, 134217736, 512, 0,
            134348808, 134218248, 131072, 134217728, 134349320, 8, 131592, 131584, 134217736, 134348800, 134218248, 520,
            134348800, 131592, 8, 134348808, 131584};
    /**
     * Indexed by bits 16..21 of the unrotated half XOR the odd schedule word.
     */
    public static final int[] SP4 = {8396801, 8321, 8321, 128, 8396928, 8388737, 8388609, 8193, 0, 8396800, 8396800,
            8396929, 129, 0, 8388736, 8388609, 1, 8192, 8388608, 8396801, 128, 8388608, 8193, 8320, 8388737, 1, 8320,
            8388736, 8192, 8396928, 8396929, 129, 8388736, 8388609, 8396800, 8396929, 129, 0, 0, 8396800, 8320, 8388736,
            8388737, 1, 8396801, 8321, 8321, 128, 8396929, 129, 1, 8192, 8388609, 8193, 8396928, 8388737, 8193, 8320,
            8388608, 8396801, 128, 8388608, 8192, 8396928};
    /**
     * Indexed by bits 8..13 of the rotated half XOR the even schedule word.
     */
    public static final int[] SP5 = {256, 34078976, 34078720, 1107296512, 524288, 256, 1073741824, 34078720, 1074266368,
            524288, 33554688, 1074266368, 1107296512, 1107820544, 524544, 1073741824, 33554432, 1074266112, 1074266112,
            0, 1073742080, 1107820800, 1107820800, 33554688, 1107820544, 1073742080, 0, 1107296256, 34078976, 33554432,
            1107296256, 524544, 524288, 1107296512, 256, 33554432, 1073741824, 34078720, 1107296512, 1074266368,
            33554688, 1073741824, 1107820544, 34078976, 1074266368, 256, 33554432, 1107820544, 1107820800, 524544,
            1107296256, 1107820800, 34078720, 0, 1074266112, 1107296256, 524544, 33554688, 1073742080, 524288, 0,
            1074266112, 34078976, 1073742080};
    /**
     * Indexed by bits 8..13 of the unrotated half XOR the odd schedule word.
     */
    public static final int[] SP6 = {536870928, 541065216, 16384, 541081616, 541065216, 16, 541081616, 4194304,
            536887296, 4210704, 4194304, 536870928, 4194320, 536887296, 536870912, 16400, 0, 4194320, 536887312, 16384,
            4210688, 536887312, 16, 541065232, 541065232, 0, 4210704, 541081600, 16400, 4210688, 541081600, 536870912,
            536887296, 16, 541065232, 4210688, 541081616, 4194304, 16400, 536870928, 4194304, 536887296, 536870912,
            16400, 536870928, 541081616, 4210688, 541065216, 4210704, 541081600, 0, 541065232, 16, 16384, 541065216,
            4210704, 16384, 4194320, 536887312, 0, 541081600, 536870912, 4194320, 536887312};
    /**
     * Indexed by bits 0..5 of the rotated half XOR the even schedule word.
     */
    public static final int[] SP7 = {2097152, 69206018, 67110914, 0, 2048, 67110914, 2099202, 69208064, 69208066,
            2097152, 0, 67108866, 2, 67108864, 69206018, 2050, 67110912, 2099202, 2097154, 67110912, 67108866, 69206016,
            69208064, 2097154, 69206016, 2048, 2050, 69208066, 2099200, 2, 67108864, 2099200, 67108864, 2099200,
            2097152, 67110914, 67110914, 69206018, 69206018, 2, 2097154, 67108864, 67110912, 2097152, 69208064, 2050,
            2099202, 69208064, 2050, 67108866, 69208066, 69206016, 2099200, 0, 2, 69208066, 0, 2099202, 69206016, 2048,
            67108866, 67110912, 2048, 2097154};
    /**
     * Indexed by bits 0..5 of the unrotated half XOR the odd schedule word.
     */
    public static final int[] SP8 = {268439616, 4096, 262144, 268701760, 268435456, 268439616, 64, 268435456, 262208,
            268697600, 268701760, 266240, 268701696, 266304, 4096, 64, 268697600, 268435520, 268439552, 4160, 266240,
            262208, 268697664, 268701696, 4160, 0, 0, 268697664, 268435520, 268439552, 266304, 262144, 266304, 262144,
            268701696, 4096, 64, 268697664, 4096, 266304, 268439552, 64, 268435520, 268697600, 268697664, 268435456,
            262144, 268439616, 0, 268701760, 262208, 268435520, 268697600, 268439552, 268439616, 0, 268701760, 266240,
            266240, 4160, 4160, 262208, 268435456, 268701696};
    /**
     * A shared zero-length array; having no elements, it can be handed out without a fresh
     * allocation each time.
     */
    public static final ByteString[] EMPTY_ELEMENTS = new ByteString[0];
    /**
     * The one attribute checkThemeStyle requires for the AppCompat check, which runs for every
     * validated component.
     */
    public static final int[] APPCOMPAT_THEME_ATTRS = {R.attr.colorPrimary};
    /**
     * The one attribute required for the MaterialComponents check, used only when a component
     * enforces a Material theme and the theme does not resolve isMaterialTheme to true.
     */
    public static final int[] MATERIAL_THEME_ATTRS = {R.attr.colorPrimaryVariant};

    /**
     * Installs the package at a content URI by mode: "pr" goes to ApkInstaller, "ps" to
     * installWithShizuku, any other mode to ApkIntentHandler. Each route gets the application
     * context, so no activity is held by the install work.
     */
    public static void openPackageUri(Context context, Uri packageUri) {
        if (Prefs.isMode("pr")) {
            try {
                // An IOException from the root installer is swallowed, and the method returns
                // without trying another route.
                ApkInstaller.installFromUri(context.getApplicationContext(), packageUri);
            } catch (IOException ignored) {
            }
            return;
        }
        if (Prefs.isMode("ps")) {
            // The installer's answer string is dropped here.
            installWithShizuku(context.getApplicationContext(), packageUri);
            return;
        }
        try {
            // Constructing the handler is all that is done; the object is not kept, and anything
            // its constructor throws is swallowed.
            new ApkIntentHandler(context.getApplicationContext(), packageUri, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only in "ps" mode with "pr" not active: on API 35 and up, on a device that
     * ActivityManager reports as low-RAM, or on API 34 when the manufacturer is samsung or xiaomi
     * in any letter case. "pr" mode and every other mode give false.
     */
    public static boolean isLowEndDevice(Context ctx) {
        boolean isReleaseMode = Prefs.isMode("pr");
        if (isReleaseMode) {
            return false;
        }
        boolean isReleaseMode2 = Prefs.isMode("ps");
        if (!isReleaseMode2) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 35) {
            return true;
        }
        // A failing ActivityManager lookup is ignored and the manufacturer check still runs.
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService("activity");
            if (am != null && am.isLowRamDevice()) {
                return true;
            }
        } catch (Exception ignored) {
        }

        // API 35 and up returned above, so this branch only matches API 34.
        if (Build.VERSION.SDK_INT >= 34) {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.equalsIgnoreCase("samsung") || manufacturer.equalsIgnoreCase("xiaomi")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Multiplies two 12-word numbers into a 24-word product, using the
     * 6-word halves and the product of their differences.
     *
     * @param Ra first factor
     * @param Rb second factor
     * @param Rr receives the product
     */
    public static void multiplyInts192(int[] Ra, int[] Rb, int[] Rr) {
        // Low halves first: Ra[0..5] times Rb[0..5] fills Rr[0..11]; Nat192.mul reads only the
        // first six words of each factor.
        Nat192.mul(Ra, Rb, Rr);

        // High six words of Rb, widened to unsigned longs so that a 32x32-bit product plus two
        // 32-bit carries still fits in 64 bits.
        long b6 = Rb[6] & 0x00000000FFFFFFFFL;
        long b7 = Rb[7] & 0x00000000FFFFFFFFL;
        long b8 = Rb[8] & 0x00000000FFFFFFFFL;
        long b9 = Rb[9] & 0x00000000FFFFFFFFL;
        long b10 = Rb[10] & 0x00000000FFFFFFFFL;
        long b11 = Rb[11] & 0x00000000FFFFFFFFL;

        long a6 = Ra[6] & 0x00000000FFFFFFFFL;
        // First row of the schoolbook product of the high halves: Ra[6] times each high Rb word,
        // with the carry kept in the upper 32 bits of product, filling Rr[12..18].
        long product = a6 * b6;
        Rr[12] = (int) product;
        product = a6 * b7 + (product >>> 32);
        Rr[13] = (int) product;
        product = a6 * b8 + (product >>> 32);
        Rr[14] = (int) product;
        product = a6 * b9 + (product >>> 32);
        Rr[15] = (int) product;
        product = a6 * b10 + (product >>> 32);
        Rr[16] = (int) product;
        product = a6 * b11 + (product >>> 32);
        Rr[17] = (int) product;
        Rr[18] = (int) (product >>> 32);

        int offset = 12;
        // Row i adds Ra[6 + i] times each high Rb word into Rr[12 + i .. 17 + i], and word 18 + i
        // takes the row's last carry; after row 5 the high-half product fills Rr[12..23].
        for (int i = 1; i < 6; i++) {
            long ai = Ra[6 + i] & 0x00000000FFFFFFFFL;
            product = ai * b6 + (Rr[offset + 1] & 0x00000000FFFFFFFFL);
            Rr[offset + 1] = (int) product;
            product = ai * b7 + (Rr[offset + 2] & 0x00000000FFFFFFFFL) + (product >>> 32);
            Rr[offset + 2] = (int) product;
            product = ai * b8 + (Rr[offset + 3] & 0x00000000FFFFFFFFL) + (product >>> 32);
            Rr[offset + 3] = (int) product;
            product = ai * b9 + (Rr[offset + 4] & 0x00000000FFFFFFFFL) + (product >>> 32);
            Rr[offset + 4] = (int) product;
            product = ai * b10 + (Rr[offset + 5] & 0x00000000FFFFFFFFL) + (product >>> 32);
            Rr[offset + 5] = (int) product;
            product = ai * b11 + (Rr[offset + 6] & 0x00000000FFFFFFFFL) + (product >>> 32);
            Rr[offset + 6] = (int) product;
            Rr[offset + 7] = (int) (product >>> 32);
            offset++;
        }

        // Karatsuba fold: with L = Rr[0..11] and H = Rr[12..23], these adds put L + H into the
        // middle words starting at Rr[6], and topCarry keeps what overflows past word 17 for the
        // final propagation.
        int carry = Nat192.addToEachOther(Rr, 6, Rr, 12);
        int topCarry = Nat192.addTo(Rr, 18, Rr, 12, Nat192.addTo(Rr, 0, Rr, 6, 0) + carry)
                + carry;

        int[] aLow = new int[6];
        int[] bLow = new int[6];
        // Each diff stores |high - low| of six words and returns whether high >= low. The flags
        // differ exactly when the real product (aH - aL)(bH - bL) is negative.
        boolean aNeg = Nat192.diff(Ra, 6, Ra, 0, aLow, 0) != Nat192.diff(Rb, 6, Rb, 0, bLow, 0);

        int[] prod12 = new int[12];
        // prod12 holds |aH - aL| * |bH - bL| as a 12-word value.
        Nat192.mul(aLow, bLow, prod12);

        // The middle term is L + H minus the signed difference product, so prod12 is added at word
        // 6 when that product is negative and subtracted otherwise; the carry or borrow (subFrom
        // returns it as a negative int) plus topCarry then ripples up from word 18.
        Nat.addWordAt(24, topCarry + (aNeg ? Nat.addTo(12, prod12, 0, Rr, 6)
                : Nat.subFrom(12, prod12, 0, Rr, 6)), Rr, 18);
    }

    /**
     * Multiplies two field elements of four 64-bit words and reduces the product.
     *
     * @param Ra first factor
     * @param Rb second factor
     * @param Rr receives the reduced result
     */
    public static void multiplyGf(long[] Ra, long[] Rb, long[] Rr) {
        // Eight fresh zero words, because multiplyField XORs its partial products into the result
        // instead of assigning them.
        long[] temp = new long[8];
        multiplyField(Ra, Rb, temp);
        reduceGf(temp, Rr);
    }

    /**
     * Replays parsed segments onto a Path by SVG rules. Six floats of state carry between
     * segments: current point, last control point (for S/s and T/t reflection) and subpath start
     * (for Z/z). Each segment's values are used step at a time, so an L segment with four values
     * draws two lines; a count that does not fill the last repetition reads past the array and
     * throws, and createPathFromPathData wraps that.
     */
    public static void applySvgPathCommands(PathSegment[] pathSegments, Path path) {
        float[] current = new float[6];
        // Starting as 'm' means a leading S or T has no earlier curve and reflects no control
        // point.
        char previousCmd = 'm';
        for (PathSegment segment : pathSegments) {
            char cmd = segment.type;
            float[] params = segment.params;
            float currentX = current[0];
            float currentY = current[1];
            float ctrlX = current[2];
            float ctrlY = current[3];
            float startX = current[4];
            float startY = current[5];
            int step;
            // step is how many values one repetition of the command uses: 7 for arcs, 6 for
            // cubics, 4 for quadratics and smooth cubics, 1 for horizontal and vertical lines, and
            // 2 for everything else.
            switch (cmd) {
                case 'A':
                case 'a':
                    step = 7;
                    break;
                case 'C':
                case 'c':
                    step = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    step = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    step = 4;
                    break;
                case 'Z':
                case 'z':
                    // Closes the subpath and moves to its start so the next segment begins there;
                    // the control point is reset as well. Z has no values, so the loop below does
                    // not run for it.
                    path.close();
                    path.moveTo(startX, startY);
                    currentX = startX;
                    ctrlX = currentX;
                    currentY = startY;
                    ctrlY = currentY;
                    // falls through
                default:
                    step = 2;
                    break;
            }
            int index = 0;
            while (index < params.length) {
                float nextX;
                float nextY;
                // Dispatch on the command letter. Each branch sets nextX and nextY, which become
                // the current point after the branch, and curve branches also update the control
                // point.
                if (cmd != 'A') {
                    if (cmd != 'C') {
                        if (cmd != 'H') {
                            if (cmd != 'Q') {
                                if (cmd != 'V') {
                                    if (cmd != 'a') {
                                        done:
                                        {
                                            if (cmd != 'c') {
                                                if (cmd != 'h') {
                                                    if (cmd != 'q') {
                                                        if (cmd != 'v') {
                                                            if (cmd == 'L') {
                                                                path.lineTo(params[index], params[index + 1]);
                                                                nextX = params[index];
                                                                nextY = params[index + 1];
                                                                break done;
                                                            }
                                                            if (cmd == 'M') {
                                                                nextX = params[index];
                                                                nextY = params[index + 1];
                                                                // Only the first pair of an M segment moves and
                                                                // starts a new subpath; later pairs are implicit
                                                                // lines. Example: "M10 10 20 20" moves to (10,10)
                                                                // and draws a line to (20,20).
                                                                if (index > 0) {
                                                                    path.lineTo(nextX, nextY);
                                                                } else {
                                                                    path.moveTo(nextX, nextY);
                                                                    startX = nextX;
                                                                    startY = nextY;
                                                                }
                                                                break done;
                                                            }
                                                            if (cmd == 'S') {
                                                                // The first control point of a smooth cubic is the
                                                                // last control point reflected through the current
                                                                // point when the previous command was a cubic, else
                                                                // the current point. Example: current (10,10) and
                                                                // last control (6,8) give (14,12).
                                                                if (previousCmd == 'c' || previousCmd == 's'
                                                                        || previousCmd == 'C' || previousCmd == 'S') {
                                                                    currentX = currentX * 2.0F - ctrlX;
                                                                    currentY = currentY * 2.0F - ctrlY;
                                                                }
                                                                path.cubicTo(currentX, currentY, params[index],
                                                                        params[index + 1], params[index + 2],
                                                                        params[index + 3]);
                                                                ctrlX = params[index];
                                                                ctrlY = params[index + 1];
                                                                nextX = params[index + 2];
                                                                nextY = params[index + 3];
                                                                break done;
                                                            }
                                                            if (cmd == 'T') {
                                                                // Same reflection for a smooth quadratic; T supplies
                                                                // no control point of its own, so the reflected
                                                                // point is stored as the new control point.
                                                                if (previousCmd == 'q' || previousCmd == 't'
                                                                        || previousCmd == 'Q' || previousCmd == 'T') {
                                                                    currentX = currentX * 2.0F - ctrlX;
                                                                    currentY = currentY * 2.0F - ctrlY;
                                                                }
                                                                path.quadTo(currentX, currentY, params[index],
                                                                        params[index + 1]);
                                                                nextX = params[index];
                                                                nextY = params[index + 1];
                                                                ctrlX = currentX;
                                                                ctrlY = currentY;
                                                                break done;
                                                            }
                                                            if (cmd != 'l') {
                                                                if (cmd != 'm') {
                                                                    if (cmd != 's') {
                                                                        if (cmd != 't') {
                                                                            // A letter matched by no branch draws nothing and
                                                                            // leaves the current point in place.
                                                                            nextX = currentX;
                                                                        } else {
                                                                            // Relative smooth quadratic: the control point is
                                                                            // passed as an offset from the current point, and
                                                                            // that offset is zero when no quadratic came before.
                                                                            float controlDx;
                                                                            float controlDy;
                                                                            if (previousCmd != 'q' && previousCmd != 't'
                                                                                    && previousCmd != 'Q'
                                                                                    && previousCmd != 'T') {
                                                                                controlDy = 0.0F;
                                                                                controlDx = 0.0F;
                                                                            } else {
                                                                                controlDx = currentX - ctrlX;
                                                                                controlDy = currentY - ctrlY;
                                                                            }
                                                                            path.rQuadTo(controlDx, controlDy,
                                                                                    params[index], params[index + 1]);
                                                                            // The control point and end point are stored as
                                                                            // absolute coordinates for the next segment.
                                                                            ctrlY = controlDy + currentY;
                                                                            nextX = currentX + params[index];
                                                                            currentY += params[index + 1];
                                                                            ctrlX = controlDx + currentX;
                                                                        }
                                                                        nextY = currentY;
                                                                        break done;
                                                                    }
                                                                    float controlDx;
                                                                    float controlDy;
                                                                    // Relative smooth cubic: the reflected first control
                                                                    // point is an offset from the current point, zero
                                                                    // when the previous command was not a cubic.
                                                                    if (previousCmd != 'c' && previousCmd != 's'
                                                                            && previousCmd != 'C' && previousCmd != 'S') {
                                                                        controlDx = 0.0F;
                                                                        controlDy = 0.0F;
                                                                    } else {
                                                                        controlDy = currentY - ctrlY;
                                                                        controlDx = currentX - ctrlX;
                                                                    }
                                                                    path.rCubicTo(controlDx, controlDy, params[index],
                                                                            params[index + 1], params[index + 2],
                                                                            params[index + 3]);
                                                                    // The second control point and the end point are
                                                                    // stored as absolute coordinates by adding the
                                                                    // current point.
                                                                    ctrlX = params[index] + currentX;
                                                                    ctrlY = params[index + 1] + currentY;
                                                                    currentX += params[index + 2];
                                                                    currentY += params[index + 3];
                                                                } else {
                                                                    // Relative move: the first pair starts a new subpath
                                                                    // at the current point plus (dx, dy) and sets the
                                                                    // start used by Z; later pairs are relative lines.
                                                                    float dx = params[index];
                                                                    currentX += dx;
                                                                    float dy = params[index + 1];
                                                                    currentY += dy;
                                                                    if (index <= 0) {
                                                                        path.rMoveTo(dx, dy);
                                                                        nextX = currentX;
                                                                        startX = nextX;
                                                                        nextY = currentY;
                                                                        startY = nextY;
                                                                        break done;
                                                                    }
                                                                    path.rLineTo(dx, dy);
                                                                }
                                                            } else {
                                                                // Relative line; the current point moves by the
                                                                // pair.
                                                                path.rLineTo(params[index], params[index + 1]);
                                                                currentX += params[index];
                                                                currentY += params[index + 1];
                                                            }
                                                        } else {
                                                            // Relative vertical line: one value, y only.
                                                            path.rLineTo(0.0F, params[index]);
                                                            currentY += params[index];
                                                        }
                                                    } else {
                                                        // Relative quadratic: the control point is stored
                                                        // absolutely so a following t can reflect it.
                                                        path.rQuadTo(params[index], params[index + 1],
                                                                params[index + 2], params[index + 3]);
                                                        ctrlX = params[index] + currentX;
                                                        ctrlY = params[index + 1] + currentY;
                                                        currentX += params[index + 2];
                                                        currentY += params[index + 3];
                                                    }
                                                } else {
                                                    // Relative horizontal line: one value, x only.
                                                    path.rLineTo(params[index], 0.0F);
                                                    currentX += params[index];
                                                }
                                            } else {
                                                // Relative cubic: the second control point is stored
                                                // absolutely so a following s can reflect it.
                                                path.rCubicTo(params[index], params[index + 1], params[index + 2],
                                                        params[index + 3], params[index + 4], params[index + 5]);
                                                ctrlX = params[index + 2] + currentX;
                                                ctrlY = params[index + 3] + currentY;
                                                currentX += params[index + 4];
                                                currentY += params[index + 5];
                                            }
                                            nextX = currentX;
                                            nextY = currentY;
                                        }
                                    } else {
                                        // Relative arc. Values are rx, ry, rotation, large-arc
                                        // flag, sweep flag, dx, dy, and a nonzero flag means true;
                                        // drawArc takes absolute ends, so dx and dy are added to
                                        // the current point. The end also becomes the control
                                        // point, so a later smooth curve does not reflect an older
                                        // one.
                                        float endX = params[index + 5] + currentX;
                                        float endY = params[index + 6] + currentY;
                                        PathSegment.drawArc(path, currentX, currentY, endX, endY, params[index],
                                                params[index + 1], params[index + 2], params[index + 3] != 0.0F,
                                                params[index + 4] != 0.0F);
                                        nextX = currentX + params[index + 5];
                                        nextY = currentY + params[index + 6];
                                        ctrlX = nextX;
                                        ctrlY = nextY;
                                    }
                                } else {
                                    // Absolute vertical line keeps the current x.
                                    nextX = currentX;
                                    path.lineTo(nextX, params[index]);
                                    nextY = params[index];
                                }
                            } else {
                                // Absolute quadratic: its control point is kept for a following T.
                                path.quadTo(params[index], params[index + 1], params[index + 2], params[index + 3]);
                                ctrlX = params[index];
                                ctrlY = params[index + 1];
                                nextX = params[index + 2];
                                nextY = params[index + 3];
                            }
                        } else {
                            // Absolute horizontal line keeps the current y.
                            nextY = currentY;
                            path.lineTo(params[index], nextY);
                            nextX = params[index];
                        }
                    } else {
                        // Absolute cubic: its second control point is kept for a following S.
                        path.cubicTo(params[index], params[index + 1], params[index + 2], params[index + 3],
                                params[index + 4], params[index + 5]);
                        nextX = params[index + 4];
                        nextY = params[index + 5];
                        ctrlX = params[index + 2];
                        ctrlY = params[index + 3];
                    }
                } else {
                    // Absolute arc; its end point becomes both the current point and the control
                    // point.
                    PathSegment.drawArc(path, currentX, currentY, params[index + 5], params[index + 6], params[index],
                            params[index + 1], params[index + 2], params[index + 3] != 0.0F,
                            params[index + 4] != 0.0F);
                    ctrlX = params[index + 5];
                    nextY = params[index + 6];
                    ctrlY = nextY;
                    nextX = ctrlX;
                }
                // previousCmd changes per repetition, so the second pair of a repeated S already
                // sees an S before it.
                index += step;
                currentX = nextX;
                currentY = nextY;
                previousCmd = cmd;
            }
            // Saves the state for the next segment.
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlX;
            current[3] = ctrlY;
            current[4] = startX;
            current[5] = startY;
            // Also set for a segment with no values, such as Z, so a smooth curve right after Z
            // does not reflect.
            previousCmd = segment.type;
        }
    }

    /**
     * Both theme checks run before the attributes are read; either one throws
     * IllegalArgumentException through failArgument, so no TypedArray is returned for a failing
     * theme. The caller must recycle the returned array.
     */
    public static TypedArray obtainValidatedAttributes(Context context, AttributeSet attrs, int[] set, int defStyleAttr, int defStyleRes,
                                                       int... textAppearanceResId) {
        checkMaterialTheme(context, attrs, defStyleAttr, defStyleRes);
        checkTextAppearance(context, attrs, set, defStyleAttr, defStyleRes, textAppearanceResId);
        return context.obtainStyledAttributes(attrs, set, defStyleAttr, defStyleRes);
    }

    /**
     * Same checks, with the result wrapped in a TintTypedArray.
     */
    public static TintTypedArray obtainValidatedStyledAttributes(Context context, AttributeSet attrs, int[] set, int defStyleAttr, int defStyleRes,
                                                              int... textAppearanceResId) {
        checkMaterialTheme(context, attrs, defStyleAttr, defStyleRes);
        checkTextAppearance(context, attrs, set, defStyleAttr, defStyleRes, textAppearanceResId);
        return TintTypedArray.obtainStyledAttributes(context, attrs, set, defStyleAttr, defStyleRes);
    }

    /**
     * Reads {"json", "sig", "anonId"} and returns [json, sig], or null when either key is absent;
     * only null is tested, so empty strings still come back. A non-empty anonId is stored in Prefs
     * only when both values are present, and malformed JSON throws JSONException.
     */
    public static String[] parseJsonSig(String jsonString) throws JSONException {
        JSONObject wrapper = new JSONObject(jsonString);
        // With a null fallback, optString yields null for an absent key rather than an empty
        // string.
        String json = wrapper.optString("json", null);
        String sig = wrapper.optString("sig", null);
        if (json == null || sig == null) return null;
        String anonId = wrapper.optString("anonId", null);
        if (anonId != null && !anonId.isEmpty()) {
            Prefs.setAnonId(anonId);
        }
        return new String[]{json, sig};
    }

    /**
     * Reads {@code {"claim":"...","anonId":"..."}}; returns the claim or {@code null} when it is missing or empty.
     */
    public static String parseClaim(String jsonString) throws JSONException {
        JSONObject wrapper = new JSONObject(jsonString);
        String claim = wrapper.optString("claim", null);
        if (claim == null || claim.isEmpty()) return null;
        // The anonId side effect happens only after a non-empty claim has been found.
        String anonId = wrapper.optString("anonId", null);
        if (anonId != null && !anonId.isEmpty()) Prefs.setAnonId(anonId);
        return claim;
    }

    /** Reads {@code {"cpp":"...","anonId":"..."}}; returns cpp or {@code null}. */
    public static String parseCpp(String jsonString) throws JSONException {
        JSONObject wrapper = new JSONObject(jsonString);
        String cpp = wrapper.optString("cpp", null);
        if (cpp == null || cpp.isEmpty()) return null;
        // As in parseClaim, anonId is stored only when cpp is non-empty.
        String anonId = wrapper.optString("anonId", null);
        if (anonId != null && !anonId.isEmpty()) Prefs.setAnonId(anonId);
        return cpp;
    }

    public static void startDelayed(Context context, Intent intent) {
        // The task runs on the main thread 500 ms later, whatever thread calls this; the batch
        // actions use it to deliver their result intent.
        new Handler(Looper.getMainLooper()).postDelayed(new InstallResultTask((byte) 0, context, intent), 500L);
    }

    /**
     * Reduces an eight-word polynomial product to a 233-bit field element of four words.
     */
    public static void reduceGf(long[] Ra, long[] Rr) {
        // Works by x^233 = x^74 + 1: a bit at position p of the 8-word product is replaced by bits
        // at p - 233 and p - 159. For word 7 that puts a7 << 23 into word 3 and a7 << 33 into word
        // 4, with a7 >>> 41 and a7 >>> 31 carrying overflow into words 4 and 5.
        long a0 = Ra[0];
        long a1 = Ra[1];
        long a2 = Ra[2];
        long a3 = Ra[3];
        long a4 = Ra[4];
        long a5 = Ra[5];
        long a6 = Ra[6];
        long a7 = Ra[7];
        long t5 = a5 ^ a7 >>> 31;
        long t4 = a4 ^ (a7 >>> 41 ^ a7 << 33) ^ a6 >>> 31;
        long t3 = a3 ^ a7 << 23 ^ (a6 >>> 41 ^ a6 << 33) ^ t5 >>> 31;
        // top is bits 233 and up left in word 3 after the first fold; the same rule moves it to
        // bit 0 of Rr[0] and, shifted by 10 (74 - 64), into Rr[1].
        long top = t3 >>> 41;
        Rr[0] = a0 ^ t4 << 23 ^ top;
        Rr[1] = top << 10 ^ (a1 ^ t5 << 23 ^ (t4 >>> 41 ^ t4 << 33));
        Rr[2] = a2 ^ a6 << 23 ^ (t5 >>> 41 ^ t5 << 33) ^ t4 >>> 31;
        // Keeps only the low 41 bits of word 3, so the result is below 2^233 (3 x 64 + 41).
        Rr[3] = 0x1ffffffffffL & t3;
    }

    /**
     * Stores the list on the layout, rebuilds its buttons and adds a TaggedLayoutListener only the
     * first time; the Boolean tag records that the listener exists, so repeated calls do not stack
     * listeners. A null layout does nothing.
     */
    public static void setCabActions(LinearLayout layout, ArrayList actions) {
        if (layout != null) {
            layout.setTag(R.id.cab_actions_tag, actions);
            populateCabActions(layout, actions);
            Boolean attached = Boolean.TRUE;
            if (!attached.equals(layout.getTag(R.id.cab_relayout_listener))) {
                layout.setTag(R.id.cab_relayout_listener, attached);
                layout.addOnLayoutChangeListener(new TaggedLayoutListener(layout, (byte) 0));
            }
        }
    }

    /**
     * Rebuilds the bar: null and invisible actions are skipped, the first cab_max_actions visible
     * ones become buttons, and when more remain a More button opens a popup with the rest.
     * Example: a limit of 4 with 6 visible actions adds 4 buttons plus More holding actions 5 and
     * 6; with exactly 4 there is no More.
     */
    public static void populateCabActions(LinearLayout layout, List actions) {
        Context context = layout.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        layout.removeAllViews();
        ArrayList<CabActionItem> visibleActions = new ArrayList<>();
        for (CabActionItem action : (List<CabActionItem>) actions) {
            if (action != null && action.visible) {
                visibleActions.add(action);
            }
        }
        int shownCount = context.getResources().getInteger(R.integer.cab_max_actions);
        boolean overflow = visibleActions.size() > shownCount;
        if (!overflow) {
            shownCount = visibleActions.size();
        }
        for (int i = 0; i < shownCount; i++) {
            layout.addView(createCabItemView(inflater, layout, visibleActions.get(i)));
        }
        if (overflow) {
            // The overflow entries are copied out of the subList so the popup keeps its own list
            // after visibleActions goes out of scope.
            ArrayList<CabActionItem> overflowActions = new ArrayList<>(visibleActions.subList(shownCount, visibleActions.size()));
            View moreView = createCabItemView(inflater, layout,
                    new CabActionItem(context.getString(R.string.more), R.drawable.ic_actionmode_more, null));
            moreView.setOnClickListener(v -> showCabOverflow(v, overflowActions));
            layout.addView(moreView);
        }
        // distributeChildWidths does nothing while the layout's width is still 0; the posted
        // TaggedViewRunnable runs later from the layout's message queue.
        distributeChildWidths(layout);
        layout.post(new TaggedViewRunnable(layout, (byte) 20));
    }

    /**
     * Asks KeysClient for the "legacy_claim_v1" key and passes the outcome to callback through an
     * EntitlementSuccessListener or EntitlementFailureListener, both run on the main thread by a
     * Handler-backed executor. No application context, or anything thrown while setting up,
     * reports null at once.
     */
    public static void fetchLegacyClaim(EntitlementCallback callback) {
        try {
            Context context = AppContextHolder.context;
            if (context == null) {
                callback.onResult(null);
                return;
            }
            KeysClient client = new KeysClient(context);
            new ArrayList<>();
            List localKeys = Collections.singletonList("legacy_claim_v1");
            Preconditions.checkNotNull(localKeys, "Keys cannot be set to null");
            KeysTask keysTask = client.retrieve(new GetKeysRequest(localKeys, false));
            EntitlementSuccessListener onSuccess = new EntitlementSuccessListener(callback, context, (byte) 10);
            Executor executor = ExecutorCompat.create(new Handler(Looper.getMainLooper()));
            keysTask.addOnSuccessListener(executor, onSuccess);
            EntitlementFailureListener onFailure = new EntitlementFailureListener(callback, (byte) 21);
            // Unlike the success listener, the failure listener is wrapped with its executor and
            // appended to the task's listener queue directly.
            FailureListenerEntry entry = new FailureListenerEntry(executor, onFailure);
            ((ListenerQueue) keysTask.listeners).add(entry);
            keysTask.notifyListeners();
        } catch (Throwable unused) {
            callback.onResult(null);
        }
    }

    /**
     * Same flow for the "current_entitlements_v1" key, with listener codes 9 and 20 in place of 10
     * and 21.
     */
    public static void fetchCurrentEntitlements(EntitlementCallback callback) {
        try {
            Context context = AppContextHolder.context;
            if (context == null) {
                callback.onResult(null);
                return;
            }
            KeysClient client = new KeysClient(context);
            new ArrayList<>();
            List localKeys = Collections.singletonList("current_entitlements_v1");
            Preconditions.checkNotNull(localKeys, "Keys cannot be set to null");
            KeysTask keysTask = client.retrieve(new GetKeysRequest(localKeys, false));
            EntitlementSuccessListener onSuccess = new EntitlementSuccessListener(callback, context, (byte) 9);
            Executor executor = ExecutorCompat.create(new Handler(Looper.getMainLooper()));
            keysTask.addOnSuccessListener(executor, onSuccess);
            EntitlementFailureListener onFailure = new EntitlementFailureListener(callback, (byte) 20);
            FailureListenerEntry entry = new FailureListenerEntry(executor, onFailure);
            ((ListenerQueue) keysTask.listeners).add(entry);
            keysTask.notifyListeners();
        } catch (Throwable unused) {
            callback.onResult(null);
        }
    }

    /**
     * Same flow for the "legacy_entitlement_v1" key, except that a missing context or a setup
     * failure is reported through the two-value onResults(null, null).
     */
    public static void fetchLegacyEntitlement(EntitlementCallback callback) {
        try {
            Context context = AppContextHolder.context;
            if (context == null) {
                callback.onResults(null, null);
                return;
            }
            KeysClient client = new KeysClient(context);
            new ArrayList<>();
            List localKeys = Collections.singletonList("legacy_entitlement_v1");
            Preconditions.checkNotNull(localKeys, "Keys cannot be set to null");
            KeysTask keysTask = client.retrieve(new GetKeysRequest(localKeys, false));
            EntitlementSuccessListener onSuccess = new EntitlementSuccessListener(callback, context, (byte) 8);
            Executor executor = ExecutorCompat.create(new Handler(Looper.getMainLooper()));
            keysTask.addOnSuccessListener(executor, onSuccess);
            EntitlementFailureListener onFailure = new EntitlementFailureListener(callback, (byte) 19);
            FailureListenerEntry entry = new FailureListenerEntry(executor, onFailure);
            ((ListenerQueue) keysTask.listeners).add(entry);
            keysTask.notifyListeners();
        } catch (Throwable unused) {
            callback.onResults(null, null);
        }
    }

    /**
     * Saves {claim, savedAt, anonId} encrypted by EntitlementCrypto: always to Prefs under
     * "prefClaimBlob", and also to KeysClient under "legacy_claim_v1". No context or a null or
     * empty claim saves nothing; exceptions are swallowed, and one thrown after the Prefs write
     * leaves that write in place.
     */
    public static void saveLegacyClaim(String claim) {
        try {
            Context context = AppContextHolder.context;
            if (context != null && claim != null && !claim.isEmpty()) {
                JSONObject object = new JSONObject();
                object.put("claim", claim);
                object.put("savedAt", System.currentTimeMillis());
                object.put("anonId", Prefs.getAnonId());
                String blob = EntitlementCrypto.encrypt(context, object.toString());
                Prefs.putString("prefClaimBlob", blob);
                byte[] bytes = blob.getBytes(StandardCharsets.UTF_8);
                // A blob over 3900 UTF-8 bytes is kept only in Prefs.
                if (bytes.length <= 3900) {
                    Preconditions.checkStringNotEmpty("legacy_claim_v1", "key cannot be null or empty");
                    ParcelableByteArrayHolder data = new ParcelableByteArrayHolder("legacy_claim_v1", true, bytes);
                    new KeysClient(context).store(data);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same as saveLegacyClaim for the cpp value, under "prefCurrentBlob" and
     * "current_entitlements_v1", with the same 3900-byte limit for KeysClient.
     */
    public static void saveCurrentEntitlements(String cpp) {
        try {
            Context context = AppContextHolder.context;
            if (context != null && cpp != null && !cpp.isEmpty()) {
                JSONObject object = new JSONObject();
                object.put("cpp", cpp);
                object.put("savedAt", System.currentTimeMillis());
                object.put("anonId", Prefs.getAnonId());
                String blob = EntitlementCrypto.encrypt(context, object.toString());
                Prefs.putString("prefCurrentBlob", blob);
                byte[] bytes = blob.getBytes(StandardCharsets.UTF_8);
                if (bytes.length <= 3900) {
                    Preconditions.checkStringNotEmpty("current_entitlements_v1", "key cannot be null or empty");
                    ParcelableByteArrayHolder data = new ParcelableByteArrayHolder("current_entitlements_v1", true, bytes);
                    new KeysClient(context).store(data);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Puts the text and two offsets into editorInfo.extras under the EditorInfoCompat
     * surrounding-text keys, creating the Bundle when absent. The text is copied into a
     * SpannableStringBuilder so later changes to the source do not alter what was stored; null
     * text stores null. offsetInCache goes to the selection-head key and offsetInText to the
     * selection-end key.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence text, int offsetInCache, int offsetInText) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder value = text != null ? new SpannableStringBuilder(text) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", value);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", offsetInCache);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", offsetInText);
    }

    /**
     * The More item of a contextual action bar: a popup menu of the actions that did not fit, in
     * order; picking one runs its action.
     */
    public static void showCabOverflow(View anchor, List<CabActionItem> actions) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < actions.size(); i++) {
            // The item id is the list index, which the click listener uses to find the action
            // again.
            popup.getMenu().add(0, i, i, actions.get(i).label);
        }
        popup.setOnMenuItemClickListener(item -> {
            Runnable onClick = actions.get(item.getItemId()).onClick;
            if (onClick != null) {
                onClick.run();
            }
            // Returning true marks the click handled, even for an action without onClick.
            return true;
        });
        popup.show();
    }

    /**
     * Gives each child with LinearLayout params a fixed equal width and zero weight, so the
     * children fill the layout exactly. Nothing happens with no children or before the layout has
     * a width. Example: width 1000 and 3 children give 333, 333 and 334.
     */
    public static void distributeChildWidths(LinearLayout layout) {
        int childCount = layout.getChildCount();
        int width = layout.getWidth();
        if (childCount != 0 && width > 0) {
            int childWidth = width / childCount;
            for (int i = 0; i < childCount; i++) {
                View child = layout.getChildAt(i);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                // Children with other params types keep their size but still count in the
                // division.
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                    int lastIndex = childCount - 1;
                    // The last child also takes the remainder of the division.
                    int targetWidth;
                    if (i == lastIndex) {
                        targetWidth = width - lastIndex * childWidth;
                    } else {
                        targetWidth = childWidth;
                    }
                    // setLayoutParams requests a new layout, so params are only reset when they
                    // differ; that keeps repeated calls from requesting layout each time.
                    if (params.width != targetWidth || params.weight != 0.0F) {
                        params.width = targetWidth;
                        params.weight = 0.0F;
                        child.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Squares a 12-word number into a 24-word result.
     */
    public static void squareRows(int[] Ra, int[] Rr) {
        // Low half: Ra[0..5] squared into Rr[0..11].
        Nat192.square(Ra, Rr);
        // a0 is Ra[6], the lowest high-half word; the loop below handles the diagonal squares of
        // Ra[7..11].
        long a0 = Ra[6] & 0xffffffffL;
        int i = 5;
        int j = 12;
        int carryBits = 0;
        // Diagonal terms: the squares of Ra[11] down to Ra[7] are written into Rr[23] down to
        // Rr[14] as one number shifted right by one bit, each square's low bit carried into the
        // top of the pair below. The final left shift, which doubles the cross products, restores
        // them.
        while (true) {
            long ai = Ra[i + 6] & 0xffffffffL;
            long square = ai * ai;
            Rr[j + 11] = (int) (square >>> 33) | carryBits << 31;
            Rr[j + 10] = (int) (square >>> 1);
            carryBits = (int) square;
            if (--i <= 0) {
                break;
            }
            j -= 2;
        }
        // Square of Ra[6]: its low word goes into Rr[12] unshifted, since the shifted stream
        // starts at Rr[13].
        long square0 = a0 * a0;
        Rr[12] = (int) square0;
        long a1 = Ra[7] & 0xffffffffL;
        long r14 = Rr[14] & 0xffffffffL;
        // Cross products Ra[6 + i] * Ra[6 + j] with i > j are added to the halved diagonal words
        // with their carries; each finished word w is stored as (w << 1) | (previous word >>> 31),
        // which doubles the cross terms.
        long t1 = a1 * a0 + (carryBits << 31 & 0xffffffffL | square0 >>> 33);
        int w1 = (int) t1;
        Rr[13] = w1 << 1 | (int) (square0 >>> 32) & 1;
        long a2 = Ra[8] & 0xffffffffL;
        long r15 = Rr[15] & 0xffffffffL;
        long r16 = Rr[16] & 0xffffffffL;
        long t2 = a2 * a0 + (r14 + (t1 >>> 32));
        int w2 = (int) t2;
        Rr[14] = w2 << 1 | w1 >>> 31;
        long s21 = a2 * a1 + (t2 >>> 32) + (r15);
        long acc16 = r16 + (s21 >>> 32);
        long a3 = Ra[9] & 0xffffffffL;
        long acc17 = (Rr[17] & 0xffffffffL) + (acc16 >>> 32);
        int r18 = Rr[18];
        long t3 = a3 * a0 + (s21 & 0xffffffffL);
        int w3 = (int) t3;
        Rr[15] = w2 >>> 31 | w3 << 1;
        long s31 = a3 * a1 + (t3 >>> 32) + (acc16 & 0xffffffffL);
        long s32 = a3 * a2 + (s31 >>> 32) + (acc17 & 0xffffffffL);
        long acc18 = (r18 & 0xffffffffL) + (acc17 >>> 32) + (s32 >>> 32);
        long a4 = Ra[10] & 0xffffffffL;
        long acc19 = (Rr[19] & 0xffffffffL) + (acc18 >>> 32);
        long acc20 = (Rr[20] & 0xffffffffL) + (acc19 >>> 32);
        long t4 = a4 * a0 + (s31 & 0xffffffffL);
        int w4 = (int) t4;
        Rr[16] = w4 << 1 | w3 >>> 31;
        long s41 = a4 * a1 + (t4 >>> 32) + (s32 & 0xffffffffL);
        long s42 = a4 * a2 + (s41 >>> 32) + (acc18 & 0xffffffffL);
        long s43 = a4 * a3 + (s42 >>> 32) + (acc19 & 0xffffffffL);
        long sum20 = acc20 + (s43 >>> 32);
        long a5 = Ra[11] & 0xffffffffL;
        long acc21 = (Rr[21] & 0xffffffffL) + (sum20 >>> 32);
        long acc22 = (Rr[22] & 0xffffffffL) + (acc21 >>> 32);
        long t5 = a5 * a0 + (s41 & 0xffffffffL);
        int w5 = (int) t5;
        Rr[17] = w4 >>> 31 | w5 << 1;
        long s51 = a5 * a1 + (t5 >>> 32) + (s42 & 0xffffffffL);
        long s52 = a5 * a2 + (s51 >>> 32) + (s43 & 0xffffffffL);
        long s53 = a5 * a3 + (s52 >>> 32) + (sum20 & 0xffffffffL);
        long s54 = a5 * a4 + (s53 >>> 32) + (acc21 & 0xffffffffL);
        long sum22 = acc22 + (s54 >>> 32);
        int w6 = (int) s51;
        Rr[18] = w5 >>> 31 | w6 << 1;
        int w7 = (int) s52;
        Rr[19] = w6 >>> 31 | w7 << 1;
        int w8 = (int) s53;
        Rr[20] = w7 >>> 31 | w8 << 1;
        int w9 = (int) s54;
        Rr[21] = w8 >>> 31 | w9 << 1;
        int w10 = (int) sum22;
        Rr[22] = w9 >>> 31 | w10 << 1;
        // The top word takes the last carry plus the top bit of the word below it.
        Rr[23] = Rr[23] + (int) (sum22 >>> 32) << 1 | w10 >>> 31;
        // Same Karatsuba fold as in multiplyInts192, giving L + H in the middle words and the
        // overflow in topCarry.
        int carry = Nat192.addToEachOther(Rr, 6, Rr, 12);
        int topCarry = Nat192.addTo(Rr, 18, Rr, 12, Nat192.addTo(Rr, 0, Rr, 6, 0) + carry)
                + carry;
        int[] difference = new int[6];
        // The sign diff returns is ignored: a squared difference is never negative, so the middle
        // term is always subtracted.
        Nat192.diff(Ra, 6, Ra, 0, difference, 0);
        int[] middle = new int[12];
        Nat192.square(difference, middle);
        Nat.addWordAt(24, Nat.subFrom(12, middle, 0, Rr, 6) + topCarry, Rr, 18);
    }

    /**
     * In GF(2)[x] squaring only spreads the bits apart, bit i moving to bit 2i, so expand64To128
     * gives the 8-word square without multiplying, and reduceGf folds it back to four words.
     */
    public static void squareGf(long[] Ra, long[] Rr) {
        long[] expanded = new long[8];
        Interleave.expand64To128(Ra, 0, 4, expanded, 0);
        reduceGf(expanded, Rr);
    }

    /**
     * Squares Ra count times, giving Ra to the power 2^count; the count test comes after the first
     * reduction, so 0 or less still squares once. Example: count 3 gives Ra^8. Rr is re-expanded
     * before each further square, so it serves as both output and next input.
     */
    public static void powSquareGf(int count, long[] Ra, long[] Rr) {
        long[] expanded = new long[8];
        Interleave.expand64To128(Ra, 0, 4, expanded, 0);
        while (true) {
            reduceGf(expanded, Rr);
            if (--count <= 0) {
                return;
            }
            Interleave.expand64To128(Rr, 0, 4, expanded, 0);
        }
    }

    /**
     * "pr" mode runs "pm suspend <pkg>" or "pm unsuspend <pkg>" for each package as a root job;
     * "ps" mode sends the same text to the Shizuku service with 4 as second argument. A failing
     * package is skipped and the loop continues; any other mode does nothing.
     */
    public static void setAppsSuspended(Application application, boolean suspend, ArrayList pkgs) {
        if (Prefs.isMode("pr")) {
            Iterator it = pkgs.iterator();
            while (it.hasNext()) {
                String pkg = (String) it.next();
                try {
                    String[] cmd = {"pm " + (suspend ? "suspend" : "unsuspend") + " " + pkg};
                    ExecutorService executor = ShellExecutors.EXECUTOR;
                    // The job's result is not inspected.
                    Prefs.shellJob(true, cmd).exec();
                } catch (Exception ignored) {
                }
            }
        } else if (Prefs.isMode("ps")) {
            IShizukuService binder = PermissionChecker.getService(application);
            Iterator it = pkgs.iterator();
            while (it.hasNext()) {
                String pkg = (String) it.next();
                try {
                    binder.run("pm " + (suspend ? "suspend " : "unsuspend ") + pkg, 4L);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Runs "pm clear <pkg>" for each package and returns true only if all succeed: in "pr" mode
     * the root job must report success, in "ps" mode the service output must not contain "Error".
     * An exception counts as a failure but the loop goes on. With neither mode, or no service, it
     * returns false; an empty list returns true.
     */
    public static boolean clearAppData(Application application, List pkgs) {
        if (Prefs.isMode("pr")) {
            boolean success = true;
            Iterator it = pkgs.iterator();
            while (it.hasNext()) {
                String pkg = (String) it.next();
                try {
                    String[] cmd = {"pm clear " + pkg};
                    ExecutorService executor = ShellExecutors.EXECUTOR;
                    if (!Prefs.shellJob(true, cmd).exec().isSuccess()) {
                        success = false;
                    }
                } catch (Exception ignored) {
                    success = false;
                }
            }
            return success;
        }
        if (!Prefs.isMode("ps")) {
            return false;
        }
        IShizukuService binder = PermissionChecker.getService(application);
        if (binder == null) {
            return false;
        }
        boolean success = true;
        Iterator it = pkgs.iterator();
        while (it.hasNext()) {
            String pkg = (String) it.next();
            try {
                String result = binder.run("pm clear " + pkg, 5L);
                if (result.contains("Error")) {
                    success = false;
                }
            } catch (Exception ignored) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Addition in GF(2)[x] is XOR; eight words are covered, so unreduced products can be added
     * too. Each word is read before it is written, so r may be the same array as a or out.
     */
    public static void xorGf(long[] a, long[] out, long[] r) {
        r[0] = a[0] ^ out[0];
        r[1] = a[1] ^ out[1];
        r[2] = a[2] ^ out[2];
        r[3] = a[3] ^ out[3];
        r[4] = a[4] ^ out[4];
        r[5] = a[5] ^ out[5];
        r[6] = a[6] ^ out[6];
        r[7] = a[7] ^ out[7];
    }

    /**
     * Passes for 0 <= index < size. A negative index is reported before the size is checked. A
     * negative size with a non-negative index goes to failArgument.
     */
    public static void checkIndex(int index, int size) {
        // Example: index 5 with size 5 throws "index (5) must be less than size (5)"; index -1
        // throws "index (-1) must not be negative" whatever the size.
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                failArgument("negative size: " + size);
                return;
            }
            message = String.format("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = String.format("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Captures the view's current padding and, when its params carry them, margins (0 otherwise),
     * and installs a PaddingInsetsListener2 built from them and the three flags as the
     * window-insets listener. An attached view has insets requested now; a detached one gets a
     * ViewAttachListener. The values are read once, here.
     */
    public static void applyPaddingAndMargins(View view, boolean needsSmallPadding, boolean needsBigPadding, boolean needsMarginPadding) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int leftMargin;
        int topMargin;
        int rightMargin;
        int bottomMargin;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            leftMargin = marginLayoutParams.leftMargin;
            topMargin = marginLayoutParams.topMargin;
            rightMargin = marginLayoutParams.rightMargin;
            bottomMargin = marginLayoutParams.bottomMargin;
        } else {
            leftMargin = 0;
            topMargin = 0;
            rightMargin = 0;
            bottomMargin = 0;
        }
        PaddingInsetsListener2 listener = new PaddingInsetsListener2(left, needsSmallPadding, top, right, needsBigPadding,
                bottom, leftMargin, needsMarginPadding, topMargin, rightMargin, bottomMargin);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        if (view.isAttachedToWindow()) {
            view.requestApplyInsets();
            return;
        }
        view.addOnAttachStateChangeListener(new ViewAttachListener((byte) 1));
    }

    /**
     * Unlike checkIndex, index == size passes, as a position between elements: size 3 accepts 0 to
     * 3.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index >= 0 && index <= size) {
            return;
        }
        failIndex(positionIndexMessage(index, size, "index"));
    }

    /**
     * Same pattern as applyPaddingAndMargins without margins; the locals start and end hold the
     * right and bottom padding, passed with the four flags to PaddingInsetsListener.
     */
    public static void applyPaddingInsets(View view, boolean needsSmallTopPadding, boolean needsBigStartPadding, boolean needsBigEndPadding, boolean needsBigTopPadding) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int start = view.getPaddingRight();
        int end = view.getPaddingBottom();
        PaddingInsetsListener listener = new PaddingInsetsListener(needsSmallTopPadding, left, needsBigStartPadding, top, needsBigEndPadding, start, needsBigTopPadding, end);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        if (view.isAttachedToWindow()) {
            view.requestApplyInsets();
            return;
        }
        view.addOnAttachStateChangeListener(new ViewAttachListener((byte) 1));
    }

    /**
     * Valid when 0 <= start <= end <= size. The message names the first problem: a bad start, then
     * a bad end, then end below start. Example: start 2, end 1, size 5 gives "end index (1) must
     * not be less than start index (2)"; a negative size ends in failArgument through
     * positionIndexMessage.
     */
    public static void checkBoundsIndex(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? String.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : positionIndexMessage(end, size, "end index")
                    : positionIndexMessage(start, size, "start index"));
        }
    }

    /**
     * Inflates cab_item without attaching it, since populateCabActions adds it itself, then fills
     * icon and label and reuses the label as content description and tooltip. A click listener is
     * set only for a non-null onClick, so such an item does nothing when tapped.
     */
    public static View createCabItemView(LayoutInflater inflater, LinearLayout container, CabActionItem action) {
        View view = inflater.inflate(R.layout.cab_item, container, false);
        ImageView icon = view.findViewById(R.id.cab_item_icon);
        TextView label = view.findViewById(R.id.cab_item_label);
        icon.setImageResource(action.iconRes);
        CharSequence text = action.label;
        label.setText(text);
        view.setContentDescription(text);
        view.setTooltipText(text);
        if (action.onClick != null) {
            view.setOnClickListener(v -> action.onClick.run());
        }
        return view;
    }

    /** A failed argument check (negative size, theme requirement): IllegalArgumentException. */
    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Malformed SVG path data: the parse error is raised as a RuntimeException with its cause. */
    public static void reportError(String message, Exception cause) {
        throw new RuntimeException(message, cause);
    }

    /** A failed position index check: IndexOutOfBoundsException. */
    public static void failIndex(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Returns null only if failArgument returns for a negative size.
     */
    public static String positionIndexMessage(int index, int size, String description) {
        if (index < 0) {
            return String.format("%s (%s) must not be negative", description, index);
        }
        if (size >= 0) {
            return String.format("%s (%s) must not be greater than size (%s)", description, index, size);
        }
        failArgument("negative size: " + size);
        return null;
    }

    /**
     * "pr" mode runs "pm grant|revoke <pkg> <permission>" as a root job, and with no try block
     * here, anything exec throws reaches the caller; "ps" mode sends the same command through
     * ShellCommandRunner with 4. Other modes do nothing.
     */
    public static void setPermissionGranted(Application application, boolean grant, String permission, String pkg) {
        if (Prefs.isMode("pr")) {
            String[] cmd = {"pm " + (grant ? "grant" : "revoke") + " " + pkg + " " + permission};
            ExecutorService executor = ShellExecutors.EXECUTOR;
            Prefs.shellJob(true, cmd).exec();
            return;
        }
        if (Prefs.isMode("ps")) {
            ShellCommandRunner.runCommand(application, "pm " + (grant ? "grant" : "revoke") + " " + pkg + " " + permission, 4L);
        }
    }

    /**
     * Reads the boolean at index 1 of ThemeEnforcement from the attrs and style. When it is set
     * and the theme does not resolve isMaterialTheme, or resolves it to a false boolean,
     * colorPrimaryVariant must be defined. The AppCompat check (colorPrimary defined) runs in
     * every case.
     */
    public static void checkMaterialTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        boolean isMaterialTheme = ta.getBoolean(1, false);
        // Recycled before the theme lookups, since only that one boolean is needed.
        ta.recycle();
        if (isMaterialTheme) {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(R.attr.isMaterialTheme, value, true)
                    || (value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0)) {
                checkThemeStyle(context, MATERIAL_THEME_ATTRS, "Theme.MaterialComponents");
            }
        }
        checkThemeStyle(context, APPCOMPAT_THEME_ATTRS, "Theme.AppCompat");
    }

    /**
     * When the boolean at index 2 of ThemeEnforcement is set, a text appearance is required: with
     * explicit indices, each must resolve to a resource id in set; without them, index 0 of
     * ThemeEnforcement must. Otherwise failArgument throws. Example: indices {3, 5} pass only if
     * both resolve.
     */
    public static void checkTextAppearance(Context context, AttributeSet attrs, int[] set, int defStyleAttr, int defStyleRes, int... textAppearanceResId) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        boolean ensureTextAppearance = a.getBoolean(2, false);
        if (!ensureTextAppearance) {
            // Each path recycles its arrays before returning or throwing.
            a.recycle();
            return;
        }
        boolean validTextAppearance = false;
        if (textAppearanceResId.length != 0) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, set, defStyleAttr, defStyleRes);
            validTextAppearance = true;
            for (int index : textAppearanceResId) {
                if (attributes.getResourceId(index, -1) == -1) {
                    validTextAppearance = false;
                    break;
                }
            }
            attributes.recycle();
        } else {
            int textAppearance = a.getResourceId(0, -1);
            if (textAppearance != -1) {
                validTextAppearance = true;
            }
        }
        a.recycle();
        if (!validTextAppearance) {
            failArgument("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    /**
     * Fails on the first attribute the theme has no value for; the array is recycled first,
     * because failArgument throws.
     */
    public static void checkThemeStyle(Context context, int[] attrs, String errorMessage) {
        TypedArray a = context.obtainStyledAttributes(attrs);
        for (int i = 0; i < attrs.length; i++) {
            if (!a.hasValue(i)) {
                a.recycle();
                failArgument("The style on this component requires your app theme to be " + errorMessage + " (or a descendant).");
                return;
            }
        }
        a.recycle();
    }

    /**
     * Same as clearAppData but with "pm clear --cache-only", and 4 instead of 5 is passed to the
     * service.
     */
    public static boolean clearAppsCacheOnly(Application application, List pkgs) {
        if (Prefs.isMode("pr")) {
            boolean cacheSuccess = true;
            Iterator it = pkgs.iterator();
            while (it.hasNext()) {
                String pkg = (String) it.next();
                try {
                    String[] cmd = {"pm clear --cache-only " + pkg};
                    ExecutorService executor = ShellExecutors.EXECUTOR;
                    if (!Prefs.shellJob(true, cmd).exec().isSuccess()) {
                        cacheSuccess = false;
                    }
                } catch (Exception ignored) {
                    cacheSuccess = false;
                }
            }
            return cacheSuccess;
        }
        if (!Prefs.isMode("ps")) {
            return false;
        }
        IShizukuService binder = PermissionChecker.getService(application);
        if (binder == null) {
            return false;
        }
        boolean cacheSuccess = true;
        Iterator it = pkgs.iterator();
        while (it.hasNext()) {
            String pkg = (String) it.next();
            try {
                String res = binder.run("pm clear --cache-only " + pkg, 4L);
                if (res.contains("Error")) {
                    cacheSuccess = false;
                }
            } catch (Exception ignored) {
                cacheSuccess = false;
            }
        }
        return cacheSuccess;
    }

    /**
     * Returns a copy of exactly size values, truncated when size is smaller than source and
     * zero-padded when it is larger. Example: 5 values with size 3 keep the first three; with size
     * 7 the last two are 0.0. A negative size goes to failArgument, and null is returned only
     * if that call returns.
     */
    public static float[] copyFloatArray(float[] source, int size) {
        if (size >= 0) {
            int length = source.length;
            if (length < 0) {
                throw new ArrayIndexOutOfBoundsException();
            }
            int min = Math.min(size, length);
            float[] copy = new float[size];
            System.arraycopy(source, 0, copy, 0, min);
            return copy;
        }
        failArgument("negative size: " + size);
        return null;
    }

    /**
     * Splits path data into one PathSegment per command letter with its numbers. A segment runs
     * from a letter up to the next letter; each search starts one past the letter, so the letter
     * never ends its own search. Examples: "M0 0z" gives M [0, 0] and z []; "" gives none; "z"
     * alone gives one z.
     */
    public static PathSegment[] parseSvgPath(String s) {
        ArrayList<PathSegment> segments = new ArrayList<>();
        int start = 0;
        int end;
        for (end = 1; end < s.length(); end++) {
            // Advance to the next command letter; 'e'/'E' belong to exponents.
            for (; end < s.length(); end++) {
                char charAt = s.charAt(end);
                // (c - 90) * (c - 65) <= 0 holds exactly for 'A'..'Z' (65..90), and the second
                // product for 'a'..'z'.
                if (((charAt - 90) * (charAt - 65) <= 0 || (charAt - 122) * (charAt - 97) <= 0) && charAt != 'e'
                        && charAt != 'E') {
                    break;
                }
            }
            String command = s.substring(start, end).trim();
            if (!command.isEmpty()) {
                float[] values;
                if (command.charAt(0) != 'z' && command.charAt(0) != 'Z') {
                    try {
                        // Each number takes at least one character, so the command's length bounds
                        // the count.
                        float[] buffer = new float[command.length()];
                        int length = command.length();
                        int count = 0;
                        // Starts at 1 to skip the command letter.
                        int position = 1;
                        while (position < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            boolean nextStartsHere = false;
                            int cursor;
                            // Scans one number. A space or comma ends it and is skipped; a '-'
                            // neither at the start nor right after an exponent, or a second '.',
                            // ends it and stays as the start of the next. Example: "10-5.5.5"
                            // gives 10, -5.5 and .5, while "1e-3" stays one number.
                            for (cursor = position; cursor < command.length(); cursor++) {
                                char ch = command.charAt(cursor);
                                if (ch != ' ') {
                                    if (ch != 'E' && ch != 'e') {
                                        switch (ch) {
                                            case ',':
                                                afterExponent = false;
                                                endOfNumber = true;
                                                break;
                                            case '-':
                                                if (cursor != position && !afterExponent) {
                                                    afterExponent = false;
                                                    endOfNumber = true;
                                                    nextStartsHere = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                break;
                                            case '.':
                                                if (!seenDot) {
                                                    afterExponent = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                endOfNumber = true;
                                                nextStartsHere = true;
                                                break;
                                            default:
                                                afterExponent = false;
                                                break;
                                        }
                                    } else {
                                        afterExponent = true;
                                    }
                                } else {
                                    afterExponent = false;
                                    endOfNumber = true;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            // Two separators in a row, as in "1, 2", leave an empty stretch that
                            // is skipped rather than parsed.
                            if (position < cursor) {
                                buffer[count] = Float.parseFloat(command.substring(position, cursor));
                                count++;
                            }
                            if (nextStartsHere) {
                                position = cursor;
                            } else {
                                position = cursor + 1;
                            }
                        }
                        // Trims the buffer to the numbers actually found.
                        values = copyFloatArray(buffer, count);
                    } catch (NumberFormatException e) {
                        // reportError always throws, so the return below is not reached.
                        reportError("error in parsing \"" + command + "\"", e);
                        return null;
                    }
                } else {
                    // z and Z take no values; anything after them in the same segment is ignored.
                    values = new float[0];
                }
                segments.add(new PathSegment(command.charAt(0), values));
            }
            start = end;
        }
        // The outer loop stops at the string's end, so a command letter that is the last character
        // never became a segment; a leftover of exactly one character is that letter.
        if (end - start == 1 && start < s.length()) {
            segments.add(new PathSegment(s.charAt(start), new float[0]));
        }
        return segments.toArray(new PathSegment[0]);
    }

    /**
     * Parse errors from parseSvgPath arise before the try and are not rewrapped; errors while
     * drawing, such as a value count that does not fill a whole repetition, are rethrown by
     * reportError with the path data in the message.
     */
    public static Path createPathFromPathData(String pathData) {
        Path path = new Path();
        PathSegment[] segments = parseSvgPath(pathData);
        try {
            applySvgPathCommands(segments, path);
            return path;
        } catch (RuntimeException e) {
            reportError("Error in parsing ".concat(pathData), e);
            return null;
        }
    }

    /**
     * Flips each package's enabled state and reports the outcome. Current states are read first;
     * "pr" mode runs root "pm disable" or "pm enable", "ps" mode calls
     * setApplicationEnabledSetting through the Shizuku binder, and any other mode changes nothing
     * yet reports status 0. A result intent with counts is then posted through startDelayed.
     */
    public static void setAppsEnabled(Activity activity, ArrayList pkgs) {
        HashMap<String, Boolean> nameStatus = new HashMap<>();
        PackageManager pm = activity.getPackageManager();
        int toEnableCount = 0;
        int toDisableCount = 0;
        for (Object item : pkgs) {
            String pkg = (String) item;
            try {
                // Packages that cannot be looked up are left out of the map and both counts.
                boolean enabled = pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES).enabled;
                if (enabled) {
                    toDisableCount++;
                } else {
                    toEnableCount++;
                }
                nameStatus.put(pkg, enabled);
            } catch (Exception ignored) {
            }
        }
        int failCount;
        // The label lets a failure in "ps" mode jump past the failCount = 0 below, leaving -1.
        toggle:
        {
            if (Prefs.isMode("pr")) {
                for (Map.Entry<String, Boolean> entry : nameStatus.entrySet()) {
                    try {
                        String[] cmd = {"pm " + (entry.getValue() ? "disable" : "enable") + " " + entry.getKey()};
                        ExecutorService executor = ShellExecutors.EXECUTOR;
                        Prefs.shellJob(true, cmd).exec();
                    } catch (Exception ignored) {
                    }
                }
                failCount = 0;
            } else if (Prefs.isMode("ps")) {
                PackageManager mgr = activity.getPackageManager();
                // failCount stays -1 unless every package is processed without an exception.
                failCount = -1;
                try {
                    // IPackageManager is reached by reflection, with the package service binder
                    // wrapped in ShizukuBinderWrapper so calls go through the Shizuku service.
                    Class<?> iPackageManagerClass = Class.forName("android.content.pm.IPackageManager");
                    Object mIPackageManager = Class.forName("android.content.pm.IPackageManager$Stub")
                            .getMethod("asInterface", IBinder.class)
                            .invoke(null, new ShizukuBinderWrapper(SystemServiceHelper.getSystemService("package")));
                    Method setAppEnabledMethod = iPackageManagerClass.getMethod(
                            "setApplicationEnabledSetting", String.class, int.class, int.class, int.class, String.class);
                    for (Map.Entry<String, Boolean> entry : nameStatus.entrySet()) {
                        try {
                            // Throws if the package is no longer installed.
                            mgr.getApplicationInfo(entry.getKey(), 0);
                            // New state 3 (COMPONENT_ENABLED_STATE_DISABLED_USER) for a currently
                            // enabled package, 0 (COMPONENT_ENABLED_STATE_DEFAULT) otherwise. The
                            // user id is uid / 100000, since Android gives each user a range of
                            // 100000 uids, and "shell" is the calling package name passed.
                            setAppEnabledMethod.invoke(mIPackageManager, entry.getKey(),
                                    entry.getValue() ? 3 : 0, 0, Os.getuid() / 100000, "shell");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The first failure stops the remaining packages.
                            break toggle;
                        }
                    }
                    failCount = 0;
                } catch (Error | Exception e) {
                    e.printStackTrace();
                }
            } else {
                failCount = 0;
            }
        }
        // STATUS 0 means success and 1 failure; PACKAGE_NAME carries the counts. Example: two
        // enabled and one disabled package succeed as "2 disabled\n1 enabled" in the localized
        // strings; on failure the text is the disable count with "failed".
        Intent receiver = new Intent();
        receiver.putExtra("extra_batch", true);
        if (failCount >= 0) {
            receiver.putExtra("android.content.pm.extra.STATUS", 0);
        } else {
            receiver.putExtra("android.content.pm.extra.STATUS", 1);
        }
        String packageName;
        if (failCount < 0) {
            packageName = toDisableCount + " " + activity.getString(R.string.failed);
        } else {
            if (toDisableCount > 0) {
                packageName = toDisableCount + " " + activity.getString(R.string.disabled);
            } else {
                packageName = "";
            }
            if (toEnableCount > 0) {
                if (packageName.isEmpty()) {
                    packageName = toEnableCount + " " + activity.getString(R.string.enabled);
                } else {
                    packageName = packageName + "\n" + toEnableCount + " " + activity.getString(R.string.enabled);
                }
            }
        }
        receiver.putExtra("android.content.pm.extra.PACKAGE_NAME", packageName);
        startDelayed(activity, receiver);
    }

    /**
     * "pr" mode runs "am force-stop <pkg>" as a root job, swallowing exceptions; "ps" mode sends
     * it through ShellCommandRunner with 4.
     */
    public static void forceStopApp(Application application, String pkg) {
        if (Prefs.isMode("pr")) {
            try {
                String[] cmd = {"am force-stop " + pkg};
                ExecutorService executor = ShellExecutors.EXECUTOR;
                Prefs.shellJob(true, cmd).exec();
            } catch (Exception ignored) {
            }
            return;
        }
        if (Prefs.isMode("ps")) {
            ShellCommandRunner.runCommand(application, "am force-stop " + pkg, 4L);
        }
    }

    /**
     * suspend true hides the packages ("pm hide") and false unhides them; "pr" mode goes through
     * hideOrUnhideApps, "ps" mode runs each command through ShellCommandRunner with 4.
     */
    public static void setAppsSuspendedState(Application application, boolean suspend, List pkgs) {
        if (Prefs.isMode("pr")) {
            hideOrUnhideApps(pkgs, suspend);
            return;
        }
        if (Prefs.isMode("ps")) {
            for (Object pkg : pkgs) {
                ShellCommandRunner.runCommand(application, "pm " + (suspend ? "hide" : "unhide") + " " + pkg, 4L);
            }
        }
    }

    /**
     * Checks "pr" mode itself, so a call in any other mode does nothing. Per-package exceptions
     * are swallowed.
     */
    public static void hideOrUnhideApps(List pkgs, boolean hide) {
        if (Prefs.isMode("pr")) {
            Iterator it = pkgs.iterator();
            while (it.hasNext()) {
                String pkg = (String) it.next();
                try {
                    String[] cmd = {"pm " + (hide ? "hide" : "unhide") + " " + pkg};
                    ExecutorService executor = ShellExecutors.EXECUTOR;
                    Prefs.shellJob(true, cmd).exec();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Flips each package's hidden state, a package counting as hidden when bit 0 of
     * AppUtils.getPrivateFlags is set. Only "pr" mode runs commands, but the result intent always
     * carries STATUS 0 and the counts taken before any command ran.
     */
    public static void hideOrUnhideAppsBatch(Activity activity, ArrayList pkgs) {
        HashMap<String, Boolean> nameStatus = new HashMap<>();
        PackageManager pm = activity.getPackageManager();
        int toHideCount = 0;
        int toUnhideCount = 0;
        for (Object item : pkgs) {
            String pkg = (String) item;
            try {
                boolean hidden = (AppUtils.getPrivateFlags(pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES)) & 1) != 0;
                if (!hidden) {
                    toHideCount++;
                } else {
                    toUnhideCount++;
                }
                // A true value means the package is to be hidden.
                nameStatus.put(pkg, !hidden);
            } catch (Exception ignored) {
            }
        }
        if (Prefs.isMode("pr")) {
            for (Map.Entry<String, Boolean> entry : nameStatus.entrySet()) {
                try {
                    String[] cmd = {"pm " + (entry.getValue() ? "hide" : "unhide") + " " + entry.getKey()};
                    ExecutorService executor = ShellExecutors.EXECUTOR;
                    Prefs.shellJob(true, cmd).exec();
                } catch (Exception ignored) {
                }
            }
        }
        Intent receiver = new Intent();
        receiver.putExtra("extra_batch", true);
        receiver.putExtra("android.content.pm.extra.STATUS", 0);
        String packageName;
        if (toHideCount > 0) {
            packageName = toHideCount + " " + activity.getString(R.string.hidden);
        } else {
            packageName = "";
        }
        if (toUnhideCount > 0) {
            if (packageName.isEmpty()) {
                packageName = toUnhideCount + " " + activity.getString(R.string.unhidden);
            } else {
                packageName = packageName + "\n" + toUnhideCount + " " + activity.getString(R.string.unhidden);
            }
        }
        receiver.putExtra("android.content.pm.extra.PACKAGE_NAME", packageName);
        startDelayed(activity, receiver);
    }

    /**
     * Splits four 64-bit words into four 59-bit limbs.
     */
    public static void reduceField(long[] Ra, long[] Rr) {
        // Limb 0 is bits 0..58, limb 1 bits 59..117, limb 2 bits 118..176, and limb 3 everything
        // from 177 up. For a value below 2^233 limb 3 has at most 56 bits, so d << 15 drops
        // nothing.
        long a = Ra[0];
        long b = Ra[1];
        long c = Ra[2];
        long d = Ra[3];

        Rr[0] = a & 0x07FFFFFFFFFFFFFFL;
        Rr[1] = ((a >>> (64 - 5)) ^ (b << 5)) & 0x07FFFFFFFFFFFFFFL;
        Rr[2] = ((b >>> (64 - 10)) ^ (c << 10)) & 0x07FFFFFFFFFFFFFFL;
        Rr[3] = (c >>> (64 - 15)) ^ (d << 15);
    }

    /**
     * Carry-less (Karatsuba) multiplication of two four-word values into an eight-word product.
     * The result array is expected to be zeroed.
     */
    public static void multiplyField(long[] Ra, long[] Rb, long[] Rr) {
        long[] a = new long[4];
        long[] b = new long[4];
        reduceField(Ra, a);
        reduceField(Rb, b);
        long[] temp = new long[8];

        // Products a_i * b_i of the four limbs; each spans two words and is XORed in at words i
        // and i + 1.
        multiplyStep(temp, a[0], b[0], Rr, 0);
        multiplyStep(temp, a[1], b[1], Rr, 1);
        multiplyStep(temp, a[2], b[2], Rr, 2);
        multiplyStep(temp, a[3], b[3], Rr, 3);

        // These XOR passes, with the products of XORed limb pairs below, build Karatsuba sums:
        // each (a_i ^ a_j)(b_i ^ b_j) contains the a_i b_i and a_j b_j terms, and the shifted XORs
        // supply copies that cancel them.
        for (int i = 5; i > 0; i--) {
            Rr[i] ^= Rr[i - 1];
        }
        multiplyStep(temp, a[0] ^ a[1], b[0] ^ b[1], Rr, 1);
        multiplyStep(temp, a[2] ^ a[3], b[2] ^ b[3], Rr, 3);

        for (int i = 7; i > 1; i--) {
            Rr[i] ^= Rr[i - 2];
        }

        // Top Karatsuba level over the limb pairs (0,1) and (2,3): the product of the XORed pairs
        // and the two cross terms in middle are folded into words 2 through 5.
        long aLow = a[0] ^ a[2];
        long aHigh = a[1] ^ a[3];
        long bLow = b[0] ^ b[2];
        long bHigh = b[3] ^ b[1];
        multiplyStep(temp, aLow ^ aHigh, bLow ^ bHigh, Rr, 3);
        long[] middle = new long[3];
        multiplyStep(temp, aLow, bLow, middle, 0);
        multiplyStep(temp, aHigh, bHigh, middle, 1);
        long m0 = middle[0];
        long m1 = middle[1];
        long m2 = middle[2];
        long r2 = Rr[2] ^ m0;
        Rr[2] = r2;
        long r3 = Rr[3] ^ (m0 ^ m1);
        Rr[3] = r3;
        long r4 = Rr[4] ^ (m1 ^ m2);
        Rr[4] = r4;
        long r5 = Rr[5] ^ m2;
        Rr[5] = r5;

        // Pack the 59-bit limbs back into 64-bit words.
        long r0 = Rr[0];
        long r1 = Rr[1];
        long r6 = Rr[6];
        long r7 = Rr[7];
        Rr[0] = r0 ^ r1 << 59;
        Rr[1] = r1 >>> 5 ^ r2 << 54;
        Rr[2] = r2 >>> 10 ^ r3 << 49;
        Rr[3] = r3 >>> 15 ^ r4 << 44;
        Rr[4] = r4 >>> 20 ^ r5 << 39;
        Rr[5] = r5 >>> 25 ^ r6 << 34;
        Rr[6] = r6 >>> 30 ^ r7 << 29;
        Rr[7] = r7 >>> 35;
    }

    /**
     * Carry-less product of two 59-bit limbs, XORed into {@code Rr[index]} and {@code Rr[index + 1]},
     * using a table of the eight multiples of {@code y} processed six bits at a time.
     */
    public static void multiplyStep(long[] temp, long x, long y, long[] Rr, int index) {
        // temp[k] becomes the carry-less product k * y for k from 1 to 7. temp[0] is never written
        // and must stay 0, which holds for the fresh array multiplyField passes.
        temp[1] = y;
        long y3 = temp[3] = (temp[2] = y << 1) ^ y;
        temp[5] = (temp[4] = y << 2) ^ y;
        temp[7] = (temp[6] = y3 << 1) ^ y;
        // The lowest six bits of x are looked up as two 3-bit groups with no shift.
        int bits = (int) x;
        long lowMultiple = temp[bits & 7];
        long accLo = temp[bits >>> 3 & 7] << 3 ^ lowMultiple;
        long accHi = 0L;
        int shift = 54;
        // The remaining groups, from bit 54 down to bit 6, six bits at a time; the part of each
        // partial product pushed past bit 63 goes into accHi. Java masks shift counts to six bits,
        // so >>> -shift means >>> (64 - shift).
        do {
            bits = (int) (x >>> shift);
            long multiple = temp[bits & 7] ^ temp[bits >>> 3 & 7] << 3;
            accLo ^= multiple << shift;
            accHi ^= multiple >>> -shift;
            shift -= 6;
        } while (shift > 0);
        // Splitting at bit 59 keeps the limb spacing: the low 59 bits go to Rr[index] and the rest
        // to the next word.
        Rr[index] ^= 0x7ffffffffffffffL & accLo;
        Rr[index + 1] ^= accLo >>> 59 ^ accHi << 5;
    }

    /**
     * Runs one 8-byte block through the 16 DES rounds with the given schedule.
     */
    public void cryptBlock(int[] workingKey, byte[] in, int inOff, byte[] out, int outOff) {
        // The block is read as two big-endian halves; the mask-and-swap steps that follow carry
        // out the initial permutation with word operations instead of moving bits one by one.
        int left = Pack.bigEndianToInt(in, inOff);
        int right = Pack.bigEndianToInt(in, inOff + 4);
        int work = (left >>> 4 ^ right) & 0xf0f0f0f;
        right ^= work;
        left ^= work << 4;
        work = (left >>> 16 ^ right) & 0xffff;
        right ^= work;
        left ^= work << 16;
        work = (right >>> 2 ^ left) & 0x33333333;
        left ^= work;
        right ^= work << 2;
        work = (right >>> 8 ^ left) & 0xff00ff;
        left ^= work;
        right ^= work << 8;
        // The one-bit rotations line the halves up so that after the 4-bit rotation and key XOR in
        // each round, every 6-bit table index sits at bits 0..5, 8..13, 16..21 or 24..29.
        right = right >>> 31 | right << 1;
        work = (left ^ right) & 0xaaaaaaaa;
        left ^= work;
        right ^= work;
        left = left >>> 31 | left << 1;
        // Each pass runs two Feistel rounds with four schedule words, so 8 passes give 16 rounds;
        // the halves alternate roles instead of being swapped.
        for (int round = 0; round < 8; round++) {
            int keyIndex = round * 4;
            int bits = (right << 28 | right >>> 4) ^ workingKey[keyIndex];
            int value = SP7[bits & 0x3f] | SP5[bits >>> 8 & 0x3f] | SP3[bits >>> 16 & 0x3f] | SP1[bits >>> 24 & 0x3f];
            bits = workingKey[keyIndex + 1] ^ right;
            left ^= value | SP8[bits & 0x3f] | SP6[bits >>> 8 & 0x3f] | SP4[bits >>> 16 & 0x3f] | SP2[bits >>> 24 & 0x3f];
            bits = (left << 28 | left >>> 4) ^ workingKey[keyIndex + 2];
            value = SP7[bits & 0x3f] | SP5[bits >>> 8 & 0x3f] | SP3[bits >>> 16 & 0x3f] | SP1[bits >>> 24 & 0x3f];
            bits = workingKey[keyIndex + 3] ^ left;
            right ^= value | SP8[bits & 0x3f] | SP6[bits >>> 8 & 0x3f] | SP4[bits >>> 16 & 0x3f] | SP2[bits >>> 24 & 0x3f];
        }
        // Undoes the one-bit rotations, then the reversed swap steps carry out the final
        // permutation; right is written first, swapping the halves after the last round.
        right = right >>> 1 | right << 31;
        work = (left ^ right) & 0xaaaaaaaa;
        left ^= work;
        right ^= work;
        left = left >>> 1 | left << 31;
        work = (left >>> 8 ^ right) & 0xff00ff;
        right ^= work;
        left ^= work << 8;
        work = (left >>> 2 ^ right) & 0x33333333;
        right ^= work;
        left ^= work << 2;
        work = (right >>> 16 ^ left) & 0xffff;
        left ^= work;
        right ^= work << 16;
        work = (right >>> 4 ^ left) & 0xf0f0f0f;
        Pack.intToBigEndian(right ^ work << 4, out, outOff);
        Pack.intToBigEndian(left ^ work, out, outOff + 4);
    }

    /**
     * Builds the 32-word DES key schedule; the round keys are reversed when not encrypting.
     */
    public int[] buildKeySchedule(boolean encrypting, byte[] key) {
        // The 48-bit round keys are held as 16 pairs of 24-bit words in 32 ints.
        int[] schedule = new int[32];
        boolean[] permutedKey = new boolean[56];
        boolean[] rotatedKey = new boolean[56];
        for (int j = 0; j < 56; j++) {
            byte bitIndex = PC1[j];
            permutedKey[j] = (BYTE_BITS[bitIndex & 7] & key[bitIndex >>> 3]) != 0;
        }
        for (int round = 0; round < 16; round++) {
            int even;
            if (encrypting) {
                even = round << 1;
            } else {
                // Decryption fills the pairs in reverse, so cryptBlock runs the same code either
                // way. Example: round 3 lands in words 6 and 7 when encrypting and in 24 and 25
                // when decrypting.
                even = 15 - round << 1;
            }
            int odd = even + 1;
            schedule[odd] = 0;
            schedule[even] = 0;
            for (int j = 0; j < 28; j++) {
                // Left-rotates the first half, bits 0..27, by the cumulative count, wrapping
                // within the half.
                int source = TOTAL_ROTATIONS[round] + j;
                if (source < 28) {
                    rotatedKey[j] = permutedKey[source];
                } else {
                    rotatedKey[j] = permutedKey[source - 28];
                }
            }
            // Same for the second half, bits 28..55; subtracting 28 wraps back inside that half.
            for (int j = 28; j < 56; j++) {
                int source = TOTAL_ROTATIONS[round] + j;
                if (source < 56) {
                    rotatedKey[j] = permutedKey[source];
                } else {
                    rotatedKey[j] = permutedKey[source - 28];
                }
            }
            // Bit j of both 24-bit words comes from PC2 entries j (even word) and j + 24 (odd
            // word), most significant first.
            for (int j = 0; j < 24; j++) {
                if (rotatedKey[PC2[j]]) {
                    schedule[even] |= BITS_24[j];
                }
                if (rotatedKey[PC2[j + 24]]) {
                    schedule[odd] |= BITS_24[j];
                }
            }
        }
        // Rearrange each pair of round keys into the 6-bit groups used by cryptBlock.
        for (int i = 0; i != 32; i += 2) {
            int first = schedule[i];
            int second = schedule[i + 1];
            schedule[i] = (0xfc0000 & second) >>> 10 | ((first & 0xfc0000) << 6 | (first & 0xfc0) << 10) | (second & 0xfc0) >>> 6;
            schedule[i + 1] = (first & 0x3f) << 16 | (first & 0x3f000) << 12 | (0x3f000 & second) >>> 4 | second & 0x3f;
        }
        return schedule;
    }

    /**
     * "ps" mode install: the APK, or the split archive, at packageUri goes through the bound Shizuku
     * service's pm session, with the same options as the root install. Returns the installer's
     * answer, or the generic failure when no service is bound or the file can't be read.
     */
    public static String installWithShizuku(Context context, Uri packageUri) {
        IShizukuService service = PermissionChecker.getService(context);
        if (service == null) {
            return "Failed: unknown error";
        }
        try {
            PackageResult packageInfo = PackageUtils.readPackageInfo(context, packageUri);
            // From API 34, apps targeting an SDK below 23 are blocked unless the bypass flag is set.
            String options = Build.VERSION.SDK_INT >= 34 && packageInfo.targetSdk < 23 ? "--bypass-low-target-sdk-block -r -t -d -i" : "-r -t -d -i";
            try (android.os.ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(packageUri, "r")) {
                // An APK goes to installPackage and anything else to installApkFromZip; the
                // descriptor is closed when the inner try exits.
                return packageInfo.type == PackageType.APK ? service.installPackage(descriptor, options) : service.installApkFromZip(descriptor, options);
            }
        } catch (Exception e) {
            return "Failed: unknown error";
        }
    }

    /** Archives the packages with "pm archive": as root in "pr" mode, through Shizuku in "ps" mode. */
    public static void archiveWithShell(Application application, List pkgs) {
        // The mode is checked for each package, and a failing package is skipped.
        for (Object pkg : pkgs) {
            try {
                if (Prefs.isMode("pr")) {
                    Prefs.shellJob(true, "pm archive " + pkg).exec();
                } else if (Prefs.isMode("ps")) {
                    ShellCommandRunner.runCommand(application, "pm archive " + pkg, 4L);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** Root ("pr" mode): disables ("pm disable-user --user 0") or enables ("pm enable") each package. */
    public static void setEnabledState(List pkgs, boolean disable) {
        for (Object pkg : pkgs) {
            try {
                // The user is fixed at 0 for disabling; each job's result is not checked and
                // exceptions are swallowed.
                Prefs.shellJob(true, (disable ? "pm disable-user --user 0 " : "pm enable ") + pkg).exec();
            } catch (Exception ignored) {
            }
        }
    }

    /** Remembers when the app last launched the package (key "last_launch_" + package). */
    public static void recordLaunch(Context context, String packageName) {
        // The context argument is not used; FeatureFlags holds the timestamp.
        FeatureFlags.putLong("last_launch_" + packageName, System.currentTimeMillis());
    }

    /**
     * Disables (disable = true: "pm disable-user --user 0") or enables ("pm enable") the packages:
     * as root in "pr" mode, through Shizuku in "ps" mode.
     */
    public static void setAppsDisabled(Application application, boolean disable, List pkgs) {
        if (Prefs.isMode("pr")) {
            setEnabledState(pkgs, disable);
        } else if (Prefs.isMode("ps")) {
            // run() is called directly, so the task finishes on the caller's thread before this
            // method returns.
            new PackageStateTask(application, (List<String>) pkgs, disable, (byte) 6).run();
        }
    }
}
