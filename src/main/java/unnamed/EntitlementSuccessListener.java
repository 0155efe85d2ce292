package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Block Store look-up that returned data (a map of key to stored bytes): the blob saved by
 * AppShellUtils.saveLegacyClaim (kind 10, field "claim") or saveCurrentEntitlements (kind 9,
 * field "cpp") is decrypted and that field reported; kind 8 reports the decrypted legacy
 * entitlement text. A missing or unreadable blob reports null. The KeysClient stand-in never
 * succeeds, so nothing reaches here.
 */
public final class EntitlementSuccessListener {
    public final EntitlementCallback callback;
    public final Context context;
    public final byte kind;

    public EntitlementSuccessListener(EntitlementCallback callback, Context context, byte kind) {
        this.callback = callback;
        this.context = context;
        this.kind = kind;
    }

    public void onSuccess(Object data) {
        String key = kind == 10 ? "legacy_claim_v1" : kind == 9 ? "current_entitlements_v1" : "legacy_entitlement_v1";
        String text = null;
        try {
            byte[] blob = data instanceof Map ? (byte[]) ((Map) data).get(key) : null;
            if (blob != null) {
                text = EntitlementCrypto.decrypt(context, new String(blob, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            text = null;
        }
        if (kind == 8) {
            callback.onResults(text, null);
            return;
        }
        String value = null;
        if (text != null) {
            try {
                value = new JSONObject(text).optString(kind == 10 ? "claim" : "cpp", null);
            } catch (Exception e) {
                value = null;
            }
        }
        callback.onResult(value);
    }
}
