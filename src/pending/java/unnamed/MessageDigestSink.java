/*
 * Wraps a MessageDigest and hands out a Deadline created once for each instance, so getBinding
 * returns the same object every time.
 */
package unnamed;

import java.security.MessageDigest;

public final class MessageDigestSink implements BindingProvider {
    public final MessageDigest digest;
    public final Deadline holder = new Deadline();

    public MessageDigestSink(MessageDigest digest) {
        this.digest = digest;
    }

    @Override
    public final Deadline getBinding() {
        return this.holder;
    }
}
