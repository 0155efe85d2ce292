/*
 * Static helpers that share no state: byte-order reads and writes over byte arrays, hex encoding
 * and decoding, capacity growth for resizable arrays, an elevation animator for an app bar, and a
 * salted key check. Each method stands alone, so no call order is required. Bad input to hex
 * decoding and capacity growth is reported through KeyFactory2.throwIllegalArgumentText instead of
 * a local throw.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import androidx.work.impl.WorkDatabase;

import com.google.android.material.appbar.AppBarLayout;

import flar2.appdashboard.R;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// Its ClientFactory part (createClient, buildClient) and other library helpers are in ByteUtils_LibraryParts.java.
public abstract class ByteUtils {
    public static Method cachedMethod;
    public static boolean reflectionChecked;
    public static final String[] easingNames = {"standard", "accelerate", "decelerate", "linear"};
    public static final int[] stateListAnimatorAttrs = {android.R.attr.stateListAnimator};

    /**
     * The first state set that matches wins, so the order of addState calls matters: enabled plus
     * liftable with the negated third state (a negative id requires that state to be absent)
     * animates elevation to 0, any other enabled state animates to f, and the empty set catches
     * the rest and drops to 0 at once.
     */
    public static void applyElevationStateAnimator(AppBarLayout appBarLayout, float f) {
        int integer = appBarLayout.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled, R.attr.state_liftable, -2130969970}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.0f).setDuration(integer));
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled}, ObjectAnimator.ofFloat(appBarLayout, "elevation", f).setDuration(integer));
        stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.0f).setDuration(0L));
        appBarLayout.setStateListAnimator(stateListAnimator);
    }

    public static short readShortFromHeader(byte[] bArr) {
        // Reads bytes 2 and 3 as a big-endian short, so {.., .., 0x01, 0x02} gives 0x0102 = 258;
        // the array must hold at least four bytes.
        return (short) (((bArr[2] & 0xff) << 8) | (bArr[3] & 0xff));
    }

    public static short readLittleEndianShort(int i, byte[] bArr) {
        // Low byte first, e.g. {0x34, 0x12} at offset 0 gives 0x1234.
        return (short) ((bArr[i] & 0xff) | ((bArr[i + 1] & 0xff) << 8));
    }

    public static int readLittleEndianInt(int i, byte[] bArr) {
        // The top byte needs no mask because shifting it by 24 pushes its sign-extension bits out
        // of the int; bytes 01 00 00 80 give 0x80000001, a negative value.
        return (bArr[i + 3] << 24) | (bArr[i] & 0xff) | ((bArr[i + 1] & 0xff) << 8) | ((bArr[i + 2] & 0xff) << 16);
    }

    public static byte[] hexToBytes(String str) {
        // Each byte needs two digits, so odd lengths are rejected. Character.digit accepts either
        // case, so "0aFF" gives {0x0a, (byte) 0xff}; a non-hex character yields -1 and ends
        // decoding.
        if (str.length() % 2 == 0) {
            int length = str.length() / 2;
            byte[] bArr = new byte[length];
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                int digit = Character.digit(str.charAt(i2), 16);
                int digit2 = Character.digit(str.charAt(i2 + 1), 16);
                if (digit == -1 || digit2 == -1) {
                    KeyFactory2.throwIllegalArgumentText("input is not hexadecimal");
                    return null;
                }
                bArr[i] = (byte) ((digit * 16) + digit2);
            }
            return bArr;
        }
        KeyFactory2.throwIllegalArgumentText("Expected a string of even length");
        return null;
    }

    public static final void fillNulls(Object[] objArr, int i, int i2) {
        // getClass forces a NullPointerException on a null array; the cleared range is [i, i2).
        objArr.getClass();
        for (int i3 = i; i3 < i2; i3++) {
            objArr[i3] = null;
        }
    }

    public static void throwClassCast(String type, Object obj) {
        String str;
        if (obj == null) {
            str = "null";
        } else {
            str = obj.getClass().getName();
        }
        String message = str + " cannot be cast to " + type;
        ClassCastException e = new ClassCastException(message);
        ObjectUtils.trimStackTrace(e, ByteUtils.class.getName());
        throw e;
    }

    /**
     * Drops every non-alphanumeric character and upper-cases the rest, then derives a key with
     * PBKDF2 over HMAC-SHA256 (normalized text as password, the fixed salt, 100000 iterations) and
     * compares it with the stored hash; null or empty input returns false without hashing.
     */
    public static boolean verifyKeyHmac(String str) throws InvalidKeyException, NoSuchAlgorithmException {
        String strReplaceAll = (str != null ? str.replaceAll("[^A-Za-z0-9]", "") : "").toUpperCase(Locale.US);

        if (strReplaceAll.isEmpty()) return false;

        byte[] saltBytes = Base64.decode("a9EYGmdSm0wJtzXk+Kyw+w==", Base64.DEFAULT);
        byte[] expectedHash = Base64.decode("e2ERvAOuz9siOOlmWUshB+Mwq0t/cDv4Z5bejCK5WyA=", Base64.DEFAULT);
        byte[] passwordBytes = strReplaceAll.getBytes(StandardCharsets.UTF_8);
        int dkLen = expectedHash.length;

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(passwordBytes, "HmacSHA256"));
        int hLen = mac.getMacLength();
        // Ceiling division gives the number of HMAC-sized blocks: dkLen 32 with hLen 32 gives 1,
        // dkLen 40 gives 2.
        int l = (dkLen + hLen - 1) / hLen;

        byte[] derivedKey = new byte[dkLen];
        int position = 0;

        for (int i = 1; i <= l; i++) {
            mac.reset();
            mac.update(saltBytes);

            // Manually append 4-byte big-endian integer i
            byte[] blockIndex = new byte[4];
            blockIndex[0] = (byte) (i >>> 24);
            blockIndex[1] = (byte) (i >>> 16);
            blockIndex[2] = (byte) (i >>> 8);
            blockIndex[3] = (byte) i;
            mac.update(blockIndex);

            byte[] uLast = mac.doFinal();
            // The clone accumulates the XOR of every round while uLast chains the HMAC; the
            // doFinal above is round 1, so the loop runs 99999 more.
            byte[] uLastClone = uLast.clone();

            for (int j = 1; j < 100000; j++) {
                uLast = mac.doFinal(uLast);
                for (int k = 0; k < uLastClone.length; k++) {
                    uLastClone[k] ^= uLast[k];
                }
            }

            int copyLen = Math.min(hLen, dkLen - position);
            System.arraycopy(uLastClone, 0, derivedKey, position, copyLen);
            position += copyLen;
        }

        if (expectedHash.length != derivedKey.length) return false;

        // Differences are ORed over every byte instead of stopping at the first mismatch; result
        // is 0 only when all bytes match.
        int result = 0;
        for (int l2 = 0; l2 < expectedHash.length; l2++) {
            result |= (expectedHash[l2] ^ derivedKey[l2]);
        }
        return result == 0;
    }

    /**
     * Returns a capacity of at least i2 from current capacity i; a negative i2 means the needed
     * count overflowed. Growth is about half plus one, and if that falls short it jumps to the
     * next power of two at or above i2: i=10, i2=12 gives 16; i=10, i2=40 gives 64. An overflowed
     * result is clamped to Integer.MAX_VALUE.
     */
    public static int growCapacity(int i, int i2) {
        if (i2 < 0) {
            KeyFactory2.throwIllegalArgumentText("cannot store more than Integer.MAX_VALUE elements");
            return 0;
        } else if (i2 <= i) {
            return i;
        } else {
            int i3 = i + (i >> 1) + 1;
            if (i3 < i2) {
                i3 = Integer.highestOneBit(i2 - 1) << 1;
            }
            if (i3 < 0) {
                return Integer.MAX_VALUE;
            }
            return i3;
        }
    }

    public static void writeBigEndianInt(int i, byte[] bArr) {
        bArr[0] = (byte) ((i >> 24) & 255);
        bArr[1] = (byte) ((i >> 16) & 255);
        bArr[2] = (byte) ((i >> 8) & 255);
        bArr[3] = (byte) (i & 255);
    }

    public static void writeLittleEndianInt(byte[] bArr, int i, int i2) {
        // Writes at offset i2, least significant byte first: 0x01020304 becomes 04 03 02 01.
        bArr[i2] = (byte) (i & 255);
        bArr[i2 + 1] = (byte) ((i >> 8) & 255);
        bArr[i2 + 2] = (byte) ((i >> 16) & 255);
        bArr[i2 + 3] = (byte) ((i >> 24) & 255);
    }

    public static String bytesToHex(byte[] bArr) {
        // Two lowercase digits per byte, high nibble first: (byte) 0xA5 gives "a5".
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (byte b : bArr) {
            int i = b & 0xff;
            sb.append("0123456789abcdef".charAt(i / 16));
            sb.append("0123456789abcdef".charAt(i % 16));
        }
        return sb.toString();
    }
}
