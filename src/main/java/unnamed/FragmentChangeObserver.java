/*
 * Each change rebuilds sheet.items from scratch: the list is cleared, then filled with the tagId
 * of every tag of every row. mode is stored but not read.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Keeps AppOptionsSheet's tag ids current. Mode 2: the package's rows from TagsViewModel.queryCrossRefs
 * (AppFilter rows, each with its tags) become the sheet's items, the tag ids the tags sheet gets.
 */
public final class FragmentChangeObserver implements Observer<Object> {
    public final AppOptionsSheet sheet;
    public final byte mode;

    public FragmentChangeObserver(AppOptionsSheet sheet, byte mode) {
        this.sheet = sheet;
        this.mode = mode;
    }

    @Override
    public void onChanged(Object value) {
        // The list is cleared before the null check, so a null value leaves the sheet with no tag
        // ids.
        sheet.items.clear();
        if (value == null) {
            return;
        }
        for (Object row : (List) value) {
            List tags = ((AppResult) row).tags;
            // A row with a null tag list adds nothing, and the other rows are still read.
            if (tags == null) {
                continue;
            }
            for (Object tag : tags) {
                sheet.items.add(((AppEntry2) tag).tagId);
            }
        }
    }
}
