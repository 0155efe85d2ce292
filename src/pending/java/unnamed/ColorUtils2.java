package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executor;

public abstract class ColorUtils2 {
    public static volatile Handler mainHandler;
    public static boolean enabled;
    public static int counter;
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    public static final char[] CHAR_TABLE = new char[64];
    public static final DiskCacheHolder threadFlag;
    // Six 32-bit words of the 192-bit modulus and its double-length companions.
    public static final int[] MODULUS;
    public static final int[] MODULUS_EXT;
    public static final int[] MODULUS_EXT_INV;
    public static final Object lock;

    static {
        Errors errors = new Errors((byte) 19);
        threadFlag = new DiskCacheHolder(errors);
        MODULUS = new int[]{-4553, -2, -1, -1, -1, -1};
        MODULUS_EXT = new int[]{20729809, 9106, 1, 0, 0, 0, -9106, -3, -1, -1, -1, -1};
        MODULUS_EXT_INV = new int[]{-20729809, -9107, -2, -1, -1, -1, 9105, 2};
        lock = new Object();
    }

    public static int hashCombine(int i, int i2) {
        return (i2 * 31) + i;
    }

    public static int hashCombineObject(int i, Object obj) {
        // A null object hashes as 0, and the result is i * 31 plus the object's hash. Example: i =
        // 1 with null gives 31.
        return hashCombine(obj == null ? 0 : obj.hashCode(), i);
    }

    public static boolean bothPositive(int i, int i2) {
        // Integer.MIN_VALUE passes like a positive value; zero and every other negative value
        // fail.
        return (i > 0 || i == Integer.MIN_VALUE) && (i2 > 0 || i2 == Integer.MIN_VALUE);
    }

    public static void logBitmap(String str, Bitmap bitmap, int i, int i2) {
        bytesPerPixel(bitmap.getConfig());
        bitmap.getWidth();
        bitmap.getHeight();
        bytesPerPixel(bitmap.getConfig());
        getBitmapSize(bitmap);
        System.identityHashCode(bitmap);
        bitmap.getWidth();
        bitmap.getHeight();
        String str2 = Build.DEVICE;
        bitmap.getWidth();
        bitmap.getHeight();
    }

    public static double[] multiplyVector(double[] dArr, double[][] dArr2) {
        // Matrix times vector: element k is row k of dArr2 dotted with dArr. Only the first three
        // entries of each are read.
        return new double[]{(dArr[2] * dArr2[0][2]) + ((dArr[1] * dArr2[0][1]) + (dArr[0] * dArr2[0][0])), (dArr[2] * dArr2[1][2]) + ((dArr[1] * dArr2[1][1]) + (dArr[0] * dArr2[1][0])), (dArr[2] * dArr2[2][2]) + ((dArr[1] * dArr2[2][1]) + (dArr[0] * dArr2[2][0]))};
    }

    public static void multiplyMod(int[] iArr, int[] iArr2, int[] iArr3) {
        // The full product of two six-word values needs 12 words before it is reduced back to six.
        int[] iArr4 = new int[12];
        ActionBarHelper.multiply(iArr, iArr2, iArr4);
        reduceModulus(iArr4, iArr3);
    }

    public static boolean isHardwareBitmapAllowed(BitmapFactory.Options options) {
        // Only a HARDWARE request on API level 34 consults threadFlag; every other case gets
        // false.
        if (Build.VERSION.SDK_INT != 34 || options.inPreferredConfig != Bitmap.Config.HARDWARE) {
            return false;
        }
        return (Boolean) threadFlag.get();
    }

    // Reduces a 12-word product into six words modulo MODULUS.
    public static void reduceModulus(int[] iArr, int[] iArr2) {
        // MODULUS reads as 2^192 - 2^32 - 4553, so 2^192 is congruent to 2^32 + 4553. Each high
        // word iArr[6+k] is folded in twice: times 4553 into word k, and once more as is into word
        // k+1. The input is 12 little-endian words, and only words 0 to 5 of the output are
        // written.
        long j3 = iArr[6] & 4294967295L;
        long j4 = (iArr[0] & 4294967295L) + (4553 * j3);
        iArr2[0] = (int) j4;
        long j5 = iArr[7] & 4294967295L;
        long j6 = (iArr[1] & 4294967295L) + j3 + (4553 * j5) + (j4 >>> 32);
        iArr2[1] = (int) j6;
        long j7 = iArr[8] & 4294967295L;
        long j8 = (iArr[2] & 4294967295L) + j5 + (4553 * j7) + (j6 >>> 32);
        iArr2[2] = (int) j8;
        long j9 = iArr[9] & 4294967295L;
        long j10 = j7 + (iArr[3] & 4294967295L) + (4553 * j9) + (j8 >>> 32);
        iArr2[3] = (int) j10;
        long j11 = iArr[10] & 4294967295L;
        long j12 = j9 + (iArr[4] & 4294967295L) + (4553 * j11) + (j10 >>> 32);
        iArr2[4] = (int) j12;
        long j13 = iArr[11] & 4294967295L;
        long j14 = (4553 * j13) + j11 + (iArr[5] & 4294967295L) + (j12 >>> 32);
        iArr2[5] = (int) j14;
        // The overflow left after the first fold can exceed 32 bits. It is folded again the same
        // way: its low part j16 goes into words 0 and 1, and its high part j19 into words 1 and 2.
        long j15 = (j14 >>> 32) + j13;
        long j16 = j15 & 4294967295L;
        long j17 = iArr2[0] & 4294967295L;
        long j18 = j17 + (4553 * j16);
        iArr2[0] = (int) j18;
        long j19 = j15 >>> 32;
        long j20 = iArr2[1] & 4294967295L;
        long j21 = j20 + j16 + (4553 * j19) + (j18 >>> 32);
        iArr2[1] = (int) j21;
        long j22 = j19 + (iArr2[2] & 4294967295L) + (j21 >>> 32);
        iArr2[2] = (int) j22;
        long j23 = iArr2[3] & 4294967295L;
        // The second fold reaches only word 3. Any carry left over is rippled upward by
        // incrementAt, starting at word 4.
        long j24 = (j22 >>> 32) + j23;
        iArr2[3] = (int) j24;
        // The value can still be at most one modulus too large. A carry out of word 5 means it
        // wrapped past 2^192. Without a wrap it can only be at least MODULUS when its top word is
        // all ones, because MODULUS's top word is all ones; this test keeps the full comparison
        // off the common path. Both cases are settled by one addSmallTo with the same 4553
        // constant.
        if (((j24 >>> 32) != 0 && AppHelpers.incrementAt(6, 4, iArr2) != 0) || (iArr2[5] == -1 && ActionBarHelper.greaterOrEqual(iArr2, MODULUS))) {
            AppHelpers.addSmallTo(6, 4553, iArr2);
        }
    }

    public static void mulSmall(int[] iArr, int i) {
        // Folds a word i that sits above bit 192 back into the six-word value. i * 2^192 is
        // congruent to i * (2^32 + 4553), so i*4553 goes into word 0 and i into word 1. Example: i
        // = 1 adds 4553 to word 0 and 1 to word 1, plus carries.
        if (i != 0) {
            long j = i & 4294967295L;
            long j2 = (iArr[0] & 4294967295L) + (4553 * j);
            iArr[0] = (int) j2;
            long j3 = (iArr[1] & 4294967295L) + j + (j2 >>> 32);
            iArr[1] = (int) j3;
            long j4 = (iArr[2] & 4294967295L) + (j3 >>> 32);
            iArr[2] = (int) j4;
            // A carry out of word 2 is rippled from word 3 upward. If it leaves word 5, the value
            // wrapped and is corrected here, and the top-word test below is skipped.
            if ((j4 >>> 32) != 0 && AppHelpers.incrementAt(6, 3, iArr) != 0) {
                AppHelpers.addSmallTo(6, 4553, iArr);
                return;
            }
        }
        // Reached when i is 0 or when no wrap happened. This is the same one-step correction as in
        // reduceModulus.
        if (iArr[5] == -1 && ActionBarHelper.greaterOrEqual(iArr, MODULUS)) {
            AppHelpers.addSmallTo(6, 4553, iArr);
        }
    }

    public static double normalizeAngle(double d) {
        // Java's % keeps the sign of the dividend, so negative results are shifted up. Example:
        // -30 gives 330 and 720 gives 0. -360 gives -0.0, which is not below zero and is returned
        // as is.
        double d2 = d % 360.0d;
        return d2 < 0.0d ? d2 + 360.0d : d2;
    }

    public static void saveDrawableIfAbsent(BitmapDrawable bitmapDrawable, String str, String str2) {
        // An existing file is never overwritten, and the bitmap is built only when the file is
        // missing.
        if (new File(str2, DateUtil.concat(str, ".png")).exists()) {
            return;
        }
        saveBitmapPng(drawableToBitmap(bitmapDrawable), str, str2);
    }

    public static void saveBitmapPng(Bitmap bitmap, String str, String str2) {
        if (bitmap == null) {
            return;
        }
        File file = new File(str2, DateUtil.concat(str, ".png"));
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect. Write errors are printed and
            // not passed on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void squareMod(int[] iArr, int[] iArr2) {
        // Same 12-word scratch as multiplyMod, here for a square.
        int[] iArr3 = new int[12];
        ActionBarHelper.square(iArr, iArr3);
        reduceModulus(iArr3, iArr2);
    }

    public static void squareTimes(int i, int[] iArr, int[] iArr2) {
        int[] iArr3 = new int[12];
        // Squares i times in total, giving x^(2^i); example: i = 3 gives x^8. The first squaring
        // always runs, so i <= 0 behaves like 1. iArr is read only once, so it may be the same
        // array as iArr2.
        ActionBarHelper.square(iArr, iArr3);
        while (true) {
            reduceModulus(iArr3, iArr2);
            i--;
            if (i <= 0) {
                return;
            } else {
                ActionBarHelper.square(iArr2, iArr3);
            }
        }
    }

    public static void multiplyCheck(int[] iArr, int[] iArr2, int[] iArr3) {
        // Adds two six-word values. A carry out of bit 192 is folded back with the 4553 constant.
        if (ActionBarHelper.add(iArr, iArr2, iArr3) != 0) {
            AppHelpers.addSmall(6, 4553, iArr3);
        }
    }

    public static String escapeBytes(byte[] bArr) {
        // Renders bytes as the body of a C-style literal. Double quote, apostrophe and backslash
        // get a backslash, common control codes get their letter escape, and anything else outside
        // printable ASCII becomes a three-digit octal escape. Empty input gives an empty string.
        StringBuilder sb = new StringBuilder(bArr.length);
        for (int i = 0; i < bArr.length; i++) {
            byte b = bArr[i];
            if (b != 34) {
                if (b != 39) {
                    if (b != 92) {
                        switch (b) {
                            case 7:
                                sb.append("\\a");
                                break;
                            case 8:
                                sb.append("\\b");
                                break;
                            case 9:
                                sb.append("\\t");
                                break;
                            case 10:
                                sb.append("\\n");
                                break;
                            case 11:
                                sb.append("\\v");
                                break;
                            case 12:
                                sb.append("\\f");
                                break;
                            case 13:
                                sb.append("\\r");
                                break;
                            default:
                                // Bytes are signed, so every value from 0x80 up arrives negative
                                // and lands here together with the other control codes. The three
                                // digits come from bits 7-6, 5-3 and 2-0. Example: 0xFF gives \377
                                // and 0x7F gives \177.
                                if (b < 32 || b > 126) {
                                    sb.append('\\');
                                    sb.append((char) (((b >>> 6) & 3) + 48));
                                    sb.append((char) (((b >>> 3) & 7) + 48));
                                    sb.append((char) ((b & 7) + 48));
                                    break;
                                } else {
                                    sb.append((char) b);
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    public static boolean sameSignatureSet(SignedEntrySet entrySet, SignedEntrySet entrySet2) {
        // True when each entry of the first set matches a distinct entry of the second under
        // ResourceUtils.matches, as when comparing multisets. Sets of different sizes are unequal.
        // Both sets must hold at least one entry, because entries[0] is read without a check.
        SignedEntry[] entries = entrySet.entries;
        if (entries.length != entrySet2.entries.length) {
            return false;
        }
        // Matched slots are nulled in clones. This way each entry of the second set is used once,
        // and the callers' arrays stay untouched.
        SignedEntry[] entries2 = (SignedEntry[]) entries.clone();
        SignedEntry[] entries3 = (SignedEntry[]) entrySet2.entries.clone();
        IdentifierHolder identifier = entries2[0].getIdentifier();
        IdentifierHolder identifier2 = entries3[0].getIdentifier();
        // When both first entries carry identifiers and those identifiers differ, the second set
        // is scanned from its end instead of its start. Only the scan direction changes.
        boolean z = (identifier == null || identifier2 == null) ? false : !identifier.id.matches(identifier2.id);
        for (int i = 0; i != entries2.length; i++) {
            SignedEntry entry = entries2[i];
            if (z) {
                int length = entries3.length - 1;
                while (true) {
                    if (length < 0) {
                        return false;
                    }
                    SignedEntry other = entries3[length];
                    if (other != null && ResourceUtils.matches(entry, other)) {
                        entries3[length] = null;
                        break;
                    }
                    length--;
                }
            } else {
                int i2 = 0;
                while (true) {
                    if (i2 != entries3.length) {
                        SignedEntry other = entries3[i2];
                        if (other != null && ResourceUtils.matches(entry, other)) {
                            entries3[i2] = null;
                            break;
                        }
                        i2++;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static void checkMainThread() {
        // A thread without a looper also fails, because myLooper returns null there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KeyFactory2.throwIllegalArgumentText("You must call this method on the main thread");
        }
    }

    public static boolean nullSafeEquals(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    public static Hashtable copyHashtable(Hashtable hashtable) {
        // Shallow copy: keys and values are shared with the source.
        Hashtable hashtable2 = new Hashtable();
        Enumeration keys = hashtable.keys();
        while (keys.hasMoreElements()) {
            Object nextElement = keys.nextElement();
            hashtable2.put(nextElement, hashtable.get(nextElement));
        }
        return hashtable2;
    }

    public static final void requireValidRange(int i, int i2) {
        // Equal values pass. Only the upper bound is checked; negative values are not.
        if (i > i2) {
            throw new IndexOutOfBoundsException("toIndex (" + i + ") is greater than size (" + i2 + ").");
        }
    }

    public static ObjectAnimator animateTranslation(View view, TransitionValues transitionValues, int i, int i2, float f, float f2, float f3, float f4, TimeInterpolator timeInterpolator, AnimatorCallback animatorCallback) {
        float translationX = view.getTranslationX();
        float translationY = view.getTranslationY();
        // When the end view carries a stored position, the start is recomputed from it: relative
        // to i and i2, plus the current translation. In that case f and f2 are not used.
        int[] iArr = (int[]) transitionValues.view.getTag(R.id.transition_position);
        if (iArr != null) {
            f = (iArr[0] - i) + translationX;
            f2 = (iArr[1] - i2) + translationY;
        }
        view.setTranslationX(f);
        view.setTranslationY(f2);
        // The view is moved to the start even when no animation follows, and the caller gets null
        // in that case.
        if (f == f3 && f2 == f4) {
            return null;
        }
        ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, f, f3), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, f2, f4));
        // The listener keeps the translation the view had on entry.
        TransitionListener transitionListener = new TransitionListener(view, transitionValues.view, translationX, translationY);
        animatorCallback.attach(transitionListener);
        ofPropertyValuesHolder.addListener(transitionListener);
        ofPropertyValuesHolder.setInterpolator(timeInterpolator);
        return ofPropertyValuesHolder;
    }

    public static TextView createLabelView(int i, Context context, String str) {
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextColor(-1);
        textView.setTextSize(10.0f);
        // Padding is in raw pixels, while the corner radius is converted from dp.
        textView.setPadding(24, 6, 24, 6);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(Tools.dpToPx(context, 6.0f));
        textView.setBackground(gradientDrawable);
        LabelLayoutParams labelLayoutParams = new LabelLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        labelLayoutParams.order = 1;
        labelLayoutParams.grow = 0.0f;
        labelLayoutParams.shrink = 1.0f;
        labelLayoutParams.alignSelf = -1;
        labelLayoutParams.basisPercent = -1.0f;
        labelLayoutParams.minWidth = -1;
        labelLayoutParams.minHeight = -1;
        labelLayoutParams.maxWidth = 16777215;
        labelLayoutParams.maxHeight = 16777215;
        labelLayoutParams.setMargins(8, 4, 8, 4);
        textView.setLayoutParams(labelLayoutParams);
        textView.setClickable(false);
        textView.setFocusable(false);
        return textView;
    }

    public static SensitiveBase parsePrivateKey(KeyInfoHolder keyInfoHolder) throws IOException {
        XmssKeyState xmssState = null;
        XmssMtKeyState xmssMtState = null;
        KeyPairPart publicPart = null;
        // A null holder skips every branch and reaches the error at the end. Branches are tested
        // in order and the first OID match decides the format, so a key listed in two registries
        // is parsed by the earlier one.
        if (keyInfoHolder != null) {
            AlgorithmPair algorithmPair = keyInfoHolder.algorithm;
            Digest oid = algorithmPair.first;
            if (oid.matches(KeyAlgorithmIds.ntruKey)) {
                byte[] keyBytes = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                String treeDigest = KeyRegistry.treeDigestName(TreeDigestParams.from(algorithmPair.second));
                return new NtruKeyParameters(treeDigest, keyBytes);
            }
            if (oid.matches(KeyAlgorithmIds.shortArrayKey)) {
                byte[] bArr = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                // Each short takes two bytes; an odd trailing byte is ignored.
                int length = bArr.length / 2;
                short[] sArr = new short[length];
                for (int i = 0; i != length; i++) {
                    sArr[i] = ByteReader.readShort(i * 2, bArr);
                }
                return new ShortArrayPrivateKey(sArr);
            }
            if (oid.matches(SignatureIds.hssKey)) {
                OctetValue octets = keyInfoHolder.getPrivateKeyOctets();
                byte[] bArr2 = octets.bytes;
                // A 64-byte value is used as is. Any other length is first tried as a wrapped
                // octet string, and it is kept unchanged if unwrapping yields null.
                if (bArr2.length != 64) {
                    OctetValue unwrapped = KeyRegistry.unwrapOctets(bArr2);
                    if (unwrapped != null) {
                        octets = OctetValue.from(unwrapped);
                    }
                }
                byte[] bArr3 = octets.bytes;
                BitValue publicKeyBits = keyInfoHolder.publicKeyBits;
                if (publicKeyBits != null) {
                    byte[] publicBytes = publicKeyBits.toBytes();
                    // The first four bytes are skipped before parsing, with or without a public
                    // key.
                    HssPrivateKey hssPrivateKey = HssPrivateKey.fromBytes(ArrayUtil.copyRange(bArr3, 4, bArr3.length));
                    HssPublicKey hssPublicKey = HssPublicKey.fromBytes(publicBytes);
                    LmsPrivateKey lmsPrivateKey = (LmsPrivateKey) hssPrivateKey.keys.get(0);
                    byte[] cachedRoot;
                    // The tree cache is read under its own lock. A cached root, when present, must
                    // equal the root in the public key.
                    synchronized (lmsPrivateKey.cache) {
                        cachedRoot = (byte[]) lmsPrivateKey.cache.get(LmsPrivateKey.treeCacheKey);
                    }
                    if (cachedRoot != null && !Arrays.equals(cachedRoot, ArrayUtil.copy(hssPublicKey.lmsKey.rootBytes))) {
                        Errors.fail("HSS private key tree cache does not match the public key");
                        return null;
                    }
                    return hssPrivateKey;
                }
                return HssPrivateKey.fromBytes(ArrayUtil.copyRange(bArr3, 4, bArr3.length));
            }
            HashMap hashMap = KeyRegistry.versionedKeyParams;
            if (hashMap.containsKey(oid)) {
                VersionedKeyParameters versionedParams = (VersionedKeyParameters) hashMap.get(oid);
                Asn1Object keyObject = keyInfoHolder.getPrivateKeyObject();
                if (keyObject instanceof Asn1Stream) {
                    Asn1Stream sequence = Asn1Stream.from(keyObject);
                    VersionedKeyStructure structure = new VersionedKeyStructure();
                    // Only version 0 of the sequence form is accepted. When the sequence has four
                    // elements, element 3 carries the public part, either as an already parsed
                    // part or as a two-element sequence.
                    if ((structure.version = IntegerValue.from(sequence.get(0)).toInt()) == 0) {
                        structure.first = ArrayUtil.copy(OctetValue.from(sequence.get(1)).bytes);
                        structure.second = ArrayUtil.copy(OctetValue.from(sequence.get(2)).bytes);
                        if (sequence.size() == 4) {
                            Asn1Element element = sequence.get(3);
                            if (element instanceof KeyPairPart) {
                                publicPart = (KeyPairPart) element;
                            } else if (element != null) {
                                Asn1Stream partSequence = Asn1Stream.from(element);
                                publicPart = new KeyPairPart();
                                publicPart.first = ArrayUtil.copy(OctetValue.from(partSequence.get(0)).bytes);
                                publicPart.second = ArrayUtil.copy(OctetValue.from(partSequence.get(1)).bytes);
                            }
                            structure.publicPart = publicPart;
                        }
                        KeyPairPart part = structure.publicPart;
                        return new VersionedPrivateKey(versionedParams, ArrayUtil.copy(structure.first), ArrayUtil.copy(structure.second), ArrayUtil.copy(part.first), ArrayUtil.copy(part.second));
                    }
                    KeyFactory2.throwIllegalArgumentText("unrecognized version");
                    return null;
                }
                // A key object that is not a sequence is taken as raw octets with no public part.
                return new VersionedPrivateKey(versionedParams, OctetValue.from(keyObject).bytes);
            }
            HashMap hashMap2 = KeyRegistry.lengthCheckedParams;
            if (hashMap2.containsKey(oid)) {
                byte[] bArr5 = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                LengthCheckedParameters lengthCheckedParams = (LengthCheckedParameters) hashMap2.get(oid);
                LengthCheckedPrivateKey lengthCheckedKey = new LengthCheckedPrivateKey(lengthCheckedParams, true);
                // The decoded length must match the length fixed by the parameter set exactly.
                if (bArr5.length != lengthCheckedParams.spec.privateKeyLength) {
                    KeyFactory2.throwIllegalArgumentText("'privateKey' has invalid length");
                    return null;
                }
                lengthCheckedKey.keyBytes = ArrayUtil.copy(bArr5);
                return lengthCheckedKey;
            }
            HashMap hashMap3 = KeyRegistry.octetKeyParams;
            if (hashMap3.containsKey(oid)) {
                return new OctetPrivateKey((OctetKeyParameters) hashMap3.get(oid), OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes);
            }
            HashMap hashMap4 = KeyRegistry.fourPartParams;
            if (hashMap4.containsKey(oid)) {
                Asn1Stream sequence4 = Asn1Stream.from(keyInfoHolder.getPrivateKeyObject());
                FourPartParameters fourPartParams = (FourPartParameters) hashMap4.get(oid);
                byte[] bArr6 = OctetValue.from(sequence4.get(0)).bytes;
                byte[] bArr7 = OctetValue.from(sequence4.get(1)).bytes;
                byte[] bArr8 = OctetValue.from(sequence4.get(2)).bytes;
                byte[] bArr9 = OctetValue.from(sequence4.get(3)).bytes;
                return new FourPartPrivateKey(fourPartParams, bArr6, bArr7, bArr8, bArr9);
            }
            HashMap hashMap5 = KeyRegistry.fivePartParams;
            if (hashMap5.containsKey(oid)) {
                Asn1Stream sequence5 = Asn1Stream.from(keyInfoHolder.getPrivateKeyObject());
                FivePartParameters fivePartParams = (FivePartParameters) hashMap5.get(oid);
                byte[] bArr10 = OctetValue.from(sequence5.get(0)).bytes;
                byte[] bArr11 = OctetValue.from(sequence5.get(1)).bytes;
                byte[] bArr12 = OctetValue.from(sequence5.get(2)).bytes;
                byte[] bArr13 = OctetValue.from(sequence5.get(3)).bytes;
                byte[] bArr14 = OctetValue.from(sequence5.get(4)).bytes;
                return new FivePartPrivateKey(fivePartParams, bArr10, bArr11, bArr12, bArr13, bArr14);
            } else if (oid.matches(PqcIds.sevenPartKeyLow) || oid.matches(PqcIds.sevenPartKeyMid) || oid.matches(PqcIds.sevenPartKeyHigh)) {
                Asn1Object keyObject2 = keyInfoHolder.getPrivateKeyObject();
                Level2 level2 = (Level2) KeyRegistry.level2Params.get(oid);
                if (keyObject2 instanceof Asn1Stream) {
                    Asn1Stream sequence6 = Asn1Stream.from(keyObject2);
                    int version = IntegerValue.from(sequence6.get(0)).toInt();
                    // Only version 0 is accepted. Elements 1 to 6 are bit strings, and the public
                    // key is attached only when the holder carries one.
                    if (version != 0) {
                        Errors.fail(Preconditions.join("unknown private key version: ", version));
                        return null;
                    }
                    BitValue publicKeyBits2 = keyInfoHolder.publicKeyBits;
                    if (publicKeyBits2 != null) {
                        Level2PublicKey level2PublicKey = KeyFactory3.createKeyHolder(level2, publicKeyBits2);
                        return new Level2PrivateKey(level2, BitValue.from(sequence6.get(1)).toBytes(), BitValue.from(sequence6.get(2)).toBytes(), BitValue.from(sequence6.get(3)).toBytes(), BitValue.from(sequence6.get(4)).toBytes(), BitValue.from(sequence6.get(5)).toBytes(), BitValue.from(sequence6.get(6)).toBytes(), ArrayUtil.copy(level2PublicKey.encoded));
                    }
                    return new Level2PrivateKey(level2, BitValue.from(sequence6.get(1)).toBytes(), BitValue.from(sequence6.get(2)).toBytes(), BitValue.from(sequence6.get(3)).toBytes(), BitValue.from(sequence6.get(4)).toBytes(), BitValue.from(sequence6.get(5)).toBytes(), BitValue.from(sequence6.get(6)).toBytes(), null);
                } else if (keyObject2 instanceof RawOctets) {
                    // The bare octet form holds the whole private key in one value.
                    byte[] bArr15 = OctetValue.from(keyObject2).bytes;
                    BitValue publicKeyBits3 = keyInfoHolder.publicKeyBits;
                    if (publicKeyBits3 != null) {
                        Level2PublicKey level2PublicKey2 = KeyFactory3.createKeyHolder(level2, publicKeyBits3);
                        return new Level2PrivateKey(level2, bArr15, level2PublicKey2);
                    }
                    return new Level2PrivateKey(level2, bArr15, null);
                } else {
                    Errors.fail("not supported");
                    return null;
                }
            } else if (oid.matches(PqcIds.pairedKeyLow) || oid.matches(PqcIds.pairedKeyHigh)) {
                // Both OID pairs here and in the next branch use the same structure and the same
                // parameter table.
                PairedKeyStructure pairedStructure = PairedKeyStructure.from(keyInfoHolder.getPrivateKeyObject());
                return new PairedPrivateKey((PairedKeyParameters) KeyRegistry.pairedKeyParams.get(oid), ArrayUtil.copy(pairedStructure.first), ArrayUtil.copy(pairedStructure.second), ArrayUtil.copy(pairedStructure.third), pairedStructure.encoded.bytes);
            } else if (oid.matches(PqcIds.pairedKeyAltLow) || oid.matches(PqcIds.pairedKeyAltHigh)) {
                PairedKeyStructure pairedStructure2 = PairedKeyStructure.from(keyInfoHolder.getPrivateKeyObject());
                return new PairedPrivateKey((PairedKeyParameters) KeyRegistry.pairedKeyParams.get(oid), ArrayUtil.copy(pairedStructure2.first), ArrayUtil.copy(pairedStructure2.second), ArrayUtil.copy(pairedStructure2.third), pairedStructure2.encoded.bytes);
            } else {
                HashMap hashMap6 = KeyRegistry.bitLengthParams;
                if (hashMap6.containsKey(oid)) {
                    byte[] bArr16 = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                    BitLengthParameters bitLengthParams = (BitLengthParameters) hashMap6.get(oid);
                    // The key is split into two fields of ceil(bits / 8) bytes each plus a
                    // remainder. Example: bits = 521 gives 66 bytes, so the parts are [0, 66),
                    // [66, 132) and [132, end).
                    byte[] firstPart = ArrayUtil.copyRange(bArr16, 0, (bitLengthParams.bits + 7) / 8);
                    byte[] secondPart = ArrayUtil.copyRange(bArr16, (bitLengthParams.bits + 7) / 8, ((bitLengthParams.bits + 7) / 8) * 2);
                    byte[] thirdPart = ArrayUtil.copyRange(bArr16, ((bitLengthParams.bits + 7) / 8) * 2, bArr16.length);
                    ThreePartPrivateKey threePartKey = new ThreePartPrivateKey(bitLengthParams, true);
                    threePartKey.firstPart = ArrayUtil.copy(firstPart);
                    threePartKey.secondPart = ArrayUtil.copy(secondPart);
                    threePartKey.thirdPart = ArrayUtil.copy(thirdPart);
                    return threePartKey;
                }
                HashMap hashMap7 = KeyRegistry.encodedKeyParams;
                if (hashMap7.containsKey(oid)) {
                    return new EncodedPrivateKey((EncodedKeyParameters) hashMap7.get(oid), OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes);
                } else if (oid.matches(KeyAlgorithmIds.xmssKey)) {
                    XmssKeySpec keySpec = XmssKeySpec.from(algorithmPair.second);
                    Digest treeDigest = keySpec.treeDigest.first;
                    Asn1Object keyObject3 = keyInfoHolder.getPrivateKeyObject();
                    if (keyObject3 != null) {
                        xmssState = new XmssKeyState(Asn1Stream.from(keyObject3));
                    }
                    try {
                        XmssSettings xmssSettings = new XmssSettings(keySpec.height, KeyRegistry.digestFor(treeDigest));
                        XmssKeyBuilder keyBuilder = new XmssKeyBuilder(xmssSettings);
                        keyBuilder.index = xmssState.index;
                        keyBuilder.secretKeySeed = StateCodec.cloneBytes(ArrayUtil.copy(xmssState.secretKeySeed));
                        keyBuilder.secretKeyPart = StateCodec.cloneBytes(ArrayUtil.copy(xmssState.secretKeyPart));
                        keyBuilder.publicSeed = StateCodec.cloneBytes(ArrayUtil.copy(xmssState.publicSeed));
                        keyBuilder.root = StateCodec.cloneBytes(ArrayUtil.copy(xmssState.root));
                        // maxIndex is taken only from states with a nonzero version; version 0
                        // keeps the builder's own value.
                        if (xmssState.version != 0) {
                            keyBuilder.maxIndex = xmssState.maxIndex;
                        }
                        // The serialized tree state is optional, and the public seed is passed to
                        // its deserializer.
                        if (ArrayUtil.copy(xmssState.treeState) != null) {
                            TreeState treeState = (TreeState) StateCodec.deserialize(ArrayUtil.copy(xmssState.treeState), TreeState.class, ArrayUtil.copy(xmssState.publicSeed));
                            keyBuilder.treeState = new TreeState(treeState, treeDigest, -1);
                        }
                        // A key needs either an encoded form or both seeds.
                        if (keyBuilder.encoded == null && (keyBuilder.publicSeed == null || keyBuilder.secretKeySeed == null)) {
                            throw new IllegalStateException("publicSeed or secretKeySeed is null");
                        }
                        return new XmssKey(keyBuilder);
                    } catch (ClassNotFoundException e) {
                        throw FeatureFlags.ioException("ClassNotFoundException processing BDS state: " + e.getMessage(), e);
                    }
                } else if (oid.matches(KeyAlgorithmIds.xmssMtKey)) {
                    XmssMtKeySpec mtKeySpec = XmssMtKeySpec.from(algorithmPair.second);
                    Digest mtTreeDigest = mtKeySpec.treeDigest.first;
                    try {
                        Asn1Object keyObject4 = keyInfoHolder.getPrivateKeyObject();
                        if (keyObject4 != null) {
                            xmssMtState = new XmssMtKeyState(Asn1Stream.from(keyObject4));
                        }
                        int height = mtKeySpec.height;
                        XmssMtSettings mtSettings = new XmssMtSettings(height, mtKeySpec.layers, KeyRegistry.digestFor(mtTreeDigest));
                        XmssMtKeyBuilder mtKeyBuilder = new XmssMtKeyBuilder(mtSettings);
                        mtKeyBuilder.index = xmssMtState.index;
                        mtKeyBuilder.secretKeySeed = StateCodec.cloneBytes(ArrayUtil.copy(xmssMtState.secretKeySeed));
                        mtKeyBuilder.secretKeyPart = StateCodec.cloneBytes(ArrayUtil.copy(xmssMtState.secretKeyPart));
                        mtKeyBuilder.publicSeed = StateCodec.cloneBytes(ArrayUtil.copy(xmssMtState.publicSeed));
                        mtKeyBuilder.root = StateCodec.cloneBytes(ArrayUtil.copy(xmssMtState.root));
                        if (xmssMtState.version != 0) {
                            mtKeyBuilder.maxIndex = xmssMtState.maxIndex;
                        }
                        if (ArrayUtil.copy(xmssMtState.treeState) != null) {
                            TreeStateMap stateMap = ((TreeStateMap) StateCodec.deserialize(ArrayUtil.copy(xmssMtState.treeState), TreeStateMap.class, ArrayUtil.copy(xmssMtState.publicSeed))).withTreeDigest(mtTreeDigest, -1);
                            // A stored maxIndex of 0 is replaced by the last index the tree height
                            // allows, 2^height - 1. Example: height 20 gives 1048575.
                            if (stateMap.maxIndex == 0L) {
                                mtKeyBuilder.treeState = new TreeStateMap(stateMap, (1L << height) - 1L);
                            } else {
                                mtKeyBuilder.treeState = stateMap;
                            }
                        }
                        return new XmssMtKey(mtKeyBuilder);
                    } catch (ClassNotFoundException e2) {
                        throw FeatureFlags.ioException("ClassNotFoundException processing BDS state: " + e2.getMessage(), e2);
                    }
                } else {
                    if (oid.matches(XmssIds.xmssEncoded)) {
                        byte[] bArr17 = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                        // The first four bytes hold the settings identifier and the rest is the
                        // encoded key, so fewer than four bytes cannot be parsed.
                        if (bArr17.length < 4) {
                            Errors.fail("XMSS private key data too short");
                            return null;
                        }
                        int settingsId = ByteReader.readInt(0, bArr17);
                        XmssSettings xmssSettings2 = (XmssSettings) XmssSettings.byOid.get(settingsId);
                        if (xmssSettings2 != null) {
                            try {
                                XmssKeyBuilder keyBuilder2 = new XmssKeyBuilder(xmssSettings2);
                                keyBuilder2.encoded = StateCodec.cloneBytes(ArrayUtil.copyRange(bArr17, 4, bArr17.length));
                                return new XmssKey(keyBuilder2);
                            } catch (IllegalArgumentException e3) {
                                TabConfigurer.throwIoException("malformed XMSS private key: ", e3.getMessage());
                                return null;
                            }
                        }
                        Errors.fail(Preconditions.join("unknown XMSS private key OID: ", settingsId));
                        return null;
                    } else if (oid.matches(XmssIds.xmssMtEncoded)) {
                        byte[] bArr18 = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                        if (bArr18.length < 4) {
                            Errors.fail("XMSSMT private key data too short");
                            return null;
                        }
                        int mtSettingsId = ByteReader.readInt(0, bArr18);
                        XmssMtSettings mtSettings2 = (XmssMtSettings) XmssMtSettings.byOid.get(mtSettingsId);
                        if (mtSettings2 != null) {
                            try {
                                XmssMtKeyBuilder mtKeyBuilder2 = new XmssMtKeyBuilder(mtSettings2);
                                mtKeyBuilder2.encoded = StateCodec.cloneBytes(ArrayUtil.copyRange(bArr18, 4, bArr18.length));
                                // The tree height comes from the looked-up settings, not from the
                                // encoded bytes.
                                mtKeyBuilder2.treeHeight = mtSettings2.height;
                                return new XmssMtKey(mtKeyBuilder2);
                            } catch (IllegalArgumentException e4) {
                                TabConfigurer.throwIoException("malformed XMSSMT private key: ", e4.getMessage());
                                return null;
                            }
                        }
                        Errors.fail(Preconditions.join("unknown XMSSMT private key OID: ", mtSettingsId));
                        return null;
                    } else if (PqcIds.groupKeyFirst.matches(oid) || PqcIds.groupKeySecond.matches(oid) || PqcIds.groupKeyThird.matches(oid) || PqcIds.groupKeyFourth.matches(oid)) {
                        byte[] bArr19 = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                        GroupKeyParameters groupParams = (GroupKeyParameters) KeyRegistry.groupKeyParams.get(oid);
                        return new GroupPrivateKey(groupParams, bArr19);
                    } else {
                        HashMap hashMap8 = KeyRegistry.blobKeyParams;
                        if (hashMap8.containsKey(oid)) {
                            return new BlobPrivateKey((BlobKeyParameters) hashMap8.get(oid), OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes);
                        }
                        HashMap hashMap9 = KeyRegistry.sizedKeyParams;
                        if (hashMap9.containsKey(oid)) {
                            byte[] bArr20 = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                            SizedKeyParameters sizedParams = (SizedKeyParameters) hashMap9.get(oid);
                            // The key's own byte length is passed along with the key.
                            return new SizedPrivateKey(sizedParams, bArr20, bArr20.length);
                        }
                        HashMap hashMap10 = KeyRegistry.directKeyParams;
                        if (hashMap10.containsKey(oid)) {
                            // This registry and the next two read the key through
                            // getPrivateKeyOctets rather than by decoding the private key object.
                            return new DirectPrivateKey((DirectKeyParameters) hashMap10.get(oid), keyInfoHolder.getPrivateKeyOctets().bytes);
                        }
                        HashMap hashMap11 = KeyRegistry.plainKeyParams;
                        if (hashMap11.containsKey(oid)) {
                            return new PlainPrivateKey((PlainKeyParameters) hashMap11.get(oid), keyInfoHolder.getPrivateKeyOctets().bytes);
                        }
                        HashMap hashMap12 = KeyRegistry.opaqueKeyParams;
                        if (hashMap12.containsKey(oid)) {
                            return new OpaquePrivateKey((OpaqueKeyParameters) hashMap12.get(oid), keyInfoHolder.getPrivateKeyOctets().bytes);
                        }
                        HashMap hashMap13 = KeyRegistry.binaryKeyParams;
                        if (hashMap13.containsKey(oid)) {
                            return new BinaryPrivateKey((BinaryKeyParameters) hashMap13.get(oid), OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes);
                        }
                        HashMap hashMap14 = KeyRegistry.byteKeyParams;
                        if (hashMap14.containsKey(oid)) {
                            return new BytePrivateKey((ByteKeyParameters) hashMap14.get(oid), OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes);
                        }
                        HashMap hashMap15 = KeyRegistry.packedKeyParams;
                        if (hashMap15.containsKey(oid)) {
                            return new PackedPrivateKey((PackedKeyParameters) hashMap15.get(oid), OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes);
                        }
                        HashMap hashMap16 = KeyRegistry.compactKeyParams;
                        if (hashMap16.containsKey(oid)) {
                            byte[] bArr22 = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                            CompactKeyParameters compactParams = (CompactKeyParameters) hashMap16.get(oid);
                            return new CompactPrivateKey(compactParams, bArr22);
                        }
                        HashMap hashMap17 = KeyRegistry.serialKeyParams;
                        if (hashMap17.containsKey(oid)) {
                            byte[] bArr23 = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                            SerialKeyParameters serialParams = (SerialKeyParameters) hashMap17.get(oid);
                            return new SerialPrivateKey(serialParams, bArr23);
                        }
                        HashMap hashMap18 = KeyRegistry.storedKeyParams;
                        if (hashMap18.containsKey(oid)) {
                            return new StoredPrivateKey((StoredKeyParameters) hashMap18.get(oid), OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes);
                        }
                        HashMap hashMap19 = KeyRegistry.arrayKeyParams;
                        if (hashMap19.containsKey(oid)) {
                            byte[] bArr24 = OctetValue.from(keyInfoHolder.getPrivateKeyObject()).bytes;
                            ArrayKeyParameters arrayParams = (ArrayKeyParameters) hashMap19.get(oid);
                            return new ArrayPrivateKey(arrayParams, bArr24);
                        }
                        Errors.fail(HashHelper.join("algorithm identifier in private key not recognised: ", oid));
                        return null;
                    }
                }
            }
        }
        KeyFactory2.throwIllegalArgumentText("keyInfo array null");
        return null;
    }

    public static NetworkRequestWrapper buildNetworkRequest(int[] iArr, int[] iArr2) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Requested capabilities that the builder rejects are logged and skipped, so one bad value
        // does not fail the whole request.
        for (int i : iArr) {
            try {
                builder.addCapability(i);
            } catch (IllegalArgumentException e) {
                Logger2 logger = Logger2.get();
                String str = NetworkRequestWrapper.TAG;
                logger.warn(NetworkRequestWrapper.TAG, DateUtil.surround(i, "Ignoring adding capability '", "'"), e);
            }
        }
        int[] defaultCapabilities = NetworkDefaults.DEFAULT_CAPABILITIES;
        // A new builder starts with default capabilities. Each of the first three defaults that
        // the caller did not ask for is removed, so the request keeps only what was requested.
        // DEFAULT_CAPABILITIES must hold at least three entries.
        for (int index = 0; index < 3; index++) {
            int i2 = defaultCapabilities[index];
            int length = iArr.length;
            int i3 = 0;
            while (true) {
                if (i3 >= length) {
                    i3 = -1;
                    break;
                } else if (i2 == iArr[i3]) {
                    break;
                } else {
                    i3++;
                }
            }
            if (i3 < 0) {
                try {
                    builder.removeCapability(i2);
                } catch (IllegalArgumentException e2) {
                    Logger2 logger2 = Logger2.get();
                    String str2 = NetworkRequestWrapper.TAG;
                    logger2.warn(NetworkRequestWrapper.TAG, DateUtil.surround(i2, "Ignoring removing default capability '", "'"), e2);
                }
            }
        }
        for (int i4 : iArr2) {
            // Transport types have no try/catch, so any exception from the builder reaches the
            // caller.
            builder.addTransportType(i4);
        }
        return new NetworkRequestWrapper(Objects.requireNonNull(builder.build()));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = null;
        try {
            // Drawables without an intrinsic size report -1, which createBitmap rejects; the
            // exception is caught and null is returned. A failure after allocation returns the
            // partly drawn bitmap. setBounds leaves the drawable sized to the bitmap.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public static BitmapDrawable downloadBitmapDrawable(Context context, String str) {
        BitmapDrawable bitmapDrawable = null;
        // A null URL, any network failure or an undecodable body all give null.
        if (str != null) {
            Bitmap bitmap;
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                byte[] byteArray;
                // The whole response is buffered so that it can be decoded twice: once for bounds
                // only and once for pixels.
                try (InputStream inputStream = httpURLConnection.getInputStream()) {
                    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                        byte[] bArr = new byte[8192];
                        while (true) {
                            int read = inputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(bArr, 0, read);
                        }
                        byteArray = byteArrayOutputStream.toByteArray();
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                int i = options.outHeight;
                int i2 = options.outWidth;
                int i3 = 1;
                // inSampleSize doubles while both halved sides stay at least 256, so the smaller
                // side stays at least 256 after sampling. Example: 1024 x 1024 gives 4 and decodes
                // to 256 x 256; 300 x 300 keeps 1.
                if (i > 256 || i2 > 256) {
                    int i4 = i / 2;
                    int i5 = i2 / 2;
                    while (i4 / i3 >= 256 && i5 / i3 >= 256) {
                        i3 *= 2;
                    }
                }
                options.inSampleSize = i3;
                options.inJustDecodeBounds = false;
                // decodeByteArray returns null for data it cannot decode, and a null bitmap skips
                // the masking below.
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            } catch (Exception e) {
                // A failed download yields no icon.
                bitmap = null;
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                Path path = IconMaskUtils.squirclePath;
                int color = context.getColor(android.R.color.transparent);
                // The icon is drawn at a fixed 200 x 200, so the mask path must be in those
                // coordinates.
                Bitmap maskedBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(maskedBitmap);
                canvas.drawColor(color);
                Rect bounds = drawable.getBounds();
                drawable.setBounds(0, 0, 200, 200);
                drawable.draw(canvas);
                // Clears everything outside the icon shape.
                Bitmap maskBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ALPHA_8);
                // The mask starts fully opaque. DST_OUT with the path punches the shape out of it,
                // leaving opacity only outside the shape. Drawing that mask with DST_OUT then
                // removes the icon's pixels there.
                maskBitmap.eraseColor(-16777216);
                Canvas maskCanvas = new Canvas(maskBitmap);
                // Flag 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, which softens the edge of the
                // shape.
                Paint paint = new Paint(3);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                maskCanvas.drawPath(path, paint);
                canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
                // The bounds were changed only for drawing and are put back.
                drawable.setBounds(bounds);
                Bitmap shadowed = IconMaskUtils.addShadow(maskedBitmap);
                bitmapDrawable = new BitmapDrawable(context.getResources(), IconMaskUtils.scaleToDensity(shadowed));
            }
        }
        return bitmapDrawable;
    }

    public static final TaskDispatcher toDispatcher(Executor executor) {
        TaskDispatcher taskDispatcher;
        // An executor that already wraps a dispatcher hands that dispatcher back. Any other
        // executor, or one whose dispatcher is null, gets a new wrapper.
        DispatcherExecutor dispatcherExecutor = executor instanceof DispatcherExecutor ? (DispatcherExecutor) executor : null;
        return (dispatcherExecutor == null || (taskDispatcher = dispatcherExecutor.dispatcher) == null) ? new ExecutorDispatcher(executor) : taskDispatcher;
    }

    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
        }
        try {
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException unused) {
            return bitmap.getHeight() * bitmap.getRowBytes();
        }
    }

    public static int bytesPerPixel(Bitmap.Config config) {
        // A null config counts as ARGB_8888, 4 bytes. Configs not listed, HARDWARE among them,
        // also count 4.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        int i = 1;
        switch (config) {
            case ALPHA_8:
                break;
            case RGB_565:
            case ARGB_4444:
                i = 2;
                break;
            case RGBA_F16:
                i = 8;
                break;
            default:
                return 4;
        }
        return i;
    }

    public static BitmapDrawable loadCachedDrawable(Context context, String str, String str2) {
        File file = new File(str2, DateUtil.concat(str, ".png"));
        Bitmap bitmap = null;
        if (file.exists()) {
            // A hit refreshes the file's modification time, so the time reflects last use rather
            // than creation. A missing or undecodable file gives null.
            file.setLastModified(System.currentTimeMillis());
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }

    public static SmbTarget buildSmbConfig(Context context, Intent intent) throws IOException {
        String stringExtra = intent.getStringExtra("SMB_USERNAME");
        String stringExtra2 = intent.getStringExtra("SMB_PASSWORD");
        new DigestFactory(context);
        String pref = DigestFactory.getPref(stringExtra2);
        String stringExtra3 = intent.getStringExtra("SMB_PATH");
        String stringExtra4 = intent.getStringExtra("SMB_PORT");
        String stringExtra5 = intent.getStringExtra("SMB_HOST");
        // SMB_PATH must be present. Only the part before the first slash is kept; example:
        // share/backups/app becomes share.
        if (stringExtra3.contains("/")) {
            stringExtra3 = stringExtra3.substring(0, stringExtra3.indexOf("/"));
        }
        // Credentials fall back to an empty user and password when either the username or the
        // stored password is missing.
        SmbCredentials credentials = (stringExtra == null || pref == null) ? new SmbCredentials("", new char[0], (String) null) : new SmbCredentials(stringExtra, pref.toCharArray(), "");
        SmbFactory defaultFactory = SmbSettings.DEFAULT_FACTORY;
        SavedStateController savedStateController = new SavedStateController((byte) 23, false);
        SmbSettings settings = new SmbSettings();
        savedStateController.config = settings;
        Random random = settings.random;
        ClientSetup clientSetup = new ClientSetup();
        ClientInfo clientInfo = new ClientInfo((byte) 2, false);
        clientSetup.clientInfo = clientInfo;
        MajorVersion majorVersion = MajorVersion.WINDOWS_MAJOR_VERSION_6;
        MinorVersion minorVersion = MinorVersion.WINDOWS_MINOR_VERSION_1;
        RevisionLevel revisionLevel = RevisionLevel.CURRENT;
        OsVersion osVersion = new OsVersion();
        osVersion.major = majorVersion;
        osVersion.minor = minorVersion;
        osVersion.build = 7600;
        osVersion.revision = revisionLevel;
        clientInfo.osVersion = osVersion;
        clientInfo.enabled = true;
        byte[] bArr = new byte[32];
        random.nextBytes(bArr);
        savedStateController.setup = clientSetup;
        UUID randomUUID = UUID.randomUUID();
        // A new random client GUID is used on every call.
        if (randomUUID != null) {
            settings.clientGuid = randomUUID;
            settings.handler = new MessageFactory((byte) 14);
            settings.provider = new DefaultProvider();
            settings.signingRequired = true;
            settings.readBufferSize = 1048576;
            settings.writeBufferSize = 1048576;
            settings.transactBufferSize = 1048576;
            settings.defaultFactory = SmbSettings.DEFAULT_FACTORY;
            savedStateController.setTimeout(0L);
            savedStateController.setDialects(SmbDialect.SMB_3_1_1, SmbDialect.SMB_3_0_2, SmbDialect.SMB_3_0, SmbDialect.SMB_2_1, SmbDialect.SMB_2_0_2);
            ArrayList arrayList = new ArrayList();
            if (!SmbSettings.primaryAuthenticatorUnavailable) {
                try {
                    arrayList.add((SmbAuthenticator) PrimaryAuthenticator.class.getDeclaredConstructor(null).newInstance(null));
                } catch (InstantiationException | IllegalAccessException | ClassCastException | NoSuchMethodException | InvocationTargetException e) {
                    throw new AuthenticatorException(e);
                }
            }
            arrayList.add(new FallbackAuthenticator());
            ArrayList authenticators = settings.authenticators;
            authenticators.clear();
            for (Object item : arrayList) {
                SmbAuthenticator authenticator = (SmbAuthenticator) item;
                if (authenticator == null) {
                    KeyFactory2.throwIllegalArgumentText("Authenticator may not be null");
                    return null;
                }
                authenticators.add(authenticator);
            }
            SmbSettings settings3 = (SmbSettings) savedStateController.config;
            settings3.readTimeout = 60000L;
            settings3.writeTimeout = 60000L;
            settings3.transactTimeout = 60000L;
            settings3.socketFactory = new SmbFactory((byte) 27);
            settings3.enabled = true;
            // Later calls override earlier ones. The dialect list is narrowed to SMB 2.1 and
            // 2.0.2, and the 60000 ms timeouts become 30000 ms.
            savedStateController.setDialects(SmbDialect.SMB_2_1, SmbDialect.SMB_2_0_2);
            SmbSettings settings4 = (SmbSettings) savedStateController.config;
            settings4.readTimeout = 30000L;
            settings4.writeTimeout = 30000L;
            settings4.transactTimeout = 30000L;
            savedStateController.setTimeout(60L);
            SmbSettings settings5 = (SmbSettings) savedStateController.config;
            EnumSet enumSet = settings5.dialects;
            if (enumSet.isEmpty()) {
                KeyFactory2.throwIllegalState("At least one SMB dialect should be specified");
                return null;
            }
            // signingRequired is set to true above, so this branch is taken. The check matters
            // only if signing is turned off while an SMB3 dialect is still listed.
            if (settings5.signingRequired || !SmbDialect.containsSmb3(enumSet)) {
                ClientInfo clientInfo2 = (ClientInfo) ((ClientSetup) savedStateController.setup).clientInfo;
                ClientInfo clientInfo3 = new ClientInfo((byte) 2, false);
                clientInfo3.osVersion = (OsVersion) clientInfo2.osVersion;
                clientInfo3.enabled = clientInfo2.enabled;
                settings5.clientInfo = clientInfo3;
                // The returned settings are a field-by-field copy, so a field added to SmbSettings
                // is lost unless it is copied here too.
                SmbSettings settings6 = new SmbSettings();
                settings6.dialects.addAll(enumSet);
                settings6.authenticators.addAll(settings5.authenticators);
                settings6.provider = settings5.provider;
                settings6.random = settings5.random;
                settings6.clientGuid = settings5.clientGuid;
                settings6.signingRequired = settings5.signingRequired;
                settings6.handler = settings5.handler;
                settings6.readBufferSize = settings5.readBufferSize;
                settings6.readTimeout = settings5.readTimeout;
                settings6.writeBufferSize = settings5.writeBufferSize;
                settings6.writeTimeout = settings5.writeTimeout;
                settings6.transactBufferSize = settings5.transactBufferSize;
                settings6.transactTimeout = settings5.transactTimeout;
                settings6.defaultFactory = settings5.defaultFactory;
                settings6.options = settings5.options;
                settings6.socketFactory = settings5.socketFactory;
                settings6.enabled = settings5.enabled;
                settings6.clientInfo = settings5.clientInfo;
                return new SmbTarget(stringExtra5, stringExtra4, stringExtra3, credentials, settings6);
            }
            KeyFactory2.throwIllegalState("Signing cannot be disabled when using SMB3.x dialects");
            return null;
        }
        KeyFactory2.throwIllegalArgumentText("Client GUID may not be null");
        return null;
    }

    // Writes a signed-digit window form of the value, one digit per bit position.
    public static void extractBits(int i, byte[] bArr, int[] iArr) {
        // Each 32-bit input word becomes two entries of 16 bits each, and each entry holds the
        // next higher 16 bits above its own. A window that starts near the end of one half can
        // then read its upper bits without touching the next entry. Example: for words {w0, w1},
        // entry 0 is w0 and entry 1 is (w1 << 16) | (w0 >>> 16).
        int[] iArr2 = new int[iArr.length * 2];
        // The top half is padded with the sign of the most significant word, so the input is read
        // as a two's-complement value.
        int i2 = iArr[iArr.length - 1] >> 31;
        int i3 = iArr2.length;
        for (int length = iArr.length; length > 0; length--) {
            int i4 = iArr[length - 1];
            int i5 = i3 - 1;
            iArr2[i5] = i2 << 16;
            i3 = i5 - 1;
            iArr2[i3] = i4;
            iArr2[i5] = iArr2[i5] | (i4 >>> 16);
            i2 = i4;
        }
        // Shifting left by 32 - i and arithmetically back sign-extends the low i bits. This gives
        // an odd digit between -(2^(i-1) - 1) and 2^(i-1) - 1, and since a byte holds it, i cannot
        // exceed 8. Example: i = 4 with low bits 1011 gives -5.
        int i6 = 32 - i;
        // i7 is the carry from the last digit: a negative digit leaves a 1, so a run of bits equal
        // to i7 is skipped as zero digits.
        int i7 = 0;
        int i8 = 0;
        for (int i9 = 0; i9 < iArr2.length; i9++) {
            int i10 = iArr2[i9];
            while (i8 < 16) {
                int i12 = i10 >>> i8;
                // Only nonzero digits are written. bArr needs 32 entries per input word, and
                // skipped positions keep whatever bArr already held.
                if ((i12 & 1) == i7) {
                    i8++;
                } else {
                    int i13 = (i12 | 1) << i6;
                    bArr[(i9 << 4) + i8] = (byte) (i13 >> i6);
                    i8 += i;
                    i7 = i13 >>> 31;
                }
            }
            // A window may run past bit 16 of this entry. The overshoot becomes the starting
            // offset in the next entry, so those bits are not read twice.
            i8 -= 16;
        }
    }

    public static String normalizeDigestName(NamedAlgorithm namedAlgorithm) {
        String algorithmName = namedAlgorithm.getAlgorithmName();
        // Removes only the first hyphen, and only when it is not the first character and the name
        // does not start with SHA3. Example: SHA-256 becomes SHA256, SHA3-256 stays, and A-B-C
        // becomes AB-C.
        int indexOf = algorithmName.indexOf(45);
        return (indexOf <= 0 || algorithmName.startsWith("SHA3")) ? algorithmName : algorithmName.substring(0, indexOf) + algorithmName.substring(indexOf + 1);
    }

    public static ArrayList nonNullList(Collection collection) {
        // Order is kept, and capacity is sized for the whole collection.
        ArrayList arrayList = new ArrayList(collection.size());
        for (Object next : collection) {
            if (next != null) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public static int contrastingTextColor(int i) {
        // Weighted brightness on a 0-1 scale with weights 0.299, 0.587 and 0.114. Above 0.59 the
        // text is opaque black, otherwise white, and alpha is ignored. Example: white scores 1.0
        // and gets black; pure green scores 0.587 and still gets white.
        return ((((((double) Color.red(i)) * 0.299d) + (((double) Color.green(i)) * 0.587d)) + (((double) Color.blue(i)) * 0.114d)) / 255.0d) > 0.59d ? -16777216 : -1;
    }

    public static Handler getMainHandler() {
        // Double-checked creation. The field is volatile, so a handler built by one thread is seen
        // fully built by the others.
        if (mainHandler == null) {
            synchronized (ColorUtils2.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public abstract boolean hasCapability(int i, int i2);

    public abstract boolean isCompatible(int i, int i2);

    public abstract int getMinVersion();

    public abstract int getMaxVersion();

    public abstract String toDisplayString(SignedEntrySet signedEntrySet);

    public Object resolve(int i, int i2) {
        return null;
    }
}
