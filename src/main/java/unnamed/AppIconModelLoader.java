/*
 * Glide model loader that turns a String into an app icon. handles decides by whether the model
 * contains a slash: kind 0 takes models without one as package names, and kind 1 takes paths
 * ending in .apk. buildLoadData keys the cache by kind and model and gives the work to
 * IconFetcher. IconFetcher asks the package manager for the icon and reports the drawable or the
 * failure to Glide's callback.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Glide's loader of app icons by String model: kind 0 takes a package name and loads the
 * installed app's icon (the app's empty icon when it is not installed); kind 1 takes the path of
 * an APK file and loads the icon stored in it.
 */
public final class AppIconModelLoader implements ModelLoader<String, Drawable> {
    public final Context context;
    public final byte kind;
    public final boolean flag;

    public AppIconModelLoader(Context context, byte kind) {
        this(context, kind, false);
    }

    public AppIconModelLoader(Context context, byte kind, boolean flag) {
        // Keeps only the application context, so an activity passed in is not retained.
        this.context = context.getApplicationContext();
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public boolean handles(String model) {
        // Null or empty models are never handled, so Glide moves on to other loaders.
        if (model == null || model.isEmpty()) {
            return false;
        }
        boolean path = model.indexOf('/') >= 0;
        if (kind == 1) {
            // The extension check ignores case, and Locale.ROOT keeps the lower-casing independent
            // of the device locale. Example: "/sdcard/A.APK" is handled by kind 1, while
            // "com.example" is handled only by kind 0.
            return path && model.toLowerCase(java.util.Locale.ROOT).endsWith(".apk");
        }
        return !path;
    }

    @Override
    public LoadData<Drawable> buildLoadData(String model, int width, int height, Options options) {
        // The kind prefix keeps a package name and a path with the same text from sharing a cache
        // entry.
        return new LoadData<>(new ObjectKey(kind + ":" + model), new IconFetcher(context, model, kind));
    }

    static final class IconFetcher implements DataFetcher<Drawable> {
        final Context context;
        final String model;
        final byte kind;

        IconFetcher(Context context, String model, byte kind) {
            this.context = context;
            this.model = model;
            this.kind = kind;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Drawable> callback) {
            PackageManager pm = context.getPackageManager();
            try {
                Drawable icon;
                if (kind == 1) {
                    PackageInfo info = pm.getPackageArchiveInfo(model, 0);
                    if (info == null || info.applicationInfo == null) {
                        // An unreadable archive becomes a NameNotFoundException, which the outer
                        // catch reports as a load failure.
                        throw new PackageManager.NameNotFoundException(model);
                    }
                    ApplicationInfo appInfo = info.applicationInfo;
                    // loadIcon reads resources from these paths, so both are pointed at the
                    // archive itself.
                    appInfo.sourceDir = model;
                    appInfo.publicSourceDir = model;
                    icon = appInfo.loadIcon(pm);
                } else {
                    try {
                        icon = pm.getApplicationIcon(model);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A missing package is not a failure for kind 0; the empty icon is shown
                        // instead.
                        icon = FeatureFlags.getEmptyAppIcon(context);
                    }
                }
                callback.onDataReady(icon);
            } catch (Exception e) {
                // Any other exception, including every kind 1 failure, goes to onLoadFailed.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<Drawable> getDataClass() {
            return Drawable.class;
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the data comes from the device, not from a remote source.
            return DataSource.LOCAL;
        }
    }
}
