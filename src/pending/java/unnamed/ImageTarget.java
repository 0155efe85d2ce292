/*
 * Extends LifecycleCallbacks with drawable-state methods, a ready resource, size callback
 * registration, and getting and setting a pe3 request.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget extends LifecycleCallbacks {
    void onLoadStarted(Drawable drawable);

    void addSizeCallback(t14 callback);

    void removeSizeCallback(t14 callback);

    void setRequest(pe3 request);

    void setErrorDrawable(Drawable drawable);

    pe3 getRequest();

    void setPlaceholder(Drawable drawable);

    void onResourceReady(Object resource);
}
