/*
 * Lets a Bitmap-based Transformation work on Drawable resources. The drawable is converted to a
 * bitmap resource with a pool, the wrapped transformation runs on that resource, and any new
 * result is wrapped back into a DrawableResource. Cache keys, equality and hash all delegate to
 * the wrapped transformation, so two wrappers around equal transformations are treated as the
 * same.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

/**
 * A {@link Transformation} that wraps a Bitmap based {@link Transformation} and can be
 * applied to a {@link Drawable} resource.
 */
public final class DrawableBitmapTransform implements Transformation {
    public final Transformation wrapped;
    public final boolean skipOnFailure;

    public DrawableBitmapTransform(Transformation wrapped, boolean skipOnFailure) {
        this.wrapped = wrapped;
        this.skipOnFailure = skipOnFailure;
    }

    @Override
    public Resource transform(Context context,
                              Resource resource,
                              int outWidth,
                              int outHeight) {
        BitmapPool pool = com.bumptech.glide.a.a(context).a;
        Drawable drawable = (Drawable)resource.get();

        DrawableResource bitmapResource = BitmapConverter.convert(
            pool,
            drawable,
            outWidth,
            outHeight);

        // If conversion yields null and skipOnFailure is false, the untouched input is returned.
        // Otherwise the message parts go to TabConfigurer.throwArgumentConcat, and null is
        // returned if that call returns.
        if (bitmapResource == null) {
            if (!skipOnFailure) {
                return resource;
            }
            TabConfigurer.throwArgumentConcat(
                "Unable to convert ", drawable, " to a Bitmap");
            return null;
        }

        Resource transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);
        // An equal result means the wrapped transformation changed nothing. The intermediate
        // bitmap resource is recycled and the original drawable resource is returned.
        if (transformed.equals(bitmapResource)) {
            transformed.recycle();
            return resource;
        }

        return new DrawableResource(context.getResources(), transformed);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DrawableBitmapTransform
                && wrapped.equals(((DrawableBitmapTransform) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
