/*
 * One click listener is made per row of the tag options sheet, and kind picks its action. Each
 * action reaches the tags screen through the sheet's tagsFragment, and the sheet is dismissed
 * after every row, including unknown kinds. The dialogs are built on the fragment's context, not
 * the sheet's, so they stay up after the sheet closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.tags.TagFragment.TagsFragment;

/**
 * The rows of TagOptionsBottomSheet. kind: 0 sort (name, app count or default, stored as "tsb"),
 * 1 new tag (NewTagBottomSheet), 2 auto-tagging on/off ("pat"; turning it on asks first),
 * 3 delete all tags (asks first). Each row closes the sheet.
 */
public final class TagOptionsClickListener implements View.OnClickListener {
    public final TagOptionsBottomSheet sheet;
    public final byte kind;

    public TagOptionsClickListener(TagOptionsBottomSheet sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        TagOptionsBottomSheet sheet = this.sheet;
        TagsFragment fragment = sheet.tagsFragment;
        // The sheet was recreated without its fragment: nothing to act on.
        if (fragment == null) {
            sheet.dismiss();
            return;
        }
        switch (kind) {
            case 0:
                showSortDialog(fragment);
                break;
            case 1:
                // Showing the sheet after the fragment manager has saved its state throws
                // IllegalStateException. That exception is swallowed, so the tap simply does
                // nothing.
                try {
                    new NewTagBottomSheet().show(fragment.getParentFragmentManager(), "TAG");
                } catch (IllegalStateException ignored) {
                }
                break;
            case 2:
                toggleAutoTagging(fragment);
                break;
            case 3:
                confirmDeleteAll(fragment);
                break;
            default:
                break;
        }
        // This runs after every branch, so the options sheet never stays open behind a dialog or
        // the new-tag sheet.
        sheet.dismiss();
    }

    /** 0 name, 1 app count, 2 default: the values the sheet's summary reads back from "tsb". */
    static void showSortDialog(TagsFragment fragment) {
        CharSequence[] items = {
                fragment.getString(R.string.name),
                fragment.getString(R.string.app_count),
                fragment.getString(R.string.default_str)
        };
        // "tsb" holds the row index last picked in this dialog.
        int checked = FeatureFlags.getInt("tsb");
        // Any stored value outside 0..2 falls back to 2 (default). For example, a stored 5 opens
        // the dialog with the default row checked.
        if (checked < 0 || checked > 2) {
            checked = 2;
        }
        new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AppTheme_AlertDialogTheme)
                .setTitle(R.string.sort_by)
                .setSingleChoiceItems(items, checked, (DialogInterface dialog, int which) -> {
                    // which is the index of the tapped row, so the stored value and the sort mode
                    // are the same number. Storing it lets the next dialog open with that row
                    // checked.
                    FeatureFlags.putInt(which, "tsb");
                    fragment.tagsViewModel.setSortMode(which);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Turning it off takes effect at once; turning it on asks first, as on the explore screen. */
    static void toggleAutoTagging(TagsFragment fragment) {
        // The current flag decides the path. When it is set, it is cleared at once and a snackbar
        // confirms. When it is clear, only the dialog's Enable button sets it, and Cancel leaves
        // it off.
        if (FeatureFlags.isEnabled("pat")) {
            FeatureFlags.setFlag("pat", false);
            Snackbar snackbar = Snackbar.make(fragment.requireActivity().findViewById(android.R.id.content),
                    fragment.getString(R.string.autotag_disabled), Snackbar.LENGTH_SHORT);
            // Anchored to the bottom navigation, so the snackbar shows above it rather than over
            // it.
            snackbar.setAnchorView(fragment.requireActivity().findViewById(R.id.bottom_navigation));
            snackbar.show();
            // Reloads the tags list so it reflects the new setting.
            fragment.tagsViewModel.refreshData();
            return;
        }
        // The dialog message is the description and the prompt, joined by a blank line.
        String msg = fragment.getString(R.string.auto_tag_description) + "\n\n" + fragment.getString(R.string.auto_tag_message);
        new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AppTheme_AlertDialogTheme)
                .setTitle(R.string.auto_tag_apps)
                .setMessage(msg)
                .setPositiveButton(R.string.enable, (DialogInterface dialog, int which) -> {
                    FeatureFlags.putBoolean("pat", true);
                    fragment.tagsViewModel.refreshData();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Removes every tag and its app links on the tags model executor, then reloads the list. */
    static void confirmDeleteAll(TagsFragment fragment) {
        // Captured once, before the dialog is shown. The delete lambda then uses this view model
        // on the executor thread.
        TagsViewModel viewModel = fragment.tagsViewModel;
        new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AppTheme_AlertDialogTheme)
                .setTitle(R.string.delete)
                .setMessage(fragment.getString(R.string.delete) + " " + fragment.getString(R.string.tags).toLowerCase() + "?")
                .setPositiveButton(R.string.delete, (DialogInterface dialog, int which) ->
                        viewModel.executor.execute(() -> {
                            SupportSQLiteDatabase db = TagDatabase.getInstance(viewModel.app).getOpenHelper().getWritableDatabase();
                            // App links are deleted first, then the tags themselves. This order
                            // means no link is ever left pointing to a tag row that is already
                            // gone.
                            db.execSQL("DELETE FROM crossRefs");
                            db.execSQL("DELETE FROM tagdata");
                            // The list is reloaded only after both deletes, so it shows the final
                            // empty state rather than a half-deleted one.
                            viewModel.reloadList();
                        }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
