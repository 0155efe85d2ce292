package unnamed;

/**
 * A value pair. Two instances are equal when both callback and owner match, and owner may be null.
 */
public final class BackPressedCallbackInfo {
    public final wz0 callback;
    public final q72 owner;

    public BackPressedCallbackInfo(wz0 onBackPressedCallback, q72 lifecycleOwner) {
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
        if (!jy1.f(callback, onBackPressedCallbackInfo.callback))
            return false;

        return jy1.f(owner, onBackPressedCallbackInfo.owner);
    }

    @Override
    public final int hashCode() {
        // callback is dereferenced, so it must never be null. A null owner adds 0, which keeps
        // hashCode consistent with equals.
        int hashCode = callback.hashCode() * 31;
        q72 lifecycleOwner = owner;
        return hashCode + (lifecycleOwner == null ? 0 : lifecycleOwner.hashCode());
    }

    @Override
    public final String toString() {
        return "OnBackPressedCallbackInfo(callback=" + callback + ", owner=" + owner + ")";
    }
}
