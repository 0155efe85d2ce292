/*
 * Registered on a bottom sheet's behavior. When the sheet reaches STATE_HIDDEN the fragment is
 * dismissed, so the dialog does not stay open behind an invisible sheet; both kinds behave the
 * same.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Sheet state callback of the tag sheets: kind 2 for TagColorBottomSheet, kind 3 for
 * TagEditBottomSheet. A sheet dragged down until hidden dismisses its fragment.
 */
public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final DialogFragment fragment;
    public final byte kind;

    public SheetStateCallback(DialogFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Every other state, such as dragging, settling or expanded, is ignored.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismiss();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
