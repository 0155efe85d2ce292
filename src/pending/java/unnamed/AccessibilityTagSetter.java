/*
 * Writes one accessibility-related value, a boolean or text chosen by the type byte, onto a view.
 * When the device SDK is at least sdkVersion, the value goes to the ViewTagApi or ViewTagApi30
 * setter for that type. Otherwise the value is stored as a view tag under tagKey, but only when it
 * differs from the tag already there. In that case the view is first given an accessibility
 * delegate, and a state-change notification is sent with changeFlags.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public final class AccessibilityTagSetter {
    public final byte type;
    public final int tagKey;
    public final Class valueClass;
    public final byte changeFlags;
    public final byte sdkVersion;

    /**
     * changeFlags and sdkVersion are narrowed to bytes, so an int above 127 wraps to a negative
     * value. A negative sdkVersion would send every device down the setter path.
     */
    public AccessibilityTagSetter(int tagKey, Class valueClass, int changeFlags, int sdkVersion, byte type) {
        this.type = type;
        this.tagKey = tagKey;
        this.valueClass = valueClass;
        this.changeFlags = (byte) changeFlags;
        this.sdkVersion = (byte) sdkVersion;
    }

    public final void setTagValue(View view, Object value) {
        int sdkInt = Build.VERSION.SDK_INT;
        byte currentType = this.type;
        byte minSdk = this.sdkVersion;
        if (sdkInt >= minSdk) {
            switch (currentType) {
                case (byte) 0:
                    ViewTagApi.setBoolean(view, (Boolean) value);
                    break;
                case (byte) 1:
                    ViewTagApi.setCharSequence(view, (CharSequence) value);
                    break;
                case (byte) 2:
                    ViewTagApi30.setCharSequence(view, (CharSequence) value);
                    break;
                default:
                    ViewTagApi.setBooleanLegacy(view, (Boolean) value);
                    break;
            }
            return;
        }

        AccessibilityDelegateHolder holder = null;
        Object original;
        int currentSdkInt = Build.VERSION.SDK_INT;
        int key = this.tagKey;
        if (currentSdkInt >= minSdk) {
            switch (currentType) {
                case (byte) 0:
                    original = ViewTagApi.getBoolean(view);
                    break;
                case (byte) 1:
                    original = ViewTagApi.getCharSequence(view);
                    break;
                case (byte) 2:
                    original = ViewTagApi30.getCharSequence(view);
                    break;
                default:
                    original = ViewTagApi.getBooleanLegacy(view);
                    break;
            }
        } else {
            // Older platforms keep the value as a view tag
            original = view.getTag(key);
            // A stored tag whose class is not valueClass is treated as absent, that is as null.
            if (!this.valueClass.isInstance(original)) {
                original = null;
            }
        }

        boolean equal = false;
        boolean changed;
        boolean oldState;
        boolean newState;
        // The boolean types (0 and default) count null as false, so replacing null with FALSE is
        // not a change and writes nothing. The text types compare contents with TextUtils.equals,
        // which accepts nulls on either side.
        switch (currentType) {
            case (byte) 0:
                oldState = original != null && ((Boolean) original).booleanValue();
                newState = value != null && ((Boolean) value).booleanValue();
                if (oldState == newState) {
                    equal = true;
                }
                changed = !equal;
                break;
            case (byte) 1:
                changed = !TextUtils.equals((CharSequence) original, (CharSequence) value);
                break;
            case (byte) 2:
                changed = !TextUtils.equals((CharSequence) original, (CharSequence) value);
                break;
            default:
                oldState = original != null && ((Boolean) original).booleanValue();
                newState = value != null && ((Boolean) value).booleanValue();
                if (oldState == newState) {
                    equal = true;
                }
                changed = !equal;
                break;
        }

        if (changed) {
            // An existing bridge's holder is reused, a foreign delegate is wrapped in a new
            // holder, and a view with no delegate gets an empty holder.
            View.AccessibilityDelegate delegate = ViewAccessibility.getDelegate(view);
            if (delegate != null) {
                if (delegate instanceof AccessibilityDelegateBridge) {
                    holder = ((AccessibilityDelegateBridge) delegate).holder;
                } else {
                    holder = new AccessibilityDelegateHolder(delegate);
                }
            }
            ViewAccessibility.setDelegate(view, holder == null ? new AccessibilityDelegateHolder() : holder);
            // A null value is stored as well, which clears the tag for this key.
            view.setTag(key, value);
            ViewAccessibility.notifyStateChanged(view, this.changeFlags);
        }
    }
}
