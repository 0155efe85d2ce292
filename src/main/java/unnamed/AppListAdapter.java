/*
 * Shows a list of apps as rows with an icon, a title and a tick box, and keeps which rows are
 * ticked in a shared TagSelectionState. The rows come from the list given to the constructor,
 * copied once into a CopyOnWriteArrayList. Binding asks the selection whether a row is ticked and
 * attaches click and long-click listeners that hold the row's holder. Either gesture leads to
 * onDispatchClick, which toggles the selection and rebinds that row. The selection is never
 * assigned here, so it must be set before the first bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements DispatchClickListener.Owner, ItemLongClickListener.Owner {
  /**
   * Read on every bind and click without a null check, so it must be assigned before rows are
   * shown.
   */
  public TagSelectionState selection;
  public final CopyOnWriteArrayList items = new CopyOnWriteArrayList<>();
  public final GlideImageLoader listener;

  public AppListAdapter(GlideImageLoader imageLoader, List viewItems) {
    new ReentrantReadWriteLock();
    items.addAll(viewItems);
    listener = imageLoader;
    // RecyclerView holds back restoring saved scroll state until the adapter has at least one
    // item.
    setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    AppViewHolder holderView = (AppViewHolder) holder;
    View itemView = holderView.itemView;
    // Positions outside the list and null entries are not bound, so such a row keeps whatever it
    // showed before.
    if (position >= 0 && position < items.size()) {
      final NamedItem item = (NamedItem) items.get(position);
      if (item != null) {
        final String itemKey = item.name;
        // The ticked state comes from the selection for this position and the item's name, and
        // drives both the row's activated look and the box.
        boolean isChecked = selection.updateIndex(position, itemKey);
        final MaterialCheckBox checkbox = holderView.checkBox;
        itemView.setActivated(isChecked);
        checkbox.setChecked(isChecked);
        holderView.titleTextView.setText(item.title);
        listener.loadImage(holderView.imageView, itemKey);
        // The listeners hold the holder rather than the position, so a click looks up the row's
        // current position when it happens.
        checkbox.setOnClickListener(new DispatchClickListener(this, holderView, (byte) 1));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, holderView, (byte) 0));
      }
    }
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  /** A selectable app row (large_apps_item without its size line and bar). */
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.large_apps_item, parent, false);
    return new AppViewHolder(view);
  }

  /** Kind 1: the row's box was tapped; the app is ticked or unticked in the shared selection. */
  @Override
  public final void onDispatchClick(byte kind, Object value, View view) {
    AppViewHolder holderView = (AppViewHolder) value;
    // The position is read at click time; while the list is being laid out it can be -1
    // (NO_POSITION), and the guard below then drops the click.
    int position = holderView.getBindingAdapterPosition();
    if (position < 0 || position >= items.size()) {
      return;
    }
    NamedItem item = (NamedItem) items.get(position);
    selection.toggleTag(position, items.size(), item.name);
    // Rebinding the row asks the selection again, so the box and the activated look follow the
    // toggle.
    notifyItemChanged(position);
  }

  /** Kind 0: a long press ticks or unticks the row as a tap on its box does. */
  @Override
  public final boolean onItemLongClick(byte kind, Object holder, View view) {
    onDispatchClick((byte) 1, holder, view);
    return true;
  }

  /** The row: icon, app name and tick box. */
  public static final class AppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView titleTextView;
    public final MaterialCheckBox checkBox;

    public AppViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.item_icon);
      titleTextView = itemView.findViewById(R.id.child_item_title);
      checkBox = itemView.findViewById(R.id.item_checkbox);
      // The shared row layout also has a summary line and a graph, which are hidden for this list.
      itemView.findViewById(R.id.child_item_summary).setVisibility(View.GONE);
      itemView.findViewById(R.id.child_item_graph).setVisibility(View.GONE);
    }
  }
}
