/*
 * One click handler shared by the buttons of two screens. The target's type is checked first, and
 * any target that is not an IgnoredAppsFragment is cast to AppListFragment, so the target must be
 * one of those two fragments. Each kind acts on the fragment's own fields and methods instead of
 * keeping state here. The popup menu built for the selection bar is stored on the fragment.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;

/**
 * Click handler of the app list's and the ignored-apps list's buttons; the target's type picks the
 * screen and kind the button.
 * App list: 0 search icon (focus the search field and open the keyboard), 1 clear the search,
 * 2 the sort and filter sheet, 4 close the selection bar (clears the selection), 5 the selection
 * bar's menu of further actions.
 * Ignored apps: 0 the add button (app picker), 1 close the selection bar.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ViewClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (target instanceof IgnoredAppsFragment) {
            IgnoredAppsFragment fragment = (IgnoredAppsFragment) target;
            switch (kind) {
                case 0: {
                    // The picker reports back under "AddIgnoredAppDialogFragment.result".
                    SearchAppsDialogFragment dialog = new SearchAppsDialogFragment();
                    // Showing the dialog can throw, for example once the fragment's state is
                    // saved. The click is then dropped instead of crashing the screen.
                    try {
                        dialog.show(fragment.getParentFragmentManager(), "TAG");
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // Every kind other than 0 ends the selection here, not only kind 1.
                default:
                    fragment.selection.flush();
                    return;
            }
        }
        // Reached for every target that is not an IgnoredAppsFragment.
        AppListFragment fragment = (AppListFragment) target;
        switch (kind) {
            case 0: {
                // Focus comes first so the keyboard has a focused field to attach to.
                fragment.searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, in which case only the focus moves.
                if (imm != null) {
                    imm.showSoftInput(fragment.searchEditText, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 1:
                fragment.searchEditText.setText("");
                return;
            case 2:
                // Goes through the fragment's own menu action path, so this button and the action
                // item open the same sheet.
                fragment.onActionItemSelected(R.id.action_filter);
                return;
            case 4:
                fragment.selectionManager.clearSelection();
                return;
            // Kind 3 and any unlisted value also land here.
            default: {
                PopupMenu popupMenu = new PopupMenu(fragment.requireContext(), view);
                Menu menu = popupMenu.getMenu();
                // Without the helper the plain popup is shown, without icons.
                MenuPopupHelper helper = null;
                try {
                    // The cast works only when the popup's menu is a MenuBuilder. Any failure
                    // leaves helper null, and the plain popup is used.
                    helper = new MenuPopupHelper(fragment.requireContext(), (MenuBuilder) menu, view);
                    helper.setForceShowIcon(true);
                } catch (Exception ignored) {
                }
                // The menu is inflated after the helper is built; the helper holds the same menu
                // object, so it shows these items too.
                popupMenu.getMenuInflater().inflate(R.menu.menu_actionmode_top, menu);
                CursorColumns.enableGroupDividers(menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        fragment.onActionItemSelected(item.getItemId());
                        return true;
                    }
                });
                // The fragment keeps a reference to the shown popup in viewModelProvider.
                fragment.viewModelProvider = popupMenu;
                if (helper != null) {
                    // The helper shows the same menu; its clicks reach the popup's listener.
                    helper.show();
                } else {
                    popupMenu.show();
                }
                return;
            }
        }
    }
}
