/*
 * DiffUtil callback over two lists held by reference. The sizes come from the lists, and both item
 * identity and contents are judged by equals.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

/**
 * Compares an old and a new list for DiffUtil.calculateDiff. kind names the list (2: the freeze
 * tab's apps); rows are the same item, with the same contents, when they are equal.
 */
public final class ListDiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;
    public final byte kind;

    public ListDiffCallback(List oldList, List newList, byte kind) {
        this.oldList = oldList;
        this.newList = newList;
        this.kind = kind;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    /**
     * Because identity uses equals, a changed row counts as a removal plus an insertion rather
     * than a change; areContentsTheSame is only reached for items already found equal.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
