/*
 * Pairs a back-press callback with an optional lifecycle owner as an immutable value. Equality and
 * hash depend on both fields, so two instances holding the same pair match in hashed collections.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class BackPressedCallbackInfo {
    public final OnBackPressedCallback callback;
    public final LifecycleOwner owner;

    public BackPressedCallbackInfo(OnBackPressedCallback onBackPressedCallback, LifecycleOwner lifecycleOwner) {
        callback = onBackPressedCallback;
        owner = lifecycleOwner;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BackPressedCallbackInfo))
            return false;

        BackPressedCallbackInfo onBackPressedCallbackInfo = (BackPressedCallbackInfo) obj;
        if (!Objects.equals(callback, onBackPressedCallbackInfo.callback))
            return false;

        return Objects.equals(owner, onBackPressedCallbackInfo.owner);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the callback's hash plus the owner's hash, and a null owner adds 0;
        // for example, a callback hash of 2 and no owner gives 62.
        int hashCode = callback.hashCode() * 31;
        LifecycleOwner lifecycleOwner = owner;
        return hashCode + (lifecycleOwner == null ? 0 : lifecycleOwner.hashCode());
    }

    @Override
    public final String toString() {
        return "OnBackPressedCallbackInfo(callback=" + callback + ", owner=" + owner + ")";
    }
}
