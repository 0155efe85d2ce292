/*
 * handleOnBackPressed casts target to the fragment for its mode. Each case either consumes the
 * press to undo screen state, or disables this handler and re-sends the press through the
 * activity's dispatcher so the next handler or the default back action runs. setEnabled(false)
 * must come before onBackPressed, otherwise the dispatcher would hand the press straight back to
 * this handler.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import flar2.appdashboard.permissionsSummary.specialAccess.SpecialAccessFragment;
import flar2.appdashboard.search.SearchFragment;
import flar2.appdashboard.unusedApps.UnusedAppsFragment;

/**
 * Stays out of the build: the BackPressHandler branches (modes 21, 22, 25) of the screens
 * SearchFragment, SpecialAccessFragment and UnusedAppsFragment, which no source file holds, moved
 * unchanged out of BackPressHandler.handleOnBackPressed's switch. Only those screens build these
 * modes; put them back into the switch when the screens are written.
 */
final class BackPressHandler_ScreenParts {
    void handleOnBackPressed(BackPressHandler h, byte mode, Object target) {
        switch (mode) {
            case 21:
                SearchFragment searchFragment = (SearchFragment) target;
                // A query resets the whole search: the running search is cancelled and results are
                // emptied and hidden. The filter query is then blanked and reapplied. The filter
                // list shows if entries remain, otherwise the empty layout does.
                if (searchFragment.searchEditText.getText().length() > 0) {
                    // The text is cleared first, so a second press finds an empty query and leaves
                    // the screen.
                    searchFragment.searchEditText.setText("");
                    searchFragment.searchEditText.clearFocus();
                    searchFragment.cancelSearch();
                    searchFragment.resultsAdapter.submitList(new ArrayList());
                    // 8 is View.GONE, so both result layouts drop out of the layout rather than
                    // just going invisible.
                    searchFragment.resultsLayout.setVisibility(8);
                    searchFragment.noResultsLayout.setVisibility(8);
                    searchFragment.filterAdapter.query = "";
                    searchFragment.filterAdapter.applyFilter();
                    // The data source is read after applyFilter, so the check sees whatever the
                    // blank query left in it.
                    if (!((ArrayList) searchFragment.filterAdapter.dataSource).isEmpty()) {
                        searchFragment.showFilterList(true);
                    } else {
                        searchFragment.emptyLayout.setVisibility(0);
                    }
                    // This lookup uses requireContext() directly rather than its application context.
                    InputMethodManager inputMethodManager10 = (InputMethodManager) searchFragment.requireContext().getSystemService("input_method");
                    // Without an input method service the keyboard step is skipped; the press is
                    // consumed either way.
                    if (inputMethodManager10 != null) {
                        inputMethodManager10.hideSoftInputFromWindow(searchFragment.searchEditText.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                setEnabled(false);
                searchFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 22:
                // There is no state to unwind here, so every press leaves.
                setEnabled(false);
                ((SpecialAccessFragment) target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 25:
                UnusedAppsFragment unusedAppsFragment = (UnusedAppsFragment) target;
                // 0 is View.VISIBLE: while the action-mode bar shows, the press goes to
                // selection.m() and the screen stays; a later press, once it is hidden, leaves.
                if (unusedAppsFragment.actionModeView.getVisibility() == 0) {
                    unusedAppsFragment.selection.m();
                    return;
                }
                setEnabled(false);
                unusedAppsFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
