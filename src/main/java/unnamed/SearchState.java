/*
 * RecyclerView adapter whose mode, fixed by the constructor, picks the backing list and the
 * behaviour. Mode 0 reads items, filled with setItems. Mode 1 reads differ's current list. rows()
 * is the single switch between them, so count, bind and click always see the same list. A tap
 * opens a list or an options sheet unless a selection is active. A long press or a tap during a
 * selection toggles the row in selection (mode 0) or selectionModel (mode 1) and redraws only that
 * row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import flar2.appdashboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The list adapter of two screens, on dev_bottomsheet_item rows (icon, title, description):
 * - the developers list (new SearchState(context, DevListFragment)): items are AppInfoEntity (a
 *   developer with their apps), set with setItems; a tap lists the developer's apps (a pick opens
 *   its options sheet), a long press selects the developer (selection: EventBatcher, keyed by the
 *   developer id);
 * - the not-installed apps (new SearchState(imageLoader, context, NotInstalledFragment)): rows
 *   (SortEntry, AppData or AppInfo3) go through differ; a tap opens the app's options sheet, or
 *   changes the selection (selectionModel, keyed by package) while one is active.
 */
public final class SearchState extends RecyclerView.Adapter<SearchState.Holder> {
    /**
     * Looks its views up once per inflated row. The granted view is hidden whenever the layout has
     * one, because neither mode uses it.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final ImageView badge;
        public final TextView title;
        public final TextView desc;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            badge = view.findViewById(R.id.not_installed);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);
            View granted = view.findViewById(R.id.granted);
            if (granted != null) granted.setVisibility(View.GONE);
        }
    }

    /**
     * Rows count as the same item when their package names are equal, and as unchanged when their
     * labels are equal. A change in any other field does not redraw a row.
     */
    public static final DiffUtil.ItemCallback<Object> DIFF = new DiffUtil.ItemCallback<Object>() {
        @Override
        public boolean areItemsTheSame(Object a, Object b) {
            return Objects.equals(packageOf(a), packageOf(b));
        }

        @Override
        public boolean areContentsTheSame(Object a, Object b) {
            return Objects.equals(labelOf(a), labelOf(b));
        }
    };

    /** 0 the developers list, 1 the not-installed apps. */
    public final int mode;
    public final Context context;
    /** The screen (DevListFragment or NotInstalledFragment). */
    public final androidx.fragment.app.Fragment fragment;
    public final GlideImageLoader imageLoader;
    /** Developers list: the rows (AppInfoEntity); results is the same list. */
    public final ArrayList items = new ArrayList();
    /**
     * An alias, not a copy: code that uses results sees the rows setItems writes.
     */
    public final ArrayList results = items;
    public EventBatcher selection;
    /** Not-installed apps: the rows. */
    public final AsyncListDiffer differ;
    public SelectionTracker selectionModel;
    /** Not-installed apps: the search text (matching rows are the ones shown). */
    public String query;

    public SearchState(Context context, androidx.fragment.app.Fragment devListFragment) {
        this.mode = 0;
        this.context = context;
        this.fragment = devListFragment;
        this.imageLoader = null;
        // differ is also built in mode 0, but rows() never reads it there.
        this.differ = new AsyncListDiffer(this, DIFF);
    }

    public SearchState(GlideImageLoader imageLoader, Context context, androidx.fragment.app.Fragment notInstalledFragment) {
        this.mode = 1;
        this.context = context;
        this.fragment = notInstalledFragment;
        this.imageLoader = imageLoader;
        this.differ = new AsyncListDiffer(this, DIFF);
    }

    /** Developers list: replaces the rows. */
    public final void setItems(List rows) {
        // Mode 0 has no diffing: the list is replaced in place and every row is redrawn. A null
        // list leaves it empty.
        items.clear();
        if (rows != null) items.addAll(rows);
        notifyDataSetChanged();
    }

    /** Not-installed apps: the row at position was (de)selected; it is drawn again. */
    public final void setSelected(Integer position, Boolean selected) {
        // Only the position is used; the selected flag is ignored, since the bind reads the
        // selection state itself. Positions out of range, such as stale ones after the list
        // shrank, are ignored.
        if (position != null && position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /** Rebinds every row (e.g. after the selection changed). */
    public final void notifyChanged() {
        notifyItemRangeChanged(0, getItemCount());
    }

    private List rows() {
        return mode == 0 ? items : differ.getCurrentList();
    }

    @Override
    public final int getItemCount() {
        return rows().size();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dev_bottomsheet_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        Object row = rows().get(position);
        if (mode == 0) {
            AppInfoEntity entity = (AppInfoEntity) row;
            DeveloperEntity dev = entity.developer;
            int count = entity.apps != null ? entity.apps.size() : 0;
            holder.title.setText(dev != null ? dev.name : "");
            // Example: 1 gives "1 app" and 3 gives "3 apps", lowercased with the default locale. A
            // country is appended after a bullet, as in "3 apps • DE".
            String desc = count + " " + context.getString(count == 1 ? R.string.app : R.string.apps).toLowerCase();
            if (dev != null && !TextUtils.isEmpty(dev.country)) desc = desc + " \u2022 " + dev.country;
            holder.desc.setText(desc);
            holder.badge.setVisibility(View.GONE);
            // A saved icon file is preferred when it exists, then the URL. Otherwise the image is
            // cleared, so a recycled row never keeps the previous developer's icon.
            if (dev != null && dev.iconPath != null && new File(dev.iconPath).exists()) {
                Glide.with(context).load(new File(dev.iconPath)).into(holder.icon);
            } else if (dev != null && dev.iconUrl != null) {
                Glide.with(context).load(dev.iconUrl).into(holder.icon);
            } else {
                holder.icon.setImageDrawable(null);
            }
            // Same key format as onRowClick stores: the devId as a string.
            String key = dev != null ? String.valueOf(dev.devId) : "";
            holder.itemView.setActivated(selection != null && selection.pending.containsKey(key));
        } else {
            String pkg = packageOf(row);
            holder.title.setText(labelOf(row));
            holder.desc.setText(pkg);
            holder.badge.setVisibility(View.VISIBLE);
            if (imageLoader != null) imageLoader.loadImage(holder.icon, pkg);
            holder.itemView.setActivated(selectionModel != null && selectionModel.isSelected(position, pkg));
        }
        // Listeners are set again on every bind and capture the holder, not the position, so a
        // click reads the row's position at click time.
        holder.itemView.setOnClickListener(v -> onRowClick(holder, false));
        holder.itemView.setOnLongClickListener(v -> {
            onRowClick(holder, true);
            return true;
        });
    }

    public final void onRowClick(Holder holder, boolean longPress) {
        // NO_POSITION comes during layout or removal. The size check guards against the list
        // changing between bind and click.
        int pos = holder.getBindingAdapterPosition();
        List list = rows();
        if (pos == RecyclerView.NO_POSITION || pos >= list.size()) return;
        Object row = list.get(pos);
        if (mode == 0) {
            AppInfoEntity entity = (AppInfoEntity) row;
            String key = entity.developer != null ? String.valueOf(entity.developer.devId) : null;
            // A long press starts the selection, and while anything is pending a plain tap toggles
            // as well. A row without a developer always opens its app list.
            if (selection != null && key != null && (longPress || !selection.pending.isEmpty())) {
                // The pending map is copied and the new map handed to setSelection. Example: empty
                // pending, long press on row 2 of devId 7, gives {"7"=2}; tapping it again removes
                // "7".
                HashMap map = new HashMap(selection.pending);
                if (map.remove(key) == null) map.put(key, pos);
                selection.setSelection(map);
                notifyItemChanged(pos);
                return;
            }
            showApps(entity);
            return;
        }
        String pkg = packageOf(row);
        // Same rule as mode 0, with selection tracked by position and package.
        if (selectionModel != null && (longPress || !selectionModel.getSelectedItems().isEmpty())) {
            selectionModel.toggle(pos, pkg);
            notifyItemChanged(pos);
            return;
        }
        // Skipped once the fragment manager has saved its state, so no fragment transaction is
        // started after that point.
        if (!fragment.getParentFragmentManager().isStateSaved()) {
            AppOptionsBottomSheet.showOptions(fragment.getParentFragmentManager(), fragment, context, pkg, labelOf(row));
        }
    }

    /** The developer's apps; the one picked opens its options sheet. */
    public final void showApps(AppInfoEntity entity) {
        // An empty app list or an already saved state shows nothing.
        if (entity.apps == null || entity.apps.isEmpty() || fragment.getParentFragmentManager().isStateSaved()) return;
        // Captured by the click listener: which indexes this same list, in the order names was
        // built.
        final List apps = entity.apps;
        CharSequence[] names = new CharSequence[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = labelOf(apps.get(i));
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), R.style.AppTheme_AlertDialogTheme);
        builder.params.title = entity.developer != null ? entity.developer.name : null;
        builder.params.items = names;
        builder.params.onClickListener = (dialog, which) -> {
            Object app = apps.get(which);
            AppOptionsBottomSheet.showOptions(fragment.getParentFragmentManager(), fragment, context, packageOf(app), labelOf(app));
        };
        builder.create().show();
    }

    /**
     * Falls back to String.valueOf for other types, so any row yields a key, and null yields
     * "null".
     */
    public static String packageOf(Object row) {
        if (row instanceof SortEntry) return ((SortEntry) row).info.packageName;
        if (row instanceof AppData) return ((AppData) row).packageName;
        if (row instanceof AppInfo3) return ((AppInfo3) row).packageName;
        return String.valueOf(row);
    }

    public static String labelOf(Object row) {
        // SortEntry and AppInfo3 labels are returned as stored and may be null; only AppData falls
        // back to its package.
        if (row instanceof SortEntry) return ((SortEntry) row).label;
        if (row instanceof AppData) {
            AppData app = (AppData) row;
            return !TextUtils.isEmpty(app.appName) ? app.appName : app.packageName;
        }
        if (row instanceof AppInfo3) return ((AppInfo3) row).label;
        return String.valueOf(row);
    }
}
