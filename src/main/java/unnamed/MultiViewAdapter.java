/*
 * Drives six different RecyclerView lists from one adapter, chosen by the constructor used and
 * stored in viewType: mode 0 app cards, usage bars and tag chips, mode 1 network bar graphs, mode
 * 2 permission groups, mode 3 app components, mode 4 memory graphs, and mode 5 filtered search
 * history. Each constructor fills the same four untyped fields (dataSource, auxiliary,
 * secondaryItems, contextRef), whose meaning depends on the mode, and every other method switches
 * on viewType and casts them back. Modes 0 to 2 hold an AsyncListDiffer, so new rows arrive
 * through submitList and are diffed in the background; modes 3 and 4 hold plain lists; mode 5
 * keeps a source list and a filtered copy that applyFilter rebuilds. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on each row type, because binding casts the
 * holder that was created for that type.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;
import androidx.fragment.app.Fragment;
import flar2.appdashboard.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MultiViewAdapter extends RecyclerView.Adapter {
    /**
     * Shared diff callbacks for the differs of modes 0, 1 and 2 respectively; being static, every
     * adapter of a mode reuses the same instance.
     */
    public static final DiffCallback usageMode = new DiffCallback((byte) 5);
    public static final DiffCallback networkMode = new DiffCallback((byte) 9);
    public static final DiffCallback tagMode = new DiffCallback((byte) 13);
    // Selects which of the adapter's list layouts this instance serves
    public final byte viewType;
    /**
     * Mode-dependent: the AsyncListDiffer in modes 0 to 2, the caller's component list in mode 3,
     * an ArrayList copy of the scan results in mode 4, and the host fragment in mode 5.
     */
    public final Object dataSource;
    /** The components screen that shows this adapter (set by its list observer, ViewBinder kind 0). */
    public Fragment fragment;
    /**
     * In modes 0 to 4 a WeakReference to the Context, so binding in modes 0, 1, 2 and 4 returns
     * early once it has been cleared; in mode 5 it instead holds the filtered list that the rows
     * show.
     */
    public final Object contextRef;
    /**
     * Mode-dependent: the image loader in modes 0 and 4, the LayoutInflater in mode 1, the
     * navigator in mode 2, unset in mode 3, and the search query string in mode 5, empty at first.
     */
    public Object auxiliary;
    /**
     * Mode-dependent: the ExploreFragment host in mode 0, the network argument in mode 1, the
     * LayoutInflater in modes 2 and 3, and the unfiltered source list in mode 5; unset in mode 4.
     */
    public Object secondaryItems;
    // Mode 2: the screen that receives the group rows' clicks.
    public AppsNavigator listener;

    /**
     * Mode 0 starts empty and gets rows later through submitList; PREVENT_WHEN_EMPTY, used by
     * every constructor, holds back restoring the saved scroll state until the adapter has rows.
     */
    public MultiViewAdapter(GlideImageLoader glide, Context ctx, ExploreFragment host) {
        super();
        this.viewType = 0;
        this.dataSource = new AsyncListDiffer(this, usageMode);
        this.auxiliary = glide;
        this.secondaryItems = host;
        this.contextRef = new WeakReference<>(ctx);
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Mode 1 creates the inflater once here and reuses it for every row view; the weak Context is
     * used for formatting sizes and checking the theme while binding.
     */
    public MultiViewAdapter(Context ctx, Object network) {
        super();
        this.viewType = 1;
        this.dataSource = new AsyncListDiffer(this, networkMode);
        this.auxiliary = LayoutInflater.from(ctx);
        this.secondaryItems = network;
        this.contextRef = new WeakReference<>(ctx);
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Mode 2 submits a copy of the groups, so later changes to the caller's list do not reach the
     * differ; tags is stored both as auxiliary and as listener.
     */
    public MultiViewAdapter(Context ctx, ArrayList<GroupEntry> groups, AppsNavigator tags) {
        super();
        this.viewType = 2;
        this.dataSource = new AsyncListDiffer(this, tagMode);
        this.secondaryItems = LayoutInflater.from(ctx);
        ((AsyncListDiffer) this.dataSource).submitList(new ArrayList<>(groups));
        this.contextRef = new WeakReference<>(ctx);
        this.auxiliary = tags;
        this.listener = tags;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Mode 3 keeps the caller's list itself rather than a copy, and getItemCount treats a null
     * list as empty. fragment must be set before the first row is created, because
     * onCreateViewHolder casts it and hands it to each row.
     */
    public MultiViewAdapter(Context ctx, List<ComponentEntry> components) {
        super();
        this.viewType = 3;
        this.secondaryItems = LayoutInflater.from(ctx);
        this.dataSource = components;
        this.contextRef = new WeakReference<>(ctx);
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Mode 4 copies the results into a new list, so the rows do not follow later changes to the
     * caller's list.
     */
    public MultiViewAdapter(GlideImageLoader glide, Context ctx, List<ScanResult> results) {
        super();
        this.viewType = 4;
        this.dataSource = new ArrayList<>();
        ((ArrayList) this.dataSource).addAll(results);
        this.contextRef = new WeakReference<>(ctx);
        this.auxiliary = glide;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Search mode starts with empty source and filtered lists and an empty query, so the list is
     * empty until setSourceItems is called.
     */
    // The search screen (flar2.appdashboard.search.SearchFragment) passes itself.
    public MultiViewAdapter(Fragment fragment) {
        super();
        this.viewType = 5;
        // From here on mode 5 relies on these exact types: secondaryItems is the unfiltered
        // source, contextRef the filtered rows and auxiliary the query; applyFilter and
        // setSourceItems cast them without checks.
        this.secondaryItems = new ArrayList<>();
        this.contextRef = new ArrayList<>();
        this.auxiliary = "";
        this.dataSource = fragment;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Replaces the whole source list and then refilters, so the shown rows follow the current
     * query at once. Only valid in mode 5, since the fields are cast to lists.
     */
    public void setSourceItems(List<String> items) {
        ArrayList l = (ArrayList) secondaryItems;
        l.clear();
        l.addAll(items);
        applyFilter();
    }

    /**
     * Rebuilds the shown rows from scratch, keeping source order: a case-insensitive substring
     * match under Locale.ROOT, where an empty query keeps every item. Example: query "Wi" becomes
     * "wi", so the source ["WiFi", "Bluetooth", "wifi calls"] filters to ["WiFi", "wifi calls"].
     */
    public void applyFilter() {
        ArrayList out = (ArrayList) contextRef;
        out.clear();

        String query = ((String) auxiliary).toLowerCase(Locale.ROOT);
        ArrayList source = (ArrayList) secondaryItems;

        for (Object obj : source) {
            String s = (String) obj;
            if (query.isEmpty() || s.toLowerCase(Locale.ROOT).contains(query)) {
                out.add(s);
            }
        }
        // A full refresh is used because this mode has no differ to work out which rows changed.
        notifyDataSetChanged();
    }

    /** The rows shown now, in modes 0 to 2 (the differ's current list). */
    public final List getCurrentItems() {
        return ((AsyncListDiffer) this.dataSource).getCurrentList();
    }

    /**
     * Copies the list before passing it on, because AsyncListDiffer ignores a submit of the same
     * list instance it already holds, so a caller that edits and resubmits one list would
     * otherwise see no update. Only valid in modes 0 to 2.
     */
    public void submitList(List<GroupEntry> items) {
        ArrayList<GroupEntry> copy = new ArrayList<>(items);
        ((AsyncListDiffer) dataSource).submitList(copy);
    }

    @Override
    public final int getItemCount() {
        byte t = this.viewType;
        Object holder = this.dataSource;

        switch (t) {
            case 0:
                return ((AsyncListDiffer) holder).getCurrentList().size();

            case 1:
                return ((AsyncListDiffer) holder).getCurrentList().size();

            case 2:
                return ((AsyncListDiffer) holder).getCurrentList().size();

            case 3:
                List<?> l = (List<?>) holder;
                // Mode 3 counts a null list as zero rows; mode 5 below counts the filtered rows,
                // not the source.
                return (l == null) ? 0 : l.size();

            case 4:
                return ((ArrayList<?>) holder).size();

            default:
                return ((ArrayList<?>) this.contextRef).size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return switch (this.viewType) {
            case 0 -> {
                try {
                    AppItem item = (AppItem) ((AsyncListDiffer) this.dataSource).getCurrentList().get(position);
                    yield item.flags;
                } catch (Exception e) {
                }
                yield 1;
            }
            case 1 -> {
                try {
                    AppItem item = (AppItem) ((AsyncListDiffer) this.dataSource).getCurrentList().get(position);
                    yield item.flags;
                } catch (NullPointerException ignored) {
                }
                yield -1;
            }
            case 2 -> {
                GroupEntry re = (GroupEntry) ((AsyncListDiffer) this.dataSource).getCurrentList().get(position);
                yield re.type;
            }
            default -> super.getItemViewType(position);
        };
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The outer switch picks the adapter mode and the inner switches pick the row type
        // returned by getItemViewType.
        int mode = this.viewType;
        Object aux = this.auxiliary;
        Object secondary = this.secondaryItems;
        RecyclerView.ViewHolder result;
        switch (mode) {
            case 0: {
                View view;
                ExploreHolder appHolder;
                // Mode 0 types: 0 the usage bar row, 2 a tag chip, 10 the add-tag chip and 19 the
                // network usage row; type 1 and any other type, such as 8 or 16, get the app card,
                // whose views are looked up once here so binding need not search for them.
                switch (viewType) {
                    case 0:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_child_usage, parent, false);
                        result = new UsageHolder(view);
                        break;
                    case 1:
                    default:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_child_apps, parent, false);
                        appHolder = new ExploreHolder(view);
                        appHolder.cardView = (MaterialCardView) view.findViewById(R.id.child_card);
                        appHolder.titleText = (TextView) view.findViewById(R.id.child_item_title);
                        appHolder.statusText = (TextView) view.findViewById(R.id.child_item_new_updated);
                        appHolder.iconView = (ImageView) view.findViewById(R.id.img_child_item);
                        appHolder.topText = (TextView) view.findViewById(R.id.child_item_top_text);
                        result = appHolder;
                        break;
                    case 2:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_child_tags, parent, false);
                        TagHolder tagHolder = new TagHolder(view);
                        tagHolder.chipView = (Chip) view.findViewById(R.id.chip_recycler);
                        result = tagHolder;
                        break;
                    case 10:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_child_add_tag, parent, false);
                        AddTagHolder addTagHolder = new AddTagHolder(view);
                        addTagHolder.chipView = (Chip) view.findViewById(R.id.chip_recycler);
                        result = addTagHolder;
                        break;
                    // Type 19 uses a different layout but the same UsageHolder class, so binding
                    // reads both through the same fields.
                    case 19:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_child_network_usage, parent, false);
                        result = new UsageHolder(view);
                }

                return result;
            }

            case 1: {
                NetworkGraphHolder networkGraphHolder;
                View v;
                // Type 1 rows get the tag bar layout; any other type, including the -1 fallback,
                // gets the plain bar layout.
                if (viewType == 1) {
                    v = ((LayoutInflater) aux).inflate(R.layout.bar_graph_network_tag_item, parent, false);
                    networkGraphHolder = new NetworkGraphHolder(v);
                } else {
                    v = ((LayoutInflater) aux).inflate(R.layout.bar_graph_network_item, parent, false);
                    networkGraphHolder = new NetworkGraphHolder(v);
                }

                return networkGraphHolder;
            }

            case 2: {
                View v;
                PermissionSearchHolder permissionSearchHolder;
                // Mode 2 types: 0 is a section header, 5 a search result with title, description
                // and granted text, and every other type the summary item layout.
                switch (viewType) {
                    case 0:
                        v = ((LayoutInflater) secondary).inflate(R.layout.permissions_summary_header, parent, false);
                        PermissionGroupHolder permissionGroupHolder = new PermissionGroupHolder(v);
                        permissionGroupHolder.titleText = (TextView) v.findViewById(R.id.title);
                        return permissionGroupHolder;
                    case 1:
                    case 2:
                    case 4:
                    default:
                        v = ((LayoutInflater) secondary).inflate(R.layout.permissions_summary_item, parent, false);
                        return new PermissionItemHolder(v);
                    // Type 3 uses the same layout and holder class as the other summary items;
                    // binding tells them apart by the holder's view type, not by its class.
                    case 3:
                        v = ((LayoutInflater) secondary).inflate(R.layout.permissions_summary_item, parent, false);
                        return new PermissionItemHolder(v);
                    case 5:
                        v = ((LayoutInflater) secondary).inflate(R.layout.permissions_search_item, parent, false);
                        permissionSearchHolder = new PermissionSearchHolder(v);
                        permissionSearchHolder.titleText = (TextView) v.findViewById(R.id.title);
                        permissionSearchHolder.descText = (TextView) v.findViewById(R.id.desc);
                        permissionSearchHolder.descriptionText = (TextView) v.findViewById(R.id.description);
                        permissionSearchHolder.iconView = (ImageView) v.findViewById(R.id.icon);
                        permissionSearchHolder.grantedText = (TextView) v.findViewById(R.id.granted);
                        return permissionSearchHolder;
                }
            }

            case 3: {
                // The cast runs for every created row, so fragment must already hold a
                // ComponentsFragment; the holder itself listens for clicks on the open icon and
                // keeps the fragment as its clickListener.
                ComponentsFragment fragment = (ComponentsFragment) this.fragment;
                View v = ((LayoutInflater) secondary).inflate(R.layout.components_recycler_item, parent, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(v);
                itemViewHolder.nameText = (TextView) v.findViewById(R.id.item_classname);
                itemViewHolder.versionText = (TextView) v.findViewById(R.id.item_packagename);
                itemViewHolder.sizeText = (TextView) v.findViewById(R.id.item_intents);
                itemViewHolder.sourceText = (TextView) v.findViewById(R.id.intents_title);
                itemViewHolder.dateText = (TextView) v.findViewById(R.id.item_permissions);
                itemViewHolder.statusText = (TextView) v.findViewById(R.id.permissions_title);
                itemViewHolder.summaryText = (TextView) v.findViewById(R.id.item_servicetype);
                itemViewHolder.clickListener = fragment;
                itemViewHolder.iconView = (ImageView) v.findViewById(R.id.open);
                itemViewHolder.iconView.setOnClickListener(itemViewHolder);
                return itemViewHolder;
            }

            case 4: {
                // Mode 4 has a single row type, so viewType is not consulted; the views are looked
                // up once and filled when bound.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.memory_graph_item, parent, false);
                MemoryGraphHolder memoryGraphHolder = new MemoryGraphHolder(v);
                memoryGraphHolder.titleText = (TextView) v.findViewById(R.id.child_item_title);
                memoryGraphHolder.summaryText = (TextView) v.findViewById(R.id.child_item_summary);
                memoryGraphHolder.iconView = (ImageView) v.findViewById(R.id.img_child_item);
                memoryGraphHolder.graphBar = (ProgressBar) v.findViewById(R.id.child_item_graph);
                return memoryGraphHolder;
            }

            default: {
                // Mode 5 rows show one query each; the holder supplies the text view and delete
                // button used by binding.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false);
                return new SearchQueryViewHolder(v);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the fields once and casts them per mode below, matching what that mode's
        // constructor stored.
        int mode = this.viewType;
        Object src = this.dataSource;
        Object param = this.auxiliary;
        Object ctxRef = this.contextRef;

        switch (mode) {
            case 0: {
                ExploreHolder appHolder = (ExploreHolder) holder;
                GlideImageLoader glideLoader = (GlideImageLoader) param;
                AsyncListDiffer listAdapter = (AsyncListDiffer) src;

                // A position outside the differ's current list leaves the row unbound instead of
                // throwing.
                if (position < 0 || position >= listAdapter.getCurrentList().size()) {
                    return;
                }

                AppItem app;
                // Any failure reading the item, including an item of another type, leaves the row
                // unbound.
                try {
                    app = (AppItem) listAdapter.getCurrentList().get(position);
                    if (app == null) return;
                } catch (Exception e) {
                    return;
                }

                // These item fields are reused under other meanings: color is the tag count or
                // usage bar progress, id a time value checked below, versionName the image key and
                // key the shown label.
                int count = app.color;
                long firstInstall = app.id;
                String packageName = app.packageName;
                byte appType = app.flags;
                TrafficBytes bytes = app.sizeInfo;
                String imageKey = app.versionName;
                String label = app.key;

                // With the Context gone, the row keeps whatever it showed before.
                Context ctx = ((WeakReference<Context>) ctxRef).get();
                if (ctx == null) return;

                // Branches on the holder's view type, which getItemViewType took from flags: 0
                // usage bar, 2 tag chip, 10 add-tag chip, 19 network usage, and anything else the
                // app card.
                int type = appHolder.getItemViewType();

                if (type == 0) {
                    UsageHolder usageHolder = (UsageHolder) appHolder;
                    TextView titleText = usageHolder.titleText;
                    TextView sizeText = usageHolder.sizeText;
                    ProgressBar usageBar = usageHolder.usageBar;
                    ImageView iconView = usageHolder.iconView;
                    MaterialCardView cardView = usageHolder.cardView;

                    titleText.setText(label);

                    // selected picks the format of sizeBytes: true shows it as a short file size,
                    // false as time since that moment. Example: true with 1,500,000 gives about
                    // 1.5 MB.
                    boolean isDateFlag = app.selected;
                    long dateValue = app.sizeBytes;
                    String stringRepresentation = isDateFlag ? Formatter.formatShortFileSize(ctx, dateValue) : Tools.formatTimeAgo(ctx, dateValue);

                    sizeText.setText(stringRepresentation);
                    usageBar.setProgress(count);

                    glideLoader.loadImage(iconView, imageKey);
                    cardView.setOnClickListener(new ExploreRowClickListener(this, usageHolder, (byte) 1));
                } else if (type != 2) {
                    if (type != 10) {
                        if (type != 19) {
                            ExploreHolder childHolder = appHolder;
                            ImageView iconView = childHolder.iconView;
                            TextView topText = childHolder.topText;
                            TextView statusText = childHolder.statusText;
                            View cardView = childHolder.cardView;
                            TextView titleText = childHolder.titleText;

                            // Type 8 rows show their own label; other app cards show the string
                            // resource whose id is stored in category.
                            if (appType == 8) {
                                titleText.setText(label);
                            } else {
                                int categoryRes = app.category;
                                titleText.setText(ctx.getString(categoryRes));
                            }

                            // The item's label is the default status text, and is replaced below
                            // when id is not -1.
                            statusText.setText(app.label);

                            if (packageName != null) {
                                topText.setVisibility(View.VISIBLE);
                                topText.setText(packageName);
                            } else {
                                topText.setVisibility(View.GONE);
                            }

                            // For id other than -1 the item is read again at the holder's adapter
                            // position; ids above the fixed threshold show a last-used text built
                            // from that item's id, lower ones the never text. Errors in that
                            // lookup are swallowed and keep the label.
                            if (firstInstall != -1) {
                                try {
                                    AppItem item = (AppItem) listAdapter.getCurrentList().get(childHolder.getItemAdapterPosition());

                                    if (firstInstall > 1546318800000L) {
                                        String timeText = Tools.getLastUsedText(ctx, item.id);
                                        statusText.setText(timeText);
                                    } else {
                                        statusText.setText(ctx.getString(R.string.never));
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            glideLoader.loadImage(iconView, imageKey);
                            // Putting the adapter position in the name gives each icon a distinct
                            // transition name within the list.
                            String transitionName = "shareView" + childHolder.getItemAdapterPosition();
                            iconView.setTransitionName(transitionName);

                            // Cleared first because a recycled holder may still carry a long-click
                            // listener from an earlier row; it is set again only for cards of a
                            // type other than 8 and 16 whose iconSize is 3.
                            cardView.setOnLongClickListener(null);
                            // The click depends on the type: 8 gets listener kind 0 unless the
                            // package name is "none", which removes the click and shows the none
                            // text; 16 gets kind 1; any other type gets kind 2.
                            if (appType == 8) {
                                if (!packageName.equals("none")) {
                                    cardView.setOnClickListener(new ExploreRowClickListener(this, childHolder, (byte) 0));
                                } else {
                                    cardView.setOnClickListener(null);
                                    topText.setText(ctx.getString(R.string.none));
                                }
                            } else if (appType == 16) {
                                cardView.setOnClickListener(new ExploreRowClickListener(this, childHolder, (byte) 1));
                            } else {
                                cardView.setOnClickListener(new ExploreRowClickListener(this, childHolder, (byte) 2));
                                if (app.iconSize == 3) {
                                    cardView.setOnLongClickListener(new ItemLongClickListener(this, childHolder, (byte) 6));
                                }
                            }
                        } else {
                            UsageHolder usageHolder = (UsageHolder) appHolder;
                            ProgressBar usageBar = usageHolder.usageBar;
                            TextView titleText = usageHolder.titleText;
                            TextView sizeText = usageHolder.sizeText;
                            ImageView iconView = usageHolder.iconView;
                            MaterialCardView cardView = usageHolder.cardView;

                            titleText.setText(label);
                            // usedTotal is shown as the size. The bar's progress is totalTx as a
                            // percent of installTime and the secondary progress adds totalRx on
                            // top, so it covers the combined share. Example: installTime 1000,
                            // totalTx 250 and totalRx 100 give progress 25 and secondary 35, with
                            // integer division truncating.
                            String sizeString = Tools.formatFileSize(ctx, bytes.usedTotal);
                            sizeText.setText(sizeString);

                            int foregroundPercent = (int) (bytes.totalTx * 100L / app.installTime);
                            usageBar.setProgress(foregroundPercent);

                            int backgroundPercent = foregroundPercent + (int) (bytes.totalRx * 100L / app.installTime);
                            usageBar.setSecondaryProgress(backgroundPercent);

                            glideLoader.loadImage(iconView, imageKey);
                            cardView.setOnClickListener(new ExploreRowClickListener(this, usageHolder, (byte) 0));
                        }
                    } else {
                        // The add-tag chip always shows the new-tag text and takes its background
                        // from the item's tint; unlike the other rows its click listener also
                        // receives the Context.
                        AddTagHolder addHolder = (AddTagHolder) appHolder;
                        Chip addChip = addHolder.chipView;
                        String addLabel = ctx.getString(R.string.new_tag);
                        addChip.setText(addLabel);
                        addChip.setChipBackgroundColor(app.tint);
                        addChip.setOnClickListener(new ActionClickListener(this, ctx, appHolder, (byte) 4));
                    }
                } else {
                    TagHolder tagHolder = (TagHolder) appHolder;
                    Chip tagChip = tagHolder.chipView;
                    // Tag chips show the label followed by the count stored in color, e.g. "Games"
                    // with color 4 gives "Games (4)".
                    String tagText = label + " (" + count + ")";
                    tagChip.setText(tagText);
                    tagChip.setChipBackgroundColor(app.tint);
                    tagChip.setOnClickListener(new DispatchClickListener(this, tagHolder, (byte) 24));
                }
                break;
            }

            case 1: {
                NetworkGraphHolder graphHolder = (NetworkGraphHolder) holder;
                AsyncListDiffer graphList = (AsyncListDiffer) src;

                if (position < 0 || position >= graphList.getCurrentList().size()) {
                    return;
                }

                // Here the item is cast without a try, so only a null item is skipped.
                AppItem graphApp = (AppItem) graphList.getCurrentList().get(position);
                if (graphApp == null) return;

                TrafficBytes graphBytes = graphApp.sizeInfo;
                Context ctx = ((WeakReference<Context>) ctxRef).get();
                if (ctx == null) return;

                TextView graphTitle = graphHolder.titleText;
                TextView graphSize = graphHolder.sizeText;
                ProgressBar backgroundBar = graphHolder.usageBar;
                ProgressBar tintBar = graphHolder.tintBar;

                graphTitle.setText(graphApp.key);
                String formattedSize = Tools.formatFileSize(ctx, graphBytes.usedTotal);
                graphSize.setText(formattedSize);

                // Same percentages as the mode 0 network row. Secondary progress is the sum, so it
                // spans both shares, while the primary covers only the totalTx part. Example:
                // installTime 400, totalTx 100 and totalRx 60 give 25 and 40.
                int fgPct = (int) (graphBytes.totalTx * 100L / graphApp.installTime);
                int bgPct = (int) (graphBytes.totalRx * 100L / graphApp.installTime);

                backgroundBar.setSecondaryProgress(fgPct + bgPct);
                backgroundBar.setProgress(fgPct);

                // Mode 1 items carry their icon as a drawable, so no image loader is used.
                graphHolder.iconView.setImageDrawable(graphApp.icon);

                // Tag rows and items without a color keep the default bar tint
                if (graphApp.tint.getDefaultColor() != 0 && graphApp.flags != 1) {
                    // In dark theme the secondary layer uses darkenedColor, the result of
                    // darken(0.25f, tint), and the primary the plain tint; in light theme the two
                    // swap. The track behind both is the tint with alpha 80 out of 255.
                    int darkenedColor = new TypedHelper((byte) 25)
                            .darken(0.25f, graphApp.tint.getDefaultColor());

                    if (Tools.isDarkTheme(ctx)) {
                        tintBar.setSecondaryProgressTintList(ColorStateList.valueOf(darkenedColor));
                        tintBar.setProgressTintList(ColorStateList.valueOf(graphApp.tint.getDefaultColor()));
                    } else {
                        tintBar.setProgressTintList(ColorStateList.valueOf(darkenedColor));
                        tintBar.setSecondaryProgressTintList(ColorStateList.valueOf(graphApp.tint.getDefaultColor()));
                    }

                    int alphaColor = ColorUtils.setAlphaComponent(graphApp.tint.getDefaultColor(), 80);
                    tintBar.setProgressBackgroundTintList(ColorStateList.valueOf(alphaColor));
                }

                // The row click listener gets the holder and the Context, with kind 7.
                graphHolder.itemView.setOnClickListener(new ActionClickListener(this, graphHolder, ctx, (byte) 7));
                break;
            }

            case 2: {
                PermissionHolder permHolder = (PermissionHolder) holder;
                AsyncListDiffer permList = (AsyncListDiffer) src;

                if (position < 0 || position >= permList.getCurrentList().size()) {
                    return;
                }

                // The entry's label is the permission name used for the lookups and comparisons
                // below.
                GroupEntry entry = (GroupEntry) permList.getCurrentList().get(position);
                if (entry == null) return;

                Drawable icon = entry.icon;
                String permName = entry.label;
                Context ctx = ((WeakReference<Context>) ctxRef).get();
                if (ctx == null) return;

                int holderType = permHolder.getItemViewType();

                // View type 5 is a search result, 0 a section header, 3 a requested-by item and
                // any other type an allowed-count item.
                if (holderType == 5) {
                    PermissionSearchHolder searchHolder = (PermissionSearchHolder) permHolder;
                    TextView grantedText = searchHolder.grantedText;

                    // Label and description come from the permission name; the entry's own
                    // titleText and descriptionText, when non-null, take the place of the label
                    // and of the name shown as secondary text.
                    String groupLabel = PermissionUtils.getGroupLabel(ctx, permName);
                    String description = PermissionUtils.getGroupDescription(ctx, permName);

                    searchHolder.itemView.setOnClickListener(new ClickActionListener(this, searchHolder, (byte) 26));

                    if (entry.titleText != null) {
                        searchHolder.titleText.setText(entry.titleText);
                    } else {
                        searchHolder.titleText.setText(groupLabel);
                    }

                    searchHolder.iconView.setImageDrawable(icon);
                    searchHolder.descriptionText.setText(description);

                    if (entry.descriptionText != null) {
                        searchHolder.descText.setText(entry.descriptionText);
                    } else {
                        searchHolder.descText.setText(permName);
                    }

                    // ALLOWED and SPECIAL entries are both counted, and any SPECIAL entry switches
                    // the text from "x of n allowed" to a plain app count. Example: 5 entries, 2
                    // allowed and 1 special give hasSpecial true and the count 3 followed by the
                    // apps text.
                    int granted = 0;
                    boolean hasSpecial = false;
                    for (Map.Entry<String, TrackedItem> item : entry.entries.entrySet()) {
                        if (item.getValue().status == AccessState.ALLOWED) {
                            granted++;
                        }
                        if (item.getValue().status == AccessState.SPECIAL) {
                            hasSpecial = true;
                            granted++;
                        }
                        // For the all-files permission each entry's status is set to SPECIAL
                        // inside the loop, after that entry has been counted; the change stays in
                        // the entry.
                        if (permName.equals("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                            item.getValue().status = AccessState.SPECIAL;
                        }
                    }
                    // Accessibility services always show the "x of n allowed" summary
                    if (permName.equals("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                        hasSpecial = false;
                    }

                    // The all-files permission always reports every entry: with 4 entries it shows
                    // 4 and the apps text, whatever their earlier statuses.
                    if (permName.equals("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        hasSpecial = true;
                        granted = entry.entries.size();
                    }

                    if (!hasSpecial) {
                        int totalRequests = entry.entries.size();
                        int baseTextRes = R.string.x_of_n_allowed;
                        Object[] formatArgs = new Object[]{granted, totalRequests};
                        String statusText = ctx.getString(baseTextRes, formatArgs);
                        grantedText.setText(statusText);
                    } else {
                        String resultText;
                        // The singular text is used only for exactly one; zero uses the plural.
                        if (granted == 1) {
                            String appString = ctx.getString(R.string.app);
                            resultText = "1 " + appString;
                        } else {
                            String appsString = ctx.getString(R.string.apps);
                            resultText = granted + " " + appsString;
                        }
                        grantedText.setText(resultText);
                    }
                } else if (holderType != 0) {
                    if (holderType != 3) {
                        PermissionItemHolder itemHolder = (PermissionItemHolder) permHolder;
                        // The name "accessibility" is replaced by its localized string; other
                        // names are shown as they are.
                        boolean isAccessibility = permName.equals("accessibility");

                        if (isAccessibility) {
                            itemHolder.titleText.setText(ctx.getString(R.string.accessibility));
                        } else {
                            itemHolder.titleText.setText(permName);
                        }

                        itemHolder.iconView.setImageDrawable(icon);

                        // Only ALLOWED counts here, so SPECIAL entries are left out: 3 entries
                        // with 1 allowed and 1 special show 1 of 3.
                        int allowedCount = 0;
                        for (Map.Entry<String, TrackedItem> item : entry.entries.entrySet()) {
                            if (item.getValue().status == AccessState.ALLOWED) {
                                allowedCount++;
                            }
                        }

                        int totalRequests = entry.entries.size();
                        int baseTextRes = R.string.x_of_n_allowed;
                        Object[] formatArgs = new Object[]{allowedCount, totalRequests};
                        String statusText = ctx.getString(baseTextRes, formatArgs);
                        itemHolder.descText.setText(statusText);

                        // This item passes listener kind 1, where the requested-by item below
                        // passes kind 0.
                        itemHolder.itemView.setOnClickListener(new PermissionClickListener(this, itemHolder, (byte) 1));
                    } else {
                        PermissionItemHolder itemHolder = (PermissionItemHolder) permHolder;
                        String groupLabel = PermissionUtils.getGroupLabel(ctx, permName);
                        itemHolder.titleText.setText(groupLabel);
                        itemHolder.iconView.setImageDrawable(icon);

                        // The requested-by text is formatted with the number of entries only,
                        // whatever their statuses.
                        int totalRequests = entry.entries.size();
                        int baseTextRes = R.string.requested_by;
                        Object[] formatArgs = new Object[]{totalRequests};
                        String requestedText = ctx.getString(baseTextRes, formatArgs);
                        itemHolder.descText.setText(requestedText);

                        itemHolder.itemView.setOnClickListener(new PermissionClickListener(this, itemHolder, (byte) 0));
                    }
                } else {
                    PermissionGroupHolder groupHolder = (PermissionGroupHolder) permHolder;
                    String groupLabel;

                    // Each category has its header text; the no-category group gets an empty
                    // header.
                    switch (entry.category) {
                        case CONTACTS:
                            groupLabel = ctx.getString(R.string.permissions_phone_contacts);
                            break;
                        case LOCATION:
                            groupLabel = ctx.getString(R.string.location);
                            break;
                        case FILES:
                            groupLabel = ctx.getString(R.string.permissions_files_media);
                            break;
                        case NOTIFICATIONS:
                            groupLabel = ctx.getString(R.string.notifications);
                            break;
                        case ACCESSIBILITY:
                            groupLabel = ctx.getString(R.string.accessibility_service);
                            break;
                        case CALENDAR:
                            groupLabel = ctx.getString(R.string.calendar);
                            break;
                        case HARDWARE:
                            groupLabel = ctx.getString(R.string.permissions_hardware);
                            break;
                        case HEALTH:
                            groupLabel = ctx.getString(R.string.health_connect);
                            break;
                        case OTHER:
                            groupLabel = ctx.getString(R.string.other);
                            break;
                        default:
                            groupLabel = "";
                            break;
                    }

                    groupHolder.titleText.setText(groupLabel);
                    // Headers get a click listener too, with kind 25.
                    groupHolder.itemView.setOnClickListener(new ClickActionListener(this, groupHolder, (byte) 25));
                }
                break;
            }

            case 3: {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                List<ComponentEntry> componentList = (List<ComponentEntry>) src;

                if (position < 0 || position >= componentList.size()) {
                    return;
                }

                ComponentEntry ci = componentList.get(position);
                if (ci == null) return;

                String summary = ci.serviceType;
                String intents = ci.intents;
                int kind = ci.kind;
                String permissions = ci.permissions;

                TextView nameText = itemHolder.nameText;
                TextView summaryText = itemHolder.summaryText;
                ImageView iconView = itemHolder.iconView;
                TextView infoText1 = itemHolder.dateText;
                TextView infoText2 = itemHolder.sizeText;
                TextView infoText3 = itemHolder.statusText;
                TextView infoText4 = itemHolder.sourceText;

                nameText.setText(ci.className);
                itemHolder.versionText.setText(ci.packageName);

                // Each optional pair sets its visibility in both branches, so a recycled row does
                // not keep the previous row's visibility.
                if (intents != null) {
                    infoText2.setVisibility(View.VISIBLE);
                    infoText4.setVisibility(View.VISIBLE);
                    infoText2.setText(intents);
                    infoText4.setText(R.string.public_intents);
                } else {
                    infoText2.setVisibility(View.GONE);
                    infoText4.setVisibility(View.GONE);
                }

                if (summary != null) {
                    summaryText.setVisibility(View.VISIBLE);
                    summaryText.setText(summary);
                } else {
                    summaryText.setVisibility(View.GONE);
                }

                if (permissions != null) {
                    // kind 4 labels the permissions text as the authority; any other kind labels
                    // it as permissions.
                    if (kind == 4) {
                        infoText1.setVisibility(View.VISIBLE);
                        infoText3.setVisibility(View.VISIBLE);
                        infoText3.setText(R.string.authority);
                        infoText1.setText(permissions);
                    } else {
                        infoText1.setVisibility(View.VISIBLE);
                        infoText3.setVisibility(View.VISIBLE);
                        infoText3.setText(R.string.permissions);
                        infoText1.setText(permissions);
                    }
                } else {
                    infoText1.setVisibility(View.GONE);
                    infoText3.setVisibility(View.GONE);
                }

                // For exported kind 4 the intents pair is reused to show yes under the grant-URI
                // label, replacing any intents text set above, and the icon is hidden. Other
                // exported kinds show the icon, with the flag drawable set only for kind 3;
                // non-exported components hide it.
                if (ci.exported) {
                    if (kind == 4) {
                        iconView.setVisibility(View.GONE);
                        infoText2.setVisibility(View.VISIBLE);
                        infoText4.setVisibility(View.VISIBLE);
                        infoText2.setText(R.string.yes);
                        infoText4.setText(R.string.grant_uri_permissions);
                    } else {
                        iconView.setVisibility(View.VISIBLE);
                        if (kind == 3) {
                            Context ctx = ((WeakReference<Context>) ctxRef).get();
                            int flagIconRes = R.drawable.ic_action_flag;
                            iconView.setImageDrawable(ctx.getDrawable(flagIconRes));
                        }
                    }
                } else {
                    iconView.setVisibility(View.GONE);
                }
                break;
            }

            case 4: {
                MemoryGraphHolder memoryHolder = (MemoryGraphHolder) holder;
                ArrayList<ScanResult> scanResults = (ArrayList<ScanResult>) src;

                if (position < 0 || position >= scanResults.size()) {
                    return;
                }

                ScanResult result = scanResults.get(position);
                Context ctx = ((WeakReference<Context>) ctxRef).get();
                if (result == null || ctx == null) return;

                TextView titleText = memoryHolder.titleText;
                TextView summaryText = memoryHolder.summaryText;
                ImageView iconView = memoryHolder.iconView;
                ProgressBar graphBar = memoryHolder.graphBar;

                titleText.setText(result.label);
                // value is multiplied by 1,000,000 before formatting, e.g. 250 becomes 250,000,000
                // bytes, shown as about 250 MB.
                String formattedSize = Formatter.formatShortFileSize(ctx, result.value * 1000000L);
                summaryText.setText(formattedSize);

                GlideImageLoader glideLoader = (GlideImageLoader) param;
                glideLoader.loadImage(iconView, result.packageName);

                // percent is passed straight to the bar as its progress.
                graphBar.setProgress(result.percent);

                memoryHolder.itemView.setOnClickListener(new ClickActionListener(this, memoryHolder, (byte) 11));
                break;
            }

            default: {
                SearchQueryViewHolder queryHolder = (SearchQueryViewHolder) holder;
                // In this mode contextRef holds the filtered queries, so the position indexes the
                // filtered list, not the source.
                ArrayList<String> queries = (ArrayList<String>) ctxRef;

                String query = queries.get(position);
                TextView queryText = queryHolder.queryText;

                queryText.setText(query);

                // Row click and delete click both pass the query text, with kinds 0 and 1 choosing
                // the action.
                queryHolder.itemView.setOnClickListener(new SearchClickListener(this, query, (byte) 0));
                queryHolder.deleteButton.setOnClickListener(new SearchClickListener(this, query, (byte) 1));
                break;
            }
        }
    }
}
