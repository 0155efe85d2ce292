/*
 * Shows search results as a ListAdapter. DIFF matches rows by package, onCreateViewHolder strips
 * the wishlist layout down to the views search uses, and onBindViewHolder fills the row and sets a
 * click handler that reads the row again when it is tapped.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.Objects;

/**
 * The results of the search screen: app rows (AppData: name, developer, rating, downloads) on the
 * wishlist_item layout. A tap calls the listener with the row's package and name.
 */
public final class SearchAdapter extends ListAdapter<Object, SearchAdapter.Holder> {
    /** What the host does with a tapped row. */
    public interface Listener {
        void onResultClicked(String packageName, String appName);
    }

    /**
     * The casts mean the list must hold only AppData objects.
     */
    public static final DiffUtil.ItemCallback<Object> DIFF = new DiffUtil.ItemCallback<Object>() {
        @Override
        public boolean areItemsTheSame(Object a, Object b) {
            // Rows are the same item when their package names match, null included.
            return Objects.equals(((AppData) a).packageName, ((AppData) b).packageName);
        }

        @Override
        public boolean areContentsTheSame(Object a, Object b) {
            AppData x = (AppData) a;
            AppData y = (AppData) b;
            // Only name, rating and downloads are compared, so a change to developerName alone
            // does not rebind the row.
            return Objects.equals(x.appName, y.appName) && Objects.equals(x.rating, y.rating) && Objects.equals(x.downloads, y.downloads);
        }
    };

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView summary;
        public final TextView desc;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.item_title);
            summary = view.findViewById(R.id.item_summary);
            desc = view.findViewById(R.id.item_desc);
        }
    }

    public final GlideImageLoader imageLoader;
    public final Listener listener;

    public SearchAdapter(GlideImageLoader imageLoader, Listener listener) {
        super(DIFF);
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist_item, parent, false);
        // Hides the wishlist views that search rows do not use; the null check covers any of these
        // ids that the layout does not contain.
        for (int id : new int[]{R.id.chip_updated, R.id.chip_price, R.id.chip_removed, R.id.status_icon, R.id.details, R.id.checkmark_icon, R.id.icon_back}) {
            View v = view.findViewById(id);
            if (v != null) v.setVisibility(View.GONE);
        }
        return new Holder(view);
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        AppData app = (AppData) getItem(position);
        // Falls back to the package name when the app name is null or empty.
        String name = !TextUtils.isEmpty(app.appName) ? app.appName : app.packageName;
        holder.title.setText(name);
        holder.summary.setText(app.developerName);
        StringBuilder desc = new StringBuilder();
        // For example, rating "4.5" and downloads "1M+" give "★ 4.5  1M+"; with only downloads
        // present the line is just "1M+".
        if (!TextUtils.isEmpty(app.rating)) desc.append("\u2605 ").append(app.rating);
        if (!TextUtils.isEmpty(app.downloads)) {
            if (desc.length() > 0) desc.append("  ");
            desc.append(app.downloads);
        }
        // An empty builder still clears the text left on a recycled row.
        holder.desc.setText(desc);
        // Without a loader, the icon keeps whatever image the recycled view had.
        if (imageLoader != null) {
            imageLoader.loadImage(holder.icon, app.packageName);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read again at tap time because it can shift after list updates, and
            // it is NO_POSITION while the row is being removed.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || listener == null) return;
            AppData row = (AppData) getItem(pos);
            // Passes the stored appName, which can be null or empty even though the title fell
            // back to the package name.
            listener.onResultClicked(row.packageName, row.appName);
        });
    }
}
