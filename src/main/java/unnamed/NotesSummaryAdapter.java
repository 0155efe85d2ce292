/*
 * Binds a list of app note summaries to rows showing icon, name, summary, star rating and a
 * not-installed badge. The rows come from an AsyncListDiffer driven by the shared DiffCallback.
 * Each bind reads the SelectionTracker to decide which of two icon layers is visible. It also
 * reads the installed flag and the optional enabled-state map to decide icon opacity. A non-empty
 * searchQuery highlights matching text in the name and summary. Taps and long presses are routed
 * through onItemClick, which either opens the fragment's notes, toggles selection and rebinds
 * every row via refreshItems, or shows the options sheet.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class NotesSummaryAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerItemHolder> implements ItemLongClickListener.Owner {
    /**
     * Static, so every adapter instance and its differ compare items with the same callback.
     */
    public static final DiffCallback diffCallback = new DiffCallback((byte) 11);
    public final LayoutInflater inflater;
    public final GlideImageLoader imageLoader;
    /**
     * getItemCount, binding and clicks all read getCurrentList(), so they agree on one snapshot of
     * the list.
     */
    public final androidx.recyclerview.widget.AsyncListDiffer items = new androidx.recyclerview.widget.AsyncListDiffer(this, diffCallback);
    /**
     * Must be set before the first bind, because onBindViewHolder and onItemClick dereference it
     * without a null check.
     */
    public SelectionTracker selection;
    /**
     * Null or empty disables highlighting. Matching ignores case.
     */
    public String searchQuery;
    /**
     * Optional. While null, installed apps show a full-opacity icon.
     */
    public AppStateCache shareStates;
    public final NotesSummaryFragment fragment;
    /**
     * Held weakly. Binding stops early once the context has been collected.
     */
    public final WeakReference<Context> contextRef;

    public NotesSummaryAdapter(GlideImageLoader imageLoader, Context context, NotesSummaryFragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.contextRef = new WeakReference<>(context);
        this.imageLoader = imageLoader;
        // PREVENT_WHEN_EMPTY makes RecyclerView wait to restore saved scroll state until the
        // differ has delivered a non-empty list.
        setStateRestorationPolicy(androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    @Override
    public final int getItemCount() {
        return items.getCurrentList().size();
    }

    @Override
    public final RecyclerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.notes_summary_item, parent, false);
        // Views are looked up once per created row and cached in the holder for every later bind.
        AppViewHolder2 holder = new AppViewHolder2(view);
        holder.container = view.findViewById(R.id.item_card);
        holder.icon = view.findViewById(R.id.item_icon);
        holder.title = view.findViewById(R.id.item_title);
        holder.subtitle = view.findViewById(R.id.item_summary);
        holder.ratingBar = view.findViewById(R.id.item_stars);
        holder.statusIcon = view.findViewById(R.id.checkmark_icon);
        holder.iconBack = view.findViewById(R.id.icon_back);
        holder.iconFront = view.findViewById(R.id.icon_front);
        holder.iconContainer = view.findViewById(R.id.icon_container);
        holder.menuIcon = view.findViewById(R.id.action_more);
        holder.badge = view.findViewById(R.id.not_installed);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerItemHolder itemHolder, int position) {
        AppViewHolder2 holder = (AppViewHolder2) itemHolder;
        // A position outside the current snapshot leaves the row as it was.
        if (position < 0 || position >= items.getCurrentList().size()) return;
        NoteSummaryItem app = (NoteSummaryItem) items.getCurrentList().get(position);
        if (app == null) return;
        String packageName = app.packageName;
        Context iconContext = contextRef.get();
        if (iconContext == null) return;

        boolean isActivated = selection.isSelected(position, packageName);
        boolean wasSelected = holder.checked;

        ImageView badge = holder.badge;
        ImageView actionIcon = holder.menuIcon;
        // The names cross over. The local iconContainer is the holder's iconBack layer, and the
        // local iconBack is its iconFront layer. A selected row shows the former and hides the
        // latter.
        RelativeLayout iconContainer = holder.iconBack;
        RelativeLayout iconBack = holder.iconFront;
        ImageView icon = holder.icon;

        // Layers are only changed when the holder's cached checked flag disagrees with the
        // tracker. Rebinding a row whose state is unchanged therefore leaves its layers alone.
        // Rotation is reset so a layer left with a Y rotation appears flat.
        if (wasSelected != isActivated) {
            if (isActivated) {
                iconBack.setVisibility(View.INVISIBLE);
                if (iconContainer.getRotationY() != 0F) iconContainer.setRotationY(0);
                iconContainer.setVisibility(View.VISIBLE);
                iconContainer.setAlpha(1.0f);
            } else {
                iconContainer.setVisibility(View.INVISIBLE);
                if (iconBack.getRotationY() != 0F) iconBack.setRotationY(0);
                iconBack.setVisibility(View.VISIBLE);
                iconBack.setAlpha(1.0f);
            }
            holder.itemView.setActivated(isActivated);
            holder.checked = isActivated;
        }

        // Opacity rules: a row that is not installed gets alpha 0.4 plus the badge. An installed
        // app whose enabledStates entry is TRUE also gets 0.4. Any other installed app, including
        // one missing from the map, gets 1.0.
        if (app.installed) {
            badge.setVisibility(View.GONE);
            if (shareStates != null) {
                Boolean state = (Boolean) shareStates.enabledStates.get(packageName);
                if (Boolean.TRUE.equals(state))
                    icon.setAlpha(0.4f);
                else
                    icon.setAlpha(1.0f);
            } else {
                icon.setAlpha(1.0f);
            }
        } else {
            icon.setAlpha(0.4f);
            badge.setVisibility(View.VISIBLE);
        }

        imageLoader.loadImage(icon, packageName);
        // The position makes the name unique per row, for example "shareView3", for shared-element
        // transitions.
        icon.setTransitionName("shareView" + holder.getItemAdapterPosition());

        String appName = app.appName;
        Context context = contextRef.get();
        // The comparison lowercases with Locale.ROOT, so query "cam" highlights "Camera". Without
        // a match, the plain name is set.
        if (!TextUtils.isEmpty(searchQuery) && appName != null && context != null && appName.toLowerCase(Locale.ROOT).contains(searchQuery.toLowerCase(Locale.ROOT))) {
            holder.title.setText(Tools.highlightThemedText(context, appName, searchQuery));
        } else {
            holder.title.setText(appName);
        }

        holder.ratingBar.setRating(app.rating);

        String appDescription = app.summary;
        if (!TextUtils.isEmpty(searchQuery) && appDescription != null && context != null && appDescription.toLowerCase(Locale.ROOT).contains(searchQuery.toLowerCase(Locale.ROOT))) {
            holder.subtitle.setText(Tools.highlightThemedText(context, appDescription, searchQuery));
        } else {
            holder.subtitle.setText(appDescription);
        }

        // Listeners are replaced on every bind and capture the holder rather than the position.
        // onItemClick looks up the position at tap time, so a row that has since moved acts on its
        // current item.
        holder.container.setOnClickListener(v -> onItemClick((byte) 0, holder));
        holder.iconContainer.setOnClickListener(v -> onItemClick((byte) 1, holder));
        actionIcon.setOnClickListener(v -> onItemClick((byte) 2, holder));

        holder.container.setOnLongClickListener(new ItemLongClickListener(this, holder, (byte) 10));
    }

    /**
     * A tap on a row: kind 0 the row (opens the app's notes, or changes the selection while one
     * is active), 1 the icon (selects or deselects the row), 2 the more button (the app's options
     * sheet; an app that is not installed opens its notes).
     */
    public final void onItemClick(byte kind, AppViewHolder2 holder) {
        // The holder can report a position outside the list, for example -1, while it is being
        // removed. Such taps are ignored.
        int position = holder.getItemAdapterPosition();
        if (position < 0 || position >= items.getCurrentList().size()) return;
        NoteSummaryItem app = (NoteSummaryItem) items.getCurrentList().get(position);
        if (app == null) return;
        switch (kind) {
            case 1:
                selection.selectAtPosition(position, app.packageName);
                // Every row is rebound so the icon layers match the new selection.
                refreshItems();
                return;
            case 2:
                // Showing a dialog fragment after state is saved throws, so in that case, or when
                // the app is not installed, the notes open instead.
                if (app.installed && !fragment.getParentFragmentManager().isStateSaved()) {
                    AppOptionsBottomSheet sheet = AppOptionsBottomSheet.newInstance(fragment, app.packageName, app.appName, false);
                    sheet.show(fragment.getParentFragmentManager(), "app_options");
                    return;
                }
                fragment.openNotes(0, app.packageName, app.appName);
                return;
            // Kind 0, and any kind not listed, opens the notes.
            default:
                fragment.openNotes(0, app.packageName, app.appName);
        }
    }

    /** A long press selects or deselects the row (kind 10). */
    @Override
    public final boolean onItemLongClick(byte kind, Object holder, View view) {
        // Returning true consumes the long press, so no ordinary click follows it.
        onItemClick((byte) 1, (AppViewHolder2) holder);
        return true;
    }

    public final void refreshItems() {
        // An empty list needs no notification. Otherwise the range covers every row in the current
        // snapshot.
        if (!items.getCurrentList().isEmpty()) {
            notifyItemRangeChanged(0, items.getCurrentList().size());
        }
    }
}
