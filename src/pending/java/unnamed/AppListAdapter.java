package unnamed;

import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AppListAdapter extends BaseRecyclerAdapter {
  public TagSelectionState selection;
  /**
   * Copy-on-write lets binding read the list while it is being replaced; every write copies the
   * whole array.
   */
  public final CopyOnWriteArrayList items = new CopyOnWriteArrayList<>();
  public final GlideImageLoader listener;

  public AppListAdapter(GlideImageLoader imageLoader, List viewItems) {
    new ReentrantReadWriteLock();
    items.addAll(viewItems);
    listener = imageLoader;
    setStateMode(2);
  }

  @Override
  public final void onBindViewHolder(RecyclerItemHolder holder, final int position) {
    AppViewHolder holderView = (AppViewHolder) holder;
    View itemView = holderView.itemView;
    // A position outside the list, or a null item, leaves the holder showing whatever it was bound
    // to before.
    if (position >= 0 && position < items.size()) {
      final NamedItem item = (NamedItem) items.get(position);
      if (item != null) {
        final String itemKey = item.name;
        // selection must be set before the first bind; the checked state is looked up by position
        // and item name.
        boolean isChecked = selection.updateIndex(position, itemKey);
        final MaterialCheckBox checkbox = holderView.checkBox;
        itemView.setActivated(isChecked);
        checkbox.setChecked(isChecked);
        holderView.titleTextView.setText(item.title);
        listener.loadImage(holderView.imageView, itemKey);
        // Listeners are replaced on every bind, so a recycled holder never keeps an earlier one.
        checkbox.setOnClickListener(new DispatchClickListener(this, holderView, (byte) 1));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, holderView, (byte) 0));
      }
    }
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }
}
