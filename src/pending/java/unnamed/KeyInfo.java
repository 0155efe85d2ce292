/*
 * Immutable value describing a key by status, numeric id, type and prefix, with equality, hashing
 * and text output all over those four fields.
 */
package unnamed;

import java.util.Objects;

public final class KeyInfo {
    public final int keyId;
    public final String keyPrefix;
    public final String keyType;
    public final KeyStatus status;

    /**
     * Argument order is status, id, type, prefix, which differs from the field declaration order.
     */
    public KeyInfo(KeyStatus status, int i, String str, String str2) {
        this.status = status;
        this.keyId = i;
        this.keyType = str;
        this.keyPrefix = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof KeyInfo) {
            KeyInfo keyInfo = (KeyInfo) obj;
            // Status is compared by identity while the two strings are compared by content; all
            // four must match.
            if (this.status == keyInfo.status && this.keyId == keyInfo.keyId && this.keyType.equals(keyInfo.keyType) && this.keyPrefix.equals(keyInfo.keyPrefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer valueOf = Integer.valueOf(this.keyId);
        String str = this.keyType;
        String str2 = this.keyPrefix;
        // Hashes the same four fields that equals compares, so equal instances produce equal
        // hashes.
        return Objects.hash(new Object[]{this.status, valueOf, str, str2});
    }

    @Override
    public final String toString() {
        // For example status S, id 7, type "t" and prefix "p" give (status=S, keyId=7,
        // keyType='t', keyPrefix='p').
        return "(status=" + this.status + ", keyId=" + this.keyId + ", keyType='" + this.keyType + "', keyPrefix='" + this.keyPrefix + "')";
    }
}
