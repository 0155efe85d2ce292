/*
 * One adapter class serves many roles through a single untyped target field, and each interface
 * method casts target to the type that role needs. A latch, a lock map, a RecyclerView, a layout
 * manager, a security Provider, a SecureRandom, a billing activity or a 256-row long table are
 * examples. A method called on an instance whose target holds another type fails with
 * ClassCastException. setRandom and initTable replace target, so createKeyGenerator depends on
 * setRandom (or a SecureRandom target), and multiply depends on initTable having stored the table.
 */
package unnamed;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.ProxyBillingActivityV2;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

public class DelegatingAdapter implements CryptoFactory, FrameCallback, BoundsCallback, DataSourceFactory, FieldMultiplier, ViewAction, RandomConfigurable, KeyGeneratorBase, SuccessListener, FailureListener, Observer {
    /**
     * Cast on every use to the type the calling method needs; the constructors, setRandom and
     * initTable are the only writers.
     */
    public Object target;

    public DelegatingAdapter()
    {
    }

    // Kind 14 backs a one-shot latch; any other kind backs a map of named locks.
    public DelegatingAdapter(final byte kind) {
        switch (kind) {
            default: {
                this.target = new ConcurrentHashMap();
                break;
            } case 14: {
                this.target = new CountDownLatch(1);
            }
        }
    }

    /**
     * The boolean parameter is never read; target is stored exactly as passed.
     */
    public DelegatingAdapter(final Object target, final boolean marker) {
        this.target = target;
    }

    /**
     * Either outcome counts down the latch made by the kind 14 constructor, so a thread waiting on
     * it wakes whether the work failed or succeeded.
     */
    @Override
    public void onFailure(final Exception ex) {
        ((CountDownLatch)this.target).countDown();
    }

    @Override
    public void onSuccess(final Object result) {
        ((CountDownLatch)this.target).countDown();
    }

    /**
     * Sends the whole velocity along one axis, checking q() before p(). For example, 1200.7 with
     * q() true becomes I(0, 1200). The cast truncates toward zero, so 0.9 becomes 0 and returns
     * false without calling q0 or I.
     */
    @Override
    public boolean accept(final float velocity) {
        final RecyclerView recyclerView = (RecyclerView)this.target;
        int velocityX;
        int velocityY;
        if (recyclerView.D2.q()) {
            velocityY = (int)velocity;
            velocityX = 0;
        }
        else if (recyclerView.D2.p()) {
            velocityY = 0;
            velocityX = (int)velocity;
        }
        else {
            velocityY = 0;
            velocityX = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        recyclerView.q0();
        return recyclerView.I(velocityX, velocityY, 0, Integer.MAX_VALUE);
    }

    /**
     * Both failures of tryAcquire become a null result after being reported. The interrupt flag is
     * set again because catching InterruptedException clears it.
     */
    public NamedLock acquireLock(final String key) {
        try {
            return this.tryAcquire(key);
        }
        catch (final LockTimeoutException ex) {
            Errors.report(ex);
            return null;
        }
        catch (final InterruptedException ex) {
            Thread.currentThread().interrupt();
            Errors.report(ex);
            return null;
        }
    }

    /**
     * The view only supplies the current item. The pager actually moved is the one in the
     * EventBus2 target's quaternary field, and only while its H2 flag is set. The result is true
     * either way.
     */
    @Override
    public boolean advancePage(final View view) {
        final ViewPager2 viewPager2 = (ViewPager2)view;
        final EventBus2 eventBus2 = (EventBus2)this.target;
        final int nextItem = viewPager2.getCurrentItem() + 1;
        final ViewPager2 targetPager = (ViewPager2)eventBus2.quaternary;
        if (targetPager.H2) {
            targetPager.c(nextItem);
        }
        return true;
    }

    /**
     * Unlike the other lookups, which declare their checked exceptions, this one passes any
     * failure through sneakyThrow, so callers receive it unchanged without a throws clause.
     */
    @Override
    public CertificateFactory getCertificateFactory(final String algorithm) {
        try {
            return CertificateFactory.getInstance(algorithm, (Provider)this.target);
        }
        catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Cipher getCipher(final String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(algorithm, (Provider)this.target);
    }

    /**
     * B2 minus right padding, for example 1080 - 24 = 1056.
     */
    @Override
    public int getAvailableWidth() {
        final androidx.recyclerview.widget.a a = (androidx.recyclerview.widget.a)this.target;
        return a.B2 - a.getPaddingRight();
    }

    @Override
    public View getChildAt(final int index) {
        return ((androidx.recyclerview.widget.a)this.target).G(index);
    }

    @Override
    public KeyFactory getKeyFactory(final String algorithm) throws NoSuchAlgorithmException {
        return KeyFactory.getInstance(algorithm, (Provider)this.target);
    }

    @Override
    public Mac getMac(final String algorithm) throws NoSuchAlgorithmException {
        return Mac.getInstance(algorithm, (Provider)this.target);
    }

    @Override
    public SecretKeyFactory getSecretKeyFactory(final String algorithm) throws NoSuchAlgorithmException {
        return SecretKeyFactory.getInstance(algorithm, (Provider)this.target);
    }

    @Override
    public SecureRandom getSecureRandom() throws NoSuchAlgorithmException {
        // Always asks the target provider for the algorithm named DEFAULT, so
        // NoSuchAlgorithmException follows if that provider registers none under that name.
        return SecureRandom.getInstance("DEFAULT", (Provider)this.target);
    }

    /**
     * Picks the axis with the same q()-then-p() precedence as accept and returns the negated p3 or
     * o3 for it, or 0 when neither applies.
     */
    @Override
    public float getProgress() {
        final RecyclerView recyclerView = (RecyclerView)this.target;
        if (recyclerView.D2.q()) {
            return -recyclerView.p3;
        }
        if (recyclerView.D2.p()) {
            return -recyclerView.o3;
        }
        return 0.0f;
    }

    @Override
    public AlgorithmParameters getAlgorithmParameters(final String algorithm) throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance(algorithm, (Provider)this.target);
    }

    @Override
    public Signature createSignature(final String algorithm) throws NoSuchAlgorithmException {
        return Signature.getInstance(algorithm, (Provider)this.target);
    }

    @Override
    public DataFetcher createResourceLoader(final DataRequest dataRequest) {
        return new AssetFontRequest((Resources)this.target, dataRequest.build(Uri.class, AssetFileDescriptor.class));
    }

    /**
     * Replaces target, so later createKeyGenerator calls draw from this generator's random source.
     * The cast fails if random is not a SecureRandom. The value read from ConfigHolder.current is
     * discarded.
     */
    @Override
    public void setRandom(final KeyGenerator keyGenerator)
    {
        this.target = (SecureRandom)keyGenerator.random;
        ConfigHolder.current.get();
    }

    /**
     * The same source object both produces the generated material and is handed to AnimatedHost,
     * together with kind 11.
     */
    @Override
    public AnimatedHost createKeyGenerator() {
        final KeyMaterialSource source = new KeyMaterialSource((SecureRandom)this.target);
        return new AnimatedHost(source.generate(), source, (byte)11);
    }

    @Override
    public int getPaddingStart() {
        return ((androidx.recyclerview.widget.a)this.target).getPaddingLeft();
    }

    /**
     * The left margin is counted inside the child's extent. For example, M = 100 with margin 8
     * gives 92.
     */
    @Override
    public int getStartOffset(final View view) {
        return androidx.recyclerview.widget.a.M(view) - ((LayoutParams)view.getLayoutParams()).leftMargin;
    }

    /**
     * Mirrors getStartOffset: P(view) plus the right margin, for example 300 + 8 = 308.
     */
    @Override
    public int getEndOffset(final View view) {
        return androidx.recyclerview.widget.a.P(view) + ((LayoutParams)view.getLayoutParams()).rightMargin;
    }

    /**
     * A resultCode other than -1 (Activity.RESULT_OK) adds error reason 134 and a details string
     * to the extras, creating a Bundle when the intent had none. The code actually sent is still
     * read from the intent, and the activity finishes on every path.
     */
    @Override
    public void onActivityResult(final Object result) {
        final ProxyBillingActivityV2 activity = (ProxyBillingActivityV2)this.target;
        final OfferResult offerResult = (OfferResult)result;
        final Intent intent = offerResult.data;
        final int resultCode = offerResult.resultCode;
        Bundle extras;
        if (intent == null) {
            extras = null;
        }
        else {
            extras = intent.getExtras();
        }
        if (resultCode != -1) {
            if (extras == null) {
                extras = new Bundle();
            }
            BillingLog.logWarning("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: " + resultCode);
            extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                    "Launch external link flow finished with error resultCode: " + resultCode);
        }
        final int responseCode = BillingLog.resultFromIntent(intent, "ProxyBillingActivityV2").responseCode;
        // With no receiver the result is only logged, yet the activity still finishes below.
        final ResultReceiver receiver = activity.R2;
        if (receiver != null) {
            receiver.send(responseCode, extras);
        }
        else {
            BillingLog.logWarning("ProxyBillingActivityV2", "Launch external link flow result receiver is null");
        }
        if (responseCode != 0) {
            BillingLog.logWarning("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: " + responseCode);
        }
        activity.finish();
    }

    // Waits until no other holder has registered the key.
    public NamedLock tryAcquire(final String key) throws InterruptedException, LockTimeoutException {
        // One lock object is reused across retries. putIfAbsent is atomic, so when threads race
        // for the same key exactly one insert wins and the others keep polling every 10 ms.
        final NamedLock lock = new NamedLock(this, key);
        final long nanoTime = System.nanoTime();
        while (((ConcurrentHashMap)this.target).putIfAbsent(key, lock) != null) {
            final long nanoTime2 = System.nanoTime();
            final long elapsed = 0L + (nanoTime2 - nanoTime);
            final long limit = Long.MAX_VALUE;
            // Elapsed nanoseconds reach Long.MAX_VALUE only after about 292 years. The loop
            // therefore ends when putIfAbsent finds the key absent or when sleep throws
            // InterruptedException.
            if (elapsed >= limit) {
                throw new LockTimeoutException();
            }
            Thread.sleep(10L);
        }
        return lock;
    }

    @Override
    public void dispose() {
        ((RecyclerView)this.target).q0();
    }

    // Builds the table of multiples of h in GF(2^512), reducing by x^8 + x^5 + x^2 + 1.
    @Override
    public void initTable(final long[] h) {
        // Created lazily and kept in target. Row i holds i times h, and row 0 is never written, so
        // it stays all zero.
        long[][] table = (long[][])this.target;
        if (table == null) {
            table = new long[256][8];
            this.target = table;
        }
        else {
            final long[] current = table[1];
            // When h equals the stored row 1 in all eight words, the table is already correct and
            // the rebuild is skipped.
            if ((h[0] ^ current[0] | h[1] ^ current[1] | h[2] ^ current[2] | h[3] ^ current[3] | h[4] ^ current[4] | h[5] ^ current[5] | h[6] ^ current[6]) == 0x0L && (h[7] ^ current[7]) == 0x0L) {
                return;
            }
        }
        final long[] one = table[1];
        ActionModeHelper.copy(h, one);
        // Each even row is row i/2 doubled, and the following odd row adds h. For example, row 6
        // is row 3 doubled and row 7 is row 6 XOR row 1.
        for (int i = 2; i < 256; i += 2) {
            final long[] half = table[i >> 1];
            final long[] doubled = table[i];
            final long x0 = half[0];
            final long x1 = half[1];
            final long x2 = half[2];
            final long x3 = half[3];
            final long x4 = half[4];
            final long x5 = half[5];
            final long x6 = half[6];
            final long x7 = half[7];
            // The left shift runs across all eight words. When bit 63 of x7 is set, x7 >> 63 is
            // all ones, so 0x125 is folded into word 0; otherwise it is 0.
            doubled[0] = (x7 >> 63 & 0x125L) ^ x0 << 1;
            doubled[1] = (x1 << 1 | x0 >>> 63);
            doubled[2] = (x2 << 1 | x1 >>> 63);
            doubled[3] = (x3 << 1 | x2 >>> 63);
            doubled[4] = (x4 << 1 | x3 >>> 63);
            doubled[5] = (x5 << 1 | x4 >>> 63);
            doubled[6] = (x6 << 1 | x5 >>> 63);
            doubled[7] = (x7 << 1 | x6 >>> 63);
            ActionModeHelper.xor(doubled, one, table[i + 1]);
        }
    }

    // Multiplies x by h in place, one byte at a time using the precomputed table.
    @Override
    public void multiply(final long[] x) {
        final long[] z = new long[8];
        // Starts from the row for the top byte of x[7], then the loop handles the remaining 63
        // bytes from high to low, Horner style.
        ActionModeHelper.copy(((long[][])this.target)[(int)(x[7] >>> 56) & 0xFF], z);
        for (int i = 62; i >= 0; --i) {
            final long z0 = z[0];
            final long z1 = z[1];
            final long z2 = z[2];
            final long z3 = z[3];
            final long z4 = z[4];
            final long z5 = z[5];
            final long z6 = z[6];
            final long z7 = z[7];
            final long carry = z7 >>> 56;
            // Multiplies z by x^8. The byte shifted out of word 7 comes back into word 0 as carry
            // times (1 + x^2 + x^5 + x^8).
            z[0] = (carry ^ carry << 2 ^ carry << 5 ^ carry << 8 ^ z0 << 8);
            z[1] = (z1 << 8 | z0 >>> 56);
            z[2] = (z2 << 8 | z1 >>> 56);
            z[3] = (z3 << 8 | z2 >>> 56);
            z[4] = (z4 << 8 | z3 >>> 56);
            z[5] = (z5 << 8 | z4 >>> 56);
            z[6] = (z6 << 8 | z5 >>> 56);
            z[7] = (z7 << 8 | z6 >>> 56);
            // Byte i lives in word i/8 at bit (i % 8) * 8. For example, i = 10 reads bits 16 to 23
            // of x[1].
            ActionModeHelper.xor(((long[][])this.target)[(int)(x[i >>> 3] >>> ((i & 0x7) << 3)) & 0xFF], z, z);
        }
        // x is overwritten only after the loop, because its bytes are read during every step.
        ActionModeHelper.copy(z, x);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged. The
        // RuntimeException return type never yields a value; it only lets callers write throw.
        throw (T)thrown;
    }
}
