/*
 * Hash key pairing a Uri with a boolean; it equals only another instance of exactly this class
 * that holds an equal Uri and the same flag.
 */
package unnamed;

import android.net.Uri;

/**
 * Key for a Uri and a flag
 */
public final class UriFlagKey {
    public final Uri uri;
    public final boolean flag;

    public UriFlagKey(Uri uri, boolean flag) {
        this.uri = uri;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        UriFlagKey key = (UriFlagKey) obj;
        return uri.equals(key.uri) && flag == key.flag;
    }

    @Override
    public final int hashCode() {
        // uri must be non-null. A Uri hashing to h gives 31h+1231 when flag is true and 31h+1237
        // when it is false.
        int result = uri.hashCode();
        result = 31 * result + Boolean.hashCode(flag);
        return result;
    }
}
