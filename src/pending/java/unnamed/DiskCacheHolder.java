/*
 * Lazily builds a value once and then returns the same cached object, using double-checked locking
 * on a volatile field. getDiskCache creates an image cache directory under the app's cache
 * directory and falls back to a DefaultsFactory when that fails. get asks the wrapped
 * ResourceProvider once and caches its non-null result. Both methods read and write the same
 * cached field.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DiskCacheHolder implements ResourceProvider {
    public final Object source;
    /**
     * volatile lets the unlocked first check safely see an object that another thread fully built
     * inside the lock.
     */
    public volatile Object cached;

    public DiskCacheHolder() {
        this.source = new CopyOnWriteArraySet();
    }

    public DiskCacheHolder(Object delegate) {
        this.source = delegate;
    }

    public ImageDiskCache getDiskCache() {
        if (this.cached == null) {
            synchronized (this) {
                if (this.cached == null) {
                    // The cache directory is reached by casting the source and its provider down
                    // to the application context.
                    File cacheDir = ((RecentAppsWidgetHelper) ((Asn1OutputStream) this.source).provider).appContext.getCacheDir();
                    File target = cacheDir == null ? null : new File(cacheDir, "image_manager_disk_cache");
                    // The directory must already exist or be created by mkdirs. If it cannot be,
                    // or the cache directory is null, no holder is created and the fallback below
                    // is used.
                    this.cached = target != null && (target.isDirectory() || target.mkdirs()) ? new ProviderHolder(target) : null;
                }
                if (this.cached == null) {
                    this.cached = new DefaultsFactory((byte) 7);
                }
            }
        }
        return (ImageDiskCache) this.cached;
    }

    @Override
    public Object get() {
        if (this.cached == null) {
            synchronized (this) {
                if (this.cached == null) {
                    Object value = ((ResourceProvider) this.source).get();
                    // A null from the wrapped provider fails here instead of being cached.
                    ResourceUtils.checkNotNull("Argument must not be null", value);
                    this.cached = value;
                }
            }
        }
        return this.cached;
    }
}
