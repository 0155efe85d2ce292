/*
 * Feeds TagSection lists through an AsyncListDiffer, which diffs updates off the main thread so a
 * card is rebound only when its tag or its apps changed. Each card hosts a horizontal
 * RecyclerView, with a new AppsAdapter built from section.apps on every bind. Click handlers look
 * up the section by its current position, then open the details screen or a sheet through the
 * fragment.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagFragment.TagsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The tags list of TagsFragment: one card (explore_parent_tags) per tag (TagSection) with its name,
 * an options button and a row of its apps (tag_fragment_rv_child). Tapping the name opens the
 * tag's details, the options button the tag options sheet, an app its options sheet.
 */
public final class TagsAdapter extends RecyclerView.Adapter<TagsHolder> {
    public static final DiffUtil.ItemCallback<Object> DIFF = new DiffUtil.ItemCallback<Object>() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Identity is the tag id, so a renamed or recoloured tag is updated in place rather
            // than removed and added again.
            return ((TagSection) oldItem).tagId == ((TagSection) newItem).tagId;
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            TagSection a = (TagSection) oldItem;
            TagSection b = (TagSection) newItem;
            // The cheap checks come first. Apps are then compared pairwise in order, so the same
            // apps in a different order count as changed.
            if (!Objects.equals(a.name, b.name) || !Objects.equals(a.color, b.color) || a.apps.size() != b.apps.size()) {
                return false;
            }
            for (int i = 0; i < a.apps.size(); i++) {
                AppRow x = (AppRow) a.apps.get(i);
                AppRow y = (AppRow) b.apps.get(i);
                // String.valueOf compares titles as plain text and ignores any spans; a null title
                // becomes "null" on both sides.
                if (!Objects.equals(x.packageName, y.packageName) || !Objects.equals(String.valueOf(x.title), String.valueOf(y.title))
                        || x.isInstalled != y.isInstalled) {
                    return false;
                }
            }
            return true;
        }
    };

    /**
     * Diffs run on a background thread, and their results are applied on the main thread.
     * getCurrentList is what every other method here reads.
     */
    public final AsyncListDiffer differ = new AsyncListDiffer(this, DIFF);
    public final GlideImageLoader imageLoader;
    public final LayoutInflater inflater;
    public final EventSink listener;
    public final TagsFragment fragment;
    /**
     * Weak, so the adapter does not keep the list view alive.
     */
    public final WeakReference<RecyclerView> recyclerRef;
    /** Enabled states of the apps (dims disabled apps). */
    public AppStateCache filterViewModel;
    public EventBus settingsViewModel;
    public EventBus eventBus;

    public TagsAdapter(GlideImageLoader imageLoader, Context context, EventSink listener, TagsFragment fragment, RecyclerView recyclerView) {
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.fragment = fragment;
        this.recyclerRef = new WeakReference<>(recyclerView);
    }

    @Override
    public final int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public final TagsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TagsHolder holder = new TagsHolder(inflater.inflate(R.layout.explore_parent_tags, parent, false));
        // The layout manager is set once per holder; the child adapter is replaced on each bind.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The card's action button is hidden on every tag card.
        holder.actionButton.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public final void onBindViewHolder(TagsHolder holder, int position) {
        TagSection section = (TagSection) differ.getCurrentList().get(position);
        holder.titleView.setText(section.name);
        // A null colour leaves the title's current text colour in place.
        if (section.color != null) {
            holder.titleView.setTextColor(section.color);
        }
        String transitionName = "tag" + section.tagId;
        // The same "tag"+id string is passed to openTagDetails, so the shared-element transition
        // finds this title; for example, tag 7 gives "tag7".
        holder.titleView.setTransitionName(transitionName);
        holder.titleView.setOnClickListener(v -> {
            // The position is read at click time, and the handler returns on NO_POSITION, which a
            // card being removed reports. The section is then fetched fresh rather than taken from
            // this binding.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            TagSection s = (TagSection) differ.getCurrentList().get(pos);
            fragment.openTagDetails(v, "tag" + s.tagId, s.name, s.tagId, s.color, pos);
        });
        holder.iconView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // Showing a dialog fragment after state is saved throws IllegalStateException, so the
            // tap is ignored in that case.
            if (pos == RecyclerView.NO_POSITION || fragment.getParentFragmentManager().isStateSaved()) return;
            TagSection s = (TagSection) differ.getCurrentList().get(pos);
            // The sheet is kept on fragment.bottomSheet and is given the tag's name, id, colour
            // and app count.
            fragment.bottomSheet = new TagOptionsSheet(listener, s.name, s.tagId, s.color, s.apps.size(), 0);
            fragment.bottomSheet.show(fragment.getParentFragmentManager(), "tag_options");
        });
        // A new child adapter is made on every bind; it reads section.apps directly, not a copy.
        holder.recyclerView.setAdapter(new AppsAdapter(section.apps));
    }

    /** The apps of one tag. */
    public final class AppsAdapter extends RecyclerView.Adapter<TagChildHolder> {
        /**
         * This is the same list object as the section's apps.
         */
        public final List rows;

        public AppsAdapter(ArrayList rows) {
            this.rows = rows;
        }

        @Override
        public final int getItemCount() {
            return rows.size();
        }

        @Override
        public final TagChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.tag_fragment_rv_child, parent, false);
            TagChildHolder holder = new TagChildHolder(view);
            holder.cardView = view.findViewById(R.id.child_card);
            holder.titleView = view.findViewById(R.id.child_item_title);
            holder.iconView = view.findViewById(R.id.img_child_item);
            holder.notInstalledIcon = view.findViewById(R.id.not_installed);
            return holder;
        }

        @Override
        public final void onBindViewHolder(TagChildHolder holder, int position) {
            AppRow row = (AppRow) rows.get(position);
            holder.titleView.setText(row.title);
            // For a placeholder row, everything a previous binding of this recycled view may have
            // set is cleared, including its click listener.
            if (row.isEmpty) {
                holder.iconView.setImageDrawable(null);
                holder.notInstalledIcon.setVisibility(View.GONE);
                holder.cardView.setOnClickListener(null);
                return;
            }
            imageLoader.loadImage(holder.iconView, row.packageName);
            // The badge shows only for apps that are not installed.
            holder.notInstalledIcon.setVisibility(row.isInstalled ? View.GONE : View.VISIBLE);
            boolean disabled = false;
            if (filterViewModel != null) {
                disabled = Boolean.TRUE.equals(filterViewModel.enabledStates.get(row.packageName));
            }
            // An alpha of 0.4 dims the icon. The value 1.0 is set explicitly because an earlier
            // binding may have dimmed this recycled view.
            holder.iconView.setAlpha(!row.isInstalled || disabled ? 0.4f : 1.0f);
            holder.cardView.setOnClickListener(v -> {
                if (fragment.getParentFragmentManager().isStateSaved()) return;
                // row is captured per bind, so the sheet opens for the app shown when the view was
                // bound.
                fragment.dialogSheet = AppOptionsBottomSheet.newInstance(fragment, row.packageName, String.valueOf(row.title), false);
                fragment.dialogSheet.show(fragment.getParentFragmentManager(), "app_options");
            });
        }
    }
}
