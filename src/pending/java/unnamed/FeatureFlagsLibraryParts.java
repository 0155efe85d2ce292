/*
 * Five-limb field arithmetic, an scrypt key derivation, a channel factory, Android attribute
 * lookups, a slide offset, a shared entry slot and some constant tables sit side by side in one
 * class. multiplyMod, squareMod and squareModRepeatedly build a 10-limb intermediate and pass it
 * to reduce, which folds it to five limbs and hands its last carry to reduceCarry; subtractMod
 * corrects a wrapped difference by the same rule. scrypt checks its parameters, expands passphrase
 * and salt, and runs roMix over the expanded words, with roMix calling blockMix and zeroArrays; it
 * then derives the key using the mixed bytes as salt. obtain and peekCached share the static
 * cacheSlot, factory and loading fields, and edge is the only instance state, read by b.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flar2.appdashboard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;


/**
 * Library code that R8 had merged into FeatureFlags (Curve25519/secp field arithmetic and scrypt as in
 * BouncyCastle, Play services API features, coroutine channel helpers, Material attribute lookups, a
 * Slide transition edge, Navigator names). No caller uses it through FeatureFlags; the libraries
 * themselves provide it. Kept here out of the build.
 */
public final class FeatureFlagsLibraryParts implements k24 {
    /**
     * Set at construction and read only by b; a and every static member ignore it.
     */
    public final byte edge;
    /**
     * Created by obtain the first time it finds none, then reused by every later call; obtain's
     * class lock guards that check.
     */
    public static SlotEntryFactory factory;
    /**
     * Maps a single-bit flag from 1 to 512 onto its bit position, 0 to 9. Zero, combined bits and
     * anything above 512 go to throwIllegalArgumentText.
     */
    public static int flagToIndex(int flag) {
        switch (flag) {
            case 1:   return 0;
            case 2:   return 1;
            case 4:   return 2;
            case 8:   return 3;
            case 16:  return 4;
            case 32:  return 5;
            case 64:  return 6;
            case 128: return 7;
            case 256: return 8;
            case 512: return 9;
            default:
                // The rejected value goes into the message, so 3, two bits at once, is named in
                // the error; return 0 only runs if that call returns.
                KeyFactory2.throwIllegalArgumentText(Preconditions.concat("type needs to be >= FIRST and <= LAST, type=", flag));
                return 0;
        }
    }
    /**
     * Searches the first c entries of o.a for hash index and compares the keys in o.b. A miss
     * returns the complement of an insertion point, so the result is negative.
     */
    public static final int findIndex(kl o, Object o2, int index) {
        // c is the count of live entries; slots of o.a and o.b at index c or beyond are never
        // read.
        int c = o.c;
        // An empty table answers -1, which is ~0, insertion at the front, without calling the
        // search at all.
        if (c == 0) {
            return -1;
        }
        // Example: o.a = {3, 7, 7, 9}, c = 4, hash 7, and no key in o.b equal to o2. If the search
        // hits 1, the forward scan stops at end = 3 because o.a[3] is 9, the backward scan stops
        // at once on o.a[0] = 3, and the result is ~3, which is -4.
        int found;
        try {
            found = wx1.e(c, index, o.a);
        }
        catch (IndexOutOfBoundsException cause) {
            throw new ConcurrentModificationException();
        }
        // A negative search result is passed back unchanged with no scan, and a hit whose key
        // matches is returned at once; jy1.f is the key test used throughout, always with o2
        // first.
        if (found < 0 || jy1.f(o2, o.b[found])) {
            return found;
        }
        // Scan forward over entries with the same hash
        int end;
        for (end = found + 1; end < c && o.a[end] == index; end++) {
            if (jy1.f(o2, o.b[end])) {
                return end;
            }
        }
        // Then backward from just before the search hit
        for (int back = found - 1; back >= 0 && o.a[back] == index; back--) {
            if (jy1.f(o2, o.b[back])) {
                return back;
            }
        }
        // Inserting at end keeps every entry with this hash next to each other.
        return ~end;
    }
    /**
     * array3 is written only by reduce after sm1.X has finished with the inputs, so it may be the
     * same array as either input. The 10-int scratch matches the ten limbs reduce reads and is
     * made per call.
     */
    public static void multiplyMod(final int[] array, final int[] array2, final int[] array3) {
        final int[] array4 = new int[10];
        sm1.X(array, array2, array4);
        reduce(array4, array3);
    }
    /**
     * The varargs k arrive as one array, possibly empty, and job.k is called with it even then,
     * before the job is returned.
     */
    public static n03 createWithScopes(boolean b, String... k) {
        final n03 job = new n03(b);
        job.k(k);
        return job;
    }
    /**
     * Reduces a 10-limb product to 5 limbs, with limbs unsigned and least significant first. Each
     * high limb array[5 + i] is added into array[i] multiplied by 2^31 + 1, written as n + (n <<
     * 31). Carries run upward and the final one goes to reduceCarry.
     */
    public static void reduce(final int[] array, final int[] array2) {
        // Masking with 4294967295L reads each limb as unsigned, so a limb holding -1 counts as
        // 4294967295 instead of subtracting.
        final long n = array[5] & 4294967295L;
        final long n2 = array[6] & 4294967295L;
        final long n3 = array[7] & 4294967295L;
        final long n4 = array[8] & 4294967295L;
        final long n5 = array[9] & 4294967295L;
        final long n6 = array[0] & 4294967295L;
        final long n7 = array[1] & 4294967295L;
        final long n8 = array[2] & 4294967295L;
        final long n9 = array[3] & 4294967295L;
        final long n10 = array[4] & 4294967295L;
        // Example: array[0] = 0 and array[5] = 1 give n11 = 1 + 2^31 = 2147483649, so limb 0
        // becomes the int -2147483647 and no carry moves on.
        final long n11 = n6 + n + (n << 31);
        final int n12 = (int)n11;
        array2[0] = n12;
        // A sum can pass Long.MAX_VALUE, since n << 31 alone nears 2^63, but it stays below 2^64,
        // so the unsigned shift >>> 32 still yields the right carry where >> would not.
        final long n13 = n7 + n2 + (n2 << 31) + (n11 >>> 32);
        array2[1] = (int)n13;
        final long n14 = n8 + n3 + (n3 << 31) + (n13 >>> 32);
        array2[2] = (int)n14;
        final long n15 = n9 + n4 + (n4 << 31) + (n14 >>> 32);
        array2[3] = (int)n15;
        final long n16 = n10 + n5 + (n5 << 31) + (n15 >>> 32);
        array2[4] = (int)n16;
        // n16 is below 2^64, so its upper 32 bits fit an int and the cast keeps the whole carry.
        reduceCarry(array2, (int)(n16 >>> 32));
    }
    public static void reduceCarry(final int[] array, final int n) {
        // A zero carry skips the fold but still goes through the LIMIT check below.
        if (n != 0) {
            // Folds the carry the same way, since 2147483649 is 2^31 + 1.
            final long low = ((long)n & 4294967295L) * 2147483649L + (array[0] & 4294967295L);
            array[0] = (int)low;
            // Only limbs 0 and 1 are folded directly; mw3.A(5, 2, array) is called only when limb
            // 1 itself carries.
            final long next = (low >>> 32) + (array[1] & 4294967295L);
            array[1] = (int)next;
            // mw3.g receives -2147483647, whose unsigned 32-bit value is 2147483649, the same fold
            // factor.
            if ((next >>> 32 != 0L ? mw3.A(5, 2, array) : 0) != 0) {
                mw3.g(5, -2147483647, array);
                return;
            }
        }
        // The top-limb test skips the sm1.A comparison against LIMIT unless array[4] has every bit
        // set.
        if (array[4] != -1 || !sm1.A(array, FeatureFlagsLibraryParts.LIMIT)) {
            return;
        }
        // Reached only when array[4] is all ones and sm1.A accepts the comparison with LIMIT; it
        // applies the same mw3.g fold once.
        mw3.g(5, -2147483647, array);
    }
    /**
     * Same flow as multiplyMod with one input: array2 is written only by reduce, so it may be
     * array itself.
     */
    public static void squareMod(final int[] array, final int[] array2) {
        final int[] array3 = new int[10];
        sm1.p0(array, array3);
        reduce(array3, array2);
    }
    /**
     * Squares n times, so n = 3 turns x into x^8. The first square reads array and later ones read
     * array2. When n is 0 or less it still squares once.
     */
    public static void squareModRepeatedly(int n, final int[] array, final int[] array2) {
        final int[] array3 = new int[10];
        sm1.p0(array, array3);
        while (true) {
            // array2 holds the running value: each pass writes the reduced square there and the
            // next sm1.p0 reads it back, so array is read only by the first square.
            reduce(array3, array2);
            if (--n <= 0) {
                break;
            }
            sm1.p0(array2, array3);
        }
    }
    public static void subtractMod(final int[] array, final int[] array2, final int[] array3) {
        // A nonzero result from sm1.t0 means the difference wrapped by 2^160. Subtracting
        // 2147483649 from it follows the rule in reduce that 2^160 counts as 2^31 + 1, and any
        // borrow out of limb 0 runs on through decrementLimbs.
        if (sm1.t0(array, array2, array3) != 0) {
            final long n = array3[0] & 4294967295L;
            array3[0] = (int)(n - 2147483649L);
            // The arithmetic shift is nonzero only when n - 2147483649 is negative, that is when
            // limb 0 was below 2147483649. Example: limb 0 = 5 gives -2147483644, the shift gives
            // -1, and decrementLimbs is called.
            if ((n - 2147483649L) >> 32 != 0L) {
                mw3.decrementLimbs(5, 1, array3);
            }
        }
    }
    /**
     * Returns o unchanged when o2 is empty. When target.a is false, target is never written: a
     * non-empty target is copied first, with the copy's a set to true, and an empty one is
     * replaced by a fresh me5.
     */
    public static final me5 mergeMaps(final Object o, final Object o2) {
        me5 result;
        me5 target = result = (me5)o;
        if (!((me5)o2).isEmpty()) {
            Label_0075: {
                if (!target.a) {
                    if (!target.isEmpty()) {
                        // The copy starts from target's entries and putAll adds o2's on top, while
                        // target itself keeps its original content.
                        result = new me5(target);
                        result.a = true;
                        break Label_0075;
                    }
                    // An empty unflagged target is swapped for a new me5 instead of being copied,
                    // since it holds nothing to keep; o is left as it was.
                    target = new me5();
                }
                result = target;
            }
            // result.b() runs on every map about to receive o2, whether that is target itself, its
            // copy or the new me5.
            result.b();
            result.putAll((me5)o2);
        }
        return result;
    }
    /**
     * Runs 2 * i rounds, starting from the last 16-word block of input. Each round XORs the next
     * input block into x, mixes x, and copies it out. Even rounds fill the front half of result
     * and odd rounds the back half. With 64 input words, the outputs land at 0, 32, 16 and 48. t
     * must hold 16 words.
     */
    public static void blockMix(int[] input, int[] x, int[] t, int[] result, int i) {
        System.arraycopy(input, input.length - 16, x, 0, 16);
        int offset = 0;
        int dstCount = 0;
        int srcCount = input.length >>> 1;
        for (i *= 2; i > 0; --i) {
            for (int j = t.length - 1; j >= 0; --j) {
                t[j] = x[j] ^ input[offset + j];
            }
            // x is copied out right after dr3.f and also stays as the chaining value for the next
            // round's XOR, so rounds must run in this order.
            dr3.f(8, t, x);

            System.arraycopy(x, 0, result, dstCount, 16);
            // Alternates between the two halves, giving srcCount, then 16, then srcCount + 16, and
            // so on.
            dstCount = srcCount + offset - dstCount;
            // offset walks the input one block at a time, 0, 16, 32 and on, while dstCount jumps
            // between the two halves of result.
            offset += 16;
        }
    }
    /**
     * n = -2 gives the default capacity j70.b, -1 gives a single slot dropping the oldest, 0 gives
     * no buffer, and Integer.MAX_VALUE gives an unbounded buffer that ignores overflow. Bit 0x2 of
     * n2 forces SUSPEND whatever overflow was passed.
     */
    public static z10 createChannel(final int n, final int n2, final u10 overflow) {
        final u10 suspend = u10.SUSPEND;
        u10 mode = overflow;
        if ((n2 & 0x2) != 0x0) {
            mode = suspend;
        }
        Label_0128: {
            if (n != -2) {
                if (n == -1) {
                    // If bit 0x2 of n2 was set, mode is already SUSPEND here, so -1 never throws
                    // in that case.
                    if (mode != suspend) {
                        KeyFactory2.throwIllegalArgumentText("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                        return null;
                    }
                    mode = u10.DROP_OLDEST;
                    return new xc0(1, mode);
                }
                else if (n != 0) {
                    if (n != Integer.MAX_VALUE) {
                        // Any other nonzero value, including negatives below -2, lands here and is
                        // passed on unchanged as the capacity: SUSPEND makes z10 and other modes
                        // xc0.
                        if (mode == suspend) {
                            return new z10(n);
                        }
                        return new xc0(n, mode);
                    }
                    else {
                        break Label_0128;
                    }
                }
                else {
                    if (mode == suspend) {
                        return new z10(0);
                    }
                    // Without a buffer only SUSPEND can apply, so any other overflow mode gets one
                    // slot.
                    return new xc0(1, mode);
                }
            }
            if (mode == suspend) {
                // k70.f.getClass() throws NullPointerException if k70.f is null, before j70.b
                // supplies the default capacity.
                k70.f.getClass();
                return new z10(j70.b);
            }
            // -2 with any mode other than SUSPEND gets a one-slot buffer, not the default
            // capacity.
            return new xc0(1, mode);
        }
        return new z10(Integer.MAX_VALUE);
    }
    /**
     * Null rows are skipped, so roMix can clear its blocks table even when an exception left some
     * buckets unallocated.
     */
    public static void zeroArrays(int[][] array) {
        for (int i = 0; i < array.length; ++i) {
            int[] array2 = array[i];
            if (array2 != null) {
                Arrays.fill(array2, 0);
            }
        }
    }
    /**
     * Mixes the 32 * n4 words at offset n of array in place, using cost n2. The table of n2 blocks
     * is split into 2^n3 buckets of n2 >>> n3 blocks each. n2 must be a power of two, because its
     * trailing-zero count is used as its log2.
     */
    public static void roMix(int n, int n2, final int n3, final int n4, int[] array) {
        // Used as the log2 of n2, so 16384 gives 14.
        final int numberOfTrailingZeros = Integer.numberOfTrailingZeros(n2);
        final int n5 = n2 >>> n3;
        final int bucketCount = 1 << n3;
        // n6 masks an index down to its block within a bucket and n7 shifts those block bits away
        // to leave the bucket; with n2 = 16384 and n3 = 2, n6 = 4095 and n7 = 12.
        final int n6 = n5 - 1;
        final int n7 = numberOfTrailingZeros - n3;
        // One block is 32 * n4 words, that is 128 * n4 bytes, and n8 is the unit of every copy
        // below.
        final int n8 = 32 * n4;
        int[] tmp = new int[16];
        int[] tmp2 = new int[16];
        int[] y = new int[n8];
        int[] x = new int[n8];
        int[][] blocks = new int[bucketCount][];
        // The finally zeroes every table and working array on every exit, including exceptions
        // from allocation or copying.
        try {
            System.arraycopy(array, n, x, 0, n8);
            for (int bucket = 0; bucket < bucketCount; ++bucket) {
                int[] dst = new int[n5 * n8];
                blocks[bucket] = dst;
                int dstCount = 0;
                // Fills two blocks per pass, alternating x and y, so n5 must be even or the last
                // pass writes past dst.
                for (int step = 0; step < n5; step += 2) {
                    System.arraycopy(x, 0, dst, dstCount, n8);
                    int next = dstCount + n8;
                    blockMix(x, tmp, tmp2, y, n4);
                    System.arraycopy(y, 0, dst, next, n8);
                    dstCount = next + n8;
                    // The second blockMix leaves x ready for the next pass, so the chain runs on
                    // across buckets; after the fill x holds the n2-th step, where the lookup
                    // rounds begin.
                    blockMix(y, tmp, tmp2, x, n4);
                }
            }
            // n2 - 1 works as an index mask because n2 is a power of two; with 16384 it keeps the
            // low 14 bits.
            int x2 = n2 - 1;
            for (int round = 0; round < n2; ++round) {
                // The first word of the last 16-word sub-block picks the table entry. Its high
                // bits pick the bucket and its low bits the block. For example, N = 16384 and n3 =
                // 2 give 4 buckets of 4096 blocks, and index 5000 maps to bucket 1, block 904.
                int index = x[n8 - 16] & x2;
                System.arraycopy(blocks[index >>> n7], (index & n6) * n8, y, 0, n8);
                for (int k = n8 - 1; k >= 0; --k) {
                    y[k] ^= x[k];
                }
                // The result goes back into x, which the next round indexes from, so each lookup
                // depends on the one before.
                blockMix(y, tmp, tmp2, x, n4);
            }
            // Only after all rounds does the mixed block overwrite array at offset n; a failure
            // before this point leaves array as it was.
            System.arraycopy(x, 0, array, n, n8);
        }
        finally {
            zeroArrays(blocks);
            zeroArrays(new int[][] { x, tmp, tmp2, y });
        }
    }
    /**
     * Producers that are already l64 or lu0 are returned as they are, so wrapping never nests.
     */
    public static final oc1 ensureWrapped(final oc1 producer) {
        Object o = producer;
        if (!(producer instanceof l64)) {
            o = producer;
            if (!(producer instanceof lu0)) {
                // Any other producer gets exactly one lu0 layer around it.
                o = new lu0(producer);
            }
        }
        return (oc1)o;
    }
    /**
     * Derives dkLen * 8 bytes with scrypt from passphrase array, salt array2, cost n, block size
     * n2 and parallelism n3. The validation order decides which error a caller sees first. Each
     * throwIllegalArgumentText call is followed by return null, which only runs if that call
     * returns.
     */
    public static byte[] scrypt(final int n, final int n2, final int n3, final int n4, final byte[] array, final byte[] array2) {
        byte[] array3;
        if (array != null) {
            if (array2 != null) {
                // (n & n - 1) == 0 holds for zero and for powers of two; n > 1 rules out 0 and 1,
                // so the smallest accepted N is 2.
                if (n > 1 && (n & n - 1) == 0x0) {
                    Label_0069: {
                        if (n2 == 1) {
                            // The 65536 limit applies only when r is 1; for any larger r this code
                            // sets no upper bound on N.
                            if (n >= 65536) {
                                KeyFactory2.throwIllegalArgumentText("Cost parameter N must be > 1 and < 65536.");
                                return null;
                            }
                        }
                        else if (n2 < 1) {
                            KeyFactory2.throwIllegalArgumentText("Block size r must be >= 1.");
                            return null;
                        }
                        // Caps p so that p * 128 * r * 8 cannot pass Integer.MAX_VALUE. For
                        // example, r = 8 allows p up to 262143.
                        final int n5 = Integer.MAX_VALUE / (128 * n2 * 8);
                        // p is checked before dkLen, so a call with both wrong reports the p
                        // error.
                        if (n3 < 1 || n3 > n5) {
                            Errors.throwIllegalArgument("Parallelisation parameter p must be >= 1 and <= ", n5, " (based on block size r of ", n2, ")");
                            return null;
                        }
                        // A dkLen below 1 jumps out of the labelled block to its own error below,
                        // after every other parameter has passed.
                        if (n4 < 1) {
                            break Label_0069;
                        }
                        final zx2 generator = new zx2(new dk3());
                        generator.f(array, array2, 1);
                        // p * 128 * r * 8 bytes holds p blocks of 128 * r words each. For example,
                        // N = 16384, r = 8, p = 1 gives 8192 bytes, or 2048 words, and one roMix
                        // call.
                        final byte[] array4 = generator.d(n3 * (n2 * 128) * 8).a;
                        int[] words = null;
                        try {
                            // Four bytes per int, so 8192 bytes become 2048 words.
                            words = new int[array4.length >>> 2];
                            sm1.N(0, array4, words);
                            int n7 = 0;
                            // Halves n * r until it is 1024 or less, counting the halvings in n7.
                            // For N = 16384 and r = 8, the value starts at 131072, n7 ends at 7,
                            // and roMix splits its table into 128 buckets instead of one large
                            // array.
                            for (int n6 = n * n2; n - n7 > 2 && n6 > 1024; n6 >>>= 1, ++n7) {}
                            // i steps by 32 * n2 words, the size of one roMix block, so the calls
                            // never overlap and each mixes its own block in place.
                            for (int i = 0; i < words.length; i += n2 * 128 >>> 2) {
                                roMix(i, n, n7, n2, words);
                            }
                            // Writes the mixed words back into array4 because array4 is the salt
                            // for the second derivation just below.
                            sm1.E(0, array4, words);
                            final zx2 generator2 = new zx2(new dk3());
                            generator2.f(array, array4, 1);
                            // The output is n4 * 8 bytes, so a dkLen of 4 returns 32 bytes.
                            array3 = generator2.d(n4 * 8).a;
                            return array3;
                        }
                        finally {
                            if (array4 != null) {
                                Arrays.fill(array4, (byte)0);
                            }
                            if (words != null) {
                                Arrays.fill(words, 0);
                            }
                        }
                    }
                    KeyFactory2.throwIllegalArgumentText("Generated key length dkLen must be >= 1.");
                    return null;
                }
                KeyFactory2.throwIllegalArgumentText("Cost parameter N must be > 1 and a power of 2");
                return null;
            }
            // A null salt is reported only after the passphrase has passed, and before N is looked
            // at.
            KeyFactory2.throwIllegalArgumentText("Salt S must be provided.");
            array3 = null;
        }
        else {
            KeyFactory2.throwIllegalArgumentText("Passphrase P must be provided.");
            array3 = null;
        }
        return array3;
    }
    public static final SlotEntry[] cacheSlot = new SlotEntry[1];
    public static boolean loading;
    /**
     * loading stays true only while a new entry is being built.
     */
    public static synchronized SlotEntry obtain() {
        SlotEntry cached = peekCached();
        if (cached == null) {
            FeatureFlagsLibraryParts.loading = true;
            SlotEntryFactory entryFactory = FeatureFlagsLibraryParts.factory;
            if (entryFactory == null) {
                FeatureFlagsLibraryParts.factory = (entryFactory = new SlotEntryFactory());
            }
            // The new entry goes straight to the caller; nothing in obtain places it in cacheSlot.
            cached = entryFactory.create();
            FeatureFlagsLibraryParts.loading = false;
        }
        return cached;
    }
    /**
     * Takes the entry out of the slot once its state is negative, but still returns it to this
     * caller. Uses a separate lock from obtain.
     */
    public static SlotEntry peekCached() {
        final SlotEntry[] cacheSlot = FeatureFlagsLibraryParts.cacheSlot;
        synchronized (cacheSlot) {
            final SlotEntry entry = cacheSlot[0];
            if (entry != null && entry.state < 0) {
                cacheSlot[0] = null;
            }
            return entry;
        }
    }
    /**
     * A resource id is resolved through nm1.k first. Id 0, or a null result, falls back to the
     * attribute's own value.
     */
    public static ColorStateList resolveColorStateList(final Context context, final t84 dataRequest, final int n) {
        final TypedArray typedArray = (TypedArray)dataRequest.c_2;
        if (typedArray.hasValue(n)) {
            final int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                final ColorStateList list = nm1.k(context, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return dataRequest.p(n);
    }
    /**
     * Same order as resolveColorStateList, reading typedArray directly: a resource id through
     * nm1.k first, then the attribute's own value.
     */
    public static ColorStateList resolveColorStateListArray(final Context context, final TypedArray typedArray, final int n) {
        if (typedArray.hasValue(n)) {
            final int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                final ColorStateList list = nm1.k(context, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return typedArray.getColorStateList(n);
    }
    /**
     * Same order for drawables, with b25.A in place of nm1.k; getDrawable returns null when the
     * attribute has no value.
     */
    public static Drawable resolveDrawable(final Context context, final TypedArray typedArray, final int n) {
        if (typedArray.hasValue(n)) {
            final int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                final Drawable drawable = b25.A(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(n);
    }
    @Override
    public float a(ViewGroup sceneRoot, View view) {
        // The vertical offset is the view's current translationY, so this edge leaves the vertical
        // position unchanged.
        return view.getTranslationY();
    }
    /**
     * edge 0 slides off the left side and 2 off the right. Edge 1 is the start edge and any other
     * value the end edge, and both swap sides when layout direction is 1, which is right-to-left.
     * For example, a 1080-pixel-wide root and edge 0 give translationX - 1080.
     */
    @Override
    public final float b(final ViewGroup viewGroup, final View view) {
        switch (this.edge) {
            case 0: {
                return view.getTranslationX() - viewGroup.getWidth();
            }
            case 1: {
                if (viewGroup.getLayoutDirection() == 1) {
                    return view.getTranslationX() + viewGroup.getWidth();
                }
                return view.getTranslationX() - viewGroup.getWidth();
            }
            case 2: {
                return view.getTranslationX() + viewGroup.getWidth();
            }
            default: {
                if (viewGroup.getLayoutDirection() == 1) {
                    return view.getTranslationX() - viewGroup.getWidth();
                }
                return view.getTranslationX() + viewGroup.getWidth();
            }
        }
    }
    /**
     * Results are cached in so2.b. A missing or empty annotation value throws and is never cached.
     */
    public static String getNavigatorName(Class cls) {
        // The cache is a static map keyed by class and shared by all callers; this method takes no
        // lock around it.
        LinkedHashMap map = so2.b;
        String name = (String) map.get(cls);
        if (name == null) {
            qo2 annotation = (qo2) cls.getAnnotation(qo2.class);
            name = annotation != null ? annotation.value() : null;
            if (name == null || name.length() <= 0) {
                KeyFactory2.throwIllegalArgumentObject("No @Navigator.Name annotation found for " + cls.getSimpleName());
                return null;
            }
            map.put(cls, name);
        }
        return name;
    }
    /**
     * Reads style index 4, falling back to index 2. Unit 2, which is sp, is scaled by density
     * only, so font scale is ignored: 14sp at density 2.0 is always 28 pixels. n == 0 returns 0
     * without reading any style.
     */
    public static int resolveDimensionAttr(final Context context, final int n) {
        int n2 = 0;
        if (n != 0) {
            final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(n, t83.E);
            final TypedValue typedValue = new TypedValue();
            final boolean value = obtainStyledAttributes.getValue(4, typedValue);
            boolean b = value;
            if (!value) {
                b = obtainStyledAttributes.getValue(2, typedValue);
            }
            // Recycling before the unit is read is fine because getValue already copied the data
            // into typedValue.
            obtainStyledAttributes.recycle();
            if (b) {
                final int complexUnit = typedValue.getComplexUnit();
                final int data = typedValue.data;
                if (complexUnit == 2) {
                    n2 = Math.round(TypedValue.complexToFloat(data) * context.getResources().getDisplayMetrics().density);
                }
                else {
                    // complexToDimensionPixelSize applies the unit's own scaling, rounds, and
                    // turns any nonzero size below one pixel into one pixel.
                    n2 = TypedValue.complexToDimensionPixelSize(data, context.getResources().getDisplayMetrics());
                }
            }
        }
        return n2;
    }
    public FeatureFlagsLibraryParts(byte edge) {
        this.edge = edge;
    }
    public static final i91 ALL_APIS[] = new i91[]{new i91("auth_api_credentials_begin_sign_in", -1, 9L, true), new i91("auth_api_credentials_sign_out", -1, 2L, true), new i91("auth_api_credentials_authorize", -1, 1L, true), new i91("auth_api_credentials_revoke_access", -1, 1L, true), new i91("auth_api_credentials_clear_token", -1, 1L, true), new i91("auth_api_credentials_save_password", -1, 4L, true), new i91("auth_api_credentials_get_sign_in_intent", -1, 6L, true), new i91("auth_api_credentials_save_account_linking_token", -1, 3L, true), new i91("auth_api_credentials_get_phone_number_hint_intent", -1, 3L, true), new i91("auth_api_credentials_verify_with_google", -1, 1L, true), new i91("auth_api_credentials_credential_provider", -1, 1L, true), new i91("auth_api_credentials_save_webauthn_credential_specifics", -1, 1L, true), new i91("auth_api_credentials_delete_webauthn_credential_specifics", -1, 1L, true), new i91("auth_api_credentials_delete_webauthn_credential_specifics_with_deletion_origin", -1, 1L, true), new i91("auth_api_credentials_list_webauthn_credential_specifics", -1, 1L, true), new i91("auth_api_credentials_get_google_passkey_for_export", -1, 2L, true), new i91("auth_api_credentials_get_authentication_intent", -1, 1L, true), new i91("auth_api_credentials_get_registration_intent", -1, 1L, true), new i91("auth_api_credentials_check_key_availability", -1, 1L, true), new i91("auth_api_credentials_has_discoverable_key", -1, 1L, true), new i91("auth_api_credentials_validate_calling_browser", -1, 1L, true), new i91("auth_api_credentials_validate_rp_id_and_calling_package", -1, 1L, true), new i91("auth_api_credentials_get_credential_list_for_browser", -1, 1L, true), new i91("auth_api_credentials_share_passwords_with_ai_agent", -1, 1L, true), new i91("auth_api_credentials_update_webauthn_credential_specifics", -1, 1L, true), new i91("auth_api_credentials_request_agent_password_sharing_intent", -1, 1L, true)};
    /**
     * Depends on the order of ALL_APIS, where index 2 is "auth_api_credentials_authorize".
     */
    public static final i91 AUTHORIZE = ALL_APIS[2];
    /**
     * Read only by reduceCarry, as the five-limb value sm1.A compares against once the top limb is
     * all ones.
     */
    public static final int LIMIT[] = {
            Integer.MAX_VALUE, -1, -1, -1, -1
    };
    public static final int CONSTANTS_A[] = {
            1, 1073741825, 0, 0, 0, -2, -2, -1, -1, -1
    };
    public static final int CONSTANTS_B[] = {
            -1, -1073741826, -1, -1, -1, 1, 1
    };
    public static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
}
