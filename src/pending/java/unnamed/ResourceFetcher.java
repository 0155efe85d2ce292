/*
 * Loads a drawable for a path string and passes it straight to the callback inside load, so no
 * work is left pending afterwards. The variant chosen at construction controls both the path
 * cleanup and the loader: variant 0 uses ThemeAttrs2.resolveDrawable and every other variant uses
 * ArrayUtil.loadDrawable. onPrepare and cancel have empty bodies because load finishes before it
 * returns.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceFetcher implements DataFetcher2 {
    public final byte variant;
    public final Context context;
    public final String path;

    public ResourceFetcher(Context context, String str, byte b) {
        this.variant = b;
        // variant 1 keeps the path as given, the others drop the "dev:" prefix
        switch (b) {
            case 1:
                this.context = context;
                this.path = str;
                return;
            default:
                this.context = context;
                // String.replace removes every "dev:" and not only a leading one, so "dev:a/dev:b"
                // becomes "a/b".
                this.path = str.replace("dev:", "");
                return;
        }
    }

    private final void clearState() {
    }

    private final void resetState() {
    }

    private final void releaseResources() {
    }

    private final void stopLoading() {
    }

    @Override // unnamed.DataFetcher2
    public final Class getResultType() {
        // Every variant reports Drawable.class.
        switch (this.variant) {
            case 0:
                return Drawable.class;
            default:
                return Drawable.class;
        }
    }

    @Override // unnamed.DataFetcher2
    public final void onPrepare() {
        switch (this.variant) {
        }
    }

    @Override // unnamed.DataFetcher2
    public final void load(Priority priority, DataCallback callback) {
        switch (this.variant) {
            case 0:
                // For variant 0 the path has already lost its "dev:" text in the constructor.
                callback.onDataReady(ThemeAttrs2.resolveDrawable(this.context, this.path));
                return;
            default:
                callback.onDataReady(ArrayUtil.loadDrawable(this.context, this.path));
                return;
        }
    }

    @Override // unnamed.DataFetcher2
    public final void cancel() {
        switch (this.variant) {
        }
    }

    @Override // unnamed.DataFetcher2
    public final int getPriority() {
        // Every variant returns 1.
        switch (this.variant) {
            case 0:
                return 1;
            default:
                return 1;
        }
    }
}
