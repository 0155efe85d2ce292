/*
 * Keeps the rows in items, plus two package sets. setItems replaces the rows and setWishlisted
 * updates itemSet, and both redraw every row. The sets are read at bind time, so an outside change
 * to selection shows only after refresh. Clicks go to the fragment: the star calls onSelect or
 * onDeselect depending on itemSet at click time, and the row calls onCancel.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.similarApps.SimilarAppsFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The similar apps list (rows of wishlist_item): icon, name, package and a wishlist toggle. selection
 * holds the installed packages, itemSet (= wishlistPackages) the wishlisted ones. Tapping a row
 * opens the app's details; the star takes a wishlisted app off the wishlist or puts it back.
 */
public final class SimilarAppsAdapter extends RecyclerView.Adapter<SimilarAppsAdapter.Holder> {
    public final Context context;
    public final SimilarAppsFragment listener;
    public final GlideImageLoader iconLoader;
    public final ArrayList<AppItem> items = new ArrayList<>();
    /**
     * Not final, so selection can be replaced from outside; a null set is allowed because binding
     * checks for it.
     */
    public HashSet selection = new HashSet();
    public final HashSet itemSet = new HashSet();
    /**
     * wishlistPackages is the same object as itemSet, so changes through either name show in both.
     */
    public final HashSet wishlistPackages = itemSet;

    public SimilarAppsAdapter(Context context, SimilarAppsFragment listener, GlideImageLoader iconLoader) {
        this.context = context;
        this.listener = listener;
        this.iconLoader = iconLoader;
    }

    public final void setItems(List list) {
        items.clear();
        if (list != null) {
            // A null list just clears the rows.
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows, for example after selection was changed from outside.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Adding a package that is already present, or removing one that is absent, leaves the set
     * unchanged but still redraws.
     */
    public final void setWishlisted(String packageName, boolean wishlisted) {
        if (wishlisted) {
            itemSet.add(packageName);
        } else {
            itemSet.remove(packageName);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppItem item = items.get(position);
        holder.title.setText(item.label);
        holder.summary.setText(item.packageName);
        // With a null selection no row is marked as installed.
        boolean installed = selection != null && selection.contains(item.packageName);
        holder.desc.setText(installed ? context.getString(R.string.installed) : "");
        // versionName carries the icon URL that SimilarResultCallback stores there, and that URL
        // goes to the loader.
        iconLoader.loadImage(holder.icon, item.versionName);
        boolean wishlisted = itemSet.contains(item.packageName);
        holder.status.setImageResource(R.drawable.ic_star_small);
        // A star that is not on the wishlist is drawn at 30% opacity.
        holder.status.setAlpha(wishlisted ? 1f : 0.3f);
        holder.status.setOnClickListener(v -> {
            // Membership is checked again at click time, so a click made after setWishlisted acts
            // on the current state and not on the state at bind time.
            if (itemSet.contains(item.packageName)) {
                listener.onSelect(item);
            } else {
                listener.onDeselect(item);
            }
        });
        holder.itemView.setOnClickListener(v -> listener.onCancel(item));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final ImageView status;
        public final TextView title;
        public final TextView summary;
        public final TextView desc;

        public Holder(View view) {
            super(view);
            // The views are looked up once per holder and then reused on every bind.
            icon = view.findViewById(R.id.item_icon);
            status = view.findViewById(R.id.status_icon);
            title = view.findViewById(R.id.item_title);
            summary = view.findViewById(R.id.item_summary);
            desc = view.findViewById(R.id.item_desc);
        }
    }
}
