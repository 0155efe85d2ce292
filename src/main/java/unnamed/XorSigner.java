/*
 * Verifies a purchase signature with one static call. It decodes the Base64 key and the signature,
 * hashes the UTF-8 JSON, and checks the result against the RSA key. The key field is volatile, so
 * a value set on another thread is seen by later calls.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a Play purchase's signature: the purchase JSON must be signed (SHA1withRSA) by the key
 * in publicKeyBase64 (X.509, Base64). Any failure, a missing key included, gives false, so an
 * unverifiable purchase never counts as paid.
 */
public final class XorSigner {
    /** The app's Play licensing key (Base64 X.509). Not available here: empty. */
    public static volatile String publicKeyBase64 = "";

    private XorSigner() {
    }

    public static boolean verify(String purchaseJson, String signature) {
        // Null or empty inputs are rejected before any crypto work.
        if (TextUtils.isEmpty(purchaseJson) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(publicKeyBase64)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            // Key bytes that are not a valid X.509 RSA key make generatePublic throw, and the
            // catch turns that into false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The exact characters given are verified, so JSON that was reformatted in any way no
            // longer matches its signature.
            verifier.update(purchaseJson.getBytes(StandardCharsets.UTF_8));
            // Malformed Base64 in the signature makes decode throw IllegalArgumentException, which
            // is also caught and gives false.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
