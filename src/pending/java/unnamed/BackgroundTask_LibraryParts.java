package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.MaterialCalendarGridView;

/**
 * Library parts of unnamed.BackgroundTask (kind 7: a material button's deferred refresh, kind 8:
 * a calendar grid's deferred refresh), moved unchanged out of it; nothing in the app builds a
 * BackgroundTask of these kinds.
 */
final class BackgroundTask_LibraryParts {
    public Object payload;

    void run(byte kind) {
        switch (kind) {
            case 7: {
                MaterialButton button = (MaterialButton) payload;
                button.r();
                break;
            }

            case 8: {
                MaterialCalendarGridView grid = (MaterialCalendarGridView) payload;
                grid.d();
                break;
            }

        }
    }
}
