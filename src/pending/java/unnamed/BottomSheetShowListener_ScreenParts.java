/*
 * Prepares a bottom sheet dialog as it is shown. Each branch finds the sheet's FrameLayout in the
 * dialog, expands it, and sets its peek height to the sheet's current height. It then gives the
 * sheet a background built from the host fragment's activity and asks the view two levels above
 * the sheet to lay out again. The branches differ only in the fragment type they cast the stored
 * field to. An exception inside the try is printed, and the steps already done stay applied.
 */
package unnamed;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

/**
 * App code of absent sheets (SettingsBottomSheet, CacheDialogFragment, DefaultBottomSheet):
 * BottomSheetShowListener subtypes 10, 12 and default, moved unchanged out of BottomSheetShowListener.
 * No code in the sources builds these subtypes; stays out of the build.
 */
final class BottomSheetShowListener_ScreenParts {
  /**
   * Holds the sheet fragment. Its runtime type must match the branch that casts it.
   */
  public Object fragment;

  public void onShow (android.content.DialogInterface dialogInterface) {
    switch (0) {
      case 10: {
        // The cast sits outside the try, so a field of another type throws ClassCastException out
        // of onShow.
        SettingsBottomSheet fragment = (SettingsBottomSheet) this.fragment;
        try {
          // A dialog without the design_bottom_sheet view gives null here. getParent then throws
          // NullPointerException, which the catch prints.
          android.widget.FrameLayout bottomSheet =
              ((android.widget.FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet));
          android.view.View container = (CoordinatorLayout) (bottomSheet).getParent();
          com.google.android.material.bottomsheet.BottomSheetBehavior bottomSheetBehavior =
              com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet);
          bottomSheetBehavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
          // getHeight is the height from the last layout pass, so a sheet not yet laid out gets a
          // peek height of 0.
          bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
          android.graphics.drawable.Drawable background = Tools.createBottomSheetBackground(fragment.requireActivity(), bottomSheet);
          bottomSheet.setBackground(background);
          // container is the sheet's parent, so the layout request goes to the view above the
          // CoordinatorLayout, after the background and peek height have changed.
          container.getParent().requestLayout();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      }
      case 12: {
        CacheDialogFragment fragment = (CacheDialogFragment) this.fragment;
        try {
          android.widget.FrameLayout bottomSheet =
              ((android.widget.FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet));
          android.view.View container = (CoordinatorLayout) (bottomSheet).getParent();
          com.google.android.material.bottomsheet.BottomSheetBehavior bottomSheetBehavior =
              com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet);
          bottomSheetBehavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
          bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
          android.graphics.drawable.Drawable background = Tools.createBottomSheetBackground(fragment.requireActivity(), bottomSheet);
          bottomSheet.setBackground(background);
          container.getParent().requestLayout();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      }
      default: {
        // Reached for every subtype outside 0 to 18.
        DefaultBottomSheet fragment = (DefaultBottomSheet) this.fragment;
        try {
          android.widget.FrameLayout bottomSheet =
              ((android.widget.FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet));
          android.view.View container = (CoordinatorLayout) (bottomSheet).getParent();
          com.google.android.material.bottomsheet.BottomSheetBehavior bottomSheetBehavior =
              com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet);
          bottomSheetBehavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
          bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
          android.graphics.drawable.Drawable background = Tools.createBottomSheetBackground(fragment.requireActivity(), bottomSheet);
          bottomSheet.setBackground(background);
          container.getParent().requestLayout();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      }
    }
  }
}
