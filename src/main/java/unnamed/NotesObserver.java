/*
 * Routes one notes-screen LiveData to the fragment's views, with the kind fixed at construction
 * choosing which. Values arrive on the main thread, so it touches views and shows toasts directly.
 */
package unnamed;

import android.text.Editable;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.NotesFragment;

/**
 * Observers of the notes screen. 0: the outcome of saving (TRUE shows "saved"); 1: a message to
 * show; 2: the stored note, put into an empty editor; 3: the user's rating of the app.
 */
public final class NotesObserver implements Observer {
    public final NotesFragment fragment;
    public final byte kind;

    public NotesObserver(NotesFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // Values are ignored once the fragment is detached, since requireContext and its views
        // would not be usable. Null values are ignored for every kind.
        if (!fragment.isAdded() || value == null) {
            return;
        }
        switch (kind) {
            case 0:
                if (Boolean.TRUE.equals(value)) {
                    Toast.makeText(fragment.requireContext(), R.string.saved, Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                Toast.makeText(fragment.requireContext(), value.toString(), Toast.LENGTH_SHORT).show();
                return;
            case 2: {
                Editable current = fragment.noteEditText.getText();
                // Only fills an empty editor, so text the user already typed is not overwritten by
                // a later load.
                if (current == null || current.length() == 0) {
                    fragment.noteEditText.setText(value.toString());
                }
                return;
            }
            // Any kind other than 0 to 2 is treated as the rating, and non-numeric values are
            // ignored.
            default:
                if (value instanceof Number) {
                    fragment.ratingBar.setRating(((Number) value).floatValue());
                }
                return;
        }
    }
}
