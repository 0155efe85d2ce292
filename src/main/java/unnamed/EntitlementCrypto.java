package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;


import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encrypt/decrypt for the protected-entitlement values.
 *
 * <p>Wire format (Base64, no wrap): {@code version(1) || salt(16) || nonce(12) || aesgcmSealedOutput}.
 * The salt feeds an HMAC-SHA256 KDF alongside the secret returned by
 * {@link Utils#getRvvEkeretKenOske} and the app's signing cert digest. The
 * resulting 32-byte key encrypts/decrypts via AES-GCM. A change of signing
 * cert or secret breaks decryption of previously sealed blobs.
 */
public abstract class EntitlementCrypto {

    /** Info input of the HKDF expand step. */
    public static final byte[] LEGACY_SALT = "legacy-entitlement-v1"
            .getBytes(StandardCharsets.UTF_8);

    /** Decrypt a blob of the form {@code version(1) || salt(16) || nonce(12) || input}. */
    public static String decrypt(Context context, String enc)
            throws NoSuchAlgorithmException, PackageManager.NameNotFoundException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        byte[] blob = Base64.decode(enc, Base64.NO_WRAP);
        // The minimum length is 45 = version 1 + salt 16 + nonce 12 + the 16-byte GCM tag, so the
        // sealed part is never shorter than the tag. Only version byte 1 is accepted.
        if (blob.length < 12 + 16 + 17 || blob[0] != 1) {
            KeyFactory2.throwIllegalArgumentText("bad blob");
            return null;
        }
        byte[] salt = new byte[16];
        System.arraycopy(blob, 1, salt, 0, 16);
        byte[] nonce = new byte[12];
        System.arraycopy(blob, 17, nonce, 0, 12);
        // Everything from offset 29 onward is ciphertext plus tag; for example, a 50-byte blob
        // gives 21 bytes.
        byte[] input = new byte[blob.length - 12 - 16 - 1];
        System.arraycopy(blob, 29, input, 0, input.length);
        SecretKey key = new SecretKeySpec(deriveKey(context, salt), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The 128-bit tag length must match encrypt. doFinal throws if the blob was altered or the
        // key comes from a different secret or signing cert.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, nonce));
        byte[] plaintext = cipher.doFinal(input);
        return new String(plaintext, StandardCharsets.UTF_8);
    }

    /** Encrypt {@code plaintext} into the {@code version(1) || salt(16) || nonce(12) || sealed} form. */
    public static String encrypt(Context context, String plaintext)
            throws NoSuchAlgorithmException, PackageManager.NameNotFoundException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        SecureRandom random = new SecureRandom();
        // Per-blob salt for the key derivation.
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        byte[] nonce = new byte[12];
        // A fresh random nonce is used per call, and the fresh salt also gives each blob its own
        // key.
        random.nextBytes(nonce);
        SecretKey key = new SecretKeySpec(deriveKey(context, salt), "AES");
        byte[] input = plaintext.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
        byte[] c = cipher.doFinal(input);
        // Offsets 0, 1, 17 and 29 must stay in step with decrypt.
        byte[] out = new byte[c.length + 12 + 16 + 1];
        out[0] = 1;
        System.arraycopy(salt, 0, out, 1, 16);
        System.arraycopy(nonce, 0, out, 17, 12);
        System.arraycopy(c, 0, out, 29, c.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Derive a 32-byte AES-GCM key from the per-blob salt, the secret
     * and the app's signing cert digest.
     */
    public static byte[] deriveKey(Context context, byte[] ikm)
            throws NoSuchAlgorithmException, PackageManager.NameNotFoundException,
            InvalidKeyException {
        // ikm is the per-blob salt and becomes the extract HMAC key, while the combined secret is
        // the HMAC message.
        Utils utils = new Utils();
        byte[] ios = utils.getRvvEkeretKenOske("flar2.appdashboard")
                .getBytes(StandardCharsets.UTF_8);

        PackageManager p = context.getPackageManager();
        String pn = context.getPackageName();
        Signature sig;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo packageInfo = p.getPackageInfo(pn, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = packageInfo.signingInfo;
            // From API 28, a single signer uses the certificate history. Index 0 there is the
            // original certificate, so a rotated signing key still derives the same key.
            Signature[] signingCert = signingInfo.hasMultipleSigners()
                    ? signingInfo.getApkContentsSigners()
                    : signingInfo.getSigningCertificateHistory();
            sig = signingCert[0];
        } else {
            PackageInfo packageInfo = p.getPackageInfo(pn, PackageManager.GET_SIGNATURES);
            Signature[] sigs = packageInfo.signatures;
            // Before API 28, the first listed signature is used.
            sig = sigs[0];
        }
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] digest = md.digest(sig.toByteArray());

        // secret = ios || digest
        byte[] secret = new byte[ios.length + digest.length];
        System.arraycopy(ios, 0, secret, 0, ios.length);
        System.arraycopy(digest, 0, secret, ios.length, digest.length);

        // HKDF (RFC 5869, SHA-256, 32-byte output).
        Mac mac = Mac.getInstance("HmacSHA256");
        // Extract: PRK = HMAC(salt, secret). An empty salt is replaced by
        // a zero key of the MAC length.
        byte[] hmacKey = (ikm.length == 0) ? new byte[mac.getMacLength()] : ikm;
        mac.init(new SecretKeySpec(hmacKey, "HmacSHA256"));
        byte[] prk = mac.doFinal(secret);

        // Expand: OKM = HKDF-Expand(PRK, info, 32 bytes).
        mac.init(new SecretKeySpec(prk, "HmacSHA256"));
        byte[] okm = new byte[32];
        byte[] t = new byte[0];
        int offset = 0;
        int loopCounter = 1;
        // SHA-256 output is 32 bytes, so one pass with counter 1 fills the whole key.
        while (offset < okm.length) {
            mac.reset();
            mac.update(t);
            mac.update(LEGACY_SALT);
            mac.update((byte) loopCounter);
            t = mac.doFinal();
            int blockLen = Math.min(t.length, okm.length - offset);
            System.arraycopy(t, 0, okm, offset, blockLen);
            offset += blockLen;
            loopCounter++;
        }
        return okm;
    }


}
