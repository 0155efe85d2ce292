/*
 * Expands a BottomDrawerDialog's drawer when the dialog is shown. onShow casts the dialog, looks
 * up the bottom_sheet_drawer view, gets its BottomSheetBehavior and sets the behavior to state 3.
 * The kind chosen at construction selects the branch. Kinds 0 to 5, and any value outside 0 to 6,
 * run the same steps. Kind 6 also stretches the sheet to the parent's full height before changing
 * the state.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import flar2.appdashboard.R;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    /**
     * Read only by onShow's switch; 6 adds the full-height step, every other value runs the plain
     * branch.
     */
    public final byte kind;
    public DialogShowListener(byte listenerType) {
        kind = listenerType;
    }

    /**
     * Always selects kind 6, the full-height branch; the host argument is not stored or used
     * afterwards.
     */
    public DialogShowListener(FullHeightSheetHost host) {
        kind = 6;
    }
    @Override
    public final void onShow(DialogInterface dialog) {
        switch (kind) {
            case 0:
            default:
                // Failures are printed and swallowed. A dialog that is not a BottomDrawerDialog, lacks the drawer
                // view, or whose view has no BottomSheetBehavior is left as shown instead of
                // crashing.
                try {
                    BottomDrawerDialog d = (BottomDrawerDialog) dialog;
                    View bls = (FrameLayout) d.findViewById(R.id.bottom_sheet_drawer);
                    // BottomSheetBehavior.from throws if the view's layout params carry no
                    // BottomSheetBehavior, and a missing view gives a null here; either failure
                    // reaches the catch below.
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bls);
                    behavior.setState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    BottomDrawerDialog d = (BottomDrawerDialog) dialog;
                    View bls = (FrameLayout) d.findViewById(R.id.bottom_sheet_drawer);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bls);
                    behavior.setState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    BottomDrawerDialog d = (BottomDrawerDialog) dialog;
                    View bls = (FrameLayout) d.findViewById(R.id.bottom_sheet_drawer);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bls);
                    behavior.setState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    BottomDrawerDialog d = (BottomDrawerDialog) dialog;
                    View bls = (FrameLayout) d.findViewById(R.id.bottom_sheet_drawer);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bls);
                    behavior.setState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    BottomDrawerDialog d = (BottomDrawerDialog) dialog;
                    View bls = (FrameLayout) d.findViewById(R.id.bottom_sheet_drawer);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bls);
                    behavior.setState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    BottomDrawerDialog d = (BottomDrawerDialog) dialog;
                    View bls = (FrameLayout) d.findViewById(R.id.bottom_sheet_drawer);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bls);
                    behavior.setState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    BottomDrawerDialog d = (BottomDrawerDialog) dialog;
                    View bls = (FrameLayout) d.findViewById(R.id.bottom_sheet_drawer);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bls);
                    // The height is set to MATCH_PARENT and written back with setLayoutParams
                    // before the state change, so the sheet is already full height when the
                    // behavior moves to state 3.
                    ViewGroup.LayoutParams layoutParams = bls.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    bls.setLayoutParams(layoutParams);
                    behavior.setState(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
