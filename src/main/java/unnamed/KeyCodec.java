/*
 * Instances wrap one private preferences file: write stores a holder's bytes Base64-encoded under
 * its name, and read decodes them back. The static helpers share nothing with that store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.Base64;

/**
 * Helpers the build merged under one name: a small on-device store of named byte blobs (kept
 * across restarts in private preferences; the app saves its purchase claims there), the ML-KEM
 * Montgomery reduction, and a theme colour lookup.
 */
public final class KeyCodec {
    public static final String PREFS = "key_blobs";
    public static final int KYBER_Q = 3329;
    public static final int KYBER_QINV = 62209;

    public final SharedPreferences prefs;

    public KeyCodec(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static KeyCodec forContext(Context context) {
        return new KeyCodec(context);
    }

    /**
     * Stores the holder's bytes under its name; an empty array overwrites what was there.
     */
    public final void write(ParcelableByteArrayHolder holder) {
        byte[] data = holder.data == null ? new byte[0] : holder.data;
        // apply writes to disk in the background, but read in this process sees the new value at
        // once.
        prefs.edit().putString(holder.name, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }

    /**
     * The bytes stored under key, or null when nothing was stored.
     */
    public final byte[] read(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            return Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Text that is not valid Base64 reads as null, the same as a missing key.
            return null;
        }
    }

    /**
     * Montgomery reduction modulo q = 3329: returns a * 2^-16 mod q, in (-q, q).
     */
    public static short montgomeryReduce(int a) {
        // KYBER_QINV times q is 1 modulo 2^16, so u*q matches a in the low 16 bits and a - u*q
        // divides exactly by 2^16. For a = 1, u is -3327 and the result is 169, since 169 * 2^16
        // is 1 modulo 3329. The (-q, q) range holds for a between -q*2^15 and q*2^15.
        short u = (short) (a * KYBER_QINV);
        int t = u * KYBER_Q;
        t = a - t;
        t >>= 16;
        return (short) t;
    }

    /**
     * The colour of theme attribute attr in context's theme, 0 when the theme lacks it.
     */
    public static int getThemedColor(Context context, int attr) {
        // The single attribute sits at index 0; recycle in finally returns the TypedArray even if
        // getColor throws.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
