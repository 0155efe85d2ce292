/*
 * Renders one of five lists in a RecyclerView, using a single adapter class. The list is fixed at
 * construction by viewType, and every later method branches on it. Lists 0 to 3 keep their rows in
 * an AsyncListDiffer fed through setItems; list 4 keeps them in a CopyOnWriteArrayList that
 * updateItems replaces under a write lock. getItemViewType gives each row a layout code,
 * onCreateViewHolder inflates the matching layout and caches its child views in a holder, and
 * onBindViewHolder fills those views from the row at that position. Listeners attached while
 * binding call back into onItemLongClick, onDispatchClick and onTaggedClick, which change a
 * selection or act on the backup-location fragment and then ask for a rebind or a reload.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;

import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.backupLocation.BackupLocationFragment;
import flar2.appdashboard.utils.ImageViewWithDisableSupport;
import flar2.appdashboard.utils.Tools;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One adapter backs five different lists, chosen by which constructor runs. The shared fields hold
 * different types per list, and every cast in this class depends on viewType. source holds the
 * fragment, a LayoutInflater, or the CopyOnWriteArrayList of rows. host holds nothing, a listener,
 * a StorageHost or the ReentrantReadWriteLock. itemHolder holds an AsyncListDiffer or, for list 4,
 * the LayoutInflater. owner holds the GlideImageLoader or, for list 4, the fragment.
 */
public final class MainListAdapter extends RecyclerView.Adapter
        implements DispatchClickListener.Owner, ItemLongClickListener.Owner, TaggedClickListener.Owner {
    /**
     * Static, so every adapter of the same list shares one callback object. Each constructor for
     * lists 0 to 3 hands one of these to its differ: APPS for list 0, BACKUPS for list 1,
     * BAR_GRAPH for list 2, STORAGE for list 3. The byte argument is passed to DiffCallback
     * unchanged.
     */
    public static final DiffCallback APPS = new DiffCallback((byte) 0);
    public static final DiffCallback BACKUPS = new DiffCallback((byte) 2);
    public static final DiffCallback BAR_GRAPH = new DiffCallback((byte) 8);
    public static final DiffCallback STORAGE = new DiffCallback((byte) 17);
    // Which list this adapter backs: 0 apps, 1 backups, 2 and 3 bar graphs, 4 backup locations
    public final byte viewType;
    /**
     * Held weakly so the adapter does not keep the Context alive. Every bind branch reads it once
     * and leaves the row's views untouched when it has been cleared.
     */
    public final WeakReference contextRef;
    public final Object owner;
    public final Object itemHolder;
    /**
     * Not final, unlike the other shared fields. The list 0 bind casts it to SelectionTracker and
     * the list 1 bind casts it to BackupSelectionTracker, so it must hold that tracker before rows
     * of those lists are bound. toggleBackupSelection checks the type before using it.
     */
    public Object host;
    public final Object source;


    /**
     * App list, read through the AsyncListDiffer in itemHolder. The image loader in owner is used
     * for every row icon, and the fragment is kept in source.
     */
    public MainListAdapter(GlideImageLoader imageLoader, Context context, AppListFragment fragment) {
        this.viewType = (byte) 0;
        this.itemHolder = new AsyncListDiffer(this, APPS);
        this.source = fragment;
        this.contextRef = new WeakReference<Context>(context);
        this.owner = imageLoader;
        // Only the app list turns stable ids on, and it is also the only list for which getItemId
        // returns something other than the default. RecyclerView can then match rows across
        // updates by the name-derived id.
        this.setHasStableIds(true);
        // Set by every constructor: RecyclerView holds back restoring a saved scroll position
        // until this adapter reports at least one row, so a position saved over a full list is not
        // spent on an empty one.
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Backup list: same field layout as the app list but without stable ids, so RecyclerView
     * tracks these rows by position only.
     */
    public MainListAdapter(GlideImageLoader imageLoader, Context context, BackupFragment fragment) {
        this.viewType = 1;
        this.itemHolder = new AsyncListDiffer(this, BACKUPS);
        this.source = fragment;
        this.contextRef = new WeakReference<Context>(context);
        this.owner = imageLoader;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * First bar-graph list. The inflater is built once here and kept in source, and
     * onCreateViewHolder reuses it for both row layouts; the click listener is stored in host.
     */
    public MainListAdapter(GlideImageLoader imageLoader, Context context, AppClickListener clickListener) {
        this.viewType = 2;
        this.itemHolder = new AsyncListDiffer(this, BAR_GRAPH);
        this.source = LayoutInflater.from(context);
        this.host = clickListener;
        this.contextRef = new WeakReference<Context>(context);
        this.owner = imageLoader;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Second bar-graph list: the same two row layouts as list 2, but rows are compared with
     * STORAGE and host holds the StorageHost.
     */
    public MainListAdapter(GlideImageLoader imageLoader, Context context, StorageHost host) {
        this.viewType = 3;
        this.itemHolder = new AsyncListDiffer(this, STORAGE);
        this.source = LayoutInflater.from(context);
        this.contextRef = new WeakReference<Context>(context);
        this.host = host;
        this.owner = imageLoader;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Backup-location list, the only list that does not use an AsyncListDiffer. Rows are copied
     * into a CopyOnWriteArrayList, so later changes to the caller's ArrayList do not reach the
     * adapter. updateItems replaces them under the lock kept in host. The inflater sits in
     * itemHolder here, which is why onCreateViewHolder reads it from there for this list.
     */
    public MainListAdapter(Context context, ArrayList items, BackupLocationFragment fragment) {
        this.viewType = 4;
        this.source = new CopyOnWriteArrayList();
        this.host = new ReentrantReadWriteLock();
        this.itemHolder = LayoutInflater.from(context);
        ((CopyOnWriteArrayList) this.source).addAll(items);
        this.contextRef = new WeakReference<Context>(context);
        this.owner = fragment;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Shows the back of the icon card when active (a selected row) and the front otherwise, hiding
     * the other side. Rotation and alpha are forced back to 0 and 1 so that a side left turned or
     * faded on a recycled holder shows flat and opaque. The payload overload of onBindViewHolder
     * calls this too, so a selection change can flip the card without a full bind.
     */
    public static void flipCard(AppRowHolder holder, boolean active) {
        View backSide = holder.iconBack;
        View frontSide = holder.iconFront;

        if (active) {
            frontSide.setVisibility(View.INVISIBLE);
            if (backSide.getRotationY() != 0) {
                backSide.setRotationY(0);
            }
            backSide.setVisibility(View.VISIBLE);
            backSide.setAlpha(1);
        } else {
            backSide.setVisibility(View.INVISIBLE);
            if (frontSide.getRotationY() != 0) {
                frontSide.setRotationY(0);
            }
            frontSide.setVisibility(View.VISIBLE);
            frontSide.setAlpha(1);
        }
    }

    /**
     * Rebinds one app row after its selection changed.
     */
    public final void updateItem(int position, boolean selected) {
        // Notifying without a payload reruns the full two-argument bind, which reads the selection
        // for this position from the tracker in host.
        notifyItemChanged(position);
    }

    /**
     * Feeds lists 0 to 3. A copy is submitted, so the differ never holds the caller's own list and
     * later edits to it are not seen. getItemCount and binding read the differ's readOnlyList, so
     * the rows on screen change only when the differ updates that list, not at this call.
     */
    public void setItems(List items) {
        ArrayList copy = new ArrayList(items);
        ((AsyncListDiffer) this.itemHolder).submitList(copy);
    }

    /**
     * Replaces the rows of list 4 and tells RecyclerView what changed. DiffUtil.calculateDiff runs
     * synchronously on the calling thread. The whole step holds the write lock, so two concurrent
     * calls replace the list one after the other rather than interleaving. dispatchUpdatesTo sends
     * notify calls, which RecyclerView expects on the main thread.
     */
    public void updateItems(List items) {
        CopyOnWriteArrayList currentItems = (CopyOnWriteArrayList) this.source;
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) this.host;
        lock.writeLock().lock();

        try {
            // The snapshot is taken before clear(), because the diff needs the old rows and
            // clear() empties the shared list in place.
            ArrayList oldItems = new ArrayList(currentItems);
            ListDiffCallback request = new ListDiffCallback(oldItems, items, (byte) 0);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(request);
            // The contents are replaced before the updates are dispatched, so getItemCount already
            // reports the new size when RecyclerView reacts to the notifications. Dispatching
            // first would give RecyclerView counts that disagree with the diff it was just sent.
            currentItems.clear();
            currentItems.addAll(items);
            result.dispatchUpdatesTo(this);
        } finally {
            // Released in finally, so a diff that throws cannot leave the lock held and block
            // every later update.
            lock.writeLock().unlock();
        }
    }

    @Override
    public final int getItemCount() {
        // Lists 0 to 3 count the differ's readOnlyList, the same list their bind branches read, so
        // count and binding agree; list 4 counts the copy-on-write list.
        int count = 0;
        switch (this.viewType) {
            case 0:
                count = ((AsyncListDiffer) this.itemHolder).readOnlyList.size();
                break;
            case 1:
                count = ((AsyncListDiffer) this.itemHolder).readOnlyList.size();
                break;
            case 2:
                count = ((AsyncListDiffer) this.itemHolder).readOnlyList.size();
                break;
            case 3:
                count = ((AsyncListDiffer) this.itemHolder).readOnlyList.size();
                break;
            default:
                count = ((CopyOnWriteArrayList) this.source).size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Only the app list has stable ids. The id packs the name's hashCode into the high 32 bits
        // and length*31 plus the first character into the low bits. For the name "ab", hashCode is
        // 97*31+98 = 3105 and the low part is 2*31+97 = 159, so the id is 3105<<32 | 159. An empty
        // or null name throws inside the try and yields -1, the value of RecyclerView.NO_ID.
        long itemId = -1L;
        switch (this.viewType) {
            case 0:
                try {
                    String name = ((AppStatusItem) (((AsyncListDiffer) this.itemHolder).getCurrentList().get(position))).name;

                    itemId = (long) name.hashCode() << 32 | (long) name.length() * 31 + name.charAt(0);
                    return itemId;
                } catch (Exception exception) {
                    return itemId;
                }
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the layout code that onCreateViewHolder and the bind branches switch on. Lists 0
        // and 1 give 1 for an enabled row, 0 for any other, and 1 when the lookup throws. They
        // inflate one layout either way, so the code only keeps enabled and disabled rows in
        // separate recycle pools. Lists 2 and 3 give 1 for an excluded row and 0 otherwise. List 4
        // gives the ordinal of the row's category.
        int count = -1;
        switch (this.viewType) {
            case 0:
                // 1 is the fallback for lists 0 and 1, so a row that cannot be read is pooled with
                // the enabled ones.
                count = 1;
                try {
                    boolean enabled = ((AppStatusItem) (((AsyncListDiffer) this.itemHolder).getCurrentList().get(position))).enabled;
                    if (enabled) {
                        count = 1;
                    } else {
                        count = 0;
                    }
                } catch (Exception e) {
                }

                break;
            case 1:
                count = 1;
                try {
                    boolean selectable = ((BackupItem) (((AsyncListDiffer) this.itemHolder).getCurrentList().get(position))).enabled;
                    if (selectable) {
                        count = 1;
                    } else {
                        count = 0;
                    }

                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    // Stays -1 only when the lookup throws NullPointerException; the list 3 bind
                    // then matches neither of its branches and leaves that holder as it is.
                    count = ((AppUsageRow) (((AsyncListDiffer) this.itemHolder).getCurrentList().get(position))).excluded ? 1 : 0;
                } catch (NullPointerException e) {
                }
                break;
            case 3:
                try {
                    count = ((AppUsageRow) (((AsyncListDiffer) this.itemHolder).getCurrentList().get(position))).excluded ? 1 : 0;
                } catch (NullPointerException e) {
                }
                break;
            default:
                try {
                    // onCreateViewHolder and the list 4 bind read this ordinal back as an index
                    // into BackendType.values(), so the code must stay an ordinal of that enum.
                    count = ((StorageItem) (((CopyOnWriteArrayList) this.source).get(position))).category.ordinal();
                } catch (Exception e) {
                }
        }
        return count;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String version, formattedTime;
        byte viewType = this.viewType;
        Object objectOwner = this.owner;
        Object itemHolderRef = this.itemHolder;
        Reference contextRef = this.contextRef;

        switch (viewType) {
            case 0:
                AppRowHolder appHolder = (AppRowHolder) holder;

                AsyncListDiffer appDiffer = (AsyncListDiffer) itemHolderRef;
                List currentList = appDiffer.readOnlyList;
                // The emptiness and range checks keep a position from a layout pass that predates
                // a shrink of the differ's list from throwing.
                if (!currentList.isEmpty() && position >= 0 && position < currentList.size()) {
                    AppStatusItem appStatusItem = (AppStatusItem) appDiffer.readOnlyList.get(position);
                    if (appStatusItem != null) {
                        String appName = appStatusItem.name;
                        CharSequence subtitle = appStatusItem.subtitle;
                        ArrayList<Integer> icons = appStatusItem.icons;
                        AppInfo3 showedAppInfo = appStatusItem.source;
                        boolean hidden = showedAppInfo.hidden;
                        ApplicationInfo info = showedAppInfo.applicationInfo;
                        Context context = (Context) contextRef.get();
                        if (context != null) {
                            ImageViewWithDisableSupport iconView = appHolder.icon;
                            View itemView = appHolder.card;
                            ViewGroup tagsGroup = appHolder.tagsGroup;
                            TextView title = appHolder.title;
                            TextView summary = appHolder.summary;
                            Chip chip = appHolder.statusChip;
                            GlideImageLoader imageLoader = (GlideImageLoader) objectOwner;
                            imageLoader.loadImage(iconView, appName);
                            // Any one of disabled, not enabled, suspended, hidden or archived dims
                            // the icon to 40% and marks it disabled. The else path restores full
                            // opacity because the holder may come from a dimmed row.
                            if (!info.enabled || showedAppInfo.isSuspended() || hidden || ArchiveUtils.isArchived(info)) {
                                iconView.setAlpha(0.4f);
                                iconView.setDisabled(true);
                            } else {
                                iconView.setAlpha(1.0f);
                                iconView.setDisabled(false);
                            }
                            // A transition name unique per adapter position lets a shared-element
                            // transition pick out this row's icon; the list 1 branch builds the
                            // same prefix from the bind position.
                            iconView.setTransitionName("shareView" + holder.getAdapterPosition());
                            // host must be a SelectionTracker for this list. The selection is
                            // looked up by position and package name and applied on every full
                            // bind; selection-only changes arrive through the payload overload
                            // instead.
                            boolean isSelected = ((SelectionTracker) host).isSelected(position, showedAppInfo.packageName);
                            appHolder.itemView.setActivated(isSelected);
                            flipCard(appHolder, isSelected);

                            title.setText(appStatusItem.title);
                            // Cleared first, because a recycled holder may still carry the star
                            // that is set further down for another row.
                            summary.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                            // Two or more status icons are stacked in one LayerDrawable. Layer 0
                            // gets an end inset equal to its own width plus 10, which frees room
                            // at its end for layer 1, and layer 1 gets a fixed gravity so it sits
                            // beside layer 0. A first icon 24 pixels wide gives an inset of 34.
                            if (icons.size() > 1) {
                                Drawable[] layers = new Drawable[icons.size()];
                                for (int i = 0; i < icons.size(); i++) {
                                    Drawable drawable = context.getDrawable(icons.get(i));
                                    layers[i] = drawable;
                                }
                                LayerDrawable layerDrawable = new LayerDrawable(layers);
                                layerDrawable.setLayerInsetEnd(0, layers[0].getIntrinsicWidth() + 10);
                                layerDrawable.setLayerGravity(1, 8388629);
                                title.setCompoundDrawablesWithIntrinsicBounds(layerDrawable, null, null, null);
                            } else if (!icons.isEmpty()) {
                                title.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(icons.get(0)), null, null, null);
                            } else {
                                title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                            // Applied whichever branch ran above, including the one that clears
                            // the drawables.
                            title.setCompoundDrawablePadding(12);

                            // Tags are rebuilt on every bind; without removeAllViews a recycled
                            // holder would keep the previous row's labels in addition to these.
                            tagsGroup.removeAllViews();

                            for (AppEntry2 tag : (List<AppEntry2>) appStatusItem.details) {
                                String text = tag.name;
                                tagsGroup.addView(ColorUtils2.createLabelView(tag.color, context, text));
                            }
                            // Only the first matching state is named, in the order archived,
                            // disabled, hidden, suspended, even when several hold. An archived app
                            // that is also disabled is labelled archived only.
                            String summaryText = null;
                            if (ArchiveUtils.isArchived(info)) {
                                summaryText = context.getString(R.string.archived);
                            } else if (!info.enabled) {
                                summaryText = context.getString(R.string.disabled);
                            } else if (hidden) {
                                summaryText = context.getString(R.string.hidden);
                            } else if (showedAppInfo.isSuspended()) {
                                summaryText = context.getString(R.string.suspended);
                            }
                            // A state label is appended to a non-empty subtitle after a spaced
                            // middle dot, or stands alone when the subtitle is null or empty; with
                            // no state, the subtitle is shown unchanged. For the subtitle "1.2 MB"
                            // on a disabled app, the text is "1.2 MB", the dot, then the disabled
                            // string.
                            if (summaryText != null) {
                                if (subtitle == null) subtitle = "";
                                String subtitleText = subtitle.toString();
                                summary.setText(
                                        !subtitleText.isEmpty()
                                                ? subtitleText + "  \u00b7  " + summaryText
                                                : summaryText);
                            } else {
                                summary.setText(subtitle);
                            }

                            appHolder.detail.setText(appStatusItem.summary);

                            // The star is added only for rows with the extra flag; every other row
                            // relies on the clearing done before the title icons.
                            if (appStatusItem.hasExtra) {
                                summary.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_star_small, 0, 0, 0);
                            }

                            // 259200000 ms = three days
                            if (showedAppInfo.updateAvailable) {
                                chip.setText(context.getString(R.string.update_available));
                                chip.setVisibility(View.VISIBLE);
                                chip.setChipBackgroundColorResource(R.color.updateIndicator);
                            } else if (showedAppInfo.installTime > System.currentTimeMillis() - 259200000L) {
                                chip.setText(context.getString(R.string.str_new));
                                chip.setVisibility(View.VISIBLE);
                                chip.setChipBackgroundColorResource(R.color.newIndicator);
                            } else if (showedAppInfo.updateTime > System.currentTimeMillis() - 259200000L) {
                                chip.setText(context.getString(R.string.updated));
                                chip.setVisibility(View.VISIBLE);
                                chip.setChipBackgroundColorResource(R.color.updatedIndicator);
                            } else {
                                chip.setVisibility(View.GONE);
                            }

                            // Card taps and icon taps both go to ItemClickListener, told apart by
                            // kinds 0 and 1. A long press on the card reaches onItemLongClick with
                            // kind 1, which replays the icon tap. New listeners are built on every
                            // bind and hold the holder itself, not a fixed position.
                            itemView.setOnClickListener(new ItemClickListener(this, appHolder, (byte) 0));
                            appHolder.iconContainer.setOnClickListener(new ItemClickListener(this, appHolder, (byte) 1));
                            itemView.setOnLongClickListener(new ItemLongClickListener(this, appHolder, (byte) 1));
                        }
                    }
                }
                break;
            case 1:
                BackupRowHolder devViewHolder = (BackupRowHolder) holder;
                AsyncListDiffer backupListDiffer = (AsyncListDiffer) itemHolderRef;
                int itemCount = backupListDiffer.readOnlyList.size();
                // Only the range is checked here; an empty list fails it too, since 0 is not below
                // a size of 0.
                if (position >= 0 && position < itemCount) {
                    BackupItem backupItem = (BackupItem) backupListDiffer.readOnlyList.get(position);
                    if (backupItem != null) {
                        version = backupItem.versionText;
                        String packageName = backupItem.packageName;
                        Context context = (Context) contextRef.get();
                        // Rows whose source is still loading are skipped entirely, so none of the
                        // views below are set for them until a later bind finds them loaded.
                        if (context != null && !backupItem.source.loading) {
                            // host must be a BackupSelectionTracker for this list;
                            // toggleBackupSelection changes the same tracker and then asks for
                            // this bind again.
                            boolean isSelected = ((BackupSelectionTracker) host).isSelected(position, packageName);
                            boolean wasSelected = devViewHolder.selected;
                            View itemCard = devViewHolder.card;
                            ViewGroup tagsLayout = devViewHolder.tagsGroup;
                            ImageView statusIcon = devViewHolder.statusIcon;
                            ImageView appIcon = devViewHolder.icon;
                            View iconBackSide = devViewHolder.iconBack;
                            View iconFrontSide = devViewHolder.iconFront;
                            TextView nameTextView = devViewHolder.appName;
                            // holder.selected caches what the card last showed, so the flip and
                            // the activated state are applied only when the selection changed. The
                            // flip repeats what flipCard does, for this holder type, and the cache
                            // is updated right after.
                            if (wasSelected != isSelected) {
                                if (isSelected) {
                                    iconFrontSide.setVisibility(View.INVISIBLE);
                                    if (iconBackSide.getRotationY() != 0f) {
                                        iconBackSide.setRotationY(0f);
                                    }
                                    iconBackSide.setVisibility(View.VISIBLE);
                                    iconBackSide.setAlpha(1);
                                } else {
                                    iconBackSide.setVisibility(View.INVISIBLE);
                                    if (iconFrontSide.getRotationY() != 0f) {
                                        iconFrontSide.setRotationY(0f);
                                    }
                                    iconFrontSide.setVisibility(View.VISIBLE);
                                    iconFrontSide.setAlpha(1);
                                }
                                devViewHolder.itemView.setActivated(isSelected);
                                devViewHolder.selected = isSelected;
                            }
                            nameTextView.setText(backupItem.displayName);
                            // Rows set for automatic backup get a leading icon, and all other rows
                            // have their drawables cleared so a recycled name line does not keep
                            // it.
                            if (backupItem.autoBackup) {
                                nameTextView.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_autobackup_icon), null, null, null);
                                nameTextView.setCompoundDrawablePadding(12);
                            } else {
                                nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                            int count = backupItem.count;
                            TextView versionTextView = devViewHolder.appVersion;
                            // With more than one backup, the count and the lower-cased backups
                            // string are appended to the version after a middle dot: version "2.1"
                            // with count 3 reads "2.1  ·  3 " followed by that string. A count of
                            // 0 or 1 shows only the version.
                            if (count > 1) {
                                versionTextView.setText(version + "  \u00b7  " + count + " " + context.getString(R.string.backups).toLowerCase());
                            } else {
                                versionTextView.setText(version);
                            }
                            devViewHolder.timestamp.setText(backupItem.dateText);
                            GlideImageLoader imageLoader2 = (GlideImageLoader) objectOwner;
                            imageLoader2.loadImage(appIcon, packageName);
                            appIcon.setTransitionName("shareView" + position);
                            statusIcon.setImageDrawable(backupItem.statusIcon);
                            tagsLayout.removeAllViews();
                            for (AppEntry2 tag : (List<AppEntry2>) backupItem.tags) {
                                String text2 = tag.name;
                                tagsLayout.addView(ColorUtils2.createLabelView(tag.color, context, text2));
                            }
                            // A card tap goes to ActionClickListener with kind 1. An icon tap goes
                            // to DispatchClickListener with kind 11, which onDispatchClick turns
                            // into a selection toggle. A long press goes to ItemLongClickListener
                            // with kind 3, which onItemLongClick turns into the same toggle.
                            itemCard.setOnClickListener(new ActionClickListener(this, devViewHolder, devViewHolder, (byte) 1));
                            devViewHolder.iconContainer.setOnClickListener(new DispatchClickListener(this, devViewHolder, (byte) 11));
                            statusIcon.setOnClickListener(new ActionClickListener4(this, devViewHolder, context, devViewHolder));
                            itemCard.setOnLongClickListener(new ItemLongClickListener(this, devViewHolder, (byte) 3));
                        }
                    }
                }
                break;
            case 2:
                ChildItemViewHolder barGraphHolder = (ChildItemViewHolder) holder;
                AsyncListDiffer barGraphDiffer = (AsyncListDiffer) itemHolderRef;
                if (position >= 0 && position < barGraphDiffer.readOnlyList.size()) {
                    AppUsageRow appUsageRow = (AppUsageRow) barGraphDiffer.readOnlyList.get(position);
                    if (appUsageRow != null) {
                        int color = appUsageRow.color;
                        int countx = appUsageRow.launches;
                        String titlex = appUsageRow.title;
                        Context context = (Context) contextRef.get();
                        if (context != null) {
                            // The holder's own view type, fixed when it was created, picks the
                            // branch, so it always matches the layout the holder was inflated
                            // with. Code 1 is the tag layout in a ProgressViewHolder; any other
                            // code is the plain bar.
                            int itemViewType = barGraphHolder.getItemViewType();
                            ProgressBar progressBar = barGraphHolder.progressView;
                            if (itemViewType != 1) {
                                barGraphHolder.titleView.setText(titlex);
                                GlideImageLoader imageLoader3 = (GlideImageLoader) objectOwner;
                                imageLoader3.loadImage(barGraphHolder.iconView, appUsageRow.packageName);
                                // The general text comes from R.string.times formatted with the
                                // count; a count of exactly 1 switches to R.string.one_time. The
                                // general string is built first even when it is then replaced.
                                String countText = context.getString(R.string.times, countx);
                                countText = countx == 1 ? context.getString(R.string.one_time) : countText;
                                barGraphHolder.summaryView.setText(countText);
                                progressBar.setProgress(appUsageRow.launchPercent);
                                // A custom color applies only when it is set (nonzero) and the row
                                // is not excluded; the bar's background track gets the same color
                                // through ColorMath.withAlpha with 80.
                                if (color != 0 && !appUsageRow.excluded) {
                                    progressBar.setProgressTintList(ColorStateList.valueOf(color));
                                    progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(ColorMath.withAlpha(color, 80)));
                                }
                                // Plain bars report kind 1 to BarClickListener and tag rows report
                                // kind 0, so one listener type serves both layouts.
                                barGraphHolder.itemView.setOnClickListener(new BarClickListener(this, barGraphHolder, (byte) 1));
                            } else {
                                ProgressViewHolder tagHolder = (ProgressViewHolder) barGraphHolder;
                                tagHolder.title.setText(titlex);
                                tagHolder.icon.setImageDrawable(appUsageRow.icon);
                                String countText = context.getString(R.string.times, countx);
                                countText = countx == 1 ? context.getString(R.string.one_time) : countText;
                                tagHolder.status.setText(countText);
                                tagHolder.progress.setProgress(appUsageRow.launchPercent);
                                tagHolder.itemView.setOnClickListener(new BarClickListener(this, barGraphHolder, (byte) 0));
                            }
                        }
                    }
                }
                break;
            case 3:
                ChildItemViewHolder childHolder = (ChildItemViewHolder) holder;
                AsyncListDiffer childDiffer = (AsyncListDiffer) itemHolderRef;
                // Reuses the itemCount local declared in the list 1 branch, since both branches
                // sit in one switch scope.
                itemCount = childDiffer.readOnlyList.size();
                if (position >= 0 && position < itemCount) {
                    AppUsageRow appUsageRow = (AppUsageRow) childDiffer.readOnlyList.get(position);
                    if (appUsageRow != null) {
                        int colorx = appUsageRow.color;
                        long usageTime = appUsageRow.usage;
                        String titlex = appUsageRow.title;
                        Context context = (Context) contextRef.get();
                        if (context != null) {
                            int itemViewType = childHolder.getItemViewType();
                            ProgressBar progressBar = childHolder.progressView;
                            // Same two layouts as list 2, but the codes are matched exactly: 0 is
                            // the plain bar, 1 the tag layout, and any other code (the -1 of a
                            // failed lookup) binds nothing.
                            if (itemViewType != 0) {
                                if (itemViewType == 1) {
                                    ProgressViewHolder progressViewHolder = (ProgressViewHolder) childHolder;
                                    progressViewHolder.title.setText(titlex);
                                    progressViewHolder.icon.setImageDrawable(appUsageRow.icon);
                                    // Both layouts show the usage value through
                                    // Tools.formatTimeAgo and fill the bar from usagePercent, not
                                    // from launch counts as list 2 does.
                                    String timeAgo = Tools.formatTimeAgo(context, usageTime);
                                    progressViewHolder.status.setText(timeAgo);
                                    progressViewHolder.progress.setProgress(appUsageRow.usagePercent);
                                    // Tag rows report kind 13 and plain rows kind 12 to
                                    // ClickDispatcher.
                                    progressViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, progressViewHolder, (byte) 13));
                                }
                            } else {
                                childHolder.titleView.setText(titlex);
                                GlideImageLoader imageLoader4 = (GlideImageLoader) objectOwner;
                                imageLoader4.loadImage(childHolder.iconView, appUsageRow.packageName);
                                formattedTime = Tools.formatTimeAgo(context, usageTime);
                                childHolder.summaryView.setText(formattedTime);
                                progressBar.setProgress(appUsageRow.usagePercent);
                                if (colorx != 0 && !appUsageRow.excluded) {
                                    progressBar.setProgressTintList(ColorStateList.valueOf(colorx));
                                    progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(ColorMath.withAlpha(colorx, 80)));
                                }
                                childHolder.itemView.setOnClickListener(new ClickDispatcher(this, childHolder, (byte) 12));
                            }
                        }
                    }
                }
                break;
            default:
                BackupLocationHolder holder2 = (BackupLocationHolder) holder;
                CopyOnWriteArrayList<StorageItem> itemList = (CopyOnWriteArrayList) this.source;
                // The context is fetched before the null check on the row, but no view is touched
                // until both are confirmed.
                if (position >= 0 && position < itemList.size()) {
                    StorageItem storageItem = itemList.get(position);
                    Context context = (Context) contextRef.get();
                    if (storageItem != null) {
                        long backupsSize = storageItem.backups;
                        boolean isDefault = storageItem.enabled;
                        long totalSpace = storageItem.total;
                        Drawable itemIcon = storageItem.icon;
                        String itemTitle = storageItem.title;
                        BackendType itemBackendType = storageItem.backendType;
                        if (context != null) {
                            // The holder's type code is mapped back to a BackendType. Types with a
                            // registered provider were inflated with the remote-location layout,
                            // so they take this branch; every other type falls through to the
                            // switch on the ordinal.
                            BackendType backendType = BackendType.values()[holder2.getItemViewType()];
                            if (BackupProviderRegistry.providers.containsKey(backendType)) {
                                SmbViewHolder smbHolder = (SmbViewHolder) holder2;
                                smbHolder.titleText.setText(itemTitle);
                                // The type icon comes from the provider registered for the row's
                                // category; with no provider, the icon is left as the holder had
                                // it.
                                BackupProvider provider = BackupProviderRegistry.forType(storageItem.category);
                                if (provider != null) {
                                    smbHolder.typeIcon.setImageResource(provider.getIconRes());
                                }
                                // Every remote provider has a Wi-Fi-only setting (its tag), so any provider offers it.
                                final boolean wifiOnly = provider != null;

                                // Listener setup is wrapped so that an exception here leaves the
                                // row without new listeners instead of ending the bind.
                                try {
                                    // Kind 15 reaches onDispatchClick, which opens the provider's
                                    // setup screen for a row without a path and otherwise applies
                                    // the location and reloads the list.
                                    DispatchClickListener listener = new DispatchClickListener(this, smbHolder, (byte) 15);
                                    smbHolder.itemView.setOnClickListener(listener);
                                    View overflowView = smbHolder.overflow;
                                    WifiClickListener wifiClick = new WifiClickListener(this, context, wifiOnly, smbHolder);
                                    overflowView.setOnClickListener(wifiClick);
                                } catch (Exception ignored) {
                                }
                            } else {
                                // Ordinal 8 is bound as a section header, 9 as the empty state, 10
                                // as the current location, and any other non-provider type as a
                                // device folder; onCreateViewHolder inflates the same mapping.
                                switch (BackendType.values()[holder2.getItemViewType()].ordinal()) {
                                    case 8:
                                        HeaderViewHolder headerHolder = (HeaderViewHolder) holder2;
                                        TextView headerTitleText = headerHolder.titleText;
                                        String headerLabel;
                                        // The row title holds a key, not display text. Only these
                                        // four keys set a label; any other key leaves the text the
                                        // view already had.
                                        switch (itemTitle) {
                                            case "current_backup_location":
                                                headerLabel = context.getString(R.string.primary_backup_location);
                                                headerTitleText.setText(headerLabel);
                                                break;
                                            case "cloud":
                                                headerLabel = context.getString(R.string.cloud);
                                                headerTitleText.setText(headerLabel);
                                                break;
                                            case "ext_sdcard":
                                                headerLabel = context.getString(R.string.ext_sdcard);
                                                headerTitleText.setText(headerLabel);
                                                break;
                                            case "internal_storage":
                                                headerLabel = context.getString(R.string.internal_storage);
                                                headerTitleText.setText(headerLabel);
                                                break;
                                        }
                                        break;
                                    case 9:
                                        final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder2;
                                        // Kind 4 goes to onTaggedClick, which opens the folder
                                        // picker; the header and empty rows take no other input.
                                        emptyHolder.setDefaultButton.setOnClickListener(new TaggedClickListener(this, (byte) 4));
                                        break;
                                    case 10:
                                        CurrentStorageViewHolder currentHolder = (CurrentStorageViewHolder) holder2;
                                        ProgressBar storageProgress = currentHolder.progressBar;
                                        ShimmerFrameLayout summaryShimmer = currentHolder.summaryShimmer;
                                        TextView storageText = currentHolder.storageText;
                                        ImageView typeIcon = currentHolder.typeIcon;
                                        View editButton = currentHolder.editButton;
                                        ShimmerFrameLayout freeShimmer = currentHolder.freeShimmer;
                                        ShimmerFrameLayout otherShimmer = currentHolder.otherShimmer;
                                        ShimmerFrameLayout backupsShimmer = currentHolder.backupsShimmer;
                                        ShimmerFrameLayout progressShimmer = currentHolder.progressShimmer;
                                        MaterialCheckBox wifiBox = currentHolder.wifiCheckBox;
                                        currentHolder.titleText.setText(itemTitle);
                                        // The edit button shows only for types with a provider,
                                        // and its kind 16 tap opens that provider's settings
                                        // screen through onDispatchClick.
                                        BackupProvider currentProvider = BackupProviderRegistry.forType(itemBackendType);
                                        if (currentProvider != null) {
                                            editButton.setVisibility(View.VISIBLE);
                                            editButton.setOnClickListener(new DispatchClickListener(this, currentHolder, (byte) 16));
                                        } else {
                                            editButton.setVisibility(View.GONE);
                                        }

                                        // The listener is attached before the setChecked call
                                        // further down, so that call reaches CheckedChangeHandler
                                        // with this row's item whenever the recycled box's state
                                        // differs from the stored flag.
                                        wifiBox.setOnCheckedChangeListener(new CheckedChangeHandler(storageItem, (byte) 0));
                                        // The remove button gets the row's StorageItem directly,
                                        // with kind 3, rather than looking it up by position when
                                        // tapped.
                                        currentHolder.removeButton.setOnClickListener(new ActionClickListener(this, currentHolder, storageItem, (byte) 3));
                                        String storageLabel;
                                        // Folders show internal or external storage according to
                                        // the location string and never show the Wi-Fi box.
                                        // Provider types show the provider's name (a fixed string
                                        // for SMB) and a Wi-Fi box checked from the feature flag
                                        // named by the provider's tag.
                                        if (itemBackendType.equals(BackendType.FOLDER)) {
                                            if (storageItem.location.equals("external")) {
                                                storageLabel = context.getString(R.string.ext_sdcard);
                                                storageText.setText(storageLabel);
                                                typeIcon.setImageDrawable(itemIcon);
                                            } else {
                                                storageLabel = context.getString(R.string.internal_storage);
                                                storageText.setText(storageLabel);
                                            }

                                            typeIcon.setImageDrawable(itemIcon);
                                            wifiBox.setVisibility(View.GONE);
                                        } else if (BackupProviderRegistry.providers.containsKey(itemBackendType)) {
                                            BackupProvider provider = BackupProviderRegistry.forType(itemBackendType);
                                            if (itemBackendType.equals(BackendType.SMB)) {
                                                storageText.setText(context.getString(R.string.smb));
                                            } else {
                                                storageText.setText(provider.displayName());
                                            }

                                            typeIcon.setImageDrawable(itemIcon);
                                            wifiBox.setVisibility(View.VISIBLE);
                                            wifiBox.setChecked(FeatureFlags.isEnabled(provider.getTag()));
                                        }

                                        // A total of -1 hides every section except backups, which
                                        // stays visible only when the backups size is positive;
                                        // any other total shows all five sections.
                                        if (totalSpace == -1L) {
                                            summaryShimmer.setVisibility(View.GONE);
                                            progressShimmer.setVisibility(View.GONE);
                                            backupsShimmer.setVisibility(backupsSize > 0L ? View.VISIBLE : View.GONE);
                                            otherShimmer.setVisibility(View.GONE);
                                            freeShimmer.setVisibility(View.GONE);
                                        } else {
                                            summaryShimmer.setVisibility(View.VISIBLE);
                                            progressShimmer.setVisibility(View.VISIBLE);
                                            backupsShimmer.setVisibility(View.VISIBLE);
                                            otherShimmer.setVisibility(View.VISIBLE);
                                            freeShimmer.setVisibility(View.VISIBLE);
                                        }

                                        // A total of 0 keeps the shimmer placeholders animating;
                                        // any nonzero total, -1 included, stops them so the texts
                                        // below read clearly.
                                        if (totalSpace != 0L) {
                                            summaryShimmer.hideShimmer();
                                            progressShimmer.hideShimmer();
                                            backupsShimmer.hideShimmer();
                                            otherShimmer.hideShimmer();
                                            freeShimmer.hideShimmer();
                                        } else {
                                            summaryShimmer.showShimmer(true);
                                            progressShimmer.showShimmer(true);
                                            backupsShimmer.showShimmer(true);
                                            otherShimmer.showShimmer(true);
                                            freeShimmer.showShimmer(true);
                                        }

                                        // Used is total minus free, and other is used minus
                                        // backups. With a total of 64 GB, 20 GB free and 4 GB of
                                        // backups, the used line shows 44 GB and other shows 40
                                        // GB, in the units formatFileSize picks.
                                        String sizeText = Formatter.formatFileSize(context, totalSpace) + " " + context.getString(R.string.total).toLowerCase();
                                        currentHolder.totalSummary.setText(sizeText);
                                        sizeText = Formatter.formatFileSize(context, storageItem.total - storageItem.freeSpace) + " " + context.getString(R.string.used_lowercase);
                                        currentHolder.usedSummary.setText(sizeText);
                                        sizeText = Formatter.formatFileSize(context, storageItem.total - storageItem.freeSpace - storageItem.backups);
                                        currentHolder.otherText.setText(sizeText);
                                        sizeText = Formatter.formatFileSize(context, backupsSize);
                                        currentHolder.backupsText.setText(sizeText);
                                        // Both progress values come precomputed on the item; only
                                        // the formatted sizes are derived in this method.
                                        storageProgress.setProgress(storageItem.usedProgress);
                                        storageProgress.setSecondaryProgress(storageItem.secondaryProgress);
                                        sizeText = Formatter.formatFileSize(context, storageItem.freeSpace);
                                        currentHolder.freeText.setText(sizeText);
                                        break;
                                    default:
                                        FolderViewHolder folderHolder = (FolderViewHolder) holder2;
                                        View folderItemView = folderHolder.itemView;
                                        folderHolder.titleText.setText(itemTitle);
                                        // Rows not marked enabled stay visible at half opacity but
                                        // are disabled, so taps on them do not fire the click
                                        // listener set below.
                                        folderItemView.setEnabled(isDefault);
                                        folderItemView.setAlpha(isDefault ? 1.0F : 0.5F);
                                        // Kind 17 makes this folder the backup location through
                                        // onDispatchClick; the overflow button gets its own
                                        // listener holding the row's StorageItem.
                                        folderItemView.setOnClickListener(new DispatchClickListener(this, folderHolder, (byte) 17));
                                        folderHolder.overflow.setOnClickListener(new ActionClickListener4(this, context, storageItem, folderHolder));
                                        break;
                                }
                            }
                        }
                    }
                }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // For the app list, a non-empty payload means a selection change only. Its first element
        // must be a Boolean, and only the card side and the activated state are updated, skipping
        // image loading and text work. An empty payload list, and every other list, falls back to
        // the full bind, since the base class forwards to the two-argument overload.
        switch (viewType) {
            case 0:
                if (!payloads.isEmpty()) {
                    boolean active = (boolean) payloads.get(0);
                    final AppRowHolder appViewHolder = (AppRowHolder) holder;
                    flipCard(appViewHolder, active);
                    holder.itemView.setActivated(active);
                } else {
                    onBindViewHolder(holder, position);
                }
                break;
            default:
                super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType parameter is the per-row code from getItemViewType and shadows the field,
        // whose value is read into type. Each layout is inflated without attaching to parent,
        // because RecyclerView adds the view itself. Child views are stored in the holder so
        // binding does no lookups. Lists 0 and 1 take one layout whatever the code, using an
        // inflater from the parent's context; lists 2 and 3 use the inflater kept in source, and
        // list 4 the one kept in itemHolder.
        byte type = this.viewType;
        Object context = this.source;

        switch (type) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerlist_task_card, parent, false);
                AppRowHolder viewHolder = new AppRowHolder(view);
                viewHolder.card = view.findViewById(R.id.item_card);
                viewHolder.icon = view.findViewById(R.id.item_icon);
                viewHolder.title = view.findViewById(R.id.item_title);
                viewHolder.summary = view.findViewById(R.id.item_summary);
                viewHolder.detail = view.findViewById(R.id.item_summary3);
                viewHolder.statusChip = view.findViewById(R.id.item_summary2);
                viewHolder.checkmark = view.findViewById(R.id.checkmark_icon);
                viewHolder.iconBack = view.findViewById(R.id.icon_back);
                viewHolder.iconFront = view.findViewById(R.id.icon_front);
                viewHolder.iconContainer = view.findViewById(R.id.icon_container);
                viewHolder.tagsGroup = view.findViewById(R.id.tags_group);
                return viewHolder;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.backup_recyclerview_item, parent, false);
                BackupRowHolder viewHolder = new BackupRowHolder(view);
                viewHolder.appName = view.findViewById(R.id.app_name);
                viewHolder.appVersion = view.findViewById(R.id.app_version);
                viewHolder.timestamp = view.findViewById(R.id.timestamp);
                viewHolder.icon = view.findViewById(R.id.item_icon);
                viewHolder.statusIcon = view.findViewById(R.id.status);
                viewHolder.card = view.findViewById(R.id.item_card);
                viewHolder.checkmark = view.findViewById(R.id.checkmark_icon);
                viewHolder.iconBack = view.findViewById(R.id.icon_back);
                viewHolder.iconFront = view.findViewById(R.id.icon_front);
                viewHolder.iconContainer = view.findViewById(R.id.icon_container);
                viewHolder.tagsGroup = view.findViewById(R.id.tags_group);
                return viewHolder;
            }
            case 2: {
                LayoutInflater inflater = (LayoutInflater) context;
                View view;
                ChildItemViewHolder viewHolder2;
                // Code 1 (an excluded row) gets the tag layout with its views looked up here.
                // Codes 0 and -1 get the plain bar layout, whose holder is built without any
                // lookups in this method.
                switch (viewType) {
                    case 1:
                        view = inflater.inflate(R.layout.bar_graph_tag_item, parent, false);
                        ProgressViewHolder tagViewHolder = new ProgressViewHolder(view);
                        viewHolder2 = tagViewHolder;
                        tagViewHolder.title = view.findViewById(R.id.child_item_title);
                        tagViewHolder.status = view.findViewById(R.id.child_item_summary);
                        tagViewHolder.icon = view.findViewById(R.id.img_child_item);
                        tagViewHolder.progress = view.findViewById(R.id.child_item_graph);
                        return viewHolder2;
                    default:
                        view = inflater.inflate(R.layout.bar_graph_item, parent, false);
                        viewHolder2 = new ChildItemViewHolder(view);
                        return viewHolder2;
                }
            }
            case 3: {
                LayoutInflater inflater = (LayoutInflater) context;
                View view;
                ChildItemViewHolder viewHolder3;
                switch (viewType) {
                    case 1:
                        view = inflater.inflate(R.layout.bar_graph_tag_item, parent, false);
                        ProgressViewHolder progressViewHolder = new ProgressViewHolder(view);
                        viewHolder3 = progressViewHolder;
                        progressViewHolder.title = view.findViewById(R.id.child_item_title);
                        progressViewHolder.status = view.findViewById(R.id.child_item_summary);
                        progressViewHolder.icon = view.findViewById(R.id.img_child_item);
                        progressViewHolder.progress = view.findViewById(R.id.child_item_graph);
                        return viewHolder3;
                    default:
                        view = inflater.inflate(R.layout.bar_graph_item, parent, false);
                        viewHolder3 = new ChildItemViewHolder(view);
                        return viewHolder3;
                }
            }
            default: {
                LayoutInflater inflater = (LayoutInflater) this.itemHolder;
                RecyclerView.ViewHolder viewHolder4;
                View view;
                // The code is used as an index into BackendType.values(). Provider types get the
                // remote-location layout before the ordinal switch, in the same order the list 4
                // bind checks them, so holder and bind branch always agree.
                BackendType backendType = BackendType.values()[viewType];
                if (BackupProviderRegistry.providers.containsKey(backendType)) {
                    view = inflater.inflate(R.layout.backup_location_smb_item, parent, false);
                    viewHolder4 = new SmbViewHolder(view);
                    SmbViewHolder smbViewHolder = (SmbViewHolder) viewHolder4;
                    smbViewHolder.titleText = view.findViewById(R.id.title);
                    smbViewHolder.typeIcon = view.findViewById(R.id.type);
                    smbViewHolder.overflow = view.findViewById(R.id.overflow);
                    return smbViewHolder;
                }
                switch (BackendType.values()[viewType].ordinal()) {
                    // Ordinal 8 inflates the header, 9 the empty state, 10 the current-location
                    // card with all its size texts and shimmer groups, and anything else the
                    // folder row.
                    case 8:
                        view = inflater.inflate(R.layout.backup_location_header_item, parent, false);
                        viewHolder4 = new HeaderViewHolder(view);
                        HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder4;
                        headerViewHolder.titleText = view.findViewById(R.id.title);
                        return headerViewHolder;
                    case 9:
                        view = inflater.inflate(R.layout.backup_location_empty_item, parent, false);
                        viewHolder4 = new EmptyViewHolder(view);
                        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder4;
                        TextView emptyTitleText = view.findViewById(R.id.title);
                        ImageView emptyTypeIcon = view.findViewById(R.id.type);
                        emptyViewHolder.setDefaultButton = view.findViewById(R.id.set_default);
                        return emptyViewHolder;
                    case 10:
                        view = inflater.inflate(R.layout.backup_location_current_item, parent, false);
                        viewHolder4 = new CurrentStorageViewHolder(view);
                        CurrentStorageViewHolder currentViewHolder = (CurrentStorageViewHolder) viewHolder4;
                        currentViewHolder.titleText = view.findViewById(R.id.title);
                        currentViewHolder.storageText = view.findViewById(R.id.storage);
                        currentViewHolder.typeIcon = view.findViewById(R.id.type);
                        currentViewHolder.removeButton = view.findViewById(R.id.remove);
                        currentViewHolder.editButton = view.findViewById(R.id.edit);
                        currentViewHolder.wifiCheckBox = view.findViewById(R.id.wifi);
                        currentViewHolder.totalSummary = view.findViewById(R.id.total_summary);
                        currentViewHolder.usedSummary = view.findViewById(R.id.used_summary);
                        currentViewHolder.backupsText = view.findViewById(R.id.backups);
                        currentViewHolder.otherText = view.findViewById(R.id.other);
                        currentViewHolder.freeText = view.findViewById(R.id.free);
                        currentViewHolder.progressBar = view.findViewById(R.id.progress);
                        currentViewHolder.summaryShimmer = view.findViewById(R.id.summary_shimmer);
                        currentViewHolder.progressShimmer = view.findViewById(R.id.progress_shimmer);
                        currentViewHolder.backupsShimmer = view.findViewById(R.id.backups_shimmer);
                        currentViewHolder.otherShimmer = view.findViewById(R.id.other_shimmer);
                        currentViewHolder.freeShimmer = view.findViewById(R.id.free_shimmer);
                        return currentViewHolder;
                    default:
                        view = inflater.inflate(R.layout.backup_location_folder_item, parent, false);
                        viewHolder4 = new FolderViewHolder(view);
                        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder4;
                        folderViewHolder.titleText = view.findViewById(R.id.title);
                        ImageView folderTypeIcon = view.findViewById(R.id.type);
                        folderViewHolder.overflow = view.findViewById(R.id.overflow);
                        return folderViewHolder;
                }
            }
        }
    }


    /**
     * Long presses: kind 1 an app row (list 0) is ticked or unticked as a tap on its icon does;
     * kind 3 a backup row (list 1) is added to or taken from the selection.
     */
    @Override
    public boolean onItemLongClick(byte kind, Object holder, View view) {
        // Kind 1 builds a one-off ItemClickListener with kind 1 and runs it, so a long press and
        // an icon tap share one code path. Every other kind toggles a backup selection. Both paths
        // return true, which consumes the press so no ordinary click follows.
        if (kind == 1) {
            new ItemClickListener(this, (AppRowHolder) holder, (byte) 1).onClick(view);
            return true;
        }
        toggleBackupSelection((RecyclerView.ViewHolder) holder);
        return true;
    }

    /**
     * Taps: 11 a backup row's icon (selection, as a long press); on the backup-location list
     * (list 4) ButtonClickListener's kinds: 15 a saved remote location becomes the backup location
     * (a provider's row without a location opens its setup screen instead), 16 the current
     * location's edit button opens its provider's settings screen, 17 a device folder becomes the
     * backup location. The list is then reloaded.
     */
    @Override
    public void onDispatchClick(byte kind, Object value, View view) {
        if (kind == 11) {
            toggleBackupSelection((RecyclerView.ViewHolder) value);
            return;
        }
        // Kinds other than 11 come from location rows. A holder that is no longer bound reports
        // NO_POSITION (-1), and the range and owner checks drop such taps without acting.
        int position = ((RecyclerView.ViewHolder) value).getBindingAdapterPosition();
        CopyOnWriteArrayList rows = (CopyOnWriteArrayList) this.source;
        if (position < 0 || position >= rows.size() || !(this.owner instanceof BackupLocationFragment)) {
            return;
        }
        StorageItem item = (StorageItem) rows.get(position);
        BackupLocationFragment fragment = (BackupLocationFragment) this.owner;
        // A kind 15 row with no saved path opens the setup activity of the provider registered for
        // the row's type and returns before any reload.
        if (kind == 15 && item.path == null) {
            fragment.startActivity(new android.content.Intent(fragment.requireContext(), BackupProviderRegistry.forType(item.type).getActivityClass()));
            return;
        }
        // The list is reloaded only after the ButtonClickListener action has run, so the refreshed
        // rows reflect the new location.
        new ButtonClickListener(this, value, kind).onClick(view);
        fragment.refresh();
    }

    /** Kind 4: the location list's empty-state button opens the folder picker. */
    @Override
    public void onTaggedClick(byte kind, View view) {
        // Any other kind, or an owner that is not the location fragment, is ignored.
        if (kind == 4 && this.owner instanceof BackupLocationFragment) {
            ((BackupLocationFragment) this.owner).pickFolder();
        }
    }

    /**
     * Shared by icon taps (kind 11) and long presses on backup rows. The holder's binding position
     * is -1 while it is being removed or before layout; the guard drops such calls, as it does
     * when host holds no BackupSelectionTracker.
     */
    private void toggleBackupSelection(RecyclerView.ViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        List list = ((AsyncListDiffer) this.itemHolder).getCurrentList();
        if (position < 0 || position >= list.size() || !(this.host instanceof BackupSelectionTracker)) {
            return;
        }
        BackupItem item = (BackupItem) list.get(position);
        ((BackupSelectionTracker) this.host).toggle(position, item.packageName);
        // A plain notifyItemChanged reruns the full bind, where the holder's cached selected flag
        // is compared with the tracker and the card is flipped to match.
        notifyItemChanged(position);
    }
}
