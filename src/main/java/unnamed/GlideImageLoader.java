/*
 * Loads an image URI into an ImageView with a Glide RequestManager that callers store in glide;
 * the ViewModel lifetime keeps that manager across configuration changes.
 */
package unnamed;

import android.widget.ImageView;

import androidx.lifecycle.ViewModel;

import com.bumptech.glide.RequestManager;

public class GlideImageLoader extends ViewModel {
    public RequestManager glide;

    /**
     * glide must be assigned first; while it is null, loading is skipped and the message goes to
     * KeyFactory2.throwIllegalState.
     */
    public final void loadImage(ImageView imageView, String iconUri) {
        if (glide != null) {
            FeatureFlags.loadImage(glide, imageView, iconUri);
        } else {
            KeyFactory2.throwIllegalState("Glide is not initialized. Please call init() first.");
        }
    }

    @Override
    protected final void onCleared() {}
}
