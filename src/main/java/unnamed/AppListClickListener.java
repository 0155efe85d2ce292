/*
 * Handles a tap on a row of a package list, with the byte kind fixed at construction choosing one
 * of three actions. Each action reads the row's live adapter position from the holder and looks
 * the item up in the adapter's shared CopyOnWriteArrayList, so the item reached is the one at the
 * row's current place, not where it was first bound. Kind 0 passes the item's label to the
 * adapter's detail fragment, kind 1 removes the row, and any other kind opens the notes screen for
 * the item through the adapter's dialog fragment. Exceptions in every branch are caught and not
 * rethrown.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AppListClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick: 0 shows detail, 1 removes the row, and any other value takes
     * the default branch that opens notes.
     */
    public final byte kind;
    public final PackageInfoAdapter adapter;
    public final InfoHolder tracker;
    /**
     * Position captured when the listener was built; onClick checks this value, not the live
     * adapter position, against the list size.
     */
    public final int position;

    public AppListClickListener(PackageInfoAdapter packageInfoAdapter, InfoHolder recyclerItemHolder, int n, byte by) {
        this.kind = by;
        this.adapter = packageInfoAdapter;
        this.tracker = recyclerItemHolder;
        this.position = n;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        int position = this.position;
        InfoHolder recyclerItemHolder = this.tracker;
        PackageInfoAdapter packageInfoAdapter = this.adapter;
        switch (kind) {
            default: {
                CopyOnWriteArrayList items = packageInfoAdapter.items;
                AppSearchDialogFragment listener = packageInfoAdapter.listener;
                if (listener != null) {
                    try {
                        // RecyclerView returns -1 here when the row is no longer bound to a
                        // position, and the n >= 0 test drops that case.
                        int n = recyclerItemHolder.getAdapterPosition();
                        if (n >= 0 && position < items.size()) {
                            NamedItem item = (NamedItem)items.get(n);
                            if (item != null) {
                                String packageName = item.packageName;
                                String label = item.label;
                                Drawable icon = item.icon;
                                try {
                                    Bundle bundle = new Bundle();
                                    // A missing package name or label leaves its key out of the
                                    // bundle rather than storing null.
                                    if (packageName != null) {
                                        bundle.putString("packagename", packageName);
                                    }
                                    if (label != null) {
                                        bundle.putString("appname", label);
                                    }
                                    // The color passed along is derived from the app icon, using
                                    // the fragment's context.
                                    bundle.putInt("color", Tools.getDominantColor(listener.getContext(), icon));
                                    // Navigation goes through the nav controller that owns the
                                    // dialog fragment held by the adapter.
                                    NavHostFragment.findNavController(listener).navigate(R.id.action_appDetailFragment2_to_notesFragment, bundle, null, null);
                                }
                                catch (Exception exception) {
                                    // A failure in color extraction or navigation is only logged;
                                    // the list refresh below still runs.
                                    exception.printStackTrace();
                                }
                                listener.refreshList();
                            }
                        }
                    }
                    catch (Exception exception) {}
                }
                return;
            }
            case 1: {
                CopyOnWriteArrayList items = packageInfoAdapter.items;
                try {
                    int n = recyclerItemHolder.getAdapterPosition();
                    if (n >= 0 && position < items.size()) {
                        // Rows from n to the end are deselected, then item n is dropped and reported
                        // removed. E.g. with 5 items and n = 2, rows 2..4 are deselected and row 2 is reported.
                        for (int i = n; i <= items.size() - 1; ++i) {
                            ((NamedItem)items.get(i)).selected = false;
                        }
                        // Removal comes after the loop, so indexes n to the end still point at the
                        // same items while they are cleared.
                        items.remove(n);
                        packageInfoAdapter.notifyItemRemoved(n);
                    }
                }
                catch (Exception exception) {}
                return;
            }
            case 0: {
                CopyOnWriteArrayList items = packageInfoAdapter.items;
                try {
                    int n = recyclerItemHolder.getAdapterPosition();
                    if (n >= 0 && position < items.size()) {
                        NamedItem item = (NamedItem)items.get(n);
                        if (item != null) {
                            // Only the label is handed to the detail fragment.
                            packageInfoAdapter.detailFragment.showDetail(item.label);
                        }
                    }
                }
                catch (Exception exception) {}
                return;
            }
        }
    }
}
