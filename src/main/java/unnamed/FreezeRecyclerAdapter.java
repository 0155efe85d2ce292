/*
 * RecyclerView adapter for two lists, chosen by which constructor runs: kind 0 shows freeze cards
 * held in a CopyOnWriteArrayList, and kind 1 shows running apps in an ArrayList. The fields items,
 * auxiliary and payload change meaning with kind. onCreateViewHolder inflates the layout for the
 * kind, and onBindViewHolder fills each row and installs click, checkbox and long-press listeners
 * that call back into this adapter. Kind 0 asks selectionHandler, as a QueryManager, whether a row
 * is selected. Kind 1 keeps selected package names in auxiliary, and toggleSelection reports the
 * count to selectionHandler as a SelectionCountListener.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.ImageViewWithDisableSupport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FreezeRecyclerAdapter
        extends androidx.recyclerview.widget.RecyclerView.Adapter implements ItemLongClickListener.Owner {

    /** A long press on a row selects or deselects it as its checkbox does: kind 7 a freeze card, kind 8 a running app. */
    @Override
    public final boolean onItemLongClick(byte kind, Object holder, View view) {
        // Returning false when a freeze card is long-pressed outside selection mode leaves the
        // press unconsumed.
        if (kind == 7 && !selectionMode) {
            return false;
        }
        if (kind == 7) {
            // A freeze card is routed through the checkbox's own listener (ItemClickListener kind
            // 1), so a long press and a checkbox tap have the same effect.
            new ItemClickListener(this, (FreezeCardViewHolder) holder, (byte) 1).onClick(view);
        } else {
            // Every other kind goes through ClickActionListener kind 1, the listener on the
            // running-app checkbox.
            new ClickActionListener(this, holder, (byte) 1).onClick(view);
        }
        return true;
    }

    /**
     * Kind 0 holds the LayoutInflater for card rows, and kind 1 holds the HashSet of selected
     * package names.
     */
    public final Object auxiliary;
    public final byte kind;
    public final Object items;
    /**
     * Kind 0 holds a WeakReference to the Context, and kind 1 holds the TaggedTask.
     */
    public final Object payload;
    public boolean selectionMode;
    /**
     * Kind 0 casts this to QueryManager while binding in selection mode, so it must be set before
     * such a bind. toggleSelection casts it to SelectionCountListener and skips the report when it
     * is null.
     */
    public Object selectionHandler;
    /** Kind 0: the freeze tab told about selections. */
    public OnAppCallback listener;
    public final GlideImageLoader imageLoader;
    /**
     * Set only by the running-apps constructor, and used there to inflate rows.
     */
    public Object context;

    // Freeze card list
    public FreezeRecyclerAdapter(GlideImageLoader imageLoader, Context context, boolean selectionMode) {

        super();
        this.kind = 0x00;
        this.items = new CopyOnWriteArrayList<FreezeItem>();
        this.auxiliary = LayoutInflater.from(context);
        // The Context is held weakly, and binding stops early once it has been cleared.
        this.payload = new WeakReference<Context>(context);
        this.imageLoader = imageLoader;
        this.selectionMode = selectionMode;
        // PREVENT_WHEN_EMPTY makes RecyclerView wait to restore saved scroll state until the
        // adapter has items.
        this.setStateRestorationPolicy(androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    // Running apps list
    public FreezeRecyclerAdapter(Context context, GlideImageLoader imageLoader, TaggedTask taggedTask) {

        super();
        this.kind = 0x01;
        this.items = new ArrayList<RunningAppItem>();
        // Starts empty, so no running app is selected until toggleSelection adds one.
        this.auxiliary = new HashSet<String>();
        this.selectionMode = false;
        this.context = context;
        this.imageLoader = imageLoader;
        this.payload = taggedTask;
        this.setStateRestorationPolicy(androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    @Override public final int getItemCount() {

        switch (kind) {
            case 0:
                return ((CopyOnWriteArrayList) this.items).size();

            // Any kind other than 0 is treated as the running-apps list.
            default:
                return ((ArrayList) this.items).size();
        }
    }

    @Override public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int i) {

        switch (kind) {

            case 0: {

                final FreezeCardViewHolder holder = ((FreezeCardViewHolder) viewHolder);
                final boolean selectionMode = this.selectionMode;
                final FreezeRecyclerAdapter adapter = this;

                final CopyOnWriteArrayList<FreezeItem> items = ((CopyOnWriteArrayList) adapter.items);
                final FreezeItem item;

                // An index outside the current list, or a null entry, returns without touching the
                // holder, so the row keeps whatever it showed before.
                if (i < 0 || i >= items.size()) {

                    return;
                } else {

                    item = items.get(i);

                    if (item == null) {

                        return;
                    }
                }

                final String label = item.label;
                final String pkg = item.packageName;
                final String lastUse = item.lastUsed;
                final Context context = (Context) ((WeakReference) adapter.payload).get();

                if (context == null) {

                    return;
                }

                boolean isSelectionFlag;

                // The selection handler is asked only in selection mode; otherwise every row is
                // unselected.
                if (selectionMode && ((QueryManager) selectionHandler).isSelected(i, pkg)) {

                    isSelectionFlag = true;
                } else {

                    isSelectionFlag = false;
                }

                View view = holder.itemView;
                MaterialCheckBox checkBox = holder.checkBox;
                TextView descView = holder.descView;

                final ImageViewWithDisableSupport iconView = holder.iconView;

                view.setActivated(isSelectionFlag);
                checkBox.setChecked(isSelectionFlag);

                byte selectionMode2;

                // 0 and 8 are the values of View.VISIBLE and View.GONE, so the checkbox shows only
                // in selection mode.
                if (selectionMode) {

                    selectionMode2 = 0;
                } else {

                    selectionMode2 = 8;
                }

                checkBox.setVisibility(selectionMode2);
                final TextView titleView = holder.titleView;
                titleView.setText(item.summary);

                adapter.imageLoader.loadImage(iconView, pkg);

                // Any nonzero status dims the icon to 40% opacity and marks it disabled.
                if (item.status != 0) {

                    iconView.setAlpha(0.4f);
                    iconView.setDisabled(true);
                } else {

                    iconView.setAlpha(1.0f);
                    iconView.setDisabled(false);
                }

                // The description prefers label and falls back to lastUsed. A lastUsed equal to
                // the never string shows not_used; otherwise the text is last_used, a space and
                // the value, and with neither set the line is hidden.
                if (!TextUtils.isEmpty(label)) {

                    descView.setVisibility(View.VISIBLE);
                    descView.setText(label);
                } else if (!TextUtils.isEmpty(lastUse)) {

                    descView.setVisibility(View.VISIBLE);

                    if (lastUse.equals(context.getString(R.string.never))) {

                        descView.setText(context.getString(R.string.not_used));
                    } else {

                        descView.setText(context.getString(R.string.last_used) + ' ' + lastUse);
                    }
                } else {

                    descView.setVisibility(View.GONE);
                }

                // New listeners are created on every bind so they capture the holder now being
                // bound.
                view.setOnClickListener(new ItemClickListener(adapter, holder, (byte) 0x00));
                checkBox.setOnClickListener(new ItemClickListener(adapter, holder, (byte) 0x01));
                view.setOnLongClickListener(new ItemLongClickListener(adapter, holder, (byte) 0x07));
                break;
            }

            default: {

                final RunningAppViewHolder holder = ((RunningAppViewHolder) viewHolder);

                final RunningAppItem item = ((ArrayList<RunningAppItem>) this.items).get(i);
                final TextView titleView = holder.titleView;
                final MaterialCheckBox checkBox = holder.checkBox;
                final View itemView = holder.itemView;
                final String label = item.label;
                final String pkg = item.packageName;
                final String html = item.html;
                titleView.setText(label);

                final TextView descView = holder.descView;
                descView.setText(item.subtitle);
                // Unlimited lines and no ellipsis let the subtitle wrap in full.
                descView.setMaxLines(Integer.MAX_VALUE);
                descView.setEllipsize(null);

                final TextView noteView = holder.noteView;

                // A holder without a note view skips the note. A null or empty html string hides
                // the note, and any other string is rendered as styled text.
                if (noteView != null) {

                    if (html != null && !html.isEmpty()) {

                        noteView.setText(Html.fromHtml(html, 63));
                        noteView.setVisibility(View.VISIBLE);
                    } else {

                        noteView.setVisibility(View.GONE);
                    }
                }

                FeatureFlags.loadIcon(this.imageLoader.glide, holder.iconView, pkg);

                boolean isSelectionFlag = ((HashSet) this.auxiliary).contains(pkg);

                // Only in selection mode does a row get a long-press listener, and a row tap goes
                // to ActionClickListener kind 5 with the item.
                if (this.selectionMode) {

                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(isSelectionFlag);
                    itemView.setActivated(isSelectionFlag);
                    checkBox.setOnClickListener(new ClickActionListener(this, holder, (byte) 1));
                    itemView.setOnLongClickListener(new ItemLongClickListener(this, holder, (byte) 8));
                    itemView.setOnClickListener(new ActionClickListener(this, holder, item, (byte) 5));
                } else {

                    checkBox.setVisibility(View.GONE);
                    // Outside selection mode, a row tap goes to ClickActionListener kind 2 with
                    // the item.
                    itemView.setOnClickListener(new ClickActionListener(this, item, (byte) 2));
                }
            }
        }
    }

    @Override public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        switch (kind) {

            case 0: {

                // Card child views are looked up once here and stored on the holder, so binding
                // reads fields instead of searching the view tree.
                final FreezeCardViewHolder holder = new FreezeCardViewHolder(((LayoutInflater) this.auxiliary).inflate(R.layout.freeze_card, viewGroup, false));
                holder.titleView = ((TextView) holder.itemView.findViewById(R.id.item_title));
                holder.descView = ((TextView) holder.itemView.findViewById(R.id.item_desc));
                holder.checkBox = ((MaterialCheckBox) holder.itemView.findViewById(R.id.item_checkbox));
                holder.iconView = ((ImageViewWithDisableSupport) holder.itemView.findViewById(R.id.item_icon));
                return holder;
            }

            default: {

                return new RunningAppViewHolder(LayoutInflater.from((Context) this.context).inflate(R.layout.running_apps_card, viewGroup, false));
            }
        }
    }

    /**
     * Only for kind 1, because for kind 0 auxiliary holds a LayoutInflater and the cast fails. For
     * example, with {"a"} selected, toggleSelection(3, "b") gives {"a","b"}, rebinds row 3 and
     * reports 2, and toggling "a" instead gives an empty set and reports 0.
     */
    public void toggleSelection(int i, String str) {

        HashSet<String> selectedPackages = (HashSet<String>) this.auxiliary;

        if (selectedPackages.contains(str)) {

            selectedPackages.remove(str);
        } else {

            selectedPackages.add(str);
        }

        // Rebinding the row updates its checkbox and activated state from the changed set.
        notifyItemChanged(i);

        SelectionCountListener selectionCountListener = (SelectionCountListener) this.selectionHandler;

        if (selectionCountListener != null) {

            selectionCountListener.onSelectionCountChanged(selectedPackages.size());
        }
    }
}
