/*
 * Forwards an AdapterView item selection to the object held in target, whose class depends on
 * mode: 0 is a DropDownPreference, 1 is a ListPopup, and any other value is a SearchView. The
 * selected position is the only input used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.preference.DropDownPreference;

final public class SelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final byte mode;
    /**
     * Cast on each selection to the class that mode calls for; an object of another class fails
     * the cast.
     */
    public final Object target;

    public SelectionListener2(Object obj, byte b) {
        mode = b;
        target = obj;
    }

    @Override
    final public void onItemSelected(AdapterView<?> p1, View view, int position, long id) {
        switch (mode) {
            case 0:
                final DropDownPreference ddpref = (DropDownPreference) this.target;
                // Skips negative positions, which cannot index g3. For position 2, the string of
                // g3[2] is passed to z only when it differs from h3, so selecting the current
                // value again does nothing.
                if (position >= 0) {
                    String value = ddpref.g3[position].toString();
                    if (!value.equals(ddpref.h3)) {
                        ddpref.z(value);
                    }
                }
                break;
            case 1:
                // Position -1 is AdapterView.INVALID_POSITION. For any real row, the popup's list
                // is told to show its selection again, if the popup has a list.
                if (position != -1) {
                    PopupListView dropDownList = ((ListPopup) this.target).dropDownList;
                    if (dropDownList != null) {
                        dropDownList.setListSelectionHidden(false);
                    }
                } else {

                }
                break;
            // Any other mode passes the position straight to n, including -1.
            default:
                ((SearchView) this.target).n(position);
                break;
        }
    }

    final private void handleSelection(AdapterView<?> p1) {
        switch (mode) {
            case 0:

                break;
            case 1:

                break;
            default:

        }
    }

    final private void handleDeselection(AdapterView<?> p1) {
        switch (mode) {
            case 0:

                break;
            case 1:

                break;
            default:

        }
    }

    final private void handleReset(AdapterView<?> p1) {
        switch (mode) {
            case 0:

                break;
            case 1:

                break;
            default:

        }
    }

    @Override
    final public void onNothingSelected(AdapterView<?> p1) {
        switch (mode) {
            case 0:

                break;
            case 1:

                break;
            default:

        }
    }
}
