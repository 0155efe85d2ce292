/*
 * Answers every retrieve and store with an already failed KeysTask, so success listeners never run
 * and nothing is read or saved.
 */
package unnamed;

import android.content.Context;

/**
 * Stand-in for the Play services Block Store client, which is not available here. Every request
 * fails, so callers get no stored claim or entitlement from it (they answer null / unpaid) and
 * keep only their preference copies.
 */
public final class KeysClient {
    public final Context context;

    public KeysClient(Context context) {
        this.context = context;
    }

    public KeysTask retrieve(GetKeysRequest request) {
        return KeysTask.failed(new IllegalStateException("Block Store is not available"));
    }

    public KeysTask store(ParcelableByteArrayHolder data) {
        return KeysTask.failed(new IllegalStateException("Block Store is not available"));
    }
}
