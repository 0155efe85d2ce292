package unnamed;

import java.util.ArrayList;

/**
 * Plain holder for a list's entries, an active flag and a last-update time.
 */
public final class ListState {

    public ArrayList entries;
    public boolean active;
    public long lastUpdated;
    /** The list a screen shows (the task manager's services page: ServiceGroup rows), and its adapter. */
    public Object data;
    public androidx.recyclerview.widget.RecyclerView.Adapter adapter;

    /** The rows in data changed: the adapter redraws them. */
    public void updateState() {
        lastUpdated = System.currentTimeMillis();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
