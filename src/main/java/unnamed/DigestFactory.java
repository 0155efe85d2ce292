/*
 * Bundles unrelated roles in one class. It holds static accessors over one shared EncryptedPrefs
 * and several Glide hooks: a ParcelFileDescriptor file opener, a GIF encoder, a disk cache that
 * stores nothing, a request manager factory and an executor supplier. It also provides an SMB
 * status check, a crypto instance factory and carry-less arithmetic on 13-bit values. The type
 * byte is read only by getCryptoInstance. The preference accessors take effect only after the
 * Context constructor has opened prefs; before that, they do nothing or return null or false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import java.util.function.Supplier;

import org.bouncycastle.math.raw.Interleave;

import javax.crypto.KeyAgreement;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.pool.FactoryPools;
import com.hierynomus.smbj.share.StatusHandler;

public final class DigestFactory implements FileLoader.FileOpener, StatusHandler, ActivityCallback, FactoryPools.Factory, Supplier, RequestManagerRetriever.RequestManagerFactory, EngineProvider, DiskCache, ResourceEncoder {
    public final byte type;

    public DigestFactory(byte type) {
        this.type = type;
    }


    /**
     * Shared by every instance; it is set by the first successful Context constructor and is not
     * reset anywhere in this class.
     */
    public static EncryptedPrefs prefs;

    public DigestFactory(Context context) {
        this.type = 13;
        // Preferences are opened only for a non-null context while prefs is still unset, so later
        // instances reuse the first one.
        if (context != null && prefs == null) {
            try {
                context.getApplicationContext();
                prefs = EncryptedPrefs.create(context, EncryptedPrefs.MASTER_KEY_ALIAS);
            } catch (GeneralSecurityException | IOException e) {
                // The stored preferences cannot be opened; drop them and create them again.
                File prefsFile = new File("/data/data/com.example.appdashboard/shared_prefs/com.example.appdashboard_preferences_itags.xml");
                // If the second attempt also fails, prefs stays null and every accessor below
                // takes its null path.
                prefsFile.delete();
                try {
                    context.getApplicationContext();
                    prefs = EncryptedPrefs.create(context, EncryptedPrefs.MASTER_KEY_ALIAS);
                } catch (GeneralSecurityException | IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static void removePref(String key) {
        try {
            // With prefs unset, the NullPointerException is swallowed and nothing is removed.
            PrefsEditor editorm = (PrefsEditor) prefs.edit();
            editorm.remove(key);
            editorm.apply();
        }  catch (NullPointerException ignored) {

        }
    }

    public static DigestFactory copyOf(DigestFactory original) {
        DigestFactory copy = new DigestFactory((byte) 24);
        // The copy has type 24 whatever the original's type; original is only dereferenced, so a
        // null argument throws NullPointerException.
        original.getClass();
        return copy;
    }

    /**
     * Returns null both when prefs is unset and when the key has no value.
     */
    public static String getPref (String key) {
        EncryptedPrefs prefs2 = prefs;
        if (prefs2 != null) {
            return prefs2.getString(key, null);
        } else {
            return null;
        }
    }

    public static String getString(String key) {
        return getPref(key);
    }

    /**
     * Any failure, including unset prefs, reads as the key being absent.
     */
    public static boolean hasPref(String key) {
        try {
            return prefs.contains(key);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setPcbFlag(boolean pcb) {
        try {
            PrefsEditor editorm = (PrefsEditor) prefs.edit();
            editorm.putBoolean("pcb", pcb);
            editorm.apply();
        }  catch (NullPointerException ignored) {

        }
    }

    public static void putString(String key, String value) {
        putPref(key, value);
    }

    public static void save(String key, String value) {
        putPref(key, value);
    }

    /**
     * Unlike removePref and setPcbFlag, which call apply, this writes with commit; with prefs
     * unset, the write is dropped.
     */
    public static void putPref(String key, String value) {
        try {
            PrefsEditor editorm = (PrefsEditor) prefs.edit();
            editorm.putString(key, value);
            editorm.commit();
        }  catch (NullPointerException ignored) {

        }
    }

    /**
     * Pairs with open and close for Glide's FileLoader: open hands out a ParcelFileDescriptor, and
     * close expects one back.
     */
    @Override
    public Class getDataClass() {
        return ParcelFileDescriptor.class;
    }
    @Override
    public void close(Object o) throws IOException {
        ((ParcelFileDescriptor)o).close();
    }
    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // The GIF's own bytes are written out, as Glide's GifDrawableEncoder does.
        return EncodeStrategy.SOURCE;
    }

    /**
     * The object must be a Resource holding a GifDrawable. Writing from a read-only duplicate
     * leaves the drawable's own buffer position untouched. An IOException is logged when the WARN
     * level is enabled and reported as false.
     */
    @Override
    public boolean encode(Object object, File file, Options options) {
        Resource res = (Resource) object;
        GifDrawable drawable = (GifDrawable) res.get();
        try {
            ByteBufferUtil.toFile(drawable.getBuffer().asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

	/**
	 * Returns a new empty ArrayList per call, for a FactoryPools pool.
	 */
	@Override
	public Object create() {
		return new ArrayList<>();
	}


	/**
	 * Only these four codes count as success; every other code, zero included, counts as failure.
	 */
	@Override
	public boolean isSuccess(long errorCode) {
		return errorCode == 3221225524L
				|| errorCode == 3221225530L
				|| errorCode == 3221225731L
				|| errorCode == 3221225558L;
	}


    /**
     * Type 15 gives a KeyAgreement, 16 a KeyPairGenerator and any other type a MessageDigest; a
     * null provider uses the default provider lookup.
     */
    @Override
    public Object getCryptoInstance(String name, Provider provider) {
        try {
            switch (type) {
                case 15:
                    return provider == null ? KeyAgreement.getInstance(name) : KeyAgreement.getInstance(name, provider);
                case 16:
                    return provider == null ? KeyPairGenerator.getInstance(name) : KeyPairGenerator.getInstance(name, provider);
                default:
                    return provider == null ? MessageDigest.getInstance(name) : MessageDigest.getInstance(name, provider);
            }
        } catch (Throwable t) {
            // Checked lookup failures such as NoSuchAlgorithmException reach the caller unchanged,
            // although the method declares none.
            throw sneakyThrow(t);
        }
    }


    /**
     * The DiskCache methods keep nothing: get always returns null, and put never calls the writer.
     */
    @Override
    public File get(Key safeKey) {
        return null;
    }
    @Override
    public void put(Key key, DiskCache.Writer writer) {

    }
    @Override
    public void delete(Key key) {
    }
    @Override
    public void clear() {
    }
    /**
     * Each call makes a new DispatchingExecutor over its own fresh single-thread executor.
     */
    @Override
    public Object get() {
        return new DispatchingExecutor(Executors.newSingleThreadExecutor(), (byte) 0);
    }

    public int getWeight(Options object) {
        return 1;
    }

    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManager, Context context) {
        return new RequestManager(glide, lifecycle, requestManager, context);
    }

    @Override
    public void onActivity(Activity activity) {

    }
    @Override
    public Object open(File file) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file, 268435456);
    }

    /**
     * Each reduce(expand16to32(x)) squares x, because spreading puts a zero between bits and
     * carry-less squaring has no cross terms. Each of the next two lines therefore raises step to
     * the fourth power and combines it with power. If gfMulLow and gfMulHigh multiply, power is
     * value^4 and the chain ends with power^21, that is value^84, times exp.
     */
    public short gfPow(short value, short exp) {
        short squared = DigestFactory.this.gfMulLow(value, value);
        short power = DigestFactory.this.gfMulHigh(squared, squared);
        short step = DigestFactory.this.gfMulHigh(reduce(Interleave.expand16to32(reduce(Interleave.expand16to32(power)))), power);
        step = DigestFactory.this.gfMulHigh(reduce(Interleave.expand16to32(reduce(Interleave.expand16to32(step)))), power);
        return DigestFactory.this.gfMulLow(step, exp);
    }

    /**
     * With exp 1, the result is the chain's power of value with no extra factor.
     */
    public short gfInverse(short value) {
        return (short) DigestFactory.this.gfPow(value, (short) 0x1);
    }

    /**
     * clMul of two 13-bit values fits in 25 bits, inside the 26-bit range that reduce handles, so
     * one reduce call is enough.
     */
    public short gfMulReduced(short a, short b) {
        int product = clMul(a, b);
        return (short) DigestFactory.this.reduce(product);

    }

    /**
     * For each set bit k of b from 0 to 12, a shifted left by k is XORed in; higher bits of b are
     * ignored. Example: clMul(3, 3) = 3 ^ 6 = 5.
     */
    public int clMul(short a, short b) {
        int product = (((b & 0x1)) * a);
        product ^= (((b >> 0x1) & 0x1) * a) << 0x1;
        product ^= (((b >> 0x2) & 0x1) * a) << 0x2;
        product ^= (((b >> 0x3) & 0x1) * a) << 0x3;
        product ^= (((b >> 0x4) & 0x1) * a) << 0x4;
        product ^= (((b >> 0x5) & 0x1) * a) << 0x5;
        product ^= (((b >> 0x6) & 0x1) * a) << 0x6;
        product ^= (((b >> 0x7) & 0x1) * a) << 0x7;
        product ^= (((b >> 0x8) & 0x1) * a) << 0x8;
        product ^= (((b >> 0x9) & 0x1) * a) << 0x9;
        product ^= (((b >> 0xA) & 0x1) * a) << 0xA;
        product ^= (((b >> 0xB) & 0x1) * a) << 0xB;
        product ^= (((b >> 0xC) & 0x1) * a) << 0xC;
        return product;
    }

    // Folds the bits above the 13-bit field back into it.
    public short reduce(int n) {
        // x^13 is replaced by x^4+x^3+x+1, and bits that this fold pushes past 13 are folded once
        // more. Example: reduce(0x2000) has high 1, folded 26 and carry 0, giving 27. For any n
        // below 2^26 the result fits in 13 bits.
        int high = n >>> 13;
        int folded = high << 4 ^ high << 3 ^ high << 1;
        int carry = folded >>> 13;
        return (short) (n & 0x1fff ^ high ^ carry ^ folded & 0x1fff ^ (carry << 4 ^ carry << 3 ^ carry << 1));
    }

    public short gfMulHigh(short lhs, short rhs) {
        long input = lhs;
        long key = rhs;
        long spread = input ^ input << 21;
        long product = (key << 15) * (spread & 0x200000020L) ^ ((key << 18) * (0x40L & input) ^ (0x10000001L & spread) * key
                ^ (key << 3) * (0x20000002L & spread) ^ (key << 6) * (0x40000004L & spread) ^ (key << 9) * (0x80000008L & spread)
                ^ (key << 12) * (0x100000010L & spread));
        // Bits 43 to 60 of the product are folded down by shifts of 18, 20, 24 and 26. Whatever
        // then lands in bits 26 to 42 is folded the same way again, and the low 26 bits go to
        // reduce.
        long high = 0x1ffff80000000000L & product;
        long folded = product ^ (high >>> 26 ^ (high >>> 18 ^ high >>> 20 ^ high >>> 24));
        long carry = 0x7fffc000000L & folded;
        return reduce((int) (folded ^ (carry >>> 26 ^ (carry >>> 18 ^ carry >>> 20 ^ carry >>> 24))) & 0x3ffffff);
    }

    public short gfMulLow(short lhs, short rhs) {
        long input = lhs;
        long key = rhs;
        long spread = input ^ input << 7;
        long product = (key << 5) * (spread & 0x80020L) ^ ((key << 6) * (0x40L & input) ^ (0x4001L & spread) * key
                ^ (key << 1) * (0x8002L & spread) ^ (key << 2) * (0x10004L & spread) ^ (key << 3) * (0x20008L & spread)
                ^ (key << 4) * (0x40010L & spread));
        // Only bits 26 to 36 need one fold here before the low 26 bits go to reduce.
        long high = 0x1ffc000000L & product;
        return reduce((int) (product ^ (high >>> 26 ^ (high >>> 18 ^ high >>> 20 ^ high >>> 24))) & 0x3ffffff);
    }



    // Spreads the input, reduces it by the generator polynomial and writes the reduced values to C.
    public void solveSyndromes(final int T, final int[] generator, final short[] C, final short[] s, final int[] L_S) {
        // L_S needs at least 2T-1 slots, and s and C at least T. Each s[i] is spread into slot 2i,
        // and the odd slots are cleared.
        L_S[0] = Interleave.expand16to32(s[0]);

        for (int i = 1; i < T; i++) {
            L_S[(i << 1) - 1] = 0;
            L_S[i << 1] = Interleave.expand16to32(s[i]);
        }

        // Working from the top slot down, each slot j at or above T is XORed into slots j-T+g for
        // every generator exponent g, which must lie between 0 and T. Example: T = 2 with
        // exponents {0, 1, 2} adds L_S[2] into slots 0 and 1 and clears slot 2. With T = 1 the
        // loop is skipped, and C[0] is s[0] squared.
        for (int j = (T << 1) - 2; j >= T; j--) {
            int feedback = L_S[j];
            for (int i = 0; i < generator.length; i++) {
                L_S[j - T + generator[i]] ^= feedback;
            }
        }

        // For 13-bit inputs every slot stays below 2^26, the range that reduce maps back to 13
        // bits.
        for (int k = 0; k < T; k++) {
            C[k] = DigestFactory.this.reduce(L_S[k]);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates as is; the
        // declared return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
