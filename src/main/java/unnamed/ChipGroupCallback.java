/*
 * Receives a chip group together with a list of its selection.
 */
package unnamed;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

public interface ChipGroupCallback {
    void onChipsSelected(ChipGroup chipGroup, ArrayList selection);
}
