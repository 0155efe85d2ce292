/*
 * Collects static one-line helpers that build a message and throw an exception, together with a
 * small class whose byte kind picks its behaviour in two callbacks. As a balloon dismiss listener,
 * kind 7 sets the "hash" flag and any other kind sets "habh". As a Gson object constructor, kinds
 * 25 to 28 give an ArrayList, LinkedHashSet, TreeSet or ArrayDeque, and any other kind gives a
 * LinkedHashMap. Each helper returns void but can never return normally, so a call to one always
 * ends in an exception.
 */
package unnamed;

import java.io.EOFException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import net.schmizz.sshj.common.SSHRuntimeException;

import com.google.gson.internal.ObjectConstructor;
import com.skydoves.balloon.OnBalloonDismissListener;

public final class KeyFactory2 implements OnBalloonDismissListener, ObjectConstructor {

    /**
     * Set once in the constructor and read by both callbacks to choose a branch.
     */
    public final byte kind;

    public KeyFactory2(byte kind) {
        this.kind = kind;
    }

    /**
     * Throws EOFException, a checked exception, from a method with no throws clause by routing it
     * through sneakyRethrow.
     */
    public static void throwEof() {
        try {
            throw new EOFException();
        } catch (Throwable thrown) {
            // The throw keyword only satisfies the compiler, because sneakyRethrow always throws
            // before it can return.
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Appends the int and then charCode as one character, so prefix "bad: " with 5 and 'x' gives
     * "bad: 5x".
     */
    public static void throwIllegalArgumentWithChar(int value, int charCode, String prefix) {
        String message = new StringBuilder(prefix).append(value).append((char) charCode).toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalArgumentWithInt(int value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * The message calls fragment.toString(), so a null fragment raises NullPointerException
     * instead of IllegalStateException.
     */
    public static void throwAlreadyAttached(androidx.fragment.app.Fragment fragment, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(fragment.toString())
                .append(" is already attached to a FragmentManager.").toString());
    }

    /**
     * A null value fails inside toString with NullPointerException before the
     * IllegalArgumentException is created.
     */
    public static void throwIllegalArgumentOf(Object value) {
        throw new IllegalArgumentException(value.toString());
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIllegalArgumentWithIntAndObject(String prefix, int value, Object suffix) {
        String message = new StringBuilder(prefix).append(value).append(suffix).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateWith(String prefix, Object first, Object second, Object third) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    /**
     * Appends to the caller's own builder, so its contents have changed by the time the exception
     * is thrown.
     */
    public static void appendAndThrowIllegalArgument(StringBuilder builder, Object value) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwSshRuntime(Throwable cause) {
        throw new SSHRuntimeException(cause);
    }

    /**
     * This helper, unlike the others, declares a checked exception, so callers must handle it or
     * declare it.
     */
    public static void throwCantHandleParameters(AlgorithmParameters parameters) throws InvalidAlgorithmParameterException {
        throw new InvalidAlgorithmParameterException("can't handle parameter " + parameters.toString());
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgumentWithObject(String prefix, Object value) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentText(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of failing.
     */
    public static void throwIllegalArgumentObject(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }

    public static void throwIllegalArgumentMessage(String prefix, Object value) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void throwIllegalArgumentInt(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void throwIllegalArgumentNumber(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void throwNullText(String message) {
        throw new NullPointerException(message);
    }

    public static void throwInvalidParameter(String message) {
        throw new InvalidParameterException(message);
    }

    /**
     * Kind 7: the app-list selection hint was dismissed; any other kind: another hint.
     */
    @Override
    public void onBalloonDismiss() {
        switch (this.kind) {
            case 7:
                FeatureFlags.setFlag("hash", true);
                return;
            default:
                // Every kind except 7 reaches this branch, including the kinds 25 to 28 that
                // construct() uses.
                FeatureFlags.setFlag("habh", true);
        }
    }

    @Override
    public Object construct() {
        switch (this.kind) {
            case 25:
                return new ArrayList();
            case 26:
                return new LinkedHashSet();
            case 27:
                // TreeSet sorts by natural ordering, so elements added later must be Comparable
                // and non-null.
                return new TreeSet();
            case 28:
                return new ArrayDeque();
            default:
                // Kinds outside 25 to 28, including 7, fall through to a map.
                return new LinkedHashMap();
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast checks nothing and the original throwable propagates
        // unchanged, while callers see T as unchecked.
        throw (T) thrown;
    }
}
