/*
 * Two separate notifications: one passes the bound ImageView with its icon URI, the other passes
 * the new tag string.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Told when a list row has bound its icon, and when the tag a list shows changes.
 */
public interface ImageCallback {
    void onImageBound(ImageView imageView, String iconUri);

    void onTagChanged(String tag);
}
