/*
 * Opens an asset by path from an AssetManager, as an AssetFileDescriptor when sourceType is 0 and
 * as an InputStream for any other value. loadData opens it, stores it in data and hands it to the
 * callback. cleanup later closes whatever loadData stored, so it should follow a successful load
 * to release the handle.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class AssetFetcher implements DataFetcher2 {
    /**
     * Written only by a successful loadData; a failed load leaves it unchanged, and while it is
     * null cleanup does nothing.
     */
    public Object data;
    public final String assetPath;
    public final AssetManager assets;
    public final byte sourceType;

    public AssetFetcher(AssetManager assets, String assetPath, byte sourceType) {
        this.sourceType = sourceType;
        this.assets = assets;
        this.assetPath = assetPath;
    }

    @Override
    public final Class getDataClass() {
        // Uses the same sourceType test as loadData and cleanup, so the declared class matches
        // what is opened and closed.
        switch (sourceType) {
            case 0:
                return AssetFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    @Override
    public final void cleanup() {
        if (this.data == null) {
            return;
        }
        // Close errors are caught and ignored, so cleanup does not throw an IOException.
        try {
            switch (sourceType) {
                case 0:
                    ((AssetFileDescriptor) this.data).close();
                    break;
                default:
                    ((InputStream) this.data).close();
                    break;
            }
        } catch (IOException e) {
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void loadData(Priority priority, DataCallback callback) {
        Object data;
        try {
            AssetManager assets = this.assets;
            String assetPath = this.assetPath;
            switch (sourceType) {
                case 0:
                    data = assets.openFd(assetPath);
                    break;
                default:
                    data = assets.open(assetPath);
                    break;
            }
            this.data = data;
            callback.onDataReady(data);
        } catch (IOException e) {
            Log.isLoggable("AssetPathFetcher", 3);
            // The open failure goes to onLoadFailed and data is not updated, so the callback never
            // gets onDataReady for this attempt.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public final int getDataSource() {
        return 1;
    }
}
