/*
 * When q runs with kind 0, it detaches the end icon handlers of a CustomTextInputLayout. It clears
 * the end-icon change listener and the long-click listener and passes null to
 * EndIconUtils.updateClickable; any other kind does nothing.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconTeardown
        extends a21 {

    public final byte kind;

    public EndIconTeardown(CustomTextInputLayout customTextInputLayout, byte kind) {
        super(customTextInputLayout);

        this.kind = kind;
    }

    @Override
    public void q() {

        switch (kind) {
            case 0: {
                CustomTextInputLayout layout = this.b;
                layout.endIconChangedListener = null;
                CheckableImageButton iconView = layout.endIconView;

                iconView.setOnLongClickListener(null);
                EndIconUtils.updateClickable(iconView, null);
                break;
            }

            default:
                break;
        }
    }
}
