/*
 * Static helpers for several unrelated jobs: turning drawables into bitmaps, reading and writing
 * them as PNG files, downloading and masking icons, and sizing bitmaps. It also holds arithmetic
 * on six-word 192-bit values, X.500 name comparison, NetworkRequest and SMB connection setup, and
 * small colour and view helpers. The arithmetic methods multiply or square into a 12-word buffer
 * and then pass it to reduceModulus, which with mulSmall and multiplyCheck keeps results below
 * MODULUS. saveDrawableIfAbsent, saveBitmapPng and loadCachedDrawable all use the same
 * "<dir>/<name>.png" layout, and openSession goes through buildSmbConfig before connecting. The
 * only shared runtime state is the lazily built main-thread Handler and the memoized
 * hardware-bitmap flag.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.GlideSuppliers;
import com.google.android.flexbox.FlexboxLayout;
import com.hierynomus.mssmb2.SMB2Dialect;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.math.raw.Nat;
import org.bouncycastle.math.raw.Nat192;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;

import java.util.concurrent.TimeUnit;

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
import android.util.Log;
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
    /**
     * The colors of an app icon (BackupRepository, for backed-up apps that are not installed): the
     * icon's palette is made and its dominant color kept in cache under the package name. An icon
     * without a dominant swatch (fully transparent) leaves the cache as it is.
     */
    public static void extractColors(Drawable icon, String packageName, java.util.Map<String, Integer> cache) {
        Bitmap bitmap;
        // A BitmapDrawable is used as is only when it really has a bitmap; anything else is
        // rendered.
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            bitmap = ((BitmapDrawable) icon).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, so each side is raised to at least 1
            // pixel; otherwise createBitmap would reject the size.
            bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
        }
        ColorPalette palette = new DataRequest(bitmap).generate();
        // With no dominant swatch the cache entry for this package keeps any earlier value instead
        // of being overwritten or removed.
        if (palette.dominantSwatch != null) {
            cache.put(packageName, palette.dominantSwatch.rgb);
        }
    }

    /**
     * Volatile so that the double-checked locking in getMainHandler never sees a half-built
     * Handler.
     */
    public static volatile Handler mainHandler;
    public static boolean enabled;
    public static int counter;
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    public static final char[] CHAR_TABLE = new char[64];
    public static final GlideSuppliers.GlideSupplier<Boolean> threadFlag;
    // Six 32-bit words of the 192-bit modulus and its double-length companions.
    public static final int[] MODULUS;
    public static final int[] MODULUS_EXT;
    public static final int[] MODULUS_EXT_INV;
    public static final Object lock;

    static {
        // Computed once, on first use: whether Glide currently allows hardware bitmaps.
        threadFlag = GlideSuppliers.memorize(() -> !HardwareConfigState.getInstance().areHardwareBitmapsBlocked());
        MODULUS = new int[]{-4553, -2, -1, -1, -1, -1};
        MODULUS_EXT = new int[]{20729809, 9106, 1, 0, 0, 0, -9106, -3, -1, -1, -1, -1};
        MODULUS_EXT_INV = new int[]{-20729809, -9107, -2, -1, -1, -1, 9105, 2};
        lock = new Object();
    }

    public static int hashCombine(int i, int i2) {
        // Folds i2 in as the older hash: hashCombine(5, 2) = 2 * 31 + 5 = 67.
        return (i2 * 31) + i;
    }

    public static int hashCombineObject(int i, Object obj) {
        // The arguments are swapped on the way in, so the result is i * 31 + hash(obj); a null
        // object counts as 0, so hashCombineObject(1, null) = 31.
        return hashCombine(obj == null ? 0 : obj.hashCode(), i);
    }

    public static boolean bothPositive(int i, int i2) {
        // A value passes when it is positive or exactly Integer.MIN_VALUE; zero and every other
        // negative value fail, and both arguments must pass.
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
        // Multiplies a 3x3 matrix, indexed [row][column], by a column vector: result[k] =
        // v[0]*m[k][0] + v[1]*m[k][1] + v[2]*m[k][2]. For the identity matrix the vector comes
        // back unchanged.
        return new double[]{(dArr[2] * dArr2[0][2]) + ((dArr[1] * dArr2[0][1]) + (dArr[0] * dArr2[0][0])), (dArr[2] * dArr2[1][2]) + ((dArr[1] * dArr2[1][1]) + (dArr[0] * dArr2[1][0])), (dArr[2] * dArr2[2][2]) + ((dArr[1] * dArr2[2][1]) + (dArr[0] * dArr2[2][0]))};
    }

    public static void multiplyMod(int[] iArr, int[] iArr2, int[] iArr3) {
        // A full 192x192-bit product needs 384 bits, hence twelve words before reduction.
        int[] iArr4 = new int[12];
        Nat192.mul(iArr, iArr2, iArr4);
        reduceModulus(iArr4, iArr3);
    }

    public static boolean isHardwareBitmapAllowed(BitmapFactory.Options options) {
        // Only on API level 34, and only when HARDWARE was requested, does the Glide flag matter;
        // every other case answers false without touching it.
        if (Build.VERSION.SDK_INT != 34 || options.inPreferredConfig != Bitmap.Config.HARDWARE) {
            return false;
        }
        return threadFlag.get();
    }

    // Reduces a 12-word product into six words modulo MODULUS.
    public static void reduceModulus(int[] iArr, int[] iArr2) {
        // Words are little-endian (index 0 lowest). MODULUS equals 2^192 - 2^32 - 4553, so 2^192
        // can be replaced by 2^32 + 4553. Each high word x[6+k] is therefore added back as 4553 *
        // x[6+k] at word k and as x[6+k] itself at word k + 1. Masking with 4294967295L reads each
        // int as unsigned.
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
        // What is left above word 5 is the carry plus x[11], whose "one word up" share lands at
        // position 6. That amount is folded a second time in the same way: its low half goes into
        // words 0 and 1, its high half into words 1 and 2.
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
        long j24 = (j22 >>> 32) + j23;
        iArr2[3] = (int) j24;
        // Adding 2^32 + 4553 and dropping the bit above 2^192 is the same as subtracting MODULUS.
        // This is done when the carry ripples out of word 5, or when the value is at least MODULUS
        // (only possible if the top word is all ones).
        if (((j24 >>> 32) != 0 && Nat.incAt(6, iArr2, 4) != 0) || (iArr2[5] == -1 && Nat192.gte(iArr2, MODULUS))) {
            Nat.add33To(6, 4553, iArr2);
        }
    }

    public static void mulSmall(int[] iArr, int i) {
        if (i != 0) {
            // Treats i as a seventh word sitting just above the six, and folds it back with the
            // same 2^32 + 4553 rule that reduceModulus uses.
            long j = i & 4294967295L;
            long j2 = (iArr[0] & 4294967295L) + (4553 * j);
            iArr[0] = (int) j2;
            long j3 = (iArr[1] & 4294967295L) + j + (j2 >>> 32);
            iArr[1] = (int) j3;
            long j4 = (iArr[2] & 4294967295L) + (j3 >>> 32);
            iArr[2] = (int) j4;
            // When the fold itself overflows 2^192, one subtraction of MODULUS is done and the
            // method returns without the comparison below.
            if ((j4 >>> 32) != 0 && Nat.incAt(6, iArr, 3) != 0) {
                Nat.add33To(6, 4553, iArr);
                return;
            }
        }
        // With i == 0 only this final check runs, bringing a value in [MODULUS, 2^192) back below
        // MODULUS.
        if (iArr[5] == -1 && Nat192.gte(iArr, MODULUS)) {
            Nat.add33To(6, 4553, iArr);
        }
    }

    public static double normalizeAngle(double d) {
        // Java's % keeps the sign of the dividend, so -30 gives -30 and is shifted to 330; 720 and
        // 360 both give 0.
        double d2 = d % 360.0d;
        return d2 < 0.0d ? d2 + 360.0d : d2;
    }

    public static void saveDrawableIfAbsent(BitmapDrawable bitmapDrawable, String str, String str2) {
        // The file is "<dir>/<name>.png"; for name "pkg" and dir "/cache/icons" that is
        // "/cache/icons/pkg.png". An existing file is never rewritten, even if the drawable
        // changed.
        if (new File(str2, str + ".png").exists()) {
            return;
        }
        saveBitmapPng(drawableToBitmap(bitmapDrawable), str, str2);
    }

    public static void saveBitmapPng(Bitmap bitmap, String str, String str2) {
        if (bitmap == null) {
            return;
        }
        File file = new File(str2, str + ".png");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 has no effect; write failures are only
            // printed, and a partly written file may remain.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void squareMod(int[] iArr, int[] iArr2) {
        int[] iArr3 = new int[12];
        Nat192.square(iArr, iArr3);
        reduceModulus(iArr3, iArr2);
    }

    public static void squareTimes(int i, int[] iArr, int[] iArr2) {
        // Squares i times in a row: i = 3 turns x into x^8. The loop body runs before the counter
        // is tested, so i <= 0 still squares once.
        int[] iArr3 = new int[12];
        Nat192.square(iArr, iArr3);
        while (true) {
            reduceModulus(iArr3, iArr2);
            i--;
            if (i <= 0) {
                return;
            } else {
                Nat192.square(iArr2, iArr3);
            }
        }
    }

    public static void multiplyCheck(int[] iArr, int[] iArr2, int[] iArr3) {
        // Modular addition: when the 192-bit sum carries out, adding 2^32 + 4553 in place of that
        // lost bit subtracts MODULUS.
        if (Nat192.add(iArr, iArr2, iArr3) != 0) {
            Nat.add33To(6, 4553, iArr3);
        }
    }

    public static String escapeBytes(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length);
        for (int i = 0; i < bArr.length; i++) {
            byte b = bArr[i];
            // Bytes 34, 39 and 92 are the double quote, single quote and backslash, each written
            // with a leading backslash.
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
                                // A byte is signed, so values 128..255 arrive negative and fall
                                // under b < 32; only 127 matches b > 126.
                                if (b < 32 || b > 126) {
                                    sb.append('\\');
                                    // Three octal digits taken from the low eight bits: byte 0
                                    // gives \000, byte 127 gives \177, and byte -1 (0xFF) gives
                                    // \377, since the upper bits are masked away.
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

    public static boolean sameSignatureSet(X500Name entrySet, X500Name entrySet2) {
        RDN[] entries = entrySet.getRDNs();
        // Names with different numbers of RDNs never match; after that, order is ignored and each
        // RDN must pair with a distinct RDN of the other name.
        if (entries.length != entrySet2.getRDNs().length) {
            return false;
        }
        RDN[] entries2 = (RDN[]) entries.clone();
        RDN[] entries3 = (RDN[]) entrySet2.getRDNs().clone();
        AttributeTypeAndValue identifier = entries2[0].getFirst();
        AttributeTypeAndValue identifier2 = entries3[0].getFirst();
        // When the first RDNs differ in attribute type, the second name is searched from its end,
        // which finds a match quickly if it lists the same RDNs in reverse order.
        boolean z = (identifier == null || identifier2 == null) ? false : !identifier.getType().equals(identifier2.getType());
        for (int i = 0; i != entries2.length; i++) {
            RDN entry = entries2[i];
            if (z) {
                int length = entries3.length - 1;
                while (true) {
                    if (length < 0) {
                        return false;
                    }
                    RDN other = entries3[length];
                    if (other != null && IETFUtils.rDNAreEqual(entry, other)) {
                        // A matched RDN is set to null so it cannot be used again; two equal RDNs
                        // on one side need two equal RDNs on the other.
                        entries3[length] = null;
                        break;
                    }
                    length--;
                }
            } else {
                int i2 = 0;
                while (true) {
                    if (i2 != entries3.length) {
                        RDN other = entries3[i2];
                        if (other != null && IETFUtils.rDNAreEqual(entry, other)) {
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
        // Threads without a Looper get null from myLooper(), which also differs from the main
        // looper and so takes the error path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            KeyFactory2.throwIllegalArgumentText("You must call this method on the main thread");
        }
    }

    public static boolean nullSafeEquals(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    public static Hashtable copyHashtable(Hashtable hashtable) {
        // A shallow copy: the new table holds the same key and value objects, and later changes to
        // them show up in both tables.
        Hashtable hashtable2 = new Hashtable();
        Enumeration keys = hashtable.keys();
        while (keys.hasMoreElements()) {
            Object nextElement = keys.nextElement();
            hashtable2.put(nextElement, hashtable.get(nextElement));
        }
        return hashtable2;
    }

    public static final void requireValidRange(int i, int i2) {
        // Only an index beyond the size is rejected: (3, 3) passes, (5, 3) throws.
        if (i > i2) {
            throw new IndexOutOfBoundsException("toIndex (" + i + ") is greater than size (" + i2 + ").");
        }
    }

    public static ObjectAnimator animateTranslation(View view, androidx.transition.TransitionValues transitionValues, int i, int i2, float f, float f2, float f3, float f4, TimeInterpolator timeInterpolator, androidx.transition.Transition animatorCallback) {
        float translationX = view.getTranslationX();
        float translationY = view.getTranslationY();
        // If the target view carries a stored [x, y] under R.id.transition_position, the start
        // translation is taken from it relative to (i, i2), overriding the f and f2 passed in.
        int[] iArr = (int[]) transitionValues.view.getTag(R.id.transition_position);
        if (iArr != null) {
            f = (iArr[0] - i) + translationX;
            f2 = (iArr[1] - i2) + translationY;
        }
        view.setTranslationX(f);
        view.setTranslationY(f2);
        // When start and end match there is nothing to animate, and null is returned after the
        // view has already been moved to that position.
        if (f == f3 && f2 == f4) {
            return null;
        }
        ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, f, f3), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, f2, f4));
        // One listener is attached to both the transition and the animator, and it receives the
        // translation the view had on entry.
        TransitionListener transitionListener = new TransitionListener(view, transitionValues.view, translationX, translationY);
        animatorCallback.addListener(transitionListener);
        ofPropertyValuesHolder.addListener(transitionListener);
        ofPropertyValuesHolder.setInterpolator(timeInterpolator);
        return ofPropertyValuesHolder;
    }

    public static TextView createLabelView(int i, Context context, String str) {
        TextView textView = new TextView(context);
        textView.setText(str);
        // Text colour -1 is opaque white; the background is a rounded rectangle filled with colour
        // i.
        textView.setTextColor(-1);
        textView.setTextSize(10.0f);
        textView.setPadding(24, 6, 24, 6);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(Tools.dpToPx(context, 6.0f));
        textView.setBackground(gradientDrawable);
        // -2 is WRAP_CONTENT for both sides. Padding and margins are raw pixel values, while the
        // corner radius goes through Tools.dpToPx.
        FlexboxLayout.LayoutParams labelLayoutParams = new FlexboxLayout.LayoutParams(new ViewGroup.LayoutParams(-2, -2));
        labelLayoutParams.setOrder(1);
        labelLayoutParams.setFlexGrow(0.0f);
        labelLayoutParams.setFlexShrink(1.0f);
        labelLayoutParams.setAlignSelf(-1);
        labelLayoutParams.setFlexBasisPercent(-1.0f);
        labelLayoutParams.setMinWidth(-1);
        labelLayoutParams.setMinHeight(-1);
        labelLayoutParams.setMaxWidth(16777215);
        labelLayoutParams.setMaxHeight(16777215);
        labelLayoutParams.setMargins(8, 4, 8, 4);
        textView.setLayoutParams(labelLayoutParams);
        textView.setClickable(false);
        textView.setFocusable(false);
        return textView;
    }

    /**
     * Reads a post-quantum private key (SPHINCS+, Falcon, Dilithium, Kyber, XMSS, LMS/HSS, ...)
     * from its PKCS#8 structure; this is BouncyCastle's PQC PrivateKeyFactory.
     */
    public static AsymmetricKeyParameter parsePrivateKey(PrivateKeyInfo keyInfo) throws IOException {
        return org.bouncycastle.pqc.crypto.util.PrivateKeyFactory.createKey(keyInfo);
    }

    public static NetworkRequest buildNetworkRequest(int[] iArr, int[] iArr2) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Capabilities the platform rejects are logged and skipped, so one bad value does not stop
        // the request from being built.
        for (int i : iArr) {
            try {
                builder.addCapability(i);
            } catch (IllegalArgumentException e) {
                Log.w("NetworkRequestCompat", "Ignoring adding capability '" + i + "'", e);
            }
        }
        // NOT_RESTRICTED, TRUSTED and NOT_VPN: the capabilities a new NetworkRequest.Builder starts with.
        int[] defaultCapabilities = {13, 14, 15};
        // A new builder starts with these defaults; each default that the caller did not list is
        // removed, so the request ends up with only the requested capabilities.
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
            // i3 stays -1 only when the linear search found no matching entry in iArr.
            if (i3 < 0) {
                try {
                    builder.removeCapability(i2);
                } catch (IllegalArgumentException e2) {
                    Log.w("NetworkRequestCompat", "Ignoring removing default capability '" + i2 + "'", e2);
                }
            }
        }
        // Transport types are added without a catch, so an invalid transport value throws out of
        // this method.
        for (int i4 : iArr2) {
            builder.addTransportType(i4);
        }
        return Objects.requireNonNull(builder.build());
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap, which may be null, without rendering anything.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = null;
        try {
            // Drawables with no intrinsic size report -1, createBitmap then throws, and the catch
            // returns null because nothing was assigned; saveBitmapPng turns such a null into a
            // no-op.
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
        // A null URL returns null with no network access.
        if (str != null) {
            Bitmap bitmap;
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                byte[] byteArray;
                // The whole body is kept in memory because it is decoded twice: first for its
                // bounds, then for its pixels.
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
                // The sample size doubles while both halved sides, divided by it, stay at least
                // 256. For 1024x1024 the halves are 512: 512/1 and 512/2 pass, 512/4 = 128 stops,
                // so inSampleSize is 4 and the result is 256x256. A 300x300 image keeps size 1.
                if (i > 256 || i2 > 256) {
                    int i4 = i / 2;
                    int i5 = i2 / 2;
                    while (i4 / i3 >= 256 && i5 / i3 >= 256) {
                        i3 *= 2;
                    }
                }
                options.inSampleSize = i3;
                options.inJustDecodeBounds = false;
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
                Bitmap maskedBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(maskedBitmap);
                canvas.drawColor(color);
                Rect bounds = drawable.getBounds();
                // Any source is stretched to a 200x200 square, whatever its aspect ratio.
                drawable.setBounds(0, 0, 200, 200);
                drawable.draw(canvas);
                // Clears everything outside the icon shape.
                Bitmap maskBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ALPHA_8);
                // In an ALPHA_8 bitmap only alpha is stored, so this opaque black makes the whole
                // mask fully opaque.
                maskBitmap.eraseColor(-16777216);
                Canvas maskCanvas = new Canvas(maskBitmap);
                Paint paint = new Paint(3);
                // DST_OUT cuts the path out of the mask, leaving it opaque only outside the shape.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                maskCanvas.drawPath(path, paint);
                // Drawing that mask onto the icon with the same DST_OUT paint removes icon pixels
                // wherever the mask is opaque, so only pixels inside the path remain.
                canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
                // Puts back the bounds read before drawing so that the temporary 200x200 bounds do
                // not stay on the drawable.
                drawable.setBounds(bounds);
                Bitmap shadowed = IconMaskUtils.addShadow(maskedBitmap);
                bitmapDrawable = new BitmapDrawable(context.getResources(), IconMaskUtils.scaleToDensity(shadowed));
            }
        }
        return bitmapDrawable;
    }

    public static final CoroutineDispatcher toDispatcher(Executor executor) {
        // An executor that already wraps a dispatcher hands that dispatcher back. Any other
        // executor gets a new wrapper (kotlinx-coroutines' Executor.asCoroutineDispatcher()).
        return ExecutorsKt.from(executor);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // A recycled bitmap cannot report its size, so it fails at once with its dimensions and
        // config in the message.
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
        }
        try {
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException unused) {
            // If getAllocationByteCount throws a NullPointerException, the size is estimated as
            // rows times bytes per row.
            return bitmap.getHeight() * bitmap.getRowBytes();
        }
    }

    public static int bytesPerPixel(Bitmap.Config config) {
        // A missing config counts as ARGB_8888, giving 4 bytes per pixel.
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
            // Any config not listed, HARDWARE included, is counted as 4 bytes.
            default:
                return 4;
        }
        return i;
    }

    public static BitmapDrawable loadCachedDrawable(Context context, String str, String str2) {
        File file = new File(str2, str + ".png");
        Bitmap bitmap = null;
        if (file.exists()) {
            // Each cache hit refreshes the file's modification time; whether that succeeds is not
            // checked.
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
        // Only the share name is kept: "share/dir/sub" becomes "share". SMB_PATH must be present,
        // since a missing extra is null and contains() would throw.
        if (stringExtra3.contains("/")) {
            stringExtra3 = stringExtra3.substring(0, stringExtra3.indexOf("/"));
        }
        // If either the user name or the password from DigestFactory.getPref is missing, an empty
        // user and empty password with a null domain are used; otherwise the domain is the empty
        // string.
        AuthenticationContext credentials = (stringExtra == null || pref == null) ? new AuthenticationContext("", new char[0], (String) null) : new AuthenticationContext(stringExtra, pref.toCharArray(), "");
        // smbj client settings. A new random client GUID is used on every call. Signing is
        // required, buffers are 1 MiB, the dialects are SMB 2.1 and 2.0.2, read, write and
        // transact time out after 30 s and the socket after 60 s.
        SmbConfig settings = SmbConfig.builder()
                .withClientGuid(UUID.randomUUID())
                .withSigningRequired(true)
                .withReadBufferSize(1048576)
                .withWriteBufferSize(1048576)
                .withTransactBufferSize(1048576)
                .withDialects(SMB2Dialect.SMB_2_1, SMB2Dialect.SMB_2_0_2)
                .withReadTimeout(30000L, TimeUnit.MILLISECONDS)
                .withWriteTimeout(30000L, TimeUnit.MILLISECONDS)
                .withTransactTimeout(30000L, TimeUnit.MILLISECONDS)
                .withSoTimeout(60L, TimeUnit.SECONDS)
                .build();
        // The port stays a string here, exactly as read from the intent.
        return new SmbTarget(stringExtra5, stringExtra4, stringExtra3, credentials, settings);
    }

    /** Opens the SMB share described by the settings intent (SMB_HOST, SMB_PORT, SMB_PATH, ...). */
    public static SmbSession openSession(Context context, Intent intent) throws IOException {
        return buildSmbConfig(context, intent).connect();
    }

    /** The SMB share of the settings intent, as a backup location session. */
    public static RemoteSession createSmbSession(Context context, Intent intent) throws IOException {
        return openSession(context, intent);
    }

    // Writes a signed-digit window form of the value, one digit per bit position.
    public static void extractBits(int i, byte[] bArr, int[] iArr) {
        // Each input word is split into two 16-bit steps. Each slot keeps 16 bits of its own
        // position plus the next 16 bits above it, so a window can read past its chunk; the top
        // slot is filled from the sign of the highest word.
        int[] iArr2 = new int[iArr.length * 2];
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
        // i is the window width; shifting left by 32 - i and back arithmetically sign-extends the
        // low i bits of a window.
        int i6 = 32 - i;
        int i7 = 0;
        int i8 = 0;
        for (int i9 = 0; i9 < iArr2.length; i9++) {
            int i10 = iArr2[i9];
            // i7 is the carry left by the last digit. Bits equal to it produce no digit, and
            // positions that get no digit are left untouched in bArr, so it must start zeroed and
            // hold 32 entries per input word.
            while (i8 < 16) {
                int i12 = i10 >>> i8;
                if ((i12 & 1) == i7) {
                    i8++;
                } else {
                    // The window is forced odd and read as signed. Example, i = 2 and value 3: bit
                    // 0 gives (3|1) -> -1 at position 0 with carry 1; bit 2 is 0 against carry 1,
                    // giving +1 at position 2; so 3 = -1 + 1*4.
                    int i13 = (i12 | 1) << i6;
                    bArr[(i9 << 4) + i8] = (byte) (i13 >> i6);
                    i8 += i;
                    i7 = i13 >>> 31;
                }
            }
            // A window may end past bit 15, and the overshoot carries into the next 16-bit chunk.
            i8 -= 16;
        }
    }

    public static String normalizeDigestName(Digest namedAlgorithm) {
        String algorithmName = namedAlgorithm.getAlgorithmName();
        int indexOf = algorithmName.indexOf(45);
        // Removes the first hyphen unless it is at the start or the name begins with "SHA3":
        // "SHA-256" becomes "SHA256", while "SHA3-256" is unchanged.
        return (indexOf <= 0 || algorithmName.startsWith("SHA3")) ? algorithmName : algorithmName.substring(0, indexOf) + algorithmName.substring(indexOf + 1);
    }

    public static ArrayList nonNullList(Collection collection) {
        // Keeps iteration order and drops nulls; the capacity is sized for the full collection
        // even if many entries are dropped.
        ArrayList arrayList = new ArrayList(collection.size());
        for (Object next : collection) {
            if (next != null) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public static int contrastColor(int color) {
        return contrastingTextColor(color);
    }

    public static int contrastingTextColor(int i) {
        // Weighted luma in 0..1; above 0.59 black text (-16777216, opaque black) is chosen,
        // otherwise white (-1). Yellow (255, 255, 0) scores 0.886 and gets black; blue scores
        // 0.114 and gray 128 about 0.50, and both get white.
        return ((((((double) Color.red(i)) * 0.299d) + (((double) Color.green(i)) * 0.587d)) + (((double) Color.blue(i)) * 0.114d)) / 255.0d) > 0.59d ? -16777216 : -1;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static Handler getMainHandler() {
        // The first check avoids locking once the handler exists; the second, inside the lock,
        // stops two threads from each creating one.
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

    public abstract String toDisplayString(X500Name signedEntrySet);

    /**
     * The base version returns null for any arguments; subclasses may override it.
     */
    public Object resolve(int i, int i2) {
        return null;
    }
}
