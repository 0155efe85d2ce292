/*
 * Arithmetic on fixed-width numbers stored as little-endian limbs: eight 32-bit limbs reduced
 * modulo FIELD_PRIME, and binary polynomials of two 64-bit limbs reduced to 113 bits. Products are
 * built wide in a temporary (mulWide, squareWide, multiplyGF2) and then folded back
 * (reduceFromWide, reduceLong). The prime-field folds end with at most one conditional subtraction
 * through isGreaterOrEqual and addNineteen. Plain additions and subtractions return their carry or
 * borrow instead of reducing; subReduce is the exception. Other methods pack and unpack
 * coefficient tables, batch map entries, bridge EdgeEffect across API levels and walk dispatcher
 * chains.
 */
package unnamed;

// Library internals that were merged into ChunkedMapQueryRunner (curve25519 / GF(2^n) field arithmetic,
// BouncyCastle table coding, kotlin lazy and coroutines helpers, EdgeEffect compat, Room chunked
// queries), moved here unchanged so the app part compiles. Nothing in the app calls them. Not in the build.

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.widget.EdgeEffect;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.Scope;

import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.widgets.tags.TagWidgetIconProvider;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChunkedMapQueryRunner_LibraryParts {

    // 2^255 - 19 as eight little-endian 32-bit limbs
    public static final int[] FIELD_PRIME = {-19, -1, -1, -1, -1, -1, -1, Integer.MAX_VALUE};

    // FIELD_PRIME squared, sixteen limbs
    public static final int[] FIELD_PRIME_SQUARED = {361, 0, 0, 0, 0, 0, 0, 0, -19, -1, -1, -1, -1, -1, -1, 1073741823};

    /**
     * Both tokens are built with kind 4 and differ only in their name string.
     */
    public static final NamedToken STATE_NONE = new NamedToken("NONE", (byte) 4);

    public static final NamedToken STATE_PENDING = new NamedToken("PENDING", (byte) 4);

    /**
     * Checks the limbs only, so the value must already be reduced below FIELD_PRIME for the answer
     * to hold modulo p.
     */
    public static boolean isOne(int[] iArr) {
        if (iArr[0] != 1) {
            return false;
        }
        for (int i = 1; i < 8; i++) {
            if (iArr[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Long counterpart of isOne for four 64-bit limbs: limb 0 must equal 1 and limbs 1..3 must be
     * zero. Like isOne, it does not check that the value is reduced.
     */
    public static boolean isOneLong(long[] jArr) {
        if (jArr[0] != 1) {
            return false;
        }
        for (int i = 1; i < 4; i++) {
            if (jArr[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests the limbs as stored. An unreduced FIELD_PRIME has nonzero limbs, so it gives false
     * even though it is 0 modulo p.
     */
    public static boolean isZero(int[] iArr) {
        for (int i = 0; i < 8; i++) {
            if (iArr[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Four-long counterpart of isZero, with the same limb-only test.
     */
    public static boolean isZeroLong(long[] jArr) {
        for (int i = 0; i < 4; i++) {
            if (jArr[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The branch follows the ordinal of mode; any ordinal past 2 throws tb0, so a new constant in
     * r52 needs a branch here.
     */
    public static i52 createByMode(r52 mode, hi1 instanceFactory) {
        // JobKey.UNSET goes into field b of both lazy holders built below. The ordinal 0 branch
        // takes only the factory.
        JobKey key = JobKey.UNSET;
        int ordinal = mode.ordinal();
        if (ordinal == 0) {
            return new ea4(instanceFactory);
        }
        if (ordinal == 1) {
            cr3 synchronizedLazyImpl = new cr3();
            synchronizedLazyImpl.a = instanceFactory;
            synchronizedLazyImpl.b = key;
            return synchronizedLazyImpl;
        }
        if (ordinal == 2) {
            vr4 safePublicationLazyImpl = new vr4();
            safePublicationLazyImpl.a = instanceFactory;
            safePublicationLazyImpl.b = key;
            return safePublicationLazyImpl;
        }
        throw new tb0();
    }

    /**
     * Schoolbook 8x8 limb product into 16 limbs. The first row writes limbs 0..8 outright, so
     * iArr3 needs no clearing. It must not share storage with iArr, which is still read while
     * limbs are written. Each step fits an unsigned long: (2^32 - 1)^2 + 2 * (2^32 - 1) = 2^64 -
     * 1.
     */
    public static void mulWide(int[] iArr, int[] iArr2, int[] iArr3) {
        long j = iArr2[0] & 4294967295L;
        long j2 = iArr2[1] & 4294967295L;
        long j3 = iArr2[2] & 4294967295L;
        long j4 = iArr2[3] & 4294967295L;
        long j5 = iArr2[4] & 4294967295L;
        long j6 = iArr2[5] & 4294967295L;
        long j7 = iArr2[6] & 4294967295L;
        long j8 = iArr2[7] & 4294967295L;
        long j9 = iArr[0] & 4294967295L;
        // Row 0 multiplies iArr[0] by each limb of iArr2. Each step adds the carry taken from the
        // high 32 bits of the step before.
        long j10 = 0 + (j9 * j);
        iArr3[0] = (int) j10;
        long j11 = (j10 >>> 32) + (j9 * j2);
        iArr3[1] = (int) j11;
        long j12 = (j11 >>> 32) + (j9 * j3);
        iArr3[2] = (int) j12;
        long j13 = (j12 >>> 32) + (j9 * j4);
        iArr3[3] = (int) j13;
        long j14 = (j13 >>> 32) + (j9 * j5);
        iArr3[4] = (int) j14;
        long j15 = (j14 >>> 32) + (j9 * j6);
        iArr3[5] = (int) j15;
        long j16 = (j15 >>> 32) + (j9 * j7);
        iArr3[6] = (int) j16;
        long j17 = (j16 >>> 32) + (j9 * j8);
        iArr3[7] = (int) j17;
        iArr3[8] = (int) (j17 >>> 32);
        // Rows 1..7 add iArr[i] times iArr2 into limbs i..i+7. No earlier row wrote limb i + 8, so
        // each row's last carry is stored there outright, not added.
        int i = 1;
        while (i < 8) {
            long j18 = iArr[i] & 4294967295L;
            long j19 = (j18 * j) + (iArr3[i] & 4294967295L) + 0;
            iArr3[i] = (int) j19;
            int i2 = i + 1;
            long j20 = (j19 >>> 32) + (j18 * j2) + (iArr3[i2] & 4294967295L);
            iArr3[i2] = (int) j20;
            int i3 = i + 2;
            long j21 = (j20 >>> 32) + (j18 * j3) + (iArr3[i3] & 4294967295L);
            iArr3[i3] = (int) j21;
            int i4 = i + 3;
            long j22 = (j21 >>> 32) + (j18 * j4) + (iArr3[i4] & 4294967295L);
            iArr3[i4] = (int) j22;
            int i5 = i + 4;
            long j23 = (j22 >>> 32) + (j18 * j5) + (iArr3[i5] & 4294967295L);
            iArr3[i5] = (int) j23;
            int i6 = i + 5;
            long j24 = (j23 >>> 32) + (j18 * j6) + (iArr3[i6] & 4294967295L);
            iArr3[i6] = (int) j24;
            int i7 = i + 6;
            long j25 = (j24 >>> 32) + (j18 * j7) + (iArr3[i7] & 4294967295L);
            iArr3[i7] = (int) j25;
            int i8 = i + 7;
            long j26 = (j25 >>> 32) + (j18 * j8) + (iArr3[i8] & 4294967295L);
            iArr3[i8] = (int) j26;
            iArr3[i + 8] = (int) (j26 >>> 32);
            i++;
        }
    }

    /**
     * Adds iArr * iArr2 onto the 16 limbs already in iArr3 and returns the carry out of limb 15.
     * j9 carries the overflow of limb i + 8 into the next row's top limb.
     */
    public static int multiplyAccumulate(int[] iArr, int[] iArr2, int[] iArr3) {
        long j = iArr2[0] & 4294967295L;
        long j2 = iArr2[1] & 4294967295L;
        long j3 = iArr2[2] & 4294967295L;
        long j4 = iArr2[3] & 4294967295L;
        long j5 = iArr2[4] & 4294967295L;
        long j6 = iArr2[5] & 4294967295L;
        long j7 = iArr2[6] & 4294967295L;
        long j8 = iArr2[7] & 4294967295L;
        long j9 = 0;
        for (int i = 0; i < 8; i++) {
            long j10 = iArr[i] & 4294967295L;
            long j11 = (j10 * j) + (iArr3[i] & 4294967295L) + 0;
            iArr3[i] = (int) j11;
            int i2 = i + 1;
            long j12 = (j11 >>> 32) + (j10 * j2) + (iArr3[i2] & 4294967295L);
            iArr3[i2] = (int) j12;
            int i3 = i + 2;
            long j13 = (j12 >>> 32) + (j10 * j3) + (iArr3[i3] & 4294967295L);
            iArr3[i3] = (int) j13;
            int i4 = i + 3;
            long j14 = (j13 >>> 32) + (j10 * j4) + (iArr3[i4] & 4294967295L);
            iArr3[i4] = (int) j14;
            int i5 = i + 4;
            long j15 = (j14 >>> 32) + (j10 * j5) + (iArr3[i5] & 4294967295L);
            iArr3[i5] = (int) j15;
            int i6 = i + 5;
            long j16 = (j15 >>> 32) + (j10 * j6) + (iArr3[i6] & 4294967295L);
            iArr3[i6] = (int) j16;
            int i7 = i + 6;
            long j17 = (j16 >>> 32) + (j10 * j7) + (iArr3[i7] & 4294967295L);
            iArr3[i7] = (int) j17;
            int i8 = i + 7;
            long j18 = (j17 >>> 32) + (j10 * j8) + (iArr3[i8] & 4294967295L);
            iArr3[i8] = (int) j18;
            int i9 = i + 8;
            // Unlike mulWide, limb i + 8 already holds a value here. It is added to, together with
            // the overflow j9 left by the previous row's top limb.
            long j19 = (j18 >>> 32) + (iArr3[i9] & 4294967295L) + j9;
            iArr3[i9] = (int) j19;
            j9 = j19 >>> 32;
        }
        // The returned carry is 0 or 1, because two 8-limb factors plus a 16-limb addend always
        // sum to less than 2^513.
        return (int) j9;
    }

    public static void multiplyReduce(int[] iArr, int[] iArr2, int[] iArr3) {
        // The product goes to a temporary, so iArr3 may be the same array as iArr or iArr2: both
        // are fully read before reduceFromWide writes.
        int[] iArr4 = new int[16];
        mulWide(iArr, iArr2, iArr4);
        reduceFromWide(iArr4, iArr3);
    }

    public static void multiplyReduceLong(long[] jArr, long[] jArr2, long[] jArr3) {
        // Eight longs are needed because multiplyGF2 uses the array both as its four-long output
        // and as mulTable's eight-entry table. A new array keeps entry 0 zero, as mulTable
        // requires.
        long[] jArr4 = new long[8];
        multiplyGF2(jArr, jArr2, jArr4);
        reduceLong(jArr4, jArr3);
    }

    /**
     * Before API 31 the pull is applied and the full delta f is reported as consumed.
     */
    public static float onPullCompat(EdgeEffect edgeEffect, float f, float f2) {
        if (Build.VERSION.SDK_INT < 31) {
            edgeEffect.onPull(f, f2);
            return f;
        }
        return EdgeEffectHelper.pull(edgeEffect, f, f2);
    }

    /**
     * Packs each table's 256 coefficients four at a time into five bytes (4 * 10 bits = 40), 320
     * bytes per table. Coefficients must lie in 0..1023, or their high bits overlap the next
     * coefficient. tableCount * 320 must not exceed outLength - 32, or arraycopy throws.
     */
    public static byte[] encodeBytes(TableSet tableSet, Params params) {
        // Bytes after tableCount * 320 stay zero, since new arrays start zeroed. Example:
        // tableCount 2 fills bytes 0..639.
        byte[] bArr = new byte[params.outLength - 32];
        for (int i = 0; i < params.tableCount; i++) {
            Table table = ((Table[]) tableSet.tables)[i];
            byte[] bArr2 = new byte[320];
            for (int i2 = 0; i2 < 64; i2++) {
                int i3 = i2 * 5;
                int[] iArr = (int[]) table.coefficients;
                int i4 = i2 * 4;
                // Example: coefficients 1, 2, 3, 4 become bytes 1, 8, 48, 0, 1.
                int i5 = iArr[i4];
                bArr2[i3] = (byte) i5;
                int i6 = iArr[i4 + 1];
                bArr2[i3 + 1] = (byte) ((i6 << 2) | (i5 >> 8));
                int i7 = iArr[i4 + 2];
                bArr2[i3 + 2] = (byte) ((i7 << 4) | (i6 >> 6));
                int i8 = iArr[i4 + 3];
                // Coefficient 3 straddles bytes 2 and 3: its low 4 bits sit in the top of byte 2,
                // and its upper 6 bits sit in byte 3 below coefficient 4's low 2 bits.
                bArr2[i3 + 3] = (byte) ((i7 >> 4) | (i8 << 6));
                bArr2[i3 + 4] = (byte) (i8 >> 2);
            }
            System.arraycopy(bArr2, 0, bArr, i * 320, 320);
        }
        return bArr;
    }

    /**
     * Hands entries to mapper.j in batches of 999. The count is reset after each full batch, and
     * the last partial batch is sent after the loop. An empty map never calls the mapper. When
     * withValues is false, each batch is put back into map after the mapper runs. size is read
     * once before the loop.
     */
    public static final void processInChunks(il map, boolean withValues, si1 mapper) {
        // One batch map of capacity 999 is reused for every batch. clear() empties it after each
        // full batch, so entries never carry over into the next one.
        il stringKeyMap = new il(999);
        int size = map.c_2;
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            if (withValues) {
                stringKeyMap.put(map.f(i2), map.j(i2));
            } else {
                // Without values, only the keys are sent, each mapped to null.
                stringKeyMap.put(map.f(i2), null);
            }
            i++;
            if (i == 999) {
                mapper.j(stringKeyMap);
                if (!withValues) {
                    map.putAll(stringKeyMap);
                }
                stringKeyMap.clear();
                i = 0;
            }
        }
        // Example: 2000 entries give mapper calls with 999, 999 and 2 entries.
        if (i > 0) {
            mapper.j(stringKeyMap);
            // With values, the last batch is only sent; nothing is put back into map.
            if (withValues) {
                return;
            }
            map.putAll(stringKeyMap);
        }
    }

    /**
     * Reduces a 16-limb value to 8 limbs modulo FIELD_PRIME using 2^255 = 19 (mod p). The loop
     * takes bits 255..510 as a 256-bit H; input bit 511 is not kept, so it must be clear. A
     * product of two values below 2^255 always has it clear. Then the low 256 bits L plus 19 * H
     * are summed limb by limb.
     */
    public static void reduceFromWide(int[] iArr, int[] iArr2) {
        // highWord keeps input limb 7, whose top bit is input bit 255. That bit is needed in the
        // correction after the sum.
        int i = iArr[7];
        int highWord = i;
        for (int i2 = 0; i2 < 8; i2++) {
            int i3 = iArr[i2 + 8];
            // Limb i2 of H is input limb i2 + 8 shifted left by one, with the top bit of the limb
            // below moved into bit 0.
            iArr2[i2] = (i3 << 1) | (i >>> 31);
            i = i3;
        }
        // Each step adds L's limb, 19 times H's limb and the carry. The sum stays under 20 * 2^32,
        // well inside a long, and its high part becomes the next carry.
        long j = (iArr[0] & 4294967295L) + (19 * (iArr2[0] & 4294967295L));
        iArr2[0] = (int) j;
        long j2 = (j >>> 32) + (iArr[1] & 4294967295L) + (19 * (iArr2[1] & 4294967295L));
        iArr2[1] = (int) j2;
        long j3 = (j2 >>> 32) + (iArr[2] & 4294967295L) + (19 * (iArr2[2] & 4294967295L));
        iArr2[2] = (int) j3;
        long j4 = (j3 >>> 32) + (iArr[3] & 4294967295L) + (19 * (iArr2[3] & 4294967295L));
        iArr2[3] = (int) j4;
        long j5 = (j4 >>> 32) + (iArr[4] & 4294967295L) + (19 * (iArr2[4] & 4294967295L));
        iArr2[4] = (int) j5;
        long j6 = (j5 >>> 32) + (iArr[5] & 4294967295L) + (19 * (iArr2[5] & 4294967295L));
        iArr2[5] = (int) j6;
        long j7 = (j6 >>> 32) + (iArr[6] & 4294967295L) + (19 * (iArr2[6] & 4294967295L));
        iArr2[6] = (int) j7;
        long j8 = (j7 >>> 32) + (iArr[7] & 4294967295L) + (19 * (iArr2[7] & 4294967295L));
        int i4 = (int) j8;
        iArr2[7] = i4;
        // Bit 255 of the input sits in both H and L, so (highWord >>> 31) is taken back out. What
        // remains at and above bit 255 of the sum (bit 31 of limb 7 plus twice the carry) is
        // multiplied by 19 and passed to addWordTo. Its return is added to limb 7, which keeps
        // only 31 bits.
        iArr2[7] = ParcelWriter.addWordTo(7, ((i4 >>> 31) - (highWord >>> 31) + (((int) (j8 >>> 32)) << 1)) * 19, iArr2) + (Integer.MAX_VALUE & i4);
        // One subtraction of p brings a value in p..2^255 - 1 into 0..p - 1.
        if (isGreaterOrEqual(iArr2, FIELD_PRIME)) {
            addNineteen(iArr2);
        }
    }

    /**
     * Reduces a four-long polynomial to 113 bits: out[1] keeps 49 bits, as 2^49 - 1 masks. A bit
     * at 113 + k is XORed into bits k and 9 + k. The order matters: limb 3 is folded into limbs 1
     * and 2 first, then the updated limb 2, then the bits of limb 1 above 49. Example: only bit
     * 113 set gives out[0] = 513 and out[1] = 0.
     */
    public static void reduceLong(long[] jArr, long[] jArr2) {
        long j = jArr[0];
        long j2 = jArr[1];
        // A bit 192 + m of limb 3 must move to bits 79 + m and 88 + m. Those land in limb 1 via <<
        // 15 and << 24, or in limb 2 via >>> 49 and >>> 40 once they pass bit 127.
        long j3 = jArr[2] ^ ((jArr[3] >>> 40) ^ (jArr[3] >>> 49));
        long j4 = (j2 ^ ((jArr[3] << 15) ^ (jArr[3] << 24))) ^ ((j3 >>> 40) ^ (j3 >>> 49));
        // j5 holds bits 113..127 of the partly folded value. They are XORed back in at bit 0 and
        // at bit 9 of out[0].
        long j5 = j4 >>> 49;
        jArr2[0] = ((j ^ ((j3 << 15) ^ (j3 << 24))) ^ j5) ^ (j5 << 9);
        jArr2[1] = j4 & 562949953421311L;
    }

    /**
     * Folds a word i sitting above limb 7 back into the field. The bits from 255 upward, (i << 1)
     * | top bit of limb 7, are multiplied by 19 and passed to addWordTo. Example: i = 1 with limb
     * 7's top bit set folds 3 * 19 = 57. ((i << 1) | 1) * 19 must fit in an int.
     */
    public static void multiplySmall(int[] iArr, int i) {
        int i2 = iArr[7];
        iArr[7] = ParcelWriter.addWordTo(7, ((i << 1) | (i2 >>> 31)) * 19, iArr) + (i2 & Integer.MAX_VALUE);
        if (isGreaterOrEqual(iArr, FIELD_PRIME)) {
            addNineteen(iArr);
        }
    }

    public static void squareReduce(int[] iArr, int[] iArr2) {
        // As in multiplyReduce, iArr and iArr2 may be the same array, because the square goes
        // through the temporary.
        int[] iArr3 = new int[16];
        squareWide(iArr, iArr3);
        reduceFromWide(iArr3, iArr2);
    }

    /**
     * Squares 8 limbs into 16 as 2 * (S/2 + C). S is the sum of the limb squares at their places,
     * C the cross products counted once. The first loop lays out squares 7..1 already halved, from
     * the top down. The rest adds C, then doubles each limb as (limb << 1) | (previous limb >>>
     * 31).
     */
    public static void squareWide(int[] iArr, int[] iArr2) {
        int i = 0;
        // i2 steps down two limbs per square. i holds the low word of the square just laid out,
        // whose bit 0 the halving moves into the limb below.
        int i2 = 16;
        for (int i3 = 7; i3 > 0; i3--) {
            long j = iArr[i3] & 4294967295L;
            long j2 = j * j;
            i2 -= 2;
            // Halving the 512-bit layout moves bit 0 of the next-higher square into bit 31 of this
            // limb.
            iArr2[i2 + 1] = (i << 31) | ((int) (j2 >>> 33));
            iArr2[i2] = (int) (j2 >>> 1);
            i = (int) j2;
        }
        long j3 = iArr[0] & 4294967295L;
        long j4 = j3 * j3;
        // Limb 0's square is written unhalved here, so bit 0 of the result survives the
        // halve-then-double.
        iArr2[0] = (int) j4;
        long j5 = iArr[1] & 4294967295L;
        long j6 = iArr2[2] & 4294967295L;
        // j7 is half of limb 1 plus the cross product a1 * a0. Half of limb 1 means the part of a0
        // squared above bit 32, plus bit 0 of a1 squared. Doubling j7 restores what halving lost,
        // except bit 32 of a0 squared, which is put back as bit 0 of the limb.
        long j7 = (((i << 31) & 4294967295L) | (j4 >>> 33)) + (j5 * j3);
        iArr2[1] = ((int) (j4 >>> 32)) & 1 | ((int) j7) << 1;
        long j8 = iArr[2] & 4294967295L;
        long j9 = iArr2[3] & 4294967295L;
        long j10 = iArr2[4];
        // j11 is limb 2 of the halved squares, plus the carry from j7, plus the cross product a2 *
        // a0.
        long j11 = j6 + (j7 >>> 32) + (j8 * j3);
        iArr2[2] = (((int) j11) << 1) | (((int) j7) >>> 31);
        // From here each limb takes its cross products through TagWidthHelper.multiplyWithCarry.
        // Each limb is written doubled, with the top bit of the limb below, as soon as its sum is
        // final.
        long multiplyWithCarry = TagWidthHelper.multiplyWithCarry(j8, j5, j11 >>> 32, j9);
        long j12 = (j10 & 4294967295L) + (multiplyWithCarry >>> 32);
        long j13 = iArr[3] & 4294967295L;
        long j14 = (iArr2[5] & 4294967295L) + (j12 >>> 32);
        long j15 = (iArr2[6] & 4294967295L) + (j14 >>> 32);
        long j16 = (j13 * j3) + (multiplyWithCarry & 4294967295L);
        iArr2[3] = (((int) j16) << 1) | (((int) j11) >>> 31);
        long multiplyWithCarry2 = TagWidthHelper.multiplyWithCarry(j13, j5, j16 >>> 32, j12 & 4294967295L);
        long multiplyWithCarry3 = TagWidthHelper.multiplyWithCarry(j13, j8, multiplyWithCarry2 >>> 32, 4294967295L & j14);
        long j17 = j15 + (multiplyWithCarry3 >>> 32);
        long j18 = iArr[4] & 4294967295L;
        long j19 = (iArr2[7] & 4294967295L) + (j17 >>> 32);
        long j20 = (iArr2[8] & 4294967295L) + (j19 >>> 32);
        long j21 = (j18 * j3) + (multiplyWithCarry2 & 4294967295L);
        iArr2[4] = (((int) j21) << 1) | (((int) j16) >>> 31);
        long multiplyWithCarry4 = TagWidthHelper.multiplyWithCarry(j18, j5, j21 >>> 32, multiplyWithCarry3 & 4294967295L);
        long multiplyWithCarry5 = TagWidthHelper.multiplyWithCarry(j18, j8, multiplyWithCarry4 >>> 32, 4294967295L & j17);
        long multiplyWithCarry6 = TagWidthHelper.multiplyWithCarry(j18, j13, multiplyWithCarry5 >>> 32, 4294967295L & j19);
        long j22 = j20 + (multiplyWithCarry6 >>> 32);
        long j23 = iArr[5] & 4294967295L;
        long j24 = (iArr2[9] & 4294967295L) + (j22 >>> 32);
        long j25 = (iArr2[10] & 4294967295L) + (j24 >>> 32);
        long j26 = (j23 * j3) + (multiplyWithCarry4 & 4294967295L);
        iArr2[5] = (((int) j26) << 1) | (((int) j21) >>> 31);
        long multiplyWithCarry7 = TagWidthHelper.multiplyWithCarry(j23, j5, j26 >>> 32, multiplyWithCarry5 & 4294967295L);
        long multiplyWithCarry8 = TagWidthHelper.multiplyWithCarry(j23, j8, multiplyWithCarry7 >>> 32, 4294967295L & multiplyWithCarry6);
        long multiplyWithCarry9 = TagWidthHelper.multiplyWithCarry(j23, j13, multiplyWithCarry8 >>> 32, 4294967295L & j22);
        long multiplyWithCarry10 = TagWidthHelper.multiplyWithCarry(j23, j18, multiplyWithCarry9 >>> 32, 4294967295L & j24);
        long j27 = j25 + (multiplyWithCarry10 >>> 32);
        long j28 = iArr[6] & 4294967295L;
        long j29 = (iArr2[11] & 4294967295L) + (j27 >>> 32);
        long j30 = (iArr2[12] & 4294967295L) + (j29 >>> 32);
        long j31 = (j28 * j3) + (multiplyWithCarry7 & 4294967295L);
        iArr2[6] = (((int) j26) >>> 31) | (((int) j31) << 1);
        long multiplyWithCarry11 = TagWidthHelper.multiplyWithCarry(j28, j5, j31 >>> 32, multiplyWithCarry8 & 4294967295L);
        long multiplyWithCarry12 = TagWidthHelper.multiplyWithCarry(j28, j8, multiplyWithCarry11 >>> 32, 4294967295L & multiplyWithCarry9);
        long multiplyWithCarry13 = TagWidthHelper.multiplyWithCarry(j28, j13, multiplyWithCarry12 >>> 32, 4294967295L & multiplyWithCarry10);
        long multiplyWithCarry14 = TagWidthHelper.multiplyWithCarry(j28, j18, multiplyWithCarry13 >>> 32, 4294967295L & j27);
        long multiplyWithCarry15 = TagWidthHelper.multiplyWithCarry(j28, j23, multiplyWithCarry14 >>> 32, 4294967295L & j29);
        long j32 = j30 + (multiplyWithCarry15 >>> 32);
        long j33 = iArr[7] & 4294967295L;
        long j34 = (iArr2[13] & 4294967295L) + (j32 >>> 32);
        long j35 = (iArr2[14] & 4294967295L) + (j34 >>> 32);
        long j36 = (j33 * j3) + (multiplyWithCarry11 & 4294967295L);
        iArr2[7] = (((int) j36) << 1) | (((int) j31) >>> 31);
        long multiplyWithCarry16 = TagWidthHelper.multiplyWithCarry(j33, j5, j36 >>> 32, multiplyWithCarry12 & 4294967295L);
        long multiplyWithCarry17 = TagWidthHelper.multiplyWithCarry(j33, j8, multiplyWithCarry16 >>> 32, 4294967295L & multiplyWithCarry13);
        long multiplyWithCarry18 = TagWidthHelper.multiplyWithCarry(j33, j13, multiplyWithCarry17 >>> 32, 4294967295L & multiplyWithCarry14);
        long multiplyWithCarry19 = TagWidthHelper.multiplyWithCarry(j33, j18, multiplyWithCarry18 >>> 32, 4294967295L & multiplyWithCarry15);
        long multiplyWithCarry20 = TagWidthHelper.multiplyWithCarry(j33, j23, multiplyWithCarry19 >>> 32, 4294967295L & j32);
        long multiplyWithCarry21 = TagWidthHelper.multiplyWithCarry(j33, j28, multiplyWithCarry20 >>> 32, 4294967295L & j34);
        long j37 = j35 + (multiplyWithCarry21 >>> 32);
        // The last row's outputs give limbs 8..14. Each is doubled and takes the top bit of the
        // limb below it.
        iArr2[8] = ((int) multiplyWithCarry16) << 1 | (((int) j36) >>> 31);
        iArr2[9] = ((int) multiplyWithCarry16) >>> 31 | ((int) multiplyWithCarry17) << 1;
        iArr2[10] = ((int) multiplyWithCarry17) >>> 31 | ((int) multiplyWithCarry18) << 1;
        iArr2[11] = ((int) multiplyWithCarry18) >>> 31 | ((int) multiplyWithCarry19) << 1;
        iArr2[12] = ((int) multiplyWithCarry19) >>> 31 | ((int) multiplyWithCarry20) << 1;
        iArr2[13] = ((int) multiplyWithCarry20) >>> 31 | ((int) multiplyWithCarry21) << 1;
        iArr2[14] = ((int) multiplyWithCarry21) >>> 31 | ((int) j37) << 1;
        // + binds tighter than <<, so the final carry is added before limb 15 is doubled.
        iArr2[15] = iArr2[15] + ((int) (j37 >>> 32)) << 1 | (((int) j37) >>> 31);
    }

    /**
     * Squares i times, so out = in^(2^i) mod p, and i <= 1 still squares once. Example: i = 3
     * gives in^8. in and out may be the same array, since every squaring goes through the
     * temporary.
     */
    public static void squareRepeated(int i, int[] iArr, int[] iArr2) {
        int[] iArr3 = new int[16];
        squareWide(iArr, iArr3);
        while (true) {
            reduceFromWide(iArr3, iArr2);
            // Example: i = 2 squares and reduces, fails the test, squares and reduces again, then
            // returns.
            int i2 = i - 1;
            if (i <= 1) {
                return;
            }
            squareWide(iArr2, iArr3);
            i = i2;
        }
    }

    /**
     * Binary-field counterpart of squareRepeated: each square fills the four-long temporary and
     * reduceLong folds it back to two longs.
     */
    public static void squareRepeatedLong(int i, long[] jArr, long[] jArr2) {
        // The four-long temporary holds the unreduced square. jArr and jArr2 may be the same
        // array, since each square reads one array and writes the other.
        long[] jArr3 = new long[4];
        BinaryFieldOps.square(2, jArr, jArr3);
        while (true) {
            reduceLong(jArr3, jArr2);
            int i2 = i - 1;
            if (i <= 1) {
                return;
            }
            BinaryFieldOps.square(2, jArr2, jArr3);
            i = i2;
        }
    }

    /**
     * Adds two 8-limb values into iArr3 and returns the carry out of limb 7, which is 0 or 1.
     * iArr3 may be either input, since each limb is read before it is written and never read
     * again.
     */
    public static int addInts(int[] iArr, int[] iArr2, int[] iArr3) {
        long j = (iArr[0] & 4294967295L) + (iArr2[0] & 4294967295L);
        iArr3[0] = (int) j;
        long j2 = (j >>> 32) + (iArr[1] & 4294967295L) + (iArr2[1] & 4294967295L);
        iArr3[1] = (int) j2;
        long j3 = (j2 >>> 32) + (iArr[2] & 4294967295L) + (iArr2[2] & 4294967295L);
        iArr3[2] = (int) j3;
        long j4 = (j3 >>> 32) + (iArr[3] & 4294967295L) + (iArr2[3] & 4294967295L);
        iArr3[3] = (int) j4;
        long j5 = (j4 >>> 32) + (iArr[4] & 4294967295L) + (iArr2[4] & 4294967295L);
        iArr3[4] = (int) j5;
        long j6 = (j5 >>> 32) + (iArr[5] & 4294967295L) + (iArr2[5] & 4294967295L);
        iArr3[5] = (int) j6;
        long j7 = (j6 >>> 32) + (iArr[6] & 4294967295L) + (iArr2[6] & 4294967295L);
        iArr3[6] = (int) j7;
        long j8 = (j7 >>> 32) + (iArr[7] & 4294967295L) + (iArr2[7] & 4294967295L);
        iArr3[7] = (int) j8;
        return (int) (j8 >>> 32);
    }

    /**
     * Returns 0, or -1 when iArr2 > iArr; the arithmetic shift keeps the borrow negative. The
     * limbs then hold the difference plus 2^256.
     */
    public static int subInts(int[] iArr, int[] iArr2, int[] iArr3) {
        // The arithmetic shift j >> 32 passes a borrow of -1, or 0, into the next limb.
        long j = (iArr[0] & 4294967295L) - (iArr2[0] & 4294967295L);
        iArr3[0] = (int) j;
        long j2 = (j >> 32) + (iArr[1] & 4294967295L) - (iArr2[1] & 4294967295L);
        iArr3[1] = (int) j2;
        long j3 = (j2 >> 32) + (iArr[2] & 4294967295L) - (iArr2[2] & 4294967295L);
        iArr3[2] = (int) j3;
        long j4 = (j3 >> 32) + (iArr[3] & 4294967295L) - (iArr2[3] & 4294967295L);
        iArr3[3] = (int) j4;
        long j5 = (j4 >> 32) + (iArr[4] & 4294967295L) - (iArr2[4] & 4294967295L);
        iArr3[4] = (int) j5;
        long j6 = (j5 >> 32) + (iArr[5] & 4294967295L) - (iArr2[5] & 4294967295L);
        iArr3[5] = (int) j6;
        long j7 = (j6 >> 32) + (iArr[6] & 4294967295L) - (iArr2[6] & 4294967295L);
        iArr3[6] = (int) j7;
        long j8 = (j7 >> 32) + (iArr[7] & 4294967295L) - (4294967295L & iArr2[7]);
        iArr3[7] = (int) j8;
        return (int) (j8 >> 32);
    }

    /**
     * The sum overwrites iArr3, which is also an addend; the carry out is 0, 1 or 2.
     */
    public static int addThreeInts(int[] iArr, int[] iArr2, int[] iArr3) {
        // Each limb sum is at most 3 * (2^32 - 1) + 2, so the carry between limbs stays 0, 1 or 2.
        long j = (iArr[0] & 4294967295L) + (iArr2[0] & 4294967295L) + (iArr3[0] & 4294967295L);
        iArr3[0] = (int) j;
        long j2 = (j >>> 32) + (iArr[1] & 4294967295L) + (iArr2[1] & 4294967295L) + (iArr3[1] & 4294967295L);
        iArr3[1] = (int) j2;
        long j3 = (j2 >>> 32) + (iArr[2] & 4294967295L) + (iArr2[2] & 4294967295L) + (iArr3[2] & 4294967295L);
        iArr3[2] = (int) j3;
        long j4 = (j3 >>> 32) + (iArr[3] & 4294967295L) + (iArr2[3] & 4294967295L) + (iArr3[3] & 4294967295L);
        iArr3[3] = (int) j4;
        long j5 = (j4 >>> 32) + (iArr[4] & 4294967295L) + (iArr2[4] & 4294967295L) + (iArr3[4] & 4294967295L);
        iArr3[4] = (int) j5;
        long j6 = (j5 >>> 32) + (iArr[5] & 4294967295L) + (iArr2[5] & 4294967295L) + (iArr3[5] & 4294967295L);
        iArr3[5] = (int) j6;
        long j7 = (j6 >>> 32) + (iArr[6] & 4294967295L) + (iArr2[6] & 4294967295L) + (iArr3[6] & 4294967295L);
        iArr3[6] = (int) j7;
        long j8 = (j7 >>> 32) + (iArr[7] & 4294967295L) + (iArr2[7] & 4294967295L) + (iArr3[7] & 4294967295L);
        iArr3[7] = (int) j8;
        return (int) (j8 >>> 32);
    }

    /**
     * iArr[i..i+7] - iArr2[i2..i2+7] into iArr3[0..7]. A borrow out of the top limb is dropped, so
     * the first operand must not be the smaller.
     */
    public static void subWithOffset(int i, int i2, int[] iArr, int[] iArr2, int[] iArr3) {
        // Example: subWithOffset(8, 0, a, b, out) gives the upper half of a minus b, which is how
        // selectSmaller uses it.
        long j = (iArr[i] & 4294967295L) - (iArr2[i2] & 4294967295L);
        iArr3[0] = (int) j;
        long j2 = (j >> 32) + (iArr[i + 1] & 4294967295L) - (iArr2[i2 + 1] & 4294967295L);
        iArr3[1] = (int) j2;
        long j3 = (j2 >> 32) + (iArr[i + 2] & 4294967295L) - (iArr2[i2 + 2] & 4294967295L);
        iArr3[2] = (int) j3;
        long j4 = (j3 >> 32) + (iArr[i + 3] & 4294967295L) - (iArr2[i2 + 3] & 4294967295L);
        iArr3[3] = (int) j4;
        long j5 = (j4 >> 32) + (iArr[i + 4] & 4294967295L) - (iArr2[i2 + 4] & 4294967295L);
        iArr3[4] = (int) j5;
        long j6 = (j5 >> 32) + (iArr[i + 5] & 4294967295L) - (iArr2[i2 + 5] & 4294967295L);
        iArr3[5] = (int) j6;
        long j7 = (j6 >> 32) + (iArr[i + 6] & 4294967295L) - (iArr2[i2 + 6] & 4294967295L);
        iArr3[6] = (int) j7;
        iArr3[7] = (int) ((j7 >> 32) + (iArr[i + 7] & 4294967295L) - (iArr2[i2 + 7] & 4294967295L));
    }

    public static void xorLongs(long[] jArr, long[] jArr2, long[] jArr3) {
        // Adds two four-long binary polynomials. XOR leaves no carries, so every limb is
        // independent.
        jArr3[0] = jArr[0] ^ jArr2[0];
        jArr3[1] = jArr[1] ^ jArr2[1];
        jArr3[2] = jArr[2] ^ jArr2[2];
        jArr3[3] = jArr[3] ^ jArr2[3];
    }

    /**
     * Computes iArr2 = iArr2 - iArr in place; a borrow out of limb 7 is dropped.
     */
    public static void subAssign(int[] iArr, int[] iArr2) {
        long j = (iArr2[0] & 4294967295L) - (iArr[0] & 4294967295L);
        iArr2[0] = (int) j;
        long j2 = (j >> 32) + (iArr2[1] & 4294967295L) - (4294967295L & iArr[1]);
        iArr2[1] = (int) j2;
        long j3 = (j2 >> 32) + (iArr2[2] & 4294967295L) - (4294967295L & iArr[2]);
        iArr2[2] = (int) j3;
        long j4 = (j3 >> 32) + (iArr2[3] & 4294967295L) - (4294967295L & iArr[3]);
        iArr2[3] = (int) j4;
        long j5 = (j4 >> 32) + (iArr2[4] & 4294967295L) - (4294967295L & iArr[4]);
        iArr2[4] = (int) j5;
        long j6 = (j5 >> 32) + (iArr2[5] & 4294967295L) - (4294967295L & iArr[5]);
        iArr2[5] = (int) j6;
        long j7 = (j6 >> 32) + (iArr2[6] & 4294967295L) - (4294967295L & iArr[6]);
        iArr2[6] = (int) j7;
        iArr2[7] = (int) ((j7 >> 32) + (iArr2[7] & 4294967295L) - (4294967295L & iArr[7]));
    }

    /**
     * Adds iArr[i..i+7] into iArr2[i2..i2+7] in place, with the word i3 entering at the lowest
     * limb only.
     */
    public static int mulAddRow(int i, int i2, int i3, int[] iArr, int[] iArr2) {
        // Limb i2 starts with three addends, so its carry can be 2. The total stays below 2^257,
        // so the returned carry is 0 or 1.
        long j = (iArr[i] & 4294967295L) + (iArr2[i2] & 4294967295L) + (i3 & 4294967295L);
        iArr2[i2] = (int) j;
        long j2 = (j >>> 32) + (iArr[i + 1] & 4294967295L) + (iArr2[i2 + 1] & 4294967295L);
        iArr2[i2 + 1] = (int) j2;
        long j3 = (j2 >>> 32) + (iArr[i + 2] & 4294967295L) + (iArr2[i2 + 2] & 4294967295L);
        iArr2[i2 + 2] = (int) j3;
        long j4 = (j3 >>> 32) + (iArr[i + 3] & 4294967295L) + (iArr2[i2 + 3] & 4294967295L);
        iArr2[i2 + 3] = (int) j4;
        long j5 = (j4 >>> 32) + (iArr[i + 4] & 4294967295L) + (iArr2[i2 + 4] & 4294967295L);
        iArr2[i2 + 4] = (int) j5;
        long j6 = (j5 >>> 32) + (iArr[i + 5] & 4294967295L) + (iArr2[i2 + 5] & 4294967295L);
        iArr2[i2 + 5] = (int) j6;
        long j7 = (j6 >>> 32) + (iArr[i + 6] & 4294967295L) + (iArr2[i2 + 6] & 4294967295L);
        iArr2[i2 + 6] = (int) j7;
        long j8 = (j7 >>> 32) + (iArr[i + 7] & 4294967295L) + (iArr2[i2 + 7] & 4294967295L);
        iArr2[i2 + 7] = (int) j8;
        return (int) (j8 >>> 32);
    }

    /**
     * Subtracts FIELD_PRIME in place: adds 19, carries, then takes 2^255 off limb 7, since x + 19
     * - 2^255 = x - p. Every call here is guarded by isGreaterOrEqual(x, FIELD_PRIME), so the
     * result is non-negative. Example: x = p leaves all limbs zero.
     */
    public static void addNineteen(int[] iArr) {
        long j = (iArr[0] & 4294967295L) + 19;
        iArr[0] = (int) j;
        long j2 = j >> 32;
        // Only an overflow of limb 0 needs to ripple upward; without it, limb 7 receives no carry.
        if (j2 != 0) {
            j2 = ParcelWriter.incrementTail(7, 1, iArr);
        }
        // 2147483648 is 2^31, which is 2^255 at limb 7. The carry from below is added in the same
        // step.
        iArr[7] = (int) ((iArr[7] & 4294967295L) - 2147483648L + j2);
    }

    /**
     * The same sum is written to iArr2[16..23] and back over iArr[8..15].
     */
    public static int addUpperHalf(int[] iArr, int[] iArr2) {
        // Returns the carry out of the top limb, 0 or 1. Afterwards iArr[8..15] and iArr2[16..23]
        // hold the same eight limbs.
        long j = (iArr[8] & 4294967295L) + (iArr2[16] & 4294967295L);
        iArr2[16] = (int) j;
        iArr[8] = (int) j;
        long j2 = (j >>> 32) + (iArr[9] & 4294967295L) + (iArr2[17] & 4294967295L);
        iArr2[17] = (int) j2;
        iArr[9] = (int) j2;
        long j3 = (j2 >>> 32) + (iArr[10] & 4294967295L) + (iArr2[18] & 4294967295L);
        iArr2[18] = (int) j3;
        iArr[10] = (int) j3;
        long j4 = (j3 >>> 32) + (iArr[11] & 4294967295L) + (iArr2[19] & 4294967295L);
        iArr2[19] = (int) j4;
        iArr[11] = (int) j4;
        long j5 = (j4 >>> 32) + (iArr[12] & 4294967295L) + (iArr2[20] & 4294967295L);
        iArr2[20] = (int) j5;
        iArr[12] = (int) j5;
        long j6 = (j5 >>> 32) + (iArr[13] & 4294967295L) + (iArr2[21] & 4294967295L);
        iArr2[21] = (int) j6;
        iArr[13] = (int) j6;
        long j7 = (j6 >>> 32) + (iArr[14] & 4294967295L) + (iArr2[22] & 4294967295L);
        iArr2[22] = (int) j7;
        iArr[14] = (int) j7;
        long j8 = (j7 >>> 32) + (iArr[15] & 4294967295L) + (iArr2[23] & 4294967295L);
        iArr2[23] = (int) j8;
        iArr[15] = (int) j8;
        return (int) (j8 >>> 32);
    }

    /**
     * Computes a - b modulo p. After a borrow the limbs hold a - b + 2^256. Subtracting 19 and
     * adding 2^255 through limb 7 nets a - b + p. Example: a = 0, b = 1 gives p - 1.
     */
    public static void subReduce(int[] iArr, int[] iArr2, int[] iArr3) {
        // A zero borrow means iArr >= iArr2. The difference is then already below p whenever both
        // inputs are below p.
        if (subInts(iArr, iArr2, iArr3) != 0) {
            long j = (iArr3[0] & 4294967295L) - 19;
            iArr3[0] = (int) j;
            long j2 = j >> 32;
            if (j2 != 0) {
                j2 = ParcelWriter.decrementLimbs(7, 1, iArr3);
            }
            // Subtracting Integer.MIN_VALUE as a long adds 2^31 to limb 7, which is 2^255. The
            // (int) cast drops the bit that passes 2^256.
            iArr3[7] = (int) (((iArr3[7] & 4294967295L) - Integer.MIN_VALUE) + j2);
        }
    }

    /**
     * Limbs are little-endian; limb i is written big-endian at byte (7 - i) * 4, so limb 7 leads.
     * Signum 1 keeps the result non-negative even with bit 255 set.
     */
    public static BigInteger toBigInteger(int[] iArr) {
        byte[] bArr = new byte[32];
        for (int i = 0; i < 8; i++) {
            int i2 = iArr[i];
            if (i2 != 0) {
                // Zero limbs are skipped because the 32-byte buffer starts zeroed. Example: limb 0
                // = 1 alone sets only byte 31.
                BytePacking.intToBigEndian(bArr, i2, (7 - i) << 2);
            }
        }
        return new BigInteger(1, bArr);
    }

    public static BigInteger toBigIntegerLong(long[] jArr) {
        // Same layout as toBigInteger with four 64-bit limbs: limb i is written big-endian at byte
        // (3 - i) * 8, so limb 3 leads.
        byte[] bArr = new byte[32];
        for (int i = 0; i < 4; i++) {
            long j = jArr[i];
            if (j != 0) {
                BytePacking.longToBigEndian(bArr, j, (3 - i) << 3);
            }
        }
        return new BigInteger(1, bArr);
    }

    public static void copyInts(int i, int[] src, int[] dst) {
        // Copies src[0..7] to dst[i..i+7]; the offset applies to dst only.
        dst[i] = src[0];
        dst[i + 1] = src[1];
        dst[i + 2] = src[2];
        dst[i + 3] = src[3];
        dst[i + 4] = src[4];
        dst[i + 5] = src[5];
        dst[i + 6] = src[6];
        dst[i + 7] = src[7];
    }

    public static void copyLongs(int i, long[] src, long[] dst) {
        // Copies src[0..3] to dst[i..i+3]; the offset applies to dst only.
        dst[i] = src[0];
        dst[i + 1] = src[1];
        dst[i + 2] = src[2];
        dst[i + 3] = src[3];
    }

    public static void reduceCopy(int[] iArr, int[] iArr2) {
        // A single conditional subtraction fully reduces only values below 2 * FIELD_PRIME. The
        // value left in iArr2 after the shift must be under that bound.
        ParcelWriter.shiftLeftOneBit(8, 0, iArr, iArr2);
        if (isGreaterOrEqual(iArr2, FIELD_PRIME)) {
            addNineteen(iArr2);
        }
    }

    public static void copyLong4(long[] src, long[] dst) {
        dst[0] = src[0];
        dst[1] = src[1];
        dst[2] = src[2];
        dst[3] = src[3];
    }

    public static void decodeTables(TableSet tableSet1, TableSet tableSet2, TableSet tableSet3, byte[] bArr, byte[] bArr2, byte[] bArr3, Params params) {
        int i = 0;
        // tableSet2 writes rowCount tables to bArr2 and tableSet3 writes tableCount tables to
        // bArr3. Table k goes at byte offset stride * k.
        while (i < params.rowCount) {
            ((Table[]) tableSet2.tables)[i].writeTo(params.stride * i, bArr2);
            i++;
        }
        for (int j = 0; j < params.tableCount; j++) {
            ((Table[]) tableSet3.tables)[j].writeTo(j * params.stride, bArr3);
        }
        for (int k = 0; k < params.tableCount; k++) {
            Table table = ((Table[]) tableSet1.tables)[k];
            // Table k reads 416 bytes of bArr from offset k * 416 and overwrites its coefficient
            // array in place.
            int i8 = k * 416;
            int[] iArr2 = (int[]) table.coefficients;
            // 32 groups of eight 13-bit values packed into 13 bytes each
            for (int l = 0; l < 32; l++) {
                int i10 = (l * 13) + i8;
                int i11 = (l * 8) + 0;
                int b2 = bArr[i10] & 255;
                int b3 = bArr[i10 + 1] & 255;
                // Example: a group starting with bytes 1, 0 gives a first stored value of 1, which
                // decodes to 4095.
                iArr2[i11] = (b2 | (b3 << 8)) & 8191;
                int b4 = (b3 >> 5) | ((bArr[i10 + 2] & 255) << 3);
                int b5 = bArr[i10 + 3] & 255;
                iArr2[i11 + 1] = (b4 | (b5 << 11)) & 8191;
                int b6 = bArr[i10 + 4] & 255;
                iArr2[i11 + 2] = ((b5 >> 2) | (b6 << 6)) & 8191;
                int b7 = (b6 >> 7) | ((bArr[i10 + 5] & 255) << 1);
                int b8 = bArr[i10 + 6] & 255;
                iArr2[i11 + 3] = (b7 | (b8 << 9)) & 8191;
                int b9 = (b8 >> 4) | ((bArr[i10 + 7] & 255) << 4);
                int b10 = bArr[i10 + 8] & 255;
                iArr2[i11 + 4] = (b9 | (b10 << 12)) & 8191;
                int b12 = bArr[i10 + 9] & 255;
                iArr2[i11 + 5] = ((b10 >> 1) | (b12 << 7)) & 8191;
                int b13 = ((bArr[i10 + 10] & 255) << 2) | (b12 >> 6);
                int b14 = bArr[i10 + 11] & 255;
                iArr2[i11 + 6] = (b13 | (b14 << 10)) & 8191;
                int m = (b14 >> 3) | ((bArr[i10 + 12] & 255) << 5);
                iArr2[i11 + 7] = m & 8191;
                // Values are stored as 4096 - c, so stored 0..8191 decodes to 4096..-4095; stored
                // 4096 gives 0.
                iArr2[i11] = 4096 - iArr2[i11];
                iArr2[i11 + 1] = 4096 - iArr2[i11 + 1];
                iArr2[i11 + 2] = 4096 - iArr2[i11 + 2];
                iArr2[i11 + 3] = 4096 - iArr2[i11 + 3];
                iArr2[i11 + 4] = 4096 - iArr2[i11 + 4];
                iArr2[i11 + 5] = 4096 - iArr2[i11 + 5];
                iArr2[i11 + 6] = 4096 - iArr2[i11 + 6];
                iArr2[i11 + 7] = 4096 - iArr2[i11 + 7];
            }
        }
    }

    /**
     * Compares limbs 8..15 of iArr with iArr2 and writes the absolute difference to iArr4. Returns
     * true when the upper half of iArr is not smaller. Equal inputs give true and a zero
     * difference.
     */
    public static boolean selectSmaller(int[] iArr, int[] iArr2, int[] iArr4) {
        int i = 7;
        boolean z;
        while (true) {
            if (i >= 0) {
                // Adding Integer.MIN_VALUE makes this an unsigned compare of limb 8 + i of iArr
                // with limb i of iArr2, from the top limb down.
                int i3 = iArr[8 + i] + Integer.MIN_VALUE;
                int i2 = iArr2[i] + Integer.MIN_VALUE;
                if (i3 < i2) {
                    z = false;
                    break;
                }
                if (i3 > i2) {
                    z = true;
                    break;
                }
                --i;
            } else {
                z = true;
                break;
            }
        }
        if (z) {
            // The larger side is always the minuend, so subWithOffset never drops a borrow here.
            subWithOffset(8, 0, iArr, iArr2, iArr4);
        } else {
            subWithOffset(0, 8, iArr2, iArr, iArr4);
        }
        return z;
    }

    /**
     * Only a kg0 dispatcher is searched, and only when y(ScalarKey.ONE) is non-null. The starting
     * dispatcher is never tested as xq4 itself. The walk stops at zt0 or null and returns null
     * then.
     */
    public static final xq4 findAndApply(of0 dispatcher, ag0 flowOperator, Object obj) {
        boolean z = dispatcher instanceof kg0;
        xq4 xq = null;
        if (z && flowOperator.y(ScalarKey.ONE) != null) {
            kg0 kg = (kg0) dispatcher;
            while (!(kg instanceof zt0)) {
                kg = kg.c();
                if (kg == null) {
                    break;
                }
                if (kg instanceof xq4) {
                    xq = (xq4) kg;
                    break;
                }
            }
            if (xq != null) {
                xq.i0(flowOperator, obj);
            }
            return xq;
        }
        return xq;
    }

    public static boolean equalInts(int[] iArr, int[] iArr2) {
        // Compares the limbs as stored, without reduction, so FIELD_PRIME and zero compare
        // unequal.
        for (int i = 7; i >= 0; --i) {
            if (iArr[i] != iArr2[i]) {
                return false;
            }
        }
        return true;
    }

    public static void xorBlock16(int i, int i2, byte[] src, byte[] src2, byte[] dst) {
        // Reads src from index 0 and src2 from index i, and writes dst from index i2.
        for (int i4 = 0; i4 < 16; ++i4) {
            dst[i2 + i4] = (byte) (src[i4] ^ src2[i + i4]);
        }

    }

    public static boolean equalLongs(long[] jArr, long[] jArr2) {
        // Four-long counterpart of equalInts, also comparing limbs as stored.
        for (int i = 3; i >= 0; --i) {
            if (jArr[i] != jArr2[i]) {
                return false;
            }
        }
        return true;
    }

    public static void xorInto(byte[] src, int len, int i2, byte[] dst, int i3) {
        // XORs len bytes of src, from index i2, into dst from index i3, in place. len 0 leaves dst
        // unchanged.
        for (int i5 = 0; i5 < len; ++i5) {
            dst[i3 + i5] = (byte) (dst[i3 + i5] ^ src[i2 + i5]);
        }
    }

    /**
     * flowOperator1 is folded with step 3 whenever either flag is set; flowOperator2 only when its
     * own flag is.
     */
    public static final ag0 logicalOr(ag0 flowOperator1, ag0 flowOperator2, boolean z) {
        // Each flag comes from folding its operator from Boolean.FALSE with step 2.
        boolean z2 = (Boolean) flowOperator1.o(Boolean.FALSE, new ContextFoldStep((byte) 2));
        boolean z3 = (Boolean) flowOperator2.o(Boolean.FALSE, new ContextFoldStep((byte) 2));
        if (z2 || z3) {
            // On this path both folds start from u01.a, and flowOperator2 uses step 4 rather than
            // 3.
            return ((ag0) flowOperator1.o(u01.a, new ContextFoldStep((byte) 3)))
                    .r((ag0) (z3 ? flowOperator2.o(u01.a, new ContextFoldStep((byte) 4)) : flowOperator2));
        } else {
            // With both flags false, the two operators are joined by r unchanged.
            return flowOperator1.r(flowOperator2);
        }
    }

    public static void xorArrays(byte[] src, byte[] dst, int len) {
        // XORs the first len bytes of src into dst in place.
        for (int i1 = 0; i1 < len; ++i1) {
            dst[i1] ^= src[i1];
        }

    }

    /**
     * Accepts 0 <= v < 2^256 only. intValue keeps the low 32 bits of each shifted value.
     */
    public static int[] toLimbs(BigInteger bigInteger) {
        // bitLength ignores the sign, so signum is what rejects negatives. Example: 2^256 has
        // bitLength 257 and is rejected, while 2^256 - 1 passes.
        if (bigInteger.signum() >= 0 && bigInteger.bitLength() <= 256) {
            int[] iArr = new int[8];
            BigInteger bigInt = bigInteger;
            for (int i = 0; i < 8; i++) {
                // Example: 2^32 + 5 gives limbs 5, 1 and then six zeros.
                iArr[i] = bigInt.intValue();
                bigInt = bigInt.shiftRight(32);
            }
            return iArr;
        } else {
            TabConfigurer.throwEmpty();
            return null;
        }
    }

    /**
     * Low bit of limb 0, so 0 or 1.
     */
    public static int isOdd(int[] iArr) {
        return iArr[0] & 1;
    }

    /**
     * Before API 31 there is no distance, so 0 is returned.
     */
    public static float getDistanceCompat(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= 31 ? EdgeEffectHelper.distance(edgeEffect) : 0.0F;
    }

    /**
     * Unsigned compare from the top limb. Adding Integer.MIN_VALUE flips the sign bit, so signed <
     * orders the limbs as unsigned. Equal values return true.
     */
    public static boolean isGreaterOrEqual(int[] iArr, int[] iArr2) {
        for (int i = 7; i >= 0; --i) {
            int i2 = iArr[i] + Integer.MIN_VALUE;
            int i3 = iArr2[i] + Integer.MIN_VALUE;
            if (i2 < i3) {
                return false;
            }

            if (i2 > i3) {
                return true;
            }
        }

        return true;
    }

    /**
     * Carry-less product of two binary polynomials held as two longs each, written to out[0..3].
     * Each operand is cut at bit 57 into two 57-bit digits, so bits above 113 of an operand are
     * dropped. The digits are multiplied Karatsuba-style: three mulTable calls instead of four.
     * out doubles as mulTable's eight-entry lookup table, so it must hold at least eight longs.
     * out[0] must be zero on entry, because table index 0 is read but never written.
     */
    public static void multiplyGF2(long[] a, long[] b, long[] out) {
        long a0 = a[0];
        // a1 is bits 57..113 of a. The top 7 bits of a[0] become its low bits, and a[1] shifted up
        // 7 fills the rest before the mask.
        long a1 = ((a[1] << 7) ^ (a0 >>> 57)) & MASK;
        a0 &= MASK;

        long b0 = b[0];
        // b is split the same way into b0 and b1.
        long b1 = ((b0 >>> 57) ^ (b[1] << 7)) & MASK;
        b0 &= MASK;

        long[] t = new long[6];
        // t[0..1] = a0*b0, t[2..3] = a1*b1, t[4..5] = (a0^a1)*(b0^b1). Subtraction in GF(2) is
        // XOR, so the middle digit is t[4..5] XORed with the other two products.
        mulTable(out, a0, b0, t, 0);
        mulTable(out, a1, b1, t, 2);
        mulTable(out, a0 ^ a1, b0 ^ b1, t, 4);

        // z1 is used twice. Digit 57 needs t[1] plus the middle product's low half, t[4] ^ t[0] ^
        // t[2]. Digit 114 needs t[2] plus its high half, t[5] ^ t[1] ^ t[3].
        long z1 = t[1] ^ t[2];
        long z0 = t[0];
        long z2 = t[3];
        long z3 = t[4] ^ z0 ^ z1;
        long z4 = (t[5] ^ z2) ^ z1;

        // Digits are 57 bits apart: z0 at bit 0, z3 at 57, z4 at 114 (bit 50 of out[1]) and z2 at
        // 171 (bit 43 of out[2]).
        out[0] = z0 ^ (z3 << 57);
        out[1] = (z3 >>> 7) ^ (z4 << 50);
        out[2] = (z4 >>> 14) ^ (z2 << 43);
        // out[3] holds product bits 192 and up. A product of two 114-bit operands reaches bit 226,
        // so at most 35 bits land here.
        out[3] = z2 >>> 21;
    }

    /**
     * Multiplies 57-bit x by 57-bit y without carries, using table[k] = y times the 3-bit
     * polynomial k. z[offset] gets the low 57 bits of the product and z[offset + 1] the bits
     * above. table[0] is never set here and must already be zero.
     */
    public static void mulTable(long[] table, long x, long y, long[] z, int offset) {
        // Entries 1..7 are y times each 3-bit polynomial, built by shifts and XORs. Example:
        // table[3] = y ^ (y << 1) and table[6] = table[3] << 1.
        table[1] = y;
        table[2] = y << 1;
        table[3] = table[2] ^ y;
        table[4] = y << 2;
        table[5] = table[4] ^ y;
        table[6] = table[3] << 1;
        table[7] = table[6] ^ y;

        long result = table[(int) x & 0x7];
        long mulHigh = 0L;

        int shift = 48;
        // Handles x in 9-bit windows at shifts 48, 39, 30, 21, 12 and 3, three lookups each.
        // Together with the first lookup of bits 0..2, that covers all 57 bits.
        do {
            // xr holds x from bit shift upward, and only its low 9 bits go into the three lookups.
            int xr = (int) (x >>> shift);
            long term = table[xr & 0x7] ^ (table[(xr >>> 3) & 0x7] << 3) ^ (table[(xr >>> 6) & 0x7] << 6);

            result ^= term << shift;
            // Java masks a long shift count to six bits, so >>> -shift acts as >>> (64 - shift).
            // It recovers exactly the bits that << shift pushed past bit 63.
            mulHigh ^= term >>> -shift;
            shift -= 9;
        } while (shift > 0);

        z[offset] = result & MASK;
        // A table entry is up to 59 bits, so shifting it left by 6 loses its top bit when bit 56
        // of y is set. The constant picks bit 8 of each 9-bit window of x. y << 7 >> 63 is all
        // ones exactly when bit 56 of y is set. Their AND, shifted down by 8, puts each lost bit
        // where mulHigh expects it.
        z[offset + 1] = ((x & 0x100804020100800L & y << 7 >> 63) >>> 8 ^ mulHigh) << 7 ^ result >>> 57;
    }

    /**
     * 2^57 - 1, the width of one digit in multiplyGF2 and mulTable.
     */
    public static final long MASK = 0x01FFFFFFFFFFFFFFL;
}
