/*
 * Handles clicks on a HistoryFragment by the action byte fixed at construction: 0 toggles the
 * search field and keyboard, 1 empties the search text, 2 writes 31 with key "hfs" through
 * FeatureFlags, empties the search and refreshes the history view model, and any other value opens
 * an options sheet.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import flar2.appdashboard.history.HistoryFragment;

public final class HistoryClickListener implements View.OnClickListener {

    public final byte action;
    public final HistoryFragment fragment;

    public HistoryClickListener(HistoryFragment fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> {
                // An unfocused empty field gains focus and the keyboard; otherwise, for example
                // when focused or holding text, it loses focus, is emptied and the keyboard is
                // hidden.
                if (!fragment.searchEditText.hasFocus() && fragment.searchEditText.getText()
                        .length() <= 0) {
                    fragment.searchEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) fragment.requireContext()
                            .getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(fragment.searchEditText, 0);
                    }
                } else {
                    fragment.searchEditText.clearFocus();
                    fragment.searchEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) fragment.requireContext()
                            .getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);
                    }
                }
            }
            case 1 -> fragment.searchEditText.setText("");
            case 2 -> {
                FeatureFlags.putInt(31, "hfs");
                fragment.searchEditText.setText("");
                fragment.historyViewModel.refresh();
            }
            default -> {
                // A new sheet is made on each click, kept on the fragment with the fragment as its
                // callback, and shown under its own tag if not already visible.
                fragment.filterSheet = new OptionsFragment();
                fragment.filterSheet.callback = fragment;
                fragment.filterSheet.showIfNotVisible(fragment.getParentFragmentManager(), fragment.filterSheet.tag);
            }
        }
    }
}
