/*
 * Puts one encrypt and decrypt pair in front of a keyset of entries. a encrypts with the primary
 * entry and prefixes its identifier. b picks entries by the first five bytes of the input, then
 * falls back to entries stored under the empty prefix. Both monitor fields hold
 * Registry.DEFAULT_MONITOR whichever constructor branch runs.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class KeysetAead implements iq0 {
    public final Monitor ciphertext;
    public final DataRequest plaintext;
    public final Monitor errorSink;

    public KeysetAead(DataRequest request) {
        Monitor sink = Registry.DEFAULT_MONITOR;
        this.plaintext = request;
        // Only a non-empty keyset has Registry.keysetInfo called on the request; the stored fields
        // are the same either way.
        if (!((KeysetData)request.keysetData).entries.isEmpty()) {
            gk2 client = (gk2)Holder.INSTANCE.ref.get();
            if (client == null) {
                client = Holder.LOCK;
            }
            Registry.keysetInfo(request);
            client.getClass();
            this.ciphertext = sink;
            this.errorSink = sink;
            return;
        }
        this.ciphertext = sink;
        this.errorSink = sink;
    }

    @Override
    public final byte[] a(byte[] plaintext, byte[] aad) throws InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        KeyEntry primary = (KeyEntry)this.plaintext.primary;
        try {
            // The output is a copy of the primary identifier followed by the primary primitive's
            // ciphertext, joined by BaseTask.concat.
            byte[][] parts = new byte[][]{Arrays.copyOf(primary.identifier, primary.identifier.length), null};
            byte[] ciphertxt = ((iq0)primary.primitive).a(plaintext, aad);
            parts[1] = ciphertxt;
            byte[] result = BaseTask.concat(parts);
            int keyId = primary.keyId;
            this.ciphertext.getClass();
            return result;
        }
        catch (GeneralSecurityException error) {
            this.ciphertext.getClass();
            throw error;
        }
    }

    @Override
    public final byte[] b(byte[] ciphertext, byte[] aad) {
        // Input of five bytes or fewer skips the prefix lookup and goes straight to the
        // empty-prefix entries.
        if (ciphertext.length > 5) {
            byte[] key = Arrays.copyOf(ciphertext, 5);
            byte[] payload = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            List<KeyEntry> entries = (List<KeyEntry>) this.plaintext.getEntries(key);
            // Matching entries are tried in list order, and the first that decrypts wins; a
            // failure is logged and the next entry is tried.
            for (KeyEntry entry : entries) {
                try {
                    byte[] decrypted = ((iq0)entry.primitive).b(payload, aad);
                    this.errorSink.getClass();
                    return decrypted;
                }
                catch (GeneralSecurityException exception) {
                    Log2.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + exception);
                    continue;
                }
            }
        }
        // The whole input, prefix included, is handed to each empty-prefix entry. An input whose
        // first bytes match a prefix still reaches these entries when the prefixed ones fail.
        List<KeyEntry> entries = (List<KeyEntry>) this.plaintext.getEntries(PrefixFormat.EMPTY_PREFIX);
        for (KeyEntry entry : entries) {
            try {
                byte[] decrypted = ((iq0)entry.primitive).b(ciphertext, aad);
                this.errorSink.getClass();
                return decrypted;
            }
            catch (GeneralSecurityException exception) {
                continue;
            }
        }
        // When no entry decrypts, the method calls yt1.v with the message and then returns null.
        this.errorSink.getClass();
        yt1.v("decryption failed");
        return null;
    }
}
