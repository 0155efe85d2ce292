/*
 * A loader for Uri models that accepts only MediaStore URIs on Android 10 (API 29) and later. For
 * an accepted URI it returns LoadData keyed by a UriKey, with a UriFetcher that receives both
 * delegate loaders, the requested size, the options and the data class.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class UriLoaderFactory implements DataFetcher {

    public final Context context;
    public final DataFetcher fileLoader;
    public final DataFetcher streamLoader;
    public final Class dataClass;

    public UriLoaderFactory(
            Context context,
            DataFetcher fileLoader,
            DataFetcher streamLoader,
            Class dataClass) {
        // Only the application context is kept, so the loader does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.streamLoader = streamLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(Object model) {
        // Any model that is not a Uri throws ClassCastException here.
        Uri uri = (Uri) model;
        // On API 28 this always returns false, even for a MediaStore URI.
        return Build.VERSION.SDK_INT >= 29 && MediaUriUtils.isMediaStoreUri(uri);
    }

    @Override
    public final LoadData buildLoadData(
            Object model, int width, int height, Options2 options) {
        Uri uri = (Uri) model;
        return new LoadData(
                new UriKey(uri),
                new UriFetcher(
                        this.context, this.fileLoader, this.streamLoader, uri, width, height, options,
                        this.dataClass));
    }
}
