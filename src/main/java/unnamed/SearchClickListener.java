/*
 * Handles the clicks of two kinds of search UI, chosen by what owner is. When owner is a
 * MultiViewAdapter, the row's stored query goes to the adapter's dataSource, which is used only if
 * it implements QueryHost. Any other owner is looked up as a Fragment, and the click acts on its
 * search field. kind 0 means pick, or focus the field; every other value means delete, or clear
 * the field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import flar2.appdashboard.R;

/**
 * Clicks of a search box. For a fragment with a search field (R.id.search_edittext): kind 0 (the
 * search icon) focuses the field and opens the keyboard, kind 1 (the clear button) clears the text.
 * For a search-history row of MultiViewAdapter: kind 0 picks the query, kind 1 deletes it; both go
 * to the adapter's host when it is a QueryHost.
 */
public final class SearchClickListener implements View.OnClickListener {
    /** What the host of a search-history list does with a row's query. */
    public interface QueryHost {
        void onQuerySelected(String query);

        void onQueryDeleted(String query);
    }

    public final Object owner;
    public final String query;
    public final byte kind;

    /**
     * Search-field form: query stays null, because only the adapter form uses it.
     */
    public SearchClickListener(Object owner, byte kind) {
        this.owner = owner;
        this.query = null;
        this.kind = kind;
    }

    public SearchClickListener(MultiViewAdapter adapter, String query, byte kind) {
        this.owner = adapter;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The adapter check comes first. A host that is not a QueryHost makes the click do
        // nothing, and control never falls through to the field lookup.
        if (owner instanceof MultiViewAdapter) {
            Object host = ((MultiViewAdapter) owner).dataSource;
            if (host instanceof QueryHost) {
                // Any kind other than 0 is treated as a delete.
                if (kind == 0) {
                    ((QueryHost) host).onQuerySelected(query);
                } else {
                    ((QueryHost) host).onQueryDeleted(query);
                }
            }
            return;
        }
        EditText edit = findSearchEdit();
        // No field found (wrong owner type, or view not created yet) means the click is ignored.
        if (edit == null) {
            return;
        }
        if (kind == 0) {
            edit.requestFocus();
            // SHOW_IMPLICIT asks for the keyboard without forcing it; the null check covers a
            // missing service.
            InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            edit.setText("");
        }
    }

    /**
     * Looks in the fragment's own view first. For a DialogFragment whose content lives only in its
     * dialog window, it then looks in the dialog. It returns null when neither has an EditText
     * with that id.
     */
    private EditText findSearchEdit() {
        if (!(owner instanceof Fragment)) {
            return null;
        }
        View root = ((Fragment) owner).getView();
        if (root != null) {
            View edit = root.findViewById(R.id.search_edittext);
            if (edit instanceof EditText) {
                return (EditText) edit;
            }
        }
        if (owner instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) owner).getDialog();
            if (dialog != null) {
                View edit = dialog.findViewById(R.id.search_edittext);
                if (edit instanceof EditText) {
                    return (EditText) edit;
                }
            }
        }
        return null;
    }
}
