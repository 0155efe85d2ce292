/*
 * Configures a dialog's bottom sheet when the dialog is shown, using one switch arm for each
 * subtype byte fixed at construction. Most arms find the sheet's FrameLayout inside a
 * BottomSheetDialog, expand it, set its peek height to its measured height, give it a background
 * built from the owning fragment's activity, and ask the layout above it to re-measure. Two arms
 * run the same steps without the re-layout and also register a SheetStateCallback. Two other arms
 * stretch a drawer to full height and give its behavior to the fragment, and one arm rewires an
 * AlertDialog's positive button. A subtype with no arm returns without touching the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

/**
 * Registered as a dialog's OnShowListener, so onShow runs only once the dialog is shown and the
 * views it looks up by id inside the dialog exist.
 */
public final class BottomSheetShowListener implements android.content.DialogInterface.OnShowListener
{
  /**
   * Typed as Object so one listener class serves every sheet; each arm casts it to the class its
   * subtype expects, and that cast sits outside any try, so a subtype that does not match the
   * object throws ClassCastException out of onShow.
   */
  public final Object fragment;

  // Selects which sheet setup runs when the dialog is shown
  public final byte subtype;

  /**
   * Stores both values without checks, so the caller must pair them correctly; for example,
   * subtype 6 needs a HelpBottomSheet.
   */
  public BottomSheetShowListener (Object fragment, byte subtype) {
    this.subtype = subtype;
    this.fragment = fragment;
  }

  @Override
  public void onShow (android.content.DialogInterface dialogInterface) {
    // Dispatches on the stored subtype, not on the dialog argument; every arm ends in return, so
    // no case falls through into the next.
    switch (subtype) {
      case 0: {
        // Subtype 0 pairs with AppActionsSheet; this arm uses it only for requireActivity(), which
        // supplies the context for the background.
        AppActionsSheet fragment = (AppActionsSheet) this.fragment;
        // If findViewById returns null, the parent is not a CoordinatorLayout, or the fragment has
        // no activity, the exception stops the remaining steps and its trace is printed, and
        // onShow returns normally; any step already done, such as the expansion, stays applied.
        try {
          // design_bottom_sheet is the id Material's BottomSheetDialog gives the FrameLayout
          // holding the content, so the dialog must be a BottomSheetDialog or this cast throws
          // inside the try.
          android.widget.FrameLayout bottomSheet =
              ((android.widget.FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet));
          // The cast to CoordinatorLayout only checks the layout shape; the value is kept as a
          // plain View and used solely to reach its own parent for the re-layout.
          android.view.View container = (CoordinatorLayout) (bottomSheet).getParent();
          // BottomSheetBehavior.from reads the behavior attached through the sheet's
          // CoordinatorLayout params and throws when there is none.
          com.google.android.material.bottomsheet.BottomSheetBehavior bottomSheetBehavior =
              com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet);
          // Expanding first makes the sheet open fully instead of stopping at its default peek
          // position.
          bottomSheetBehavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
          // Setting the peek to the sheet's current height makes the collapsed position equal the
          // full sheet: a 900 px tall sheet gets a peek of 900, so a downward drag does not settle
          // at a shorter collapsed height. If the height reads 0 here, the peek becomes 0.
          bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
          // The background is built from the fragment's activity and the sheet view, and it
          // replaces whatever background the sheet had.
          android.graphics.drawable.Drawable background = Tools.createBottomSheetBackground(fragment.requireActivity(), bottomSheet);
          bottomSheet.setBackground(background);
          // Requesting layout on the container's parent makes the hierarchy above the sheet
          // re-measure with the new peek height and background.
          container.getParent().requestLayout();
        } catch (Exception e) {
          // The failure is only printed; onShow still returns normally and the dialog stays on
          // screen.
          e.printStackTrace();
        }
        return;
      }
      // Subtype 1 runs the same expand, peek, background and re-layout steps as subtype 0, for an
      // ActivityPickerBottomSheet.
      case 1: {
        ActivityPickerBottomSheet fragment = (ActivityPickerBottomSheet) this.fragment;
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
      // Subtype 2 runs the same steps as subtype 0, for a BackupActionsSheet.
      case 2: {
        BackupActionsSheet fragment = (BackupActionsSheet) this.fragment;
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
      // Subtype 3 runs the same steps as subtype 0, for a BackupOptionsSheet.
      case 3: {
        BackupOptionsSheet fragment = (BackupOptionsSheet) this.fragment;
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
      // Subtype 4 runs the same steps as subtype 0, for a BackupDialog.
      case 4: {
        BackupDialog fragment = (BackupDialog) this.fragment;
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
      // Subtype 5 runs the same steps as subtype 0, for a ListDialogFragment.
      case 5: {
        ListDialogFragment fragment = (ListDialogFragment) this.fragment;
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
      // Subtype 6 runs the same steps as subtype 0, for a HelpBottomSheet.
      case 6: {
        HelpBottomSheet fragment = (HelpBottomSheet) this.fragment;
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
      // Subtype 7 works on an AlertDialog rather than a sheet: the fragment field holds the dialog
      // itself, and the dialogInterface argument is not used.
      case 7: {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) fragment;
        // The button is read here because an AlertDialog's buttons exist only once the dialog has
        // been created, which has happened by the time it is shown.
        View positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TaggedClickListener listener = new TaggedClickListener(dialog, (byte) 18);
        // Setting the button's own click listener replaces the dialog's built-in button handling,
        // so a press goes to a TaggedClickListener with subtype 18 that holds the dialog, and the
        // dialog is not dismissed by that press on its own.
        positiveButton.setOnClickListener(listener);
        return;
      }
      // Subtype 8 runs the same steps as subtype 0, for a MemoryOptionsSheet.
      case 8: {
        MemoryOptionsSheet fragment = (MemoryOptionsSheet) this.fragment;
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
      // Subtype 9 runs the same steps as subtype 0, for a NewTagBottomSheet.
      case 9: {
        NewTagBottomSheet fragment = (NewTagBottomSheet) this.fragment;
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
      // Subtype 11 runs the same steps as subtype 0, for a RestoreOptionsSheet.
      case 11: {
        RestoreOptionsSheet fragment = (RestoreOptionsSheet) this.fragment;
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
      // Subtype 13, for a TagColorBottomSheet, runs the expand, peek and background steps with no
      // try around them, so any failure propagates out of onShow, and it makes no re-layout
      // request.
      case 13: {
        TagColorBottomSheet fragment = (TagColorBottomSheet) this.fragment;
        android.widget.FrameLayout bottomSheet =
            ((android.widget.FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet));
        com.google.android.material.bottomsheet.BottomSheetBehavior bottomSheetBehavior =
            com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
        android.graphics.drawable.Drawable background = Tools.createBottomSheetBackground(fragment.requireActivity(), bottomSheet);
        bottomSheet.setBackground(background);
        // Each time the dialog is shown, one more SheetStateCallback, holding the fragment with
        // subtype 2, is added to the behavior's callbacks.
        bottomSheetBehavior.addBottomSheetCallback(new SheetStateCallback(fragment, (byte) 2));
        return;
      }
      // Subtype 14 mirrors subtype 13 for a TagEditBottomSheet, also with no try and no re-layout.
      case 14: {
        TagEditBottomSheet fragment = (TagEditBottomSheet) this.fragment;
        android.widget.FrameLayout bottomSheet =
            ((android.widget.FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet));
        com.google.android.material.bottomsheet.BottomSheetBehavior bottomSheetBehavior =
            com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
        android.graphics.drawable.Drawable background =
            Tools.createBottomSheetBackground(fragment.requireActivity(), bottomSheet);
        bottomSheet.setBackground(background);
        // The same registration as subtype 13, but the callback gets subtype 3.
        bottomSheetBehavior.addBottomSheetCallback(new SheetStateCallback(fragment, (byte) 3));
        return;
      }
      // Subtype 15 leaves the sheet's peek and background alone; it only stretches the drawer and
      // expands it.
      case 15: {
        UsageTagOptionsSheet fragment = (UsageTagOptionsSheet) this.fragment;
        try {
          // Cases 15 and 17 look up bottom_sheet_drawer on a BottomDrawerDialog dialog, not design_bottom_sheet
          // on an AppBottomSheetDialog.
          android.widget.FrameLayout bottomSheet = ((android.widget.FrameLayout) ((BottomDrawerDialog) dialogInterface)
              .findViewById(R.id.bottom_sheet_drawer));
          // The behavior is stored on the fragment's public field, so code holding the fragment
          // can reach it. It is assigned before the resize, so it stays set even if a later step
          // fails.
          fragment.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
          // Height MATCH_PARENT makes the drawer fill its parent; setLayoutParams is needed
          // because editing the returned params object alone does not trigger a new layout.
          android.view.ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
          layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
          bottomSheet.setLayoutParams(layoutParams);
          // Expanding after the resize opens the drawer at its full parent height.
          fragment.bottomSheetBehavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      }
      // Subtype 16 runs the same steps as subtype 0, for a TagOptionsBottomSheet.
      case 16: {
        TagOptionsBottomSheet fragment = (TagOptionsBottomSheet) this.fragment;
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
      // Subtype 17 repeats subtype 15 step for step, including storing the behavior on the
      // fragment.
      case 17: {
        // TagOptionsFragment, a second copy of UsageTagOptionsSheet, stays out of the build; the sheet
        // shown with this subtype is a UsageTagOptionsSheet.
        UsageTagOptionsSheet fragment = (UsageTagOptionsSheet) this.fragment;
        try {
          android.widget.FrameLayout bottomSheet = ((android.widget.FrameLayout) ((BottomDrawerDialog) dialogInterface)
              .findViewById(R.id.bottom_sheet_drawer));
          fragment.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
          android.view.ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
          layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
          bottomSheet.setLayoutParams(layoutParams);
          fragment.bottomSheetBehavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      }
      // Subtype 18 runs the same steps as subtype 0, for a TagsBottomSheetFragment.
      case 18: {
        TagsBottomSheetFragment fragment = (TagsBottomSheetFragment) this.fragment;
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
      // Reaching this arm changes nothing on the dialog or its sheet.
      default:
        // Subtypes 10, 12 and any other byte: their sheets (SettingsBottomSheet, CacheDialogFragment,
        // DefaultBottomSheet) are not in the sources; their setup is in BottomSheetShowListener_ScreenParts.
        return;
    }
  }
}
