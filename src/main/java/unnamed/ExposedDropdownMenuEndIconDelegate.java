package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;

/**
 * End icon for a text field whose EditText is an AutoCompleteTextView. Clicks, focus and
 * accessibility events toggle the popup.
 */
// The EndIconDelegate part (constructor, listeners, setUp...) is in ExposedDropdownMenuEndIconDelegate_LibraryParts.java.
public final class ExposedDropdownMenuEndIconDelegate {

    public AutoCompleteTextView dropdown;
    public boolean dropdownTouched;
    /**
     * Starting at Long.MAX_VALUE makes the elapsed time negative before the first touch, and
     * toggleDropdown treats that as stale.
     */
    public long lastTouchTime = Long.MAX_VALUE;
    public boolean dropdownOpen;
    public boolean dropdownFocused;
    public ValueAnimator fadeInAnimator;
    public ValueAnimator fadeOutAnimator;
    public AccessibilityManager accessibilityManager;

    public final void setDropdownOpen(boolean open) {
        boolean current = this.dropdownOpen;
        // Animators run only when the state really changes, and they must already exist from
        // setUp.
        if (current != open) {
            this.dropdownOpen = open;
            (this.fadeInAnimator).cancel();
            (this.fadeOutAnimator).start();
        }

    }

    public final void toggleDropdown() {
        if (this.dropdown == null) {
            return;
        }

        // A toggle right after a touch on the field has already been handled
        long elapsed = SystemClock.uptimeMillis() - this.lastTouchTime;
        // A negative elapsed time counts as stale, so a toggle before any touch is not swallowed.
        if (elapsed < 0L || elapsed > 300L) {
            this.dropdownTouched = false;
        }

        if (!this.dropdownTouched) {
            this.setDropdownOpen(!this.dropdownOpen);
            if (this.dropdownOpen) {
                this.dropdown.requestFocus();
                this.dropdown.showDropDown();
            } else {
                this.dropdown.dismissDropDown();
            }
        } else {
            // A touch swallows exactly one toggle, then the flag clears.
            this.dropdownTouched = false;
        }
    }
}
