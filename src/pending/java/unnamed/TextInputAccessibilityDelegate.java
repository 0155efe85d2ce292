/*
 * Builds the accessibility description of a TextInputLayout's field from the layout's current
 * state. The node first gets the original delegate's info. Text, hint, helper text, placeholder,
 * counter limit, error and traversal order are then merged in. Finally the active delegate from
 * c_2 adds its own info. Event population likewise goes to super and then to that active delegate.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {
    public final TextInputLayout layout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.layout = textInputLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, EntryRef rvar) {
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, rvar.info);
        TextInputLayout textInputLayout = this.layout;
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence helperText = textInputLayout.getHelperText();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean isEmpty = TextUtils.isEmpty(text);
        boolean isEmpty2 = TextUtils.isEmpty(hint);
        boolean z = textInputLayout.I3;
        boolean z2 = !TextUtils.isEmpty(error);
        boolean z3 = z2 || !TextUtils.isEmpty(counterOverflowDescription);
        String str = "";
        // The hint becomes the base label. Helper text is appended only when
        // helperTextState.captionState is 2 and its helper view and text are present, so hint
        // "Email" with helper "Required" gives "Email, Required".
        String charSequence = !isEmpty2 ? hint.toString() : str;
        HelperTextState helperTextState = textInputLayout.A2;
        if (!TextUtils.isEmpty(helperText)) {
            if (helperTextState.captionState == 2) {
                if (helperTextState.helperTextView != null && !TextUtils.isEmpty(helperTextState.helperText)) {
                    charSequence = TextUtils.isEmpty(charSequence) ? helperText.toString() : charSequence + ", " + ((Object) helperText);
                }
            }
        }
        View view2 = textInputLayout.b.prefixView;
        // Visibility 0 is View.VISIBLE. A shown prefix labels the field and is read before it;
        // otherwise the field is read after b.iconView.
        if (view2.getVisibility() == 0) {
            rvar.info.setLabelFor(view2);
            rvar.info.setTraversalAfter(view2);
        } else {
            rvar.info.setTraversalAfter(textInputLayout.b.iconView);
        }
        // Typed text takes precedence. With no text, the label is read, followed by the
        // placeholder when I3 is false. Otherwise the placeholder is read alone, and if all are
        // missing the text stays as the original delegate set it.
        if (!isEmpty) {
            AccessibilityNodeInfo accessibilityNodeInfo = rvar.info;
            accessibilityNodeInfo.setText(text);
        } else if (!TextUtils.isEmpty(charSequence)) {
            rvar.info.setText(charSequence);
            if (!z && placeholderText != null) {
                rvar.info.setText(((Object) charSequence) + ", " + ((Object) placeholderText));
            }
        } else if (placeholderText != null) {
            rvar.info.setText(placeholderText);
        }
        // The label is also set as hint text, flagged as showing only while the field is empty.
        if (!TextUtils.isEmpty(charSequence)) {
            rvar.info.setHintText(charSequence);
            rvar.info.setShowingHintText(isEmpty);
        }
        // The limit is reported only when the text is exactly at it: with a maximum of 10, a
        // 10-character text reports 10, while 9 or 11 characters report -1.
        if (text == null || text.length() != counterMaxLength) {
            counterMaxLength = -1;
        }
        rvar.info.setMaxTextLength(counterMaxLength);
        // An error message takes precedence; the counter overflow description is used only when
        // there is no error.
        if (z3) {
            AccessibilityNodeInfo accessibilityNodeInfo2 = rvar.info;
            if (!z2) {
                error = counterOverflowDescription;
            }
            accessibilityNodeInfo2.setError(error);
        }
        textInputLayout.c_2.getActiveDelegate().onInitializeAccessibilityNodeInfo(rvar);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        this.layout.c_2.getActiveDelegate().onPopulateAccessibilityEvent(accessibilityEvent);
    }
}
