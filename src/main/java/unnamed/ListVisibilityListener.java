/*
 * Receives a list, either as a LiveData observer or through ResultCallback, and submits a copy of
 * it to the adapter's AsyncListDiffer. It also toggles a view so that the view is visible only
 * when the list is empty.
 */
package unnamed;

import androidx.lifecycle.Observer;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListVisibilityListener implements ResultCallback, Observer {
    public final byte type;
    public final View view;
    public final MainListAdapter adapterHolder;

    public ListVisibilityListener(View view, MainListAdapter adapter, byte type) {
        this.type = type;
        this.view = view;
        this.adapterHolder = adapter;
    }

    /** The LiveData observer call: hands the value to onResult. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    @Override
    public final void onResult(Object value) {
        // The type byte fixed at construction decides whether the list is reordered first; any
        // value other than 0 passes the list on in its given order.
        switch (this.type) {
            case 0: {
                AsyncListDiffer differ = (AsyncListDiffer)adapterHolder.itemHolder;
                List list = (List)value;
                // Working on a copy keeps the sort and the reverse from changing the caller's
                // list.
                ArrayList sorted = new ArrayList<>(list);
                sorted.sort(new ComparatorByType((byte) 26));
                // Reversing after the sort gives the comparator's order backwards.
                Collections.reverse(sorted);
                if (sorted.isEmpty()) {
                    view.setVisibility(View.VISIBLE);
                    // A fresh copy is submitted, so later changes to the sorted list cannot reach
                    // the differ.
                    differ.submitList(new ArrayList<>(sorted));
                } else {
                    view.setVisibility(View.GONE);
                    differ.submitList(new ArrayList<>(sorted));
                }
                break;
            }
            default: {
                List list = (List)value;
                if (list.isEmpty()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                List list1 = new ArrayList<>(list);
                AsyncListDiffer differ = (AsyncListDiffer)adapterHolder.itemHolder;
                differ.submitList(list1);
            }
        }
    }
}
