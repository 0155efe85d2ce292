/*
 * Drives the end icon of a text field that opens a dropdown list. The constructor creates the
 * click, focus and touch-exploration listeners and reads animation timings from the theme.
 * setEditText binds the AutoCompleteTextView and installs its touch and dismiss listeners, setUp
 * builds the fade animators and fetches the AccessibilityManager, and tearDown removes what
 * setEditText installed. The dropdown, dropdownOpen, dropdownTouched and lastTouchTime fields are
 * shared between the accessibility callbacks and the listeners. setUp must run before setEditText,
 * dismissDropDownIfNeeded or any accessibility callback, because each of them reads
 * accessibilityManager.
 */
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
/**
 * Material's ExposedDropdownMenuEndIconDelegate internals (EndIconDelegate subclass: constructor, listeners, accessibility, setUp/tearDown, setEditText) moved unchanged out of ExposedDropdownMenuEndIconDelegate. No app code builds the delegate; only toggleDropdown (cast in two listeners) stays. Stays out of the build.
 */
final class ExposedDropdownMenuEndIconDelegate_LibraryParts {
    /**
     * Each listener is created once per delegate, so the getters always hand the layout the same
     * instance.
     */
    public final TaggedClickListener clickListener;
    public final DropdownFocusListener focusChangeListener;
    public final DropdownTouchStateListener touchStateListener;
    /**
     * openDuration times the 0-to-1 animator and closeDuration the 1-to-0 animator built in setUp,
     * and both share the interpolator below.
     */
    public final int openDuration;
    public final int closeDuration;
    public final TimeInterpolator interpolator;

    /**
     * Durations and the interpolator are resolved once from the layout's context and kept in final
     * fields, so they do not follow later theme changes.
     */
    public ExposedDropdownMenuEndIconDelegate(CustomTextInputLayout layout) {
        super(layout);
        this.clickListener = new TaggedClickListener(this, (byte) 14);
        this.focusChangeListener = new DropdownFocusListener(this, (byte) 6);
        this.touchStateListener = new DropdownTouchStateListener(this);
        // Open and close durations read the same theme attribute and differ only in the last
        // argument, 67 versus 50.
        this.openDuration = ThemeAttrs2.resolveThemeDuration(layout.getContext(), R.attr.motionDurationShort3, 67);
        this.closeDuration = ThemeAttrs2.resolveThemeDuration(layout.getContext(), R.attr.motionDurationShort3, 50);
        this.interpolator = ColorUtils.resolveThemeInterpolator(layout.getContext(), R.attr.motionEasingLinearInterpolator, Interpolators.LINEAR);
    }

    /**
     * The popup is dismissed only while touch exploration is on, the field is editable and it
     * lacks focus. In every other case the popup is left as it is.
     */
    @Override
    public final void dismissDropDownIfNeeded() {
        // Uses accessibilityManager, so setUp must run first.
        if (accessibilityManager.isTouchExplorationEnabled() && BaseTask.isEditable(this.dropdown) && !editText.hasFocus()) {
            this.dropdown.dismissDropDown();
        }

        // The posted task runs on a later pass of the UI thread, after the current event is done,
        // whether or not the popup was just dismissed.
        this.dropdown.post(new BackgroundTask(this, (byte) 0));
    }

    @Override
    public final int getContentDescriptionResId() {
        return R.string.exposed_dropdown_menu_content_description;
    }

    @Override
    public final int getIconDrawableResId() {
        return R.drawable.mtrl_dropdown_arrow;
    }

    @Override
    public final AccessibilityManager.TouchExplorationStateChangeListener getTouchExplorationStateChangeListener() {
        return this.touchStateListener;
    }

    @Override
    public final View.OnClickListener getOnClickListener() {
        return this.clickListener;
    }

    @Override
    public final View.OnFocusChangeListener getOnFocusChangeListener() {
        return this.focusChangeListener;
    }

    @Override
    public final boolean isDropdownOpen() {
        return this.dropdownOpen;
    }

    /**
     * Example: isValidIconType(0) returns false, while isValidIconType(3) and isValidIconType(-1)
     * both return true.
     */
    @Override
    public final boolean isValidIconType(int iconType) {
        // Any icon type other than 0 is accepted.
        return iconType != 0;
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        // Only a non-editable dropdown reacts. An editable field keeps the normal text-input
        // behaviour.
        if (accessibilityManager.isEnabled() && !BaseTask.isEditable(this.dropdown)) {
            int eventType = event.getEventType();
            // Example: a view-focus event (8) with dropdownOpen true and no popup showing leaves
            // focusedWhileOpen true. The same event with the popup already showing sets it to
            // false, and nothing toggles.
            boolean focusedWhileOpen = true;
            // Accessibility focus or view focus only toggle while the popup is expected but not shown
            if (eventType != 32768 && eventType != 8 || !this.dropdownOpen || this.dropdown.isPopupShowing()) {
                focusedWhileOpen = false;
            }

            // The type is read again from the same event, so it holds the same value as before.
            eventType = event.getEventType();
            // Event type 1 is a click and always toggles.
            if (eventType == 1 || focusedWhileOpen) {
                this.toggleDropdown();
                // Marks the toggle as touch-driven so the next toggle within 300 ms is swallowed.
                this.dropdownTouched = true;
                this.lastTouchTime = SystemClock.uptimeMillis();
            }
        }

    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(EntryRef nodeInfo) {
        AccessibilityNodeInfo info = nodeInfo.info;
        // BaseTask.isEditable decides, here and in the event handler, whether the field acts as an
        // editable text box or as a spinner-like picker.
        boolean editable = BaseTask.isEditable(this.dropdown);
        // A non-editable dropdown is announced as a Spinner.
        if (!editable) {
            String className = Spinner.class.getName();
            nodeInfo.setClassName(className);
        }

        // When the node reports its text as the hint, the separate hint text is dropped, so only
        // the node's text remains.
        if (info.isShowingHintText()) {
            info.setHintText(null);
        }
    }

    @Override
    public final void setEditText(EditText text) {
        if (text instanceof AutoCompleteTextView) {
            this.dropdown = (AutoCompleteTextView) text;
            // These two listeners are exactly what tearDown removes. The click and focus listeners
            // are handed out through the getters instead.
            this.dropdown.setOnTouchListener(new ChartTouchListener2(this, (byte) 1));
            this.dropdown.setOnDismissListener(new DropdownDismissListener(this));
            // Threshold 0 lets suggestions show with an empty field.
            this.dropdown.setThreshold(0);
            TextInputLayout layout = this.textInputLayout;
            // The layout shows no error icon for this field.
            layout.setErrorIconDrawable(null);
            // Input type 0 is InputType.TYPE_NULL, a field that takes no typed text.
            // accessibilityManager is read here, so setUp must already have run.
            if (text.getInputType() == 0 && this.accessibilityManager.isTouchExplorationEnabled()) {
                // Value 2 hides the field from accessibility while touch exploration is on and the
                // input type is 0.
                super.editText.setImportantForAccessibility(2);
            }

            layout.setEndIconVisible(true);
        } else {
            // Any other EditText type fails immediately.
            TabConfigurer.throwRuntime("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
        }

    }

    @Override
    public final void setUp() {
        // The fade-in runs from 0 to 1 over openDuration and the fade-out from 1 to 0 over
        // closeDuration, each with the same interpolator and its own AnimationUpdater.
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0F, 1.0F);
        TimeInterpolator timeInterpolator = this.interpolator;
        fadeIn.setInterpolator(timeInterpolator);
        fadeIn.setDuration((long) this.openDuration);
        fadeIn.addUpdateListener(new AnimationUpdater(this, (byte) 0));
        this.fadeInAnimator = fadeIn;
        ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0F, 0.0F);
        fadeOut.setInterpolator(timeInterpolator);
        fadeOut.setDuration((long) this.closeDuration);
        fadeOut.addUpdateListener(new AnimationUpdater(this, (byte) 0));
        this.fadeOutAnimator = fadeOut;
        // Only the fade-out carries an end listener. The fade-in has none.
        fadeOut.addListener(new AnimatorEndListener(this, (byte) 4));
        // accessibilityManager is set only here. Accessibility callbacks and
        // dismissDropDownIfNeeded need setUp to have run.
        Object service = super.context.getSystemService("accessibility");
        // The "accessibility" string is the value of Context.ACCESSIBILITY_SERVICE, so the cast to
        // AccessibilityManager holds.
        this.accessibilityManager = ((AccessibilityManager) service);
    }

    @Override
    public final void tearDown() {
        // The animators and accessibilityManager stay in place, and only the dropdown's listeners
        // are detached. A later setEditText installs fresh ones.
        View view = this.dropdown;
        // The dropdown stays null if setEditText rejected the field, so there may be no listeners
        // to remove.
        if (view != null) {
            view.setOnTouchListener(null);
            this.dropdown.setOnDismissListener(null);
        }

    }
}
