/*
 * Adapter over an AsyncListDiffer: lists given to the differ are diffed off the main thread and
 * the row changes dispatched here, and every read goes through getCurrentList. Binding fills a row
 * from its AppData and looks up installed, disabled and selected state at that moment; taps come
 * back to onItemClick, which either toggles the SelectionTracker and mirrors it into selectedKeys,
 * or opens the options sheet on the screen held in listener. stateCache, selectionTracker and
 * listener are assigned from outside and may stay null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * The grid of a tag's apps in TagsDetailsFragment (AppData rows on tag_fragment_rv_child). A tap
 * opens the app's options sheet, or changes the selection while one is active; a long press
 * selects. Selected rows are shown activated; apps that are not installed, or disabled
 * (stateCache), are dimmed.
 */
public final class ItemAdapterHost extends RecyclerView.Adapter<TagChildHolder> {
    public static final DiffUtil.ItemCallback<Object> DIFF = new DiffUtil.ItemCallback<Object>() {
        @Override
        public boolean areItemsTheSame(Object a, Object b) {
            // Rows are matched by package name.
            return Objects.equals(((AppData) a).packageName, ((AppData) b).packageName);
        }

        @Override
        public boolean areContentsTheSame(Object a, Object b) {
            // Only a changed app name counts as new content; installed, disabled and selected
            // state are read at bind time, so refreshing those needs notifyChanged.
            return Objects.equals(((AppData) a).appName, ((AppData) b).appName);
        }
    };

    public final AsyncListDiffer differ = new AsyncListDiffer(this, DIFF);
    public final GlideImageLoader imageLoader;
    public final Context context;
    /** The screen (TagsDetailsFragment). */
    public Object listener;
    public AppStateCache stateCache;
    public SelectionTracker selectionTracker;
    /** Packages selected (a copy kept for ItemClickListener2's hosts). */
    public final HashSet selectedKeys = new HashSet();

    public ItemAdapterHost(GlideImageLoader imageLoader, Context context) {
        this.imageLoader = imageLoader;
        this.context = context;
    }

    /** Rebinds every row (e.g. after the selection was cleared). */
    public final void notifyChanged() {
        // Marks every row changed, with no inserts or removals, so each is rebound in place.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public final int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public final TagChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_fragment_rv_child, parent, false);
        TagChildHolder holder = new TagChildHolder(view);
        holder.cardView = view.findViewById(R.id.child_card);
        holder.titleView = view.findViewById(R.id.child_item_title);
        holder.iconView = view.findViewById(R.id.img_child_item);
        holder.notInstalledIcon = view.findViewById(R.id.not_installed);
        return holder;
    }

    @Override
    public final void onBindViewHolder(TagChildHolder holder, int position) {
        AppData app = (AppData) differ.getCurrentList().get(position);
        if (app == null) return;
        // A null or empty app name falls back to the package name.
        holder.titleView.setText(!TextUtils.isEmpty(app.appName) ? app.appName : app.packageName);
        imageLoader.loadImage(holder.iconView, app.packageName);
        boolean installed = AppUtils.isPackageInstalled(context, app.packageName);
        holder.notInstalledIcon.setVisibility(installed ? View.GONE : View.VISIBLE);
        // A TRUE entry in enabledStates is what dims the icon; a missing entry, FALSE, or no
        // stateCache leaves it at full opacity.
        boolean disabled = stateCache != null && Boolean.TRUE.equals(stateCache.enabledStates.get(app.packageName));
        // Both a not installed and a disabled app are drawn at 0.4 opacity.
        holder.iconView.setAlpha(!installed || disabled ? 0.4f : 1.0f);
        boolean selected = selectionTracker != null && selectionTracker.isSelected(position, app.packageName);
        holder.itemView.setActivated(selected);
        // The listeners capture the holder, not the position, because the row may have moved by
        // the time it is tapped.
        holder.cardView.setOnClickListener(v -> onItemClick(holder, false));
        holder.cardView.setOnLongClickListener(v -> {
            onItemClick(holder, true);
            return true;
        });
    }

    public final void onItemClick(TagChildHolder holder, boolean longPress) {
        // Position is read at click time; NO_POSITION means the row is being removed or the list
        // changed since layout.
        int pos = holder.getBindingAdapterPosition();
        List list = differ.getCurrentList();
        if (pos == RecyclerView.NO_POSITION || pos >= list.size()) return;
        AppData app = (AppData) list.get(pos);
        if (app == null || app.packageName == null) return;
        // A long press starts or extends a selection; once anything is selected, plain taps toggle
        // too instead of opening the sheet.
        if (selectionTracker != null && (longPress || !selectionTracker.getSelectedItems().isEmpty())) {
            selectionTracker.toggle(pos, app.packageName);
            // selectedKeys is rebuilt from the tracker on every toggle, so after each toggle it
            // matches the tracker exactly.
            selectedKeys.clear();
            selectedKeys.addAll(selectionTracker.getSelectedItems());
            // Only this row is rebound, to update its activated state.
            notifyItemChanged(pos);
            return;
        }
        if (!(listener instanceof TagsDetailsFragment)) return;
        TagsDetailsFragment fragment = (TagsDetailsFragment) listener;
        // Showing a dialog fragment after the state was saved throws, so the tap is dropped then.
        if (fragment.getParentFragmentManager().isStateSaved()) return;
        // Same name fallback as the row title.
        String label = !TextUtils.isEmpty(app.appName) ? app.appName : app.packageName;
        fragment.optionsSheet = AppOptionsBottomSheet.newInstance(fragment, app.packageName, label, false);
        fragment.optionsSheet.show(fragment.getParentFragmentManager(), "app_options");
    }
}
