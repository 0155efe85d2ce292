/*
 * Each row passes through three steps keyed first on the mode in viewType and then on a per-row
 * kind. getItemViewType reads the kind from the row object, and onCreateViewHolder inflates the
 * layout and holder for that kind. onBindViewHolder then fills the holder and attaches listener
 * objects that carry this adapter and a byte action code. Rows come in through setItems in
 * differ-backed modes or submitItems in list-backed ones, and some listeners call back into
 * onItemLongClick and onDispatchClick. Row selection is read from filterSet or SelectionHolder,
 * and updateRow asks for a selection-only redraw of a wishlist row.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.switchmaterial.SwitchMaterial;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.flowlayoutmanager.FlowLayoutManager;
import flar2.appdashboard.permissions.PermissionsFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.utils.ImageViewWithDisableSupport;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One adapter class for several lists. The byte mode chosen by the constructor decides which list
 * it serves and what type each shared Object field holds. Modes 0 to 5 keep their rows in a
 * androidx.recyclerview.widget.AsyncListDiffer and read its readOnlyList. Mode 6, mode 7 and any other value keep a
 * CopyOnWriteArrayList. Every cast in the bind and create methods assumes the field types stored
 * by the matching constructor.
 */
public final class AppListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DispatchClickListener.Owner, ItemLongClickListener.Owner {
    /**
     * The six callbacks are built once and shared by every adapter instance. Each mode 0 to 5
     * constructor hands one to its differ: PERMISSIONS_APPS to mode 0, DEV_ITEMS to mode 1,
     * EXPLORE to mode 2, PERMISSIONS_SUMMARY to mode 3, TAGS to mode 4 and WISHLIST to mode 5. The
     * byte given to DiffCallback is its own value, not the adapter mode it serves; for example,
     * mode 3 uses the callback built with 12.
     */
    public static final DiffCallback PERMISSIONS_APPS = new DiffCallback((byte) 1);
    public static final DiffCallback DEV_ITEMS = new DiffCallback((byte) 4);
    public static final DiffCallback EXPLORE = new DiffCallback((byte) 6);
    public static final DiffCallback PERMISSIONS_SUMMARY = new DiffCallback((byte) 12);
    public static final DiffCallback TAGS = new DiffCallback((byte) 14);
    public static final DiffCallback WISHLIST = new DiffCallback((byte) 18);
    /**
     * The adapter mode, fixed at construction, that every switch in this class branches on. It is
     * not the per-row view type RecyclerView passes to onCreateViewHolder, which comes from
     * getItemViewType. Modes 6, 7 and any other value come only from the (GlideImageLoader,
     * Context, byte) constructor.
     */
    public final byte viewType;
    /** The two-thread pool the mode 1 differs share, created on first use under DIFF_LOCK. */
    private static final Object DIFF_LOCK = new Object();
    private static ExecutorService diffExecutor;
    /**
     * These six fields are reused across modes with different types. For example, inflater is a
     * SharedViewPool in mode 2 and a TagsFragment in mode 4. contextRef is a WeakReference in most
     * modes, the androidx.fragment.app.FragmentActivity itself in mode 1 and a SelectionRegistry in mode 5.
     */
    public final Object items;
    /**
     * Holds a LayoutInflater in modes 0, 1, 3, 5, 6, 7 and default, so those modes inflate through
     * it. Modes 2 and 4 inflate through LayoutInflater.from(parent.getContext()) in
     * onCreateViewHolder, because this field holds something else there.
     */
    public final Object inflater;
    public final Object contextRef;
    /**
     * Public and non-final, so other code may set it after construction. Constructors store an
     * ExploreFragment in mode 2, a PermissionsFragment in mode 3 and a WishlistFragment in mode 5.
     * The other constructors leave it null. onDispatchClick acts on codes other than 10 only when
     * this holds an androidx Fragment.
     */
    public Object fragment;
    /**
     * Read with a different cast per mode: a HashSet of package names in mode 1, an
     * ExploreFragment in mode 2, an ArrayList of permission names in mode 3, an AppStateCache in
     * mode 4 and a String query in mode 5. Mode 0 reads a TagSelectionState, and modes 6, 7 and
     * default read a QueryManager. Only the mode 2 and 3 constructors fill it. Binds in modes 0,
     * 6, 7 and default call it without a null check, so it must be set before their first row is
     * drawn.
     */
    public Object filterSet;
    /**
     * A GlideImageLoader that loads row icons by package name in every mode except 3. In mode 3 it
     * holds the ArrayList from PermissionUtils.getToggleablePermissions(). The mode 5 bind checks
     * it for null; the binds in modes 0, 1, 4, 6, 7 and default call it directly.
     */
    public final Object listener;

    /**
     * Mode 3 shows the PermissionEntry rows of one permission screen. filterSet gets the names
     * whose controls are hidden, and listener gets the names that may get a switch.
     */
    public AppListAdapter2(Context context, PermissionsFragment fragment) {
        super();
        this.viewType = 3;
        this.items = new androidx.recyclerview.widget.AsyncListDiffer(this, PERMISSIONS_SUMMARY);
        this.inflater = LayoutInflater.from(context);
        this.contextRef = new WeakReference<>(context);
        this.fragment = fragment;
        // bl is true when either feature flag "pr" or "ps" is on. The same pair is tested again in
        // the mode 3 bind, where it decides whether switches are handled at all.
        boolean bl = FeatureFlags.isEnabled("pr") || FeatureFlags.isEnabled("ps");
        // Rows whose permission name is in this list lose their settings icon and tap action in
        // the mode 3 bind. When a flag is on, they also lose their switch.
        ArrayList arrayList = new ArrayList();
        arrayList.add("android.permission.CLEAR_APP_CACHE");
        arrayList.add("com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        arrayList.add("android.permission.GET_ACCOUNTS");
        arrayList.add("android.permission.GET_ACCOUNTS_PRIVILEGED");
        arrayList.add("android.permission.GLOBAL_SEARCH");
        arrayList.add("android.permission.BIND_VOICE_INTERACTION");
        arrayList.add("android.permission.BIND_NFC_SERVICE");
        arrayList.add("android.permission.ACCESS_LOCAL_NETWORK");
        // With neither flag on, four more names join the list, giving twelve. With a flag on, the
        // list keeps the eight above.
        if (!bl) {
            java.util.Collections.addAll(arrayList, "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER", "android.permission.READ_LOGS",
                    "android.permission.WRITE_SECURE_SETTINGS", "android.permission.BATTERY_STATS");
        }
        this.filterSet = arrayList;
        // A name in this list gets a switch in the mode 3 bind even when its category is not 1,
        // but only while a flag is on.
        this.listener = PermissionUtils.getToggleablePermissions();
        // PREVENT_WHEN_EMPTY makes RecyclerView hold back restoring its saved scroll state until
        // the adapter reports rows. This matters for the differ modes, whose first list can arrive
        // after the first layout. Every constructor sets the same policy.
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    public AppListAdapter2(LayoutInflater inflater, WishlistFragment fragment, GlideImageLoader iconLoader) {
        super();
        // Mode 5 wishlist: rows are WishlistEntry objects bound through bindWishlistItem.
        this.viewType = 5;
        this.items = new androidx.recyclerview.widget.AsyncListDiffer(this, WISHLIST);
        // contextRef holds the shared SelectionHolder.INSTANCE rather than a Context.
        // updateSelection and bindWishlistItem look up each entry's package name in its
        // selectedItems. Any other code that edits that set changes what these rows show on their
        // next bind.
        this.contextRef = SelectionHolder.INSTANCE;
        this.inflater = inflater;
        this.fragment = fragment;
        this.listener = iconLoader;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    public AppListAdapter2(GlideImageLoader iconLoader, androidx.fragment.app.FragmentActivity act) {
        super();
        // Mode 1 rows are AppData objects, bound into AppViewHolder from dev_bottomsheet_item.
        this.viewType = 1;
        StateObserver observer = new StateObserver(this);
        // The differ is built from an AdapterListUpdateCallback around this adapter plus a custom
        // config, rather than the (adapter, callback) constructor. This lets the diff run on the
        // shared pool below while updates still reach the adapter as notify calls.
        AdapterListUpdateCallback updateCallback = new AdapterListUpdateCallback(this);
        ExecutorService executor;
        // The pool is created once under DIFF_LOCK and then reused by every later
        // instance. Without the lock, two adapters built at the same time could each create and
        // store their own two-thread pool.
        synchronized (DIFF_LOCK) {
            executor = diffExecutor;
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2);
                diffExecutor = executor;
            }
        }
        // The config keeps the default main-thread executor for applying results, so only the diff
        // computation moves to the pool.
        AsyncDifferConfig config = new AsyncDifferConfig.Builder(DEV_ITEMS).setBackgroundThreadExecutor(executor).build();
        this.items = new androidx.recyclerview.widget.AsyncListDiffer(updateCallback, config);
        ((androidx.recyclerview.widget.AsyncListDiffer) this.items).addListListener(observer);
        // Inflating from the activity gives rows that activity's theme.
        this.inflater = LayoutInflater.from(act);
        // Here contextRef holds the activity itself, not a WeakReference, and the mode 1 code
        // never casts it to WeakReference.
        this.contextRef = act;
        this.listener = iconLoader;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    public AppListAdapter2(GlideImageLoader iconLoader, Context context, byte mode) {
        super();
        // Any byte is accepted. 6 binds large-app rows and 7 binds running-app rows; every other
        // value binds unused-app rows.
        this.viewType = mode;
        // The rows live in this list, and only submitItems fills it. setItems casts to a differ
        // and so cannot be used in these modes.
        this.items = new CopyOnWriteArrayList();
        this.inflater = LayoutInflater.from(context);
        this.contextRef = new WeakReference<>(context);
        this.listener = iconLoader;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    public AppListAdapter2(GlideImageLoader iconLoader, Context context, ExploreFragment fragment, ExploreFragment fragment1) {
        super();
        // Mode 2 explore cards: each row is a LoadResult whose viewKind picks the card layout and
        // binding.
        this.viewType = 2;
        // One RecycledViewPool is stored in inflater and handed to every nested RecyclerView the
        // cards create. Inner item views can then be reused across cards instead of each inner
        // list keeping its own cache.
        this.inflater = new RecyclerView.RecycledViewPool();
        this.items = new androidx.recyclerview.widget.AsyncListDiffer(this, EXPLORE);
        this.contextRef = new WeakReference<>(context);
        this.fragment = fragment;
        // The second ExploreFragment argument is kept in filterSet.
        this.filterSet = fragment1;
        // Stable ids come from getItemId, which returns each row's sectionId in this mode.
        // RecyclerView can then match a card across updates by its section rather than its
        // position.
        this.setHasStableIds(true);
        this.listener = iconLoader;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    public AppListAdapter2(GlideImageLoader iconLoader, Context context, TagsFragment fragment) {
        super();
        // Mode 4 rows are FolderItem objects, bound by bindTagChild.
        this.viewType = 4;
        this.items = new androidx.recyclerview.widget.AsyncListDiffer(this, TAGS);
        this.contextRef = new WeakReference<>(context);
        // inflater holds the TagsFragment here, so onCreateViewHolder for mode 4 inflates from the
        // parent's context instead.
        this.inflater = fragment;
        // With stable ids on, getItemId returns packageName.hashCode() for each row, so an id
        // follows the package rather than the position.
        this.setHasStableIds(true);
        this.listener = iconLoader;

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1.0F);
        colorMatrix.setSaturation(0.0F);

        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Mode 0 for a screen that holds a Glide RequestManager rather than the shared GlideImageLoader
     * view model: the row icons are loaded with that RequestManager.
     */
    public AppListAdapter2(RequestManager glide, Context context, ArrayList list) {
        // wrapGlide is static because the arguments to this(...) are evaluated before the object
        // exists and cannot call instance methods.
        this(wrapGlide(glide), context, list);
    }

    private static GlideImageLoader wrapGlide(RequestManager glide) {
        // Only the glide field is set on the fresh loader before it is passed on.
        GlideImageLoader loader = new GlideImageLoader();
        loader.glide = glide;
        return loader;
    }

    public AppListAdapter2(GlideImageLoader iconLoader, Context context, ArrayList list) {
        super();
        // Mode 0 rows are PermissionAppItem objects. Their kind picks the row layout.
        this.viewType = 0;
        this.items = new androidx.recyclerview.widget.AsyncListDiffer(this, PERMISSIONS_APPS);
        this.inflater = LayoutInflater.from(context);
        ((androidx.recyclerview.widget.AsyncListDiffer) this.items).submitList(new ArrayList<>(list));
        this.contextRef = new WeakReference<>(context);
        this.listener = iconLoader;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Matching is case-insensitive, using Locale.ROOT lowercasing so the device language cannot
     * change the result. Only on a match is the themed highlight from Tools used, with anchor
     * supplying the context. Example: text "Maps Go" with query "go" matches and is highlighted. A
     * null or empty query sets "Maps Go" plain, and a null text shows as empty.
     */
    public static void highlightText(TextView view, String text, String query, View anchor) {
        if (text == null) {
            text = "";
        }
        if (!TextUtils.isEmpty(query)) {
            Locale locale = Locale.ROOT;
            if (text.toLowerCase(locale).contains(query.toLowerCase(locale))) {
                view.setText(Tools.highlightThemedText(anchor.getContext(), text, query));
                return;
            }
        }
        view.setText(text);
    }

    /**
     * Mode 7 bind: each list element is turned into a RunningListItem by RunningListItem.from.
     * Selection comes from the QueryManager in filterSet, keyed by position and package name.
     */
    private final void bindRunningAppItem(RecyclerView.ViewHolder holder, int position) {
        RunningAppHolder runningAppHolder = (RunningAppHolder) holder;

        CopyOnWriteArrayList runningAppsList = (CopyOnWriteArrayList) this.items;
        // An out-of-range position leaves the holder as it was.
        if (position < 0 || position >= runningAppsList.size()) {
            return;
        }

        RunningListItem item = RunningListItem.from(runningAppsList.get(position));
        if (item == null) return;

        final String packageName = item.key;
        final long lastUsed = item.timestamp;
        final String lastUsedText = item.label;

        QueryManager manager = (QueryManager) this.filterSet;

        // The same selection value drives both the row's activated state and the check box, so the
        // two always agree.
        boolean isSelected = manager.isSelected(position, packageName);

        View itemView = runningAppHolder.itemView;
        MaterialCheckBox checkBox = runningAppHolder.checkBox;

        itemView.setActivated(isSelected);
        checkBox.setChecked(isSelected);

        runningAppHolder.titleView.setText(item.status);

        WeakReference ref = (WeakReference) this.contextRef;
        Context context = (Context) ref.get();
        // When the context has been collected, the method stops after title and selection, before
        // the icon, description and listeners are set.
        if (context == null) {
            return;
        }

        ((GlideImageLoader) this.listener).loadImage(runningAppHolder.iconView, packageName);

        // Starts from the last-used string plus the item label; kind 1 rows replace this below.
        String description = context.getString(R.string.last_used) + " " + lastUsedText;

        // For kind 1, the wording depends on lastUsed and the label. A lastUsed of -99 names the
        // accessibility service instead of a time. Otherwise the text is the background-running
        // string plus a time from Tools.formatTimeAgo, with a last-used line first when a label
        // exists. Example: kind 1, lastUsed -99 and a null label give "<accessibility_service>
        // <running in lower case>".
        if (item.kind == 1) {
            description = context.getString(R.string.running_in_background) + "\n" + Tools.formatTimeAgo(context, lastUsed);
            if (lastUsed == -99L) {
                if (lastUsedText != null) {
                    description = context.getString(R.string.last_used) + " " + lastUsedText + "\n" +
                            context.getString(R.string.accessibility_service) + " " +
                            context.getString(R.string.running).toLowerCase();
                } else {
                    description = context.getString(R.string.accessibility_service) + " " +
                            context.getString(R.string.running).toLowerCase();
                }
            } else if (lastUsedText != null) {
                description = context.getString(R.string.last_used) + " " + lastUsedText + "\n" +
                        context.getString(R.string.running_in_background) + "\n" +
                        Tools.formatTimeAgo(context, lastUsed);
            }
        }

        TextView descView = runningAppHolder.descView;
        String targetString = context.getString(R.string.running_in_background);

        // indexOf finds the first place the background-running string appears, and only that range
        // is colored red_text2. When the string is absent, the plain String is set.
        int startIndex = description.indexOf(targetString);
        CharSequence displayText = description;

        if (startIndex >= 0) {
            SpannableString spannable = new SpannableString(description);
            int color = context.getColor(R.color.red_text2);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // SPAN_EXCLUSIVE_EXCLUSIVE bounds the color to exactly the matched characters.
            spannable.setSpan(colorSpan, startIndex, startIndex + targetString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            displayText = spannable;
        }

        descView.setText(displayText);

        // New listeners are built on every bind and hold the holder, not the position, so a click
        // acts on whatever row the holder shows at that moment. Code 0 is a row tap and 1 the
        // check box. Long press 11 goes through onItemLongClick to the same action as the check
        // box.
        itemView.setOnClickListener(new RunningAppClickListener(this, runningAppHolder, (byte) 0));
        checkBox.setOnClickListener(new RunningAppClickListener(this, runningAppHolder, (byte) 1));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, runningAppHolder, (byte) 11));
    }

    /**
     * Mode 4 bind: shows one app inside a tag, dims its icon when the app is disabled or missing,
     * and gives the placeholder package "empty" its own tap action.
     */
    private final void bindTagChild(RecyclerView.ViewHolder holder, int position) {
        TagChildHolder tagChildHolder = (TagChildHolder) holder;
        TextView titleView = tagChildHolder.titleView;

        androidx.recyclerview.widget.AsyncListDiffer differ = (androidx.recyclerview.widget.AsyncListDiffer) this.items;
        // An out-of-range position returns before anything is set.
        if (position < 0 || position >= differ.getCurrentList().size()) {
            return;
        }
        FolderItem folderItem = (FolderItem) differ.getCurrentList().get(position);

        WeakReference ref = (WeakReference) this.contextRef;
        Context context = (Context) ref.get();
        if (context == null) {
            return;
        }

        ImageView notInstalledIcon = tagChildHolder.notInstalledIcon;
        View itemView = tagChildHolder.cardView;
        ImageViewWithDisableSupport iconView = tagChildHolder.iconView;

        CharSequence appName = folderItem.label;
        String packageName = folderItem.packageName;

        titleView.setText(appName);
        titleView.setTextColor(context.getColor(R.color.textSecondary));
        ((GlideImageLoader) this.listener).loadImage(iconView, packageName);
        // Each icon's transition name is built from its layout position, for example shareView3 at
        // position 3, so the names differ between visible rows.
        iconView.setTransitionName("shareView" + tagChildHolder.getLayoutPosition());

        // Installed or available apps are drawn at full strength unless AppStateCache maps the
        // package to TRUE, which dims the icon to 0.4 and marks it disabled. A null cache or a
        // missing or FALSE entry counts as enabled. Apps that are neither installed nor available
        // are dimmed and get the not-installed badge.
        if (folderItem.installed || folderItem.available) {
            AppStateCache appStateCache = (AppStateCache) this.filterSet;
            if (appStateCache != null) {
                if (Boolean.TRUE.equals(appStateCache.enabledStates.get(packageName))) {
                    iconView.setAlpha(0.4f);
                    iconView.setDisabled(true);
                } else {
                    iconView.setAlpha(1.0f);
                    iconView.setDisabled(false);
                }
            } else {
                iconView.setAlpha(1.0f);
                iconView.setDisabled(false);
            }

            notInstalledIcon.setVisibility(View.GONE);
        } else {
            iconView.setAlpha(0.4f);
            iconView.setDisabled(true);
            notInstalledIcon.setVisibility(View.VISIBLE);
        }

        // The "empty" package is a placeholder row. Its tap goes to adapter action 14, and its
        // long press is cleared so a recycled holder does not keep the one from its previous row.
        if (packageName.equals("empty")) {
            itemView.setOnClickListener(new AdapterActionListener(this, (byte) 14));
            itemView.setOnLongClickListener(null);
        } else {
            // Tap and long press both end in ClickDispatcher code 5, because onItemLongClick sends
            // kind 12 to its default branch.
            itemView.setOnClickListener(new ClickDispatcher(this, tagChildHolder, (byte) 5));
            itemView.setOnLongClickListener(new ItemLongClickListener(this, tagChildHolder, (byte) 12));
        }

        // The tag pairs the package name with the layout position for code that reads the view
        // later. It is rewritten on every bind, so it names the row currently shown.
        itemView.setTag(new kotlin.Pair(packageName, Integer.valueOf(tagChildHolder.getLayoutPosition())));
    }

    /**
     * Full bind of one wishlist card. The String in filterSet, if any, highlights matches in
     * title, subtitle and description. Every optional part is set, reset or hidden here, so a
     * recycled card never keeps the previous entry's chips or text.
     */
    public void bindWishlistItem(RowHolder holder, WishlistEntry entry) {
        TextView titleView = holder.titleView;
        TextView addedView = holder.addedView;
        TextView descView = holder.descView;
        Chip updatedChip = holder.updatedChip;
        Chip priceChip = holder.priceChip;

        String label = entry.title;
        long updatedAt = entry.updatedAt;
        Double newPrice = entry.newPrice;
        String saleEndDate = entry.saleEndDate;
        String rating = entry.rating;
        String shortDescription = entry.shortDescription;
        Double oldPrice = entry.oldPrice;
        String descriptionHtml = entry.descriptionHtml;
        String packageName = entry.packageName;

        String filterText = (String) this.filterSet;
        View cardView = holder.itemView;
        highlightText(titleView, label, filterText, cardView);

        String summary = entry.subtitle;
        // An empty subtitle falls back to the package name, so the line is not blank.
        String displaySummary = !TextUtils.isEmpty(summary) ? summary : packageName;
        highlightText(holder.subtitleView, displaySummary, (String) this.filterSet, cardView);

        // The plain short description is used first. Failing that, the HTML description is
        // flattened to text with FROM_HTML_MODE_COMPACT, and with neither the view is hidden.
        String description = shortDescription;
        if (TextUtils.isEmpty(description)) {
            description = TextUtils.isEmpty(descriptionHtml) ? null :
                    Html.fromHtml(descriptionHtml, Html.FROM_HTML_MODE_COMPACT).toString();
        }
        if (!TextUtils.isEmpty(description)) {
            descView.setVisibility(View.VISIBLE);
            highlightText(descView, description, (String) this.filterSet, cardView);
        } else {
            // Clearing the text as well as hiding the view keeps a recycled view from holding the
            // old entry's description.
            descView.setVisibility(View.GONE);
            descView.setText(null);
        }

        TextView statsView = holder.statsView;
        // Stats parts are appended in a fixed order: installed mark, rating with trend arrow,
        // version, then downloads with trend arrow. A "  •  " separator goes before each part
        // except the first one present. Example: not installed, rating "4.2", no version and a
        // downloads value give "4.2★  •  <formatted count>".
        SpannableStringBuilder statsBuilder = new SpannableStringBuilder();

        boolean isInstalled = entry.installed;
        String downloads = entry.downloads;
        String version = entry.version;
        Double ratingTrend = entry.ratingTrend;
        String downloadTrend = entry.downloadTrend;

        if (isInstalled) {
            // Recording the length before appending lets the green span cover exactly the check
            // mark and the installed word.
            int length = statsBuilder.length();
            statsBuilder.append("\u2713 ").append(cardView.getContext().getString(R.string.installed));
            statsBuilder.setSpan(new ForegroundColorSpan(cardView.getContext().getColor(R.color.google_green)), length, statsBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(rating)) {
            if (statsBuilder.length() > 0) {
                statsBuilder.append("  \u2022  ");
            }
            statsBuilder.append(rating).append("\u2605");

            if (ratingTrend != null) {
                double trendValue = ratingTrend;
                String indicator;
                // A rating trend of 0.1 or more gets an up arrow, and -0.1 or less a down arrow;
                // values between, such as 0.05, get none. The arrow is green when the trend is
                // above zero and red otherwise.
                if (trendValue >= 0.1) {
                    indicator = "\u25b2";
                } else if (trendValue <= -0.1) {
                    indicator = "\u25bc";
                } else {
                    indicator = null;
                }
                if (indicator != null) {
                    statsBuilder.append(" ");
                    int color = ratingTrend.doubleValue() > 0.0 ? R.color.google_green : R.color.google_red;
                    int start = statsBuilder.length();
                    statsBuilder.append(indicator);
                    statsBuilder.setSpan(new ForegroundColorSpan(cardView.getContext().getColor(color)), start, statsBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        if (!TextUtils.isEmpty(version)) {
            if (statsBuilder.length() > 0) {
                statsBuilder.append("  \u2022  ");
            }
            statsBuilder.append(version);
        }

        if (!TextUtils.isEmpty(downloads)) {
            if (statsBuilder.length() > 0) {
                statsBuilder.append("  \u2022  ");
            }
            String displayDownloads = downloads;
            // If Tools.formatCount throws, the raw downloads string is shown unchanged.
            try {
                displayDownloads = Tools.formatCount(downloads, false);
            } catch (Exception e) {
            }
            statsBuilder.append(displayDownloads);

            if (!TextUtils.isEmpty(downloadTrend)) {
                String indicator;
                // Only "accelerating" (up, green) and "slowing" (down, red) draw an arrow. Any
                // other trend text draws nothing.
                if (downloadTrend.equals("slowing")) {
                    indicator = "\u25bc";
                } else if (downloadTrend.equals("accelerating")) {
                    indicator = "\u25b2";
                } else {
                    indicator = null;
                }
                if (indicator != null) {
                    statsBuilder.append(" ");
                    int color = "accelerating".equals(downloadTrend) ? R.color.google_green : R.color.google_red;
                    int start = statsBuilder.length();
                    statsBuilder.append(indicator);
                    statsBuilder.setSpan(new ForegroundColorSpan(cardView.getContext().getColor(color)), start, statsBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        statsView.setText(statsBuilder);

        // The added line appears only for a positive addedAt at or above the cutoff 1451538000000.
        // A smaller positive value yields empty text and hides the view, as does a value of zero
        // or less.
        if (entry.addedAt > 0L) {
            Context context = cardView.getContext();
            long addedAt = entry.addedAt;
            Spannable.Factory spannableFactory = Tools.spannableFactory;
            String addedText;
            if (addedAt < 1451538000000L) {
                addedText = "";
            } else {
                // The minimum resolution of 86400000 ms (one day) makes DateUtils report the age
                // in days or coarser units rather than hours or minutes.
                addedText = context.getString(R.string.added) + " "
                        + DateUtils.getRelativeTimeSpanString(addedAt, System.currentTimeMillis(), 86400000L).toString();
            }
            if (!TextUtils.isEmpty(addedText)) {
                addedView.setVisibility(View.VISIBLE);
                addedView.setText(addedText);
            } else {
                addedView.setVisibility(View.GONE);
            }
        } else {
            addedView.setVisibility(View.GONE);
        }

        // Both chips and the badge start hidden on each bind. The branches below reveal at most
        // one chip.
        updatedChip.setVisibility(View.GONE);
        priceChip.setVisibility(View.GONE);
        holder.badgeView.setVisibility(View.GONE);

        // Priority: now-free first, then a sale or price change whose sale has not ended, then a
        // recent update. An entry matching none keeps both chips hidden.
        boolean isFinalPrice = Tools.hasSaleEnded(saleEndDate);

        if (entry.nowFree) {
            priceChip.setVisibility(View.VISIBLE);
            priceChip.setText(R.string.now_free);
            priceChip.setChipBackgroundColorResource(R.color.google_green);
        } else if ((entry.onSale || entry.priceChanged) && !isFinalPrice) {
            priceChip.setVisibility(View.VISIBLE);
            // isRaise needs both prices. Example: 4.99 to 2.99 gives "$4.99 → $2.99" on a green
            // chip, while 1.99 to 2.99 is a raise and turns it red. Locale.US keeps the dot as the
            // decimal mark. With a sale end text, the chip reads "<prices>  ·  <end text>".
            boolean isRaise = oldPrice != null && newPrice != null && newPrice.doubleValue() > oldPrice.doubleValue();
            if (oldPrice != null && newPrice != null) {
                String priceLabel = String.format(Locale.US, "$%.2f \u2192 $%.2f", oldPrice, newPrice);
                String saleEndStatus = Tools.getSaleEndText(cardView.getContext(), saleEndDate);
                if (saleEndStatus != null) {
                    priceChip.setText(priceLabel + "  \u00b7  " + saleEndStatus);
                } else {
                    priceChip.setText(priceLabel);
                }
            } else {
                // With either price missing, the chip shows the generic price-changed text and,
                // since isRaise is then false, a green background.
                priceChip.setText(R.string.price_changed);
            }
            int color = isRaise ? R.color.google_red : R.color.google_green;
            priceChip.setChipBackgroundColorResource(color);
        } else if (entry.recentlyUpdated) {
            // The relative date is lower-cased with Locale.ROOT before being joined after the
            // updated word.
            if (updatedAt > 0L) {
                updatedChip.setVisibility(View.VISIBLE);
                String relativeDate = Tools.getLastUsedText(cardView.getContext(), updatedAt);
                String lowerRelativeDate = relativeDate.toLowerCase(Locale.ROOT);
                updatedChip.setText(cardView.getContext().getString(R.string.updated) + " " + lowerRelativeDate);
            } else {
                updatedChip.setVisibility(View.VISIBLE);
            }
        }

        holder.flagView.setVisibility(entry.flagged ? View.VISIBLE : View.GONE);

        // The details view needs an HTML description, a rating or a subtitle, and the entry must
        // not have detailsHidden set.
        boolean hasDetails = !TextUtils.isEmpty(descriptionHtml) || !TextUtils.isEmpty(rating) || !TextUtils.isEmpty(summary);
        holder.detailsView.setVisibility(hasDetails && !entry.detailsHidden ? View.VISIBLE : View.GONE);

        Context context = cardView.getContext();
        // The shared AppStateCache is created on first use from the card's context and kept in
        // AppStateCache.instance for later binds.
        AppStateCache stateCache = AppStateCache.instance;
        if (stateCache == null) {
            stateCache = new AppStateCache(context);
            AppStateCache.instance = stateCache;
        }
        // A package mapped to TRUE in enabledStates dims the back face to 0.3.
        boolean isDisabled = Boolean.TRUE.equals(stateCache.enabledStates.get(packageName));
        holder.backFace.setAlpha(isDisabled ? 0.3f : 1.0f);

        // holder.selected is set to the opposite of the registry's answer, so updateSelection
        // always sees a change and redraws the faces on a full bind. Example: for a selected
        // entry, holder.selected becomes false, updateSelection reads true, shows the front face
        // and stores true.
        holder.selected = !((SelectionHolder) this.contextRef).selectedItems.contains(packageName);
        this.updateSelection(holder, entry);

        GlideImageLoader iconLoader = (GlideImageLoader) this.listener;
        if (iconLoader != null) {
            iconLoader.loadImage(holder.iconView, packageName);
        }

        // Tap code 0 on the card and 1 on the check area; the long press has its own listener. All
        // three hold the entry bound now.
        cardView.setOnClickListener(new WishlistClickListener(this, holder, entry, (byte) 0));
        cardView.setOnLongClickListener(new WishlistLongClickListener(this, holder, entry));
        holder.checkArea.setOnClickListener(new WishlistClickListener(this, holder, entry, (byte) 1));
    }

    /**
     * List-backed modes only. A null list is ignored and leaves the rows unchanged.
     */
    public void submitItems(List list) {
        CopyOnWriteArrayList currentItems = (CopyOnWriteArrayList) this.items;
        if (list == null) {
            return;
        }

        // The old rows are snapshotted into list2 so the diff compares a fixed old list with the
        // new one.
        ArrayList list2 = new ArrayList(currentItems);
        final List newList = list;
        // The diff runs on the calling thread. Both checks use equals, so a row whose fields
        // changed counts as a removal plus an insertion rather than a change, and it is rebound as
        // a new row.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return list2.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return Objects.equals(list2.get(oldPosition), newList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return Objects.equals(list2.get(oldPosition), newList.get(newPosition));
            }
        });

        // The contents are replaced before dispatchUpdatesTo, because the notifications can lead
        // to binds that read this list at the new positions.
        currentItems.clear();
        currentItems.addAll(list);

        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * For androidx.recyclerview.widget.AsyncListDiffer modes only; the cast fails in modes backed by a CopyOnWriteArrayList. The
     * list is copied so the differ gets its own instance.
     */
    public void setItems(List list) {
        ArrayList list2 = new ArrayList(list);
        ((androidx.recyclerview.widget.AsyncListDiffer) this.items).submitList(list2);
    }

    @Override
    public final int getItemCount() {
        // Modes 0 to 5 count the differ's current list, which changes only when a submitted list
        // is applied. The other modes count the CopyOnWriteArrayList as it is now.
        switch (this.viewType) {
            case 0:
                return ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().size();
            case 1:
                return ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().size();
            case 2:
                return ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().size();
            case 3:
                return ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().size();
            case 4:
                return ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().size();
            case 5:
                return ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().size();
            case 6:
                return ((CopyOnWriteArrayList) this.items).size();
            case 7:
                return ((CopyOnWriteArrayList) this.items).size();
            default:
                return ((CopyOnWriteArrayList) this.items).size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Mode 2 returns the row's byte sectionId widened to long. An out-of-range position or a
        // row that is not a LoadResult yields -1, because every exception is caught. Mode 4
        // returns packageName.hashCode(). Other modes get the default NO_ID, and only modes 2 and
        // 4 turn on stable ids.
        switch (this.viewType) {
            case 2: {
                long id = -1L;
                try {
                    id = ((LoadResult) ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().get(position)).sectionId;
                } catch (Exception e) {
                }
                return id;
            }
            case 4:
                return ((FolderItem) ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().get(position)).packageName.hashCode();
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here comes back as viewType in onCreateViewHolder and from the
        // holder's getItemViewType() in onBindViewHolder. Mode 0 reads PermissionAppItem.kind and
        // falls back to -1 only on a NullPointerException. Mode 2 reads LoadResult.viewKind,
        // falling back to 0. Mode 3 gives 0 for headers and 1 for other rows, and every other mode
        // returns 0.
        switch (this.viewType) {
            case 0: {
                byte kind = -1;
                try {
                    kind = ((PermissionAppItem) ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().get(position)).kind;
                } catch (NullPointerException e) {
                }
                return kind;
            }
            case 2: {
                byte kind = 0;
                try {
                    kind = ((LoadResult) ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().get(position)).viewKind;
                } catch (NullPointerException e) {
                }
                return kind;
            }
            case 3:
                return ((PermissionEntry) ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().get(position)).isHeader ? 0 : 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holderInstance, int position) {
        // The outer switch picks the mode, and most cases switch again on the holder's view type.
        // The cast of holderInstance therefore matches the holder onCreateViewHolder made for that
        // type.
        switch (viewType) {
            case 0: {
                PermissionItemHolder holder = (PermissionItemHolder) holderInstance;
                androidx.recyclerview.widget.AsyncListDiffer listDiffer = (androidx.recyclerview.widget.AsyncListDiffer) this.items;
                GlideImageLoader iconLoader = (GlideImageLoader) this.listener;
                // Mode 0: a position outside the current list, a null row or a collected context
                // leaves the holder unchanged.
                if (position >= 0 && position < listDiffer.getCurrentList().size()) {
                    PermissionAppItem item = (PermissionAppItem) listDiffer.getCurrentList().get(position);
                    if (item == null) return;
                    String label = item.label;
                    String pkgName = item.packageName;
                    WeakReference ref = (WeakReference) this.contextRef;
                    Context context = (Context) ref.get();
                    if (context == null) return;
                    // Kind 0 is a header with a title only. Kinds 1 and 5 use
                    // PermissionEntryHolder with a list of granted permissions. Kinds 2 and 4 use
                    // PermissionCheckHolder with a check box tied to the TagSelectionState in
                    // filterSet.
                    int kind = holder.getItemViewType();
                    switch (kind) {
                        case 0: {
                            PermissionSummaryHolder summaryHolder = (PermissionSummaryHolder) holder;
                            summaryHolder.titleView.setText(label);
                            break;
                        }
                        case 1: {
                            PermissionEntryHolder entryHolder = (PermissionEntryHolder) holder;
                            View itemView = entryHolder.itemView;
                            TagSelectionState selection = (TagSelectionState) this.filterSet;
                            itemView.setActivated(selection.isSelected(position, pkgName));
                            entryHolder.titleView.setText(label);
                            iconLoader.loadImage(entryHolder.leadingIcon, pkgName);

                            // The subtitle has one description per granted permission, joined by
                            // newlines, and trim drops the last newline; HashSet iteration decides
                            // the order. With an empty set, it shows not-allowed, switched to
                            // allowed when accessState is ALLOWED. Example: a single granted
                            // permission gives one line with no trailing newline.
                            StringBuilder builder = new StringBuilder();
                            if (!item.grantedPermissions.isEmpty()) {
                                for (String permission : (HashSet<String>) item.grantedPermissions) {
                                    builder.append(PermissionUtils.describePermission(context, permission));
                                    builder.append("\n");
                                }
                            } else {
                                String notAllowed = context.getString(R.string.not_allowed);
                                builder = new StringBuilder(notAllowed);
                                if (item.accessState == AccessState.ALLOWED) {
                                    String allowed = context.getString(R.string.allowed);
                                    builder = new StringBuilder(allowed);
                                }
                            }
                            entryHolder.subtitleView.setText(builder.toString().trim());
                            // Trailing icon action 1 and row action 2. The long press is attached
                            // only when no permission is listed.
                            entryHolder.trailingIcon.setOnClickListener(new PermissionActionListener(this, entryHolder, (byte) 1));
                            itemView.setOnClickListener(new PermissionActionListener(this, entryHolder, (byte) 2));
                            if (item.grantedPermissions.isEmpty()) {
                                itemView.setOnLongClickListener(new PermissionLongClickListener(this, entryHolder, (byte) 1));
                            }
                            break;
                        }
                        case 2: {
                            PermissionCheckHolder dangerousHolder = (PermissionCheckHolder) holder;
                            MaterialCheckBox checkBox = dangerousHolder.checkBox;
                            View itemView2 = dangerousHolder.itemView;

                            // A tap on a kind 2 row goes through DispatchClickListener 10 to
                            // onDispatchClick, which toggles the row's selection.
                            itemView2.setOnClickListener(new DispatchClickListener(this, dangerousHolder, (byte) 10));

                            TagSelectionState dangerSelection = (TagSelectionState) this.filterSet;
                            // Row activation and check box take the same selection value, so they
                            // always match.
                            boolean isSelected = dangerSelection.isSelected(position, pkgName);
                            itemView2.setActivated(isSelected);
                            checkBox.setChecked(isSelected);
                            dangerousHolder.titleView.setText(label);
                            iconLoader.loadImage(dangerousHolder.leadingIcon, pkgName);

                            StringBuilder builder = new StringBuilder();
                            if (!item.grantedPermissions.isEmpty()) {
                                for (String permission : (HashSet<String>) item.grantedPermissions) {
                                    builder.append(PermissionUtils.describePermission(context, permission));
                                    builder.append("\n");
                                }
                            } else {
                                String notAllowed = context.getString(R.string.not_allowed);
                                builder = new StringBuilder(notAllowed);
                                if (item.accessState == AccessState.ALLOWED) {
                                    String allowed = context.getString(R.string.allowed);
                                    builder = new StringBuilder(allowed);
                                }
                            }
                            dangerousHolder.subtitleView.setText(builder.toString().trim());
                            // The long press uses the two-holder form of
                            // PermissionRowLongClickListener, and the check box uses
                            // RowClickListener code 0. Kind 4 below uses the one-holder form and
                            // code 1.
                            itemView2.setOnLongClickListener(new PermissionRowLongClickListener(this, holder, dangerousHolder));
                            checkBox.setOnClickListener(new RowClickListener(this, holder, (byte) 0));
                            break;
                        }
                        case 4: {
                            PermissionCheckHolder otherHolder = (PermissionCheckHolder) holder;
                            MaterialCheckBox otherCheckBox = otherHolder.checkBox;
                            View otherItemView = otherHolder.itemView;

                            TagSelectionState otherSelection = (TagSelectionState) this.filterSet;
                            boolean isOtherSelected = otherSelection.isSelected(position, pkgName);
                            otherItemView.setActivated(isOtherSelected);
                            otherCheckBox.setChecked(isOtherSelected);

                            otherHolder.titleView.setText(label);
                            // Kind 4 rows show the package name as subtitle instead of a
                            // permission list.
                            otherHolder.subtitleView.setText(pkgName);
                            iconLoader.loadImage(otherHolder.leadingIcon, pkgName);

                            otherItemView.setOnLongClickListener(new PermissionRowLongClickListener(this, holder));
                            otherCheckBox.setOnClickListener(new RowClickListener(this, holder, (byte) 1));
                            break;
                        }
                        case 5: {
                            PermissionEntryHolder entryHolder = (PermissionEntryHolder) holder;
                            TagSelectionState selection = (TagSelectionState) this.filterSet;
                            boolean isSelected = selection.isSelected(position, pkgName);
                            holder.itemView.setActivated(isSelected);
                            entryHolder.titleView.setText(label);
                            iconLoader.loadImage(entryHolder.leadingIcon, pkgName);

                            StringBuilder builder = new StringBuilder();
                            if (!item.grantedPermissions.isEmpty()) {
                                for (String permission : (HashSet<String>) item.grantedPermissions) {
                                    builder.append(PermissionUtils.describePermission(context, permission));
                                    builder.append("\n");
                                }
                            } else {
                                String notAllowed = context.getString(R.string.not_allowed);
                                builder = new StringBuilder(notAllowed);
                                // Kind 5 adds a third wording for an empty set: SPECIAL shows
                                // special-access text. States other than ALLOWED and SPECIAL keep
                                // not-allowed.
                                AccessState accessState = item.accessState;
                                if (accessState == AccessState.ALLOWED) {
                                    String allowed = context.getString(R.string.allowed);
                                    builder = new StringBuilder(allowed);
                                } else if (accessState == AccessState.SPECIAL) {
                                    String special = context.getString(R.string.special_access);
                                    builder = new StringBuilder(special);
                                }
                            }
                            entryHolder.subtitleView.setText(builder.toString().trim());
                            // Trailing icon action 0 and, when nothing is listed, long press 0;
                            // the kind 1 branch uses codes 1 and 2 instead.
                            entryHolder.trailingIcon.setOnClickListener(new PermissionActionListener(this, entryHolder, (byte) 0));
                            if (item.grantedPermissions.isEmpty()) {
                                entryHolder.itemView.setOnLongClickListener(new PermissionLongClickListener(this, entryHolder, (byte) 0));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
            case 1: {
                AppViewHolder viewHolder = (AppViewHolder) holderInstance;
                androidx.recyclerview.widget.AsyncListDiffer listDiffer = (androidx.recyclerview.widget.AsyncListDiffer) this.items;
                // Mode 1 reads the row without a bounds check, so the position must be within the
                // current list. A null row returns before anything is set.
                AppData app = (AppData) listDiffer.getCurrentList().get(position);

                if (app == null) return;

                String packageName = app.packageName;
                TextView titleView = viewHolder.titleText;
                ImageView notInstalledIcon = viewHolder.notInstalledIcon;
                ImageView iconView = viewHolder.iconView;

                titleView.setText(app.appName);
                viewHolder.descText.setText(packageName);

                // With a HashSet in filterSet, packages missing from it are dimmed to 0.4 and get
                // the not-installed icon. A null set leaves every row at full strength.
                HashSet exportedPackages = (HashSet) this.filterSet;
                if (exportedPackages != null && !exportedPackages.contains(packageName)) {
                    iconView.setAlpha(0.4f);
                    notInstalledIcon.setVisibility(View.VISIBLE);
                } else {
                    iconView.setAlpha(1.0f);
                    notInstalledIcon.setVisibility(View.GONE);
                }

                ((GlideImageLoader) this.listener).loadImage(iconView, packageName);
                return;
            }
            case 2: {
                androidx.recyclerview.widget.AsyncListDiffer listDiffer = (androidx.recyclerview.widget.AsyncListDiffer) this.items;
                RecyclerView.ViewHolder base = holderInstance;
                // In mode 2, inflater holds the RecycledViewPool shared by every nested list
                // below.
                RecyclerView.RecycledViewPool pool = (RecyclerView.RecycledViewPool) this.inflater;
                ExploreFragment fragment = (ExploreFragment) this.fragment;
                GlideImageLoader iconLoader = (GlideImageLoader) this.listener;

                // An out-of-range position, a null row or a row that fails the LoadResult cast
                // stops the bind, and the holder keeps what it showed before.
                if (position < 0 || position >= listDiffer.getCurrentList().size()) {
                    return;
                }
                LoadResult result;
                try {
                    result = (LoadResult) listDiffer.getCurrentList().get(position);
                    if (result == null) return;
                } catch (Exception e) {
                    return;
                }

                String title = result.title;
                byte sectionId = result.sectionId;
                ArrayList primaryItems = result.primaryItems;
                ArrayList secondaryItems = result.secondaryItems;

                WeakReference ref = (WeakReference) this.contextRef;
                Context context = (Context) ref.get();
                if (context == null) return;

                byte viewKind = -1;
                try {
                    viewKind = result.viewKind;
                } catch (Exception e) {
                }

                // viewKind picks the card, and each case casts base to the holder
                // onCreateViewHolder built for the same number. Kinds 12, 13, 21 and 22 have no
                // case, because their listeners were attached when the holder was created.
                switch (viewKind) {
                    case 0: {
                        ScreentimeHolder screentimeHolder = (ScreentimeHolder) base;
                        TextView screentimeTitle = screentimeHolder.titleView;
                        RecyclerView recyclerView = screentimeHolder.recyclerView;
                        MaterialButtonToggleGroup toggleGroup = screentimeHolder.toggleGroup;

                        screentimeTitle.setText(context.getString(R.string.screentime));

                        Locale locale = Locale.getDefault();
                        // DurationFormat writes durationMillis at minute granularity in the
                        // default locale.
                        DurationFormat durationFormat = new DurationFormat(Objects.requireNonNull(locale));
                        String formattedDuration = durationFormat.format(result.durationMillis, CountdownUnit.MINUTE);

                        String summary = null;
                        // The summary and toggle button are updated on every bind. title carries
                        // the range key: "day", "yesterday" or "dailyavg".
                        if ("day".equals(title)) {
                            summary = context.getString(R.string.total_screentime) + ": " + formattedDuration;
                            toggleGroup.check(R.id.day_button);
                        } else if ("yesterday".equals(title)) {
                            summary = context.getString(R.string.total_screentime) + ": " + formattedDuration;
                            toggleGroup.check(R.id.yesterday_button);
                        } else if ("dailyavg".equals(title)) {
                            summary = context.getString(R.string.average_screentime) + ": " + formattedDuration;
                            toggleGroup.check(R.id.week_button);
                        }

                        // A title other than the three keys leaves summary null, which clears the
                        // text, and the toggle group keeps its current button.
                        screentimeHolder.summaryView.setText(summary);

                        // Orientation 1 is LinearLayoutManager.VERTICAL. A new inner adapter and
                        // layout manager are built on every bind and fed secondaryItems.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
                        MultiViewAdapter adapter = new MultiViewAdapter(iconLoader, context, fragment);
                        adapter.submitList(secondaryItems);

                        recyclerView.setLayoutManager(layoutManager);
                        // Sharing the outer pool lets inner rows be reused across cards.
                        recyclerView.setRecycledViewPool(pool);
                        recyclerView.setAdapter(adapter);
                        break;
                    }
                    case 1: {
                        ItemHolder itemHolder = (ItemHolder) base;
                        View rowView = itemHolder.rowView;
                        TextView categoryTitle = itemHolder.titleView;
                        ImageView actionIcon = itemHolder.actionIcon;

                        // Section 1 gets the uninstall action on row and icon. Section 0 has no
                        // action and clears both listeners, and 18 gets an about action on the
                        // icon only. Any other section gets history actions on row and icon.
                        if (sectionId == 1) {
                            categoryTitle.setText(context.getString(R.string.unused_apps));
                            actionIcon.setVisibility(View.VISIBLE);
                            actionIcon.setImageDrawable(context.getDrawable(R.drawable.ic_action_uninstall));

                            rowView.setOnClickListener(new ExploreClickListener(this, itemHolder, (byte) 0));
                            actionIcon.setOnClickListener(new ExploreClickListener(this, itemHolder, (byte) 1));

                            actionIcon.setTooltipText(context.getString(R.string.uninstall));
                            actionIcon.setContentDescription(context.getString(R.string.uninstall));
                        } else if (sectionId == 0) {
                            categoryTitle.setText(context.getString(R.string.install_packages));
                            actionIcon.setVisibility(View.GONE);
                            rowView.setOnClickListener(null);
                            actionIcon.setOnClickListener(null);
                        } else if (sectionId == 18) {
                            categoryTitle.setText(context.getString(R.string.updates_available));
                            actionIcon.setImageDrawable(context.getDrawable(R.drawable.ic_action_about_dark));
                            actionIcon.setVisibility(View.VISIBLE);

                            rowView.setOnClickListener(null);
                            actionIcon.setOnClickListener(new ExploreActionListener(this, (byte) 13));

                            actionIcon.setTooltipText(context.getString(R.string.about));
                            actionIcon.setContentDescription(context.getString(R.string.about));
                        } else {
                            categoryTitle.setText(context.getString(R.string.new_updated));
                            actionIcon.setImageDrawable(context.getDrawable(R.drawable.ic_action_arrow_forward));
                            actionIcon.setVisibility(View.VISIBLE);

                            rowView.setOnClickListener(new ExploreActionListener(this, (byte) 14));
                            actionIcon.setOnClickListener(new ExploreActionListener(this, (byte) 15));

                            actionIcon.setTooltipText(context.getString(R.string.open_history));
                            actionIcon.setContentDescription(context.getString(R.string.open_history));
                        }

                        // Section 2 first passes through the final else above, which sets the
                        // arrow icon and history tooltip. It then gets its own title and actions
                        // 16 and 17.
                        if (sectionId == 2) {
                            categoryTitle.setText(context.getString(R.string.recently_uninstalled));
                            rowView.setOnClickListener(new ExploreActionListener(this, (byte) 16));
                            actionIcon.setOnClickListener(new ExploreActionListener(this, (byte) 17));
                        }

                        RecyclerView recyclerView = itemHolder.recyclerView;
                        recyclerView.getContext();
                        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so this card's list
                        // scrolls sideways.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
                        MultiViewAdapter adapter = new MultiViewAdapter(iconLoader, context, fragment);
                        adapter.submitList(secondaryItems);

                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setRecycledViewPool(pool);
                        break;
                    }
                    case 2: {
                        TagsHolder tagsHolder = (TagsHolder) base;
                        ImageView tagsIcon = tagsHolder.iconView;
                        TextView tagsTitle = tagsHolder.titleView;
                        RecyclerView recyclerView = tagsHolder.recyclerView;

                        tagsTitle.setText(context.getString(R.string.tags));

                        RecyclerView.LayoutManager flowLayoutManager = new FlowLayoutManager();
                        flowLayoutManager.setAutoMeasureEnabled(true);
                        // enable item prefetch and refresh the attached view cache
                        flowLayoutManager.setItemPrefetchEnabled(true);

                        MultiViewAdapter adapter = new MultiViewAdapter(iconLoader, context, fragment);
                        adapter.submitList(secondaryItems);

                        recyclerView.setLayoutManager(flowLayoutManager);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setRecycledViewPool(pool);
                        // Removing the item animator makes tag list updates appear without change
                        // animations.
                        recyclerView.setItemAnimator(null);

                        // The icon tint follows feature flag "pat": colorPrimary when it is on,
                        // action_item otherwise.
                        boolean isPaid = FeatureFlags.isEnabled("pat");
                        if (isPaid) {
                            ColorStateList primaryTint = ColorStateList.valueOf(context.getColor(R.color.colorPrimary));
                            tagsIcon.setImageTintList(primaryTint);
                        } else {
                            ColorStateList actionTint = ColorStateList.valueOf(context.getColor(R.color.action_item));
                            tagsIcon.setImageTintList(actionTint);
                        }

                        tagsHolder.actionButton.setOnClickListener(new ExploreActionListener(this, (byte) 12));
                        tagsIcon.setOnClickListener(new ExploreActionListener(this, (byte) 19));
                        break;
                    }
                    case 3: {
                        StorageHolder storageHolder = (StorageHolder) base;
                        TextView usedSize = storageHolder.appText;
                        TextView totalSize = storageHolder.totalText;
                        TextView usedLabel = storageHolder.usedText;
                        TextView otherLabel = storageHolder.labelText;
                        ProgressBar progressBar = storageHolder.bar;

                        // Every figure on this card comes from the first StorageEntry in
                        // primaryItems, so the list must hold at least one.
                        String totalText = Formatter.formatShortFileSize(context, ((StorageEntry) primaryItems.get(0)).totalBytes) + " " + context.getString(R.string.total).toLowerCase();
                        totalSize.setText(totalText);

                        boolean hasUsageAccess = Tools.hasUsageStatsAccess(context);
                        View otherStatsRow = storageHolder.otherRow;

                        // With usage access, the bar shows apps as primary progress and total used
                        // as secondary, and the other row shows its own figure. Without it, the
                        // other row is hidden, the label reads used, and only used space, its
                        // percentage and secondary progress are set.
                        if (hasUsageAccess) {
                            otherStatsRow.setVisibility(View.VISIBLE);
                            otherLabel.setText(context.getString(R.string.other));

                            String usedText = Formatter.formatShortFileSize(context, ((StorageEntry) primaryItems.get(0)).usedBytes) + " " + context.getString(R.string.used_lowercase);
                            usedLabel.setText(usedText);

                            String appsSize = Formatter.formatFileSize(context, ((StorageEntry) primaryItems.get(0)).appsBytes);
                            usedSize.setText(appsSize);

                            String otherSize = Formatter.formatFileSize(context, ((StorageEntry) primaryItems.get(0)).otherBytes);
                            storageHolder.otherText.setText(otherSize);

                            progressBar.setProgress(((StorageEntry) primaryItems.get(0)).appsPercent);
                            progressBar.setSecondaryProgress(((StorageEntry) primaryItems.get(0)).usedPercent);
                        } else {
                            otherStatsRow.setVisibility(View.GONE);
                            otherLabel.setText(context.getString(R.string.used));

                            NumberFormat numberFormat = NumberFormat.getPercentInstance();
                            // usedPercent is divided by 100.0 for the percent formatter, so 42
                            // becomes 0.42 and prints in the locale's percent style.
                            String percentUsed = numberFormat.format(((StorageEntry) primaryItems.get(0)).usedPercent / 100.0) + " " + context.getString(R.string.used_lowercase);
                            usedLabel.setText(percentUsed);

                            String usedSizeText = Formatter.formatFileSize(context, ((StorageEntry) primaryItems.get(0)).usedBytes);
                            usedSize.setText(usedSizeText);
                            progressBar.setSecondaryProgress(((StorageEntry) primaryItems.get(0)).usedPercent);
                        }

                        String freeSpace = Formatter.formatFileSize(context, ((StorageEntry) primaryItems.get(0)).freeBytes);
                        storageHolder.freeText.setText(freeSpace);

                        storageHolder.detailsButton.setOnClickListener(new ExploreActionListener(this, (byte) 8));
                        break;
                    }
                    case 4: {
                        AppCountHolder countHolder = (AppCountHolder) base;
                        // The counts come as texts in the item, like the memory card's rows: label total, title user, subtitle system.
                        String systemApps = ((AppItem) secondaryItems.get(0)).subtitle;
                        String userApps = ((AppItem) secondaryItems.get(0)).title;
                        String totalApps = ((AppItem) secondaryItems.get(0)).label;

                        // A text longer than 20 characters has its last space turned into a line
                        // break. Example: "123 user apps installed" (23 characters) becomes "123
                        // user apps\ninstalled". A long text with no space makes replace throw, as
                        // does a null text, and the catch keeps whatever was changed before the
                        // throw.
                        try {
                            if (userApps.length() > 20) {
                                StringBuilder mutableUserApps = new StringBuilder(userApps);
                                int lastSpace = userApps.lastIndexOf(" ");
                                mutableUserApps.replace(lastSpace, lastSpace + 1, "\n");
                                userApps = mutableUserApps.toString();
                            }

                            if (systemApps.length() > 20) {
                                StringBuilder mutableSystemApps = new StringBuilder(systemApps);
                                int lastSpace = systemApps.lastIndexOf(" ");
                                mutableSystemApps.replace(lastSpace, lastSpace + 1, "\n");
                                systemApps = mutableSystemApps.toString();
                            }
                        } catch (Exception e) {
                        }

                        countHolder.titleView.setText(totalApps);
                        countHolder.subtitleView.setText(userApps);
                        countHolder.detailView.setText(systemApps);

                        countHolder.itemView.setOnClickListener(new ExploreActionListener(this, (byte) 7));
                        break;
                    }
                    case 5: {
                        MemoryHolder memoryHolder = (MemoryHolder) base;
                        TextView appTitle = memoryHolder.titleView;
                        ProgressBar secondaryBar = memoryHolder.secondaryBar;
                        ProgressBar primaryBar = memoryHolder.primaryBar;

                        // The first AppItem fills the top row, and its versionCode is used as bar
                        // progress. The second row appears only when a second item exists.
                        AppItem primaryApp = (AppItem) secondaryItems.get(0);
                        appTitle.setText(primaryApp.label);
                        memoryHolder.subtitleView.setText(primaryApp.title);
                        memoryHolder.detailView.setText(primaryApp.subtitle);
                        primaryBar.setProgress(primaryApp.versionCode);
                        primaryBar.setSecondaryProgress(0);

                        View secondaryRow = memoryHolder.secondaryRow;
                        if (secondaryItems.size() > 1) {
                            secondaryRow.setVisibility(View.VISIBLE);
                            AppItem secondaryApp = (AppItem) secondaryItems.get(1);
                            memoryHolder.secondaryTitle.setText(secondaryApp.label);
                            memoryHolder.secondarySubtitle.setText(secondaryApp.title);
                            memoryHolder.secondaryDetail.setText(secondaryApp.subtitle);
                            secondaryBar.setProgress(secondaryApp.versionCode);
                            secondaryBar.setSecondaryProgress(0);
                        } else {
                            secondaryRow.setVisibility(View.GONE);
                        }

                        memoryHolder.moreButton.setOnClickListener(new ExploreActionListener(this, (byte) 11));
                        break;
                    }
                    case 6: {
                        PermissionViewHolder permissionViewHolder = (PermissionViewHolder) base;
                        TextView permissionMessage = permissionViewHolder.messageView;
                        MaterialButton permissionButton = permissionViewHolder.actionButton;
                        TextView permissionTitle = permissionViewHolder.titleView;

                        // Only sectionId 1, 8 and 11 set the title; other values leave the title
                        // the holder already had.
                        if (sectionId == 1) {
                            permissionTitle.setText(context.getString(R.string.unused_apps));
                        } else if (sectionId == 8) {
                            permissionTitle.setText(context.getString(R.string.large_apps));
                        } else if (sectionId == 11) {
                            permissionTitle.setText(context.getString(R.string.screentime));
                        }

                        // The first secondary item's packageName carries a permission name that
                        // picks the message and button text. The button passes the whole result to
                        // onDispatchClick as code 27.
                        if (((AppItem) secondaryItems.get(0)).packageName.equals("android.permission.PACKAGE_USAGE_STATS")) {
                            permissionMessage.setText(context.getString(R.string.usage_permission_msg));
                            permissionButton.setText(context.getString(R.string.usage_permission));
                        } else if (((AppItem) secondaryItems.get(0)).packageName.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                            permissionMessage.setText(context.getString(R.string.storage_permission_msg));
                            permissionButton.setText(context.getString(R.string.request_permission));
                        }

                        permissionButton.setOnClickListener(new DispatchClickListener(this, result, (byte) 27));
                        break;
                    }
                    case 7: {
                        StorageSdcardHolder sdcardHolder = (StorageSdcardHolder) base;

                        NumberFormat percentFormat = NumberFormat.getPercentInstance();
                        // Same percent formatting as the storage card, applied to the first and
                        // second StorageEntry, so primaryItems must hold two entries.
                        String primaryUsedPercent = percentFormat.format(((StorageEntry) primaryItems.get(0)).usedPercent / 100.0) + " " + context.getString(R.string.used_lowercase);
                        sdcardHolder.primaryPercent.setText(primaryUsedPercent);

                        String primaryTotal = " " + Formatter.formatShortFileSize(context, ((StorageEntry) primaryItems.get(0)).totalBytes) + " " + context.getString(R.string.total).toLowerCase();
                        sdcardHolder.primaryTotal.setText(primaryTotal);

                        String primaryFree = Formatter.formatFileSize(context, ((StorageEntry) primaryItems.get(0)).freeBytes);
                        sdcardHolder.primaryFree.setText(primaryFree);

                        String primaryUsed = Formatter.formatFileSize(context, ((StorageEntry) primaryItems.get(0)).usedBytes);
                        sdcardHolder.primaryUsed.setText(primaryUsed);
                        sdcardHolder.primaryBar.setProgress(((StorageEntry) primaryItems.get(0)).usedPercent);

                        String secondaryUsedPercent = percentFormat.format(((StorageEntry) primaryItems.get(1)).usedPercent / 100.0) + " " + context.getString(R.string.used_lowercase);
                        sdcardHolder.secondaryPercent.setText(secondaryUsedPercent);

                        String secondaryTotal = Formatter.formatShortFileSize(context, ((StorageEntry) primaryItems.get(1)).totalBytes) + " " + context.getString(R.string.total).toLowerCase();
                        sdcardHolder.secondaryTotal.setText(secondaryTotal);

                        String secondaryFree = Formatter.formatFileSize(context, ((StorageEntry) primaryItems.get(1)).freeBytes);
                        sdcardHolder.secondaryFree.setText(secondaryFree);

                        String secondaryUsed = Formatter.formatFileSize(context, ((StorageEntry) primaryItems.get(1)).usedBytes);
                        sdcardHolder.secondaryUsed.setText(secondaryUsed);
                        sdcardHolder.secondaryBar.setProgress(((StorageEntry) primaryItems.get(1)).usedPercent);

                        sdcardHolder.detailsButton.setOnClickListener(new ExploreActionListener(this, (byte) 10));
                        break;
                    }
                    case 9: {
                        EmptyTagsHolder emptyHolder = (EmptyTagsHolder) base;
                        emptyHolder.button.setOnClickListener(new ExploreActionListener(this, (byte) 20));
                        break;
                    }
                    case 11: {
                        LargeAppsListHolder largeAppsHolder = (LargeAppsListHolder) base;
                        TextView largeTitle = largeAppsHolder.titleView;
                        RecyclerView largeRecycler = largeAppsHolder.recyclerView;

                        largeTitle.setText(context.getString(R.string.large_apps));
                        largeAppsHolder.moreButton.setOnClickListener(new ExploreActionListener(this, (byte) 2));

                        LinearLayoutManager largeLayoutManager = new LinearLayoutManager(context, 1, false);
                        MultiViewAdapter largeAdapter = new MultiViewAdapter(iconLoader, context, fragment);
                        largeAdapter.submitList(secondaryItems);

                        largeRecycler.setLayoutManager(largeLayoutManager);
                        largeRecycler.setAdapter(largeAdapter);
                        largeRecycler.setRecycledViewPool(pool);
                        break;
                    }
                    case 14: {
                        ApkInstallHolder apkInstallHolder = (ApkInstallHolder) base;
                        apkInstallHolder.button.setOnClickListener(new ExploreActionListener(this, (byte) 4));
                        break;
                    }
                    case 15: {
                        TrialHolder trialHolder = (TrialHolder) base;
                        TextView trialTitle = trialHolder.titleView;
                        TextView trialMessage = trialHolder.messageView;
                        long remainingMillis = result.remainingMillis;

                        // The title is set only when remainingMillis is below 612621505. Above
                        // 518400000, it shows time_remaining with the difference from that first
                        // constant, formatted by Tools.formatTimeAgo. Otherwise it shows day N of
                        // seven with N = remainingMillis / 86400000 + 1, so 200000000 gives 2 + 1
                        // = 3. At or above the first constant, the title is cleared to null.
                        long trialWeekStart = 612621505L;
                        String trialTitleText = null;

                        if (remainingMillis < trialWeekStart) {
                            if (remainingMillis > 518400000L) {
                                long timeElapsed = trialWeekStart - remainingMillis;
                                String relativeTime = Tools.formatTimeAgo(context, timeElapsed);
                                trialTitleText = context.getString(R.string.time_remaining, relativeTime);
                            } else if (remainingMillis > 172800000L && remainingMillis < 345600000L) {
                                long daysPassed = (remainingMillis / 86400000L) + 1;
                                trialTitleText = context.getString(R.string.day_n_of_seven, daysPassed);
                            } else {
                                long daysPassed = (remainingMillis / 86400000L) + 1;
                                trialTitleText = context.getString(R.string.day_n_of_seven, daysPassed);
                            }
                        }

                        trialTitle.setText(trialTitleText);

                        String appLabel = result.getLabel();
                        // The label goes into preview_msg only when non-empty and shorter than 20
                        // characters; otherwise an ellipsis is used.
                        if (appLabel != null && !appLabel.isEmpty() && appLabel.length() < 20) {
                            trialMessage.setText(context.getString(R.string.preview_msg, appLabel));
                        } else {
                            trialMessage.setText(context.getString(R.string.preview_msg, "…"));
                        }

                        trialHolder.laterButton.setOnClickListener(new ExploreActionListener(this, (byte) 5));
                        trialHolder.confirmButton.setOnClickListener(new ExploreActionListener(this, (byte) 6));
                        break;
                    }
                    case 17: {
                        DismissibleViewHolder dismissibleHolder = (DismissibleViewHolder) base;
                        dismissibleHolder.button.setOnClickListener(new ExploreActionListener(this, (byte) 21));
                        dismissibleHolder.closeIcon.setOnClickListener(new ExploreActionListener(this, (byte) 22));
                        break;
                    }
                    case 18: {
                        PermissionsChartHolder chartHolder = (PermissionsChartHolder) base;
                        PieData pieData = (PieData) result.pieData;
                        PieChart pieChart = chartHolder.chart;
                        pieChart.setData(pieData);

                        // The center text uses the integer part of the sum of slice values; for
                        // example, 57.0 becomes "57 <user_apps>".
                        float sum = pieData.getYValueSum();
                        String totalCountText = ((int) sum) + " " + context.getString(R.string.user_apps);
                        pieChart.setCenterText(totalCountText);

                        PieDataSet dataSet = pieData.getDataSet();

                        int textSecondary = context.getColor(R.color.textSecondary);
                        dataSet.setValueLineColor(textSecondary);

                        // From API 31 on the values are drawn white; before that they use
                        // textPrimary.
                        if (Build.VERSION.SDK_INT >= 31) {
                            int whiteColor = context.getColor(R.color.white);
                            dataSet.setValueTextColor(whiteColor);
                        } else {
                            int textPrimary = context.getColor(R.color.textPrimary);
                            dataSet.setValueTextColor(textPrimary);
                        }

                        // Selecting a slice reports to ChartSelectionListener together with this
                        // result.
                        ChartSelectionListener selectionListener = new ChartSelectionListener(this, result, false, (byte) 5);
                        pieChart.setOnChartValueSelectedListener(selectionListener);

                        chartHolder.detailsButton.setOnClickListener(new ExploreActionListener(this, (byte) 3));
                        break;
                    }
                    case 19: {
                        ScreentimeHolder networkHolder = (ScreentimeHolder) base;
                        LinearLayoutManager networkLayoutManager = new LinearLayoutManager(context, 1, false);
                        MultiViewAdapter networkAdapter = new MultiViewAdapter(iconLoader, context, fragment);
                        networkAdapter.submitList(secondaryItems);

                        RecyclerView networkRecycler = networkHolder.recyclerView;
                        networkRecycler.setLayoutManager(networkLayoutManager);
                        networkRecycler.setRecycledViewPool(pool);
                        networkRecycler.setAdapter(networkAdapter);
                        break;
                    }
                    case 20: {
                        BannerViewHolder bannerHolder = (BannerViewHolder) base;
                        // Below API 33, the action button gets no listener from this bind.
                        if (Build.VERSION.SDK_INT >= 33) {
                            bannerHolder.actionButton.setOnClickListener(new ExploreActionListener(this, (byte) 25));
                        }
                        bannerHolder.closeButton.setOnClickListener(new ExploreActionListener(this, (byte) 26));
                        break;
                    }
                    case 23: {
                        AppTagViewHolder appTagHolder = (AppTagViewHolder) base;
                        appTagHolder.actionButton.setOnClickListener(new ExploreActionListener(this, (byte) 23));
                        appTagHolder.closeIcon.setOnClickListener(new ExploreActionListener(this, (byte) 24));
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 3: {
                // Mode 3: filterSet is the hidden-name list built in the constructor.
                PermissionRowBase holder = (PermissionRowBase) holderInstance;
                ArrayList filterSet = (ArrayList) this.filterSet;
                androidx.recyclerview.widget.AsyncListDiffer listDiffer = (androidx.recyclerview.widget.AsyncListDiffer) this.items;

                if (position >= 0 && position < listDiffer.getCurrentList().size()) {
                    PermissionEntry item = (PermissionEntry) listDiffer.getCurrentList().get(position);
                    if (item == null) return;
                    String description = item.description;
                    AccessState accessState = item.accessState;
                    int type = item.category;
                    String name = item.permissionName;

                    WeakReference ref = (WeakReference) this.contextRef;
                    Context context = (Context) ref.get();
                    if (context == null) return;

                    // This local viewType shadows the field: it is the holder's item type, 0 for
                    // the header chip or 1 for a switch row.
                    int viewType = holder.getItemViewType();
                    switch (viewType) {
                        case 0: {
                            PermissionChipHolder chipHolder = (PermissionChipHolder) holder;
                            Chip chip = chipHolder.chip;

                            // Category 1 is the dangerous red chip, 2 the special yellow one and 4
                            // the other-permissions neutral one. Any other value, including 3, is
                            // the green auto-granted chip.
                            if (type == 1) {
                                ColorStateList tintRed = ColorStateList.valueOf(holder.itemView.getContext().getColor(R.color.stop_sign_red));
                                chip.setChipBackgroundColor(tintRed);
                                Drawable dangerIcon = chip.getContext().getDrawable(R.drawable.ic_perm_danger);
                                chip.setChipIcon(dangerIcon);
                                chip.setText(context.getString(R.string.dangerous));
                            } else if (type == 2) {
                                ColorStateList tintYellow = ColorStateList.valueOf(holder.itemView.getContext().getColor(R.color.yellow_text));
                                chip.setChipBackgroundColor(tintYellow);
                                Drawable specialIcon = chip.getContext().getDrawable(R.drawable.ic_perm_special);
                                chip.setChipIcon(specialIcon);
                                chip.setText(context.getString(R.string.special_access));
                            } else if (type == 4) {
                                ColorStateList tintOther = ColorStateList.valueOf(holder.itemView.getContext().getColor(R.color.dark_neutral));
                                chip.setChipBackgroundColor(tintOther);
                                Drawable otherIcon = chip.getContext().getDrawable(R.drawable.ic_perm_other);
                                chip.setChipIcon(otherIcon);
                                chip.setText(context.getString(R.string.other_permissions));
                            } else {
                                ColorStateList tintGreen = ColorStateList.valueOf(holder.itemView.getContext().getColor(R.color.google_green));
                                chip.setChipBackgroundColor(tintGreen);
                                Drawable normalIcon = chip.getContext().getDrawable(R.drawable.ic_perm_normal);
                                chip.setChipIcon(normalIcon);
                                chip.setText(context.getString(R.string.auto_granted));
                            }
                            break;
                        }
                        case 1: {
                            PermissionSwitchHolder switchHolder = (PermissionSwitchHolder) holder;
                            SwitchMaterial switchView = switchHolder.switchView;
                            ImageView switchSettingsIcon = switchHolder.settingsIcon;
                            TextView switchDescriptionView = switchHolder.descriptionView;
                            ImageView iconView = switchHolder.iconView;
                            View cardView = switchHolder.itemView;
                            TextView grantedLabel = switchHolder.grantedLabel;

                            // The old listener is removed before any setChecked below, so setting
                            // this row's state cannot fire the listener left by the previous row.
                            // The new listener is added only after the state is set.
                            switchView.setOnCheckedChangeListener(null);
                            switchHolder.titleView.setText(item.label);
                            switchHolder.subtitleView.setText(name);

                            if (description != null) {
                                switchDescriptionView.setVisibility(View.VISIBLE);
                                switchDescriptionView.setText(description);
                            } else {
                                switchDescriptionView.setVisibility(View.GONE);
                            }

                            iconView.setImageDrawable(item.icon);

                            // Category 3 rows have no tap and no settings icon. Category 2 taps
                            // use action 22 with a yellow tint, and any other category uses action
                            // 23 with a red tint.
                            if (type == 3) {
                                cardView.setOnClickListener(null);
                                switchSettingsIcon.setVisibility(View.GONE);
                            } else if (type == 2) {
                                cardView.setOnClickListener(new ClickActionListener(this, switchHolder, (byte) 22));
                                switchSettingsIcon.setVisibility(View.VISIBLE);
                                ColorStateList tintYellow = ColorStateList.valueOf(grantedLabel.getContext().getColor(R.color.yellow_text));
                                iconView.setImageTintList(tintYellow);
                            } else {
                                cardView.setOnClickListener(new ClickActionListener(this, holder, (byte) 23));
                                switchSettingsIcon.setVisibility(View.VISIBLE);
                                ColorStateList tintRed = ColorStateList.valueOf(grantedLabel.getContext().getColor(R.color.stop_sign_red));
                                iconView.setImageTintList(tintRed);
                            }

                            // ALLOWED shows the allowed label in red. NOT_ALLOWED tints the icon
                            // gray, replacing the category tint, and shows not-allowed. Any other
                            // state hides the label.
                            if (accessState == AccessState.ALLOWED) {
                                grantedLabel.setVisibility(View.VISIBLE);
                                grantedLabel.setText(R.string.allowed);
                                int redColor = grantedLabel.getContext().getColor(R.color.red_text2);
                                grantedLabel.setTextColor(redColor);
                            } else if (accessState == AccessState.NOT_ALLOWED) {
                                ColorStateList tintGray = ColorStateList.valueOf(iconView.getContext().getColor(R.color.disabled));
                                iconView.setImageTintList(tintGray);
                                grantedLabel.setVisibility(View.VISIBLE);
                                grantedLabel.setText(R.string.not_allowed);
                                int disabledColor = grantedLabel.getContext().getColor(R.color.disabled);
                                grantedLabel.setTextColor(disabledColor);
                            } else {
                                grantedLabel.setVisibility(View.GONE);
                            }

                            // With neither flag on, the bind ends here without touching the switch
                            // or attaching its listener; listed names only lose their settings
                            // icon and tap. Example: a READ_LOGS row takes this path, and that
                            // name is listed only in this flag state.
                            if (!FeatureFlags.isEnabled("pr") && !FeatureFlags.isEnabled("ps")) {
                                if (filterSet.contains(name)) {
                                    switchSettingsIcon.setVisibility(View.GONE);
                                    cardView.setOnClickListener(null);
                                }
                                return;
                            }

                            // With a flag on, category 1 shows a switch that is checked when
                            // ALLOWED. Other categories show one only when the name is in the
                            // toggleable list, and then the tap and settings icon are removed.
                            if (type == 1) {
                                switchSettingsIcon.setVisibility(View.GONE);
                                switchView.setVisibility(View.VISIBLE);
                                boolean isChecked = (accessState == AccessState.ALLOWED);
                                switchView.setChecked(isChecked);
                            } else {
                                ArrayList restrictedPerms = (ArrayList) this.listener;
                                if (restrictedPerms.contains(name)) {
                                    switchSettingsIcon.setVisibility(View.GONE);
                                    cardView.setOnClickListener(null);
                                    grantedLabel.setVisibility(View.VISIBLE);
                                    switchView.setVisibility(View.VISIBLE);
                                    boolean isChecked = (accessState == AccessState.ALLOWED);
                                    switchView.setChecked(isChecked);
                                } else {
                                    switchView.setVisibility(View.GONE);
                                }
                            }

                            switchView.setOnCheckedChangeListener(new PermissionSwitchListener(this, switchHolder, (byte) 2));

                            // The hidden-name list is applied last, so a listed name loses its
                            // switch, settings icon and tap even after the steps above.
                            if (filterSet.contains(name)) {
                                switchSettingsIcon.setVisibility(View.GONE);
                                cardView.setOnClickListener(null);
                                switchView.setVisibility(View.GONE);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
            case 4:
                this.bindTagChild(holderInstance, position);
                return;
            case 5: {
                RowHolder rowHolder = (RowHolder) holderInstance;
                // Mode 5 reads the row without a bounds check and always does a full bind here;
                // selection-only redraws go through the payload overload.
                WishlistEntry wishListItem = (WishlistEntry) ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().get(position);
                this.bindWishlistItem(rowHolder, wishListItem);
                return;
            }
            case 6: {
                // Large-app rows: LargeAppItem.from turns the list element into an item, and a
                // null result, an out-of-range position or a collected context stops the bind.
                LargeAppsItemHolder largeAppHolder = (LargeAppsItemHolder) holderInstance;

                CopyOnWriteArrayList appsList = (CopyOnWriteArrayList) this.items;
                if (position < 0 || position >= appsList.size()) {
                    return;
                }
                LargeAppItem item = LargeAppItem.from(appsList.get(position));
                if (item == null) return;

                String packageName = item.packageName;
                WeakReference ref = (WeakReference) this.contextRef;
                Context context = (Context) ref.get();
                if (context == null) return;

                QueryManager manager = (QueryManager) this.filterSet;
                boolean isSelected = manager.isSelected(position, packageName);

                View itemView = largeAppHolder.itemView;
                View graphLayout = largeAppHolder.itemLayout;
                MaterialCheckBox checkBox = largeAppHolder.checkBox;

                itemView.setActivated(isSelected);
                checkBox.setChecked(isSelected);

                largeAppHolder.titleView.setText(item.label);
                ((GlideImageLoader) this.listener).loadImage(largeAppHolder.iconView, packageName);

                String formattedSize = Formatter.formatShortFileSize(context, item.sizeBytes);
                largeAppHolder.summaryView.setText(formattedSize);

                largeAppHolder.graphBar.setProgress(item.percent);

                // The layout tap passes the item itself as action 6, and the check box passes the
                // holder as action 7. Long press 9 runs action 7 through onItemLongClick.
                graphLayout.setOnClickListener(new ClickActionListener(this, item, (byte) 6));
                checkBox.setOnClickListener(new ClickActionListener(this, largeAppHolder, (byte) 7));

                graphLayout.setOnLongClickListener(new ItemLongClickListener(this, largeAppHolder, (byte) 9));
                return;
            }
            case 7: {
                this.bindRunningAppItem(holderInstance, position);
                return;
            }
            default: {
                // Every mode other than 0 to 7 binds unused-app rows from the
                // CopyOnWriteArrayList.
                UnusedAppHolder unusedHolder = (UnusedAppHolder) holderInstance;
                CopyOnWriteArrayList appsList = (CopyOnWriteArrayList) this.items;
                if (position < 0 || position >= appsList.size()) {
                    return;
                }
                UnusedAppItem item = (UnusedAppItem) appsList.get(position);
                if (item == null) return;

                String packageName = item.packageName;
                WeakReference ref = (WeakReference) this.contextRef;
                Context context = (Context) ref.get();
                if (context == null) return;

                QueryManager manager = (QueryManager) this.filterSet;
                boolean isSelected = manager.isSelected(position, packageName);

                View itemView = unusedHolder.itemView;
                MaterialCheckBox checkBox = unusedHolder.checkBox;

                itemView.setActivated(isSelected);
                checkBox.setChecked(isSelected);

                unusedHolder.titleView.setText(item.label);
                ((GlideImageLoader) this.listener).loadImage(unusedHolder.iconView, packageName);

                String lastUsedDisplay;
                String lastUsedText = item.lastUsedText;
                // A lastUsedText equal to the localized never string shows the not-used text.
                // Anything else is shown after the last-used label.
                if (lastUsedText != null && lastUsedText.equals(context.getString(R.string.never))) {
                    lastUsedDisplay = context.getString(R.string.not_used);
                } else {
                    lastUsedDisplay = context.getString(R.string.last_used) + " " + lastUsedText;
                }
                unusedHolder.descView.setText(lastUsedDisplay);

                // ClickHandler 0 for taps and 1 for the check box. Long press 14 runs action 1
                // again through onItemLongClick.
                itemView.setOnClickListener(new ClickHandler(this, unusedHolder, (byte) 0));
                checkBox.setOnClickListener(new ClickHandler(this, unusedHolder, (byte) 1));

                itemView.setOnLongClickListener(new ItemLongClickListener(this, unusedHolder, (byte) 14));
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        switch (this.viewType) {
            case 5: {
                RowHolder rowHolder = (RowHolder) holder;
                WishlistEntry wishListItem = (WishlistEntry) ((androidx.recyclerview.widget.AsyncListDiffer) this.items).getCurrentList().get(position);

                for (Object payload : payloads) {
                    if (payload instanceof Integer || "REFRESH_SELECTION".equals(payload)) {
                        this.updateSelection(rowHolder, wishListItem);
                        return;
                    }
                }

                this.bindWishlistItem(rowHolder, wishListItem);
                break;
            }
            default: {
                super.onBindViewHolder(holder, position, payloads);
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0: {
                LayoutInflater inflater = (LayoutInflater) this.inflater;

                PermissionItemHolder holder;

                if (viewType != 0) {
                    if (viewType == 2) {
                        View view = inflater.inflate(R.layout.permissions_risk_item, parent, false);
                        holder = new PermissionCheckHolder(view);
                    } else if (viewType != 4) {
                        View view = inflater.inflate(R.layout.permissions_app_item, parent, false);

                        PermissionEntryHolder entryHolder = new PermissionEntryHolder(view);
                        holder = entryHolder;

                        TextView titleView = view.findViewById(R.id.title);
                        entryHolder.titleView = titleView;

                        TextView descView = view.findViewById(R.id.desc);
                        entryHolder.subtitleView = descView;

                        TextView grantedView = view.findViewById(R.id.granted);
                        ImageView iconView = view.findViewById(R.id.icon);
                        entryHolder.leadingIcon = iconView;

                        ImageView settingsIcon = view.findViewById(R.id.settings);
                        entryHolder.trailingIcon = settingsIcon;
                    } else {
                        View view = inflater.inflate(R.layout.permissions_trusted_item, parent, false);
                        holder = new PermissionCheckHolder(view);
                    }
                } else {
                    View view = inflater.inflate(R.layout.permissions_summary_header, parent, false);
                    PermissionSummaryHolder summaryHolder = new PermissionSummaryHolder(view);
                    holder = summaryHolder;

                    TextView titleView = view.findViewById(R.id.title);
                    summaryHolder.titleView = titleView;
                }

                return holder;
            }
            case 1: {
                // AppViewHolder receives the current fragment field and this adapter.
                View view = ((LayoutInflater) this.inflater).inflate(R.layout.dev_bottomsheet_item, parent, false);
                return new AppViewHolder(view, (androidx.fragment.app.Fragment) this.fragment, this);
            }
            case 2: {
                // Mode 2 inflates with the parent's context, because inflater holds the view pool.
                // Types 0, 12, 13, 19, 21 and 22 get listeners at creation, since those do not
                // depend on row data. Every type without a case, including 1, gets the apps card.
                View view;
                RecyclerView.ViewHolder base;
                switch (viewType) {
                    case 0: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_usage, parent, false);
                        ScreentimeHolder screentimeHolder = new ScreentimeHolder(view);
                        base = screentimeHolder;

                        // Types 0 and 19 share ScreentimeHolder, but type 0 uses date listener
                        // code 1 and settings action 28, while 19 uses 0 and 27.
                        DateRangeCheckListener dateListener = new DateRangeCheckListener(this, (byte) 1);
                        screentimeHolder.toggleGroup.addOnButtonCheckedListener(dateListener);

                        ExploreActionListener usageSettingsListener = new ExploreActionListener(this, (byte) 28);
                        screentimeHolder.settingsButton.setOnClickListener(usageSettingsListener);
                        break;
                    }
                    case 2: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_tags, parent, false);
                        TagsHolder tagsHolder = new TagsHolder(view);
                        base = tagsHolder;
                        break;
                    }
                    case 3: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_storage, parent, false);
                        StorageHolder storageHolder = new StorageHolder(view);
                        base = storageHolder;
                        break;
                    }
                    case 4: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_app_count, parent, false);
                        AppCountHolder appCountHolder = new AppCountHolder(view);
                        base = appCountHolder;
                        break;
                    }
                    case 5: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_memory, parent, false);
                        MemoryHolder memoryHolder = new MemoryHolder(view);
                        base = memoryHolder;
                        break;
                    }
                    case 6: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_permission, parent, false);
                        PermissionViewHolder permissionViewHolder = new PermissionViewHolder(view);
                        base = permissionViewHolder;
                        break;
                    }
                    case 7: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_storage_sdcard, parent, false);
                        StorageSdcardHolder sdcardHolder = new StorageSdcardHolder(view);
                        base = sdcardHolder;
                        break;
                    }
                    case 9: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_tags_empty, parent, false);
                        EmptyTagsHolder emptyTagsHolder = new EmptyTagsHolder(view);
                        base = emptyTagsHolder;
                        break;
                    }
                    case 11: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_large_apps, parent, false);
                        LargeAppsListHolder largeAppsListHolder = new LargeAppsListHolder(view);
                        base = largeAppsListHolder;
                        break;
                    }
                    case 12: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_root, parent, false);
                        RootHolder rootHolder = new RootHolder(view);
                        base = rootHolder;

                        ExploreActionListener primaryButtonListener = new ExploreActionListener(this, (byte) 29);
                        rootHolder.primaryButton.setOnClickListener(primaryButtonListener);

                        ExploreToggleListener secondaryButtonListener = new ExploreToggleListener(this, (byte) 0);
                        rootHolder.secondaryButton.setOnClickListener(secondaryButtonListener);

                        break;
                    }
                    case 13: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_root, parent, false);
                        RootHolder rootDeniedHolder = new RootHolder(view);
                        base = rootDeniedHolder;

                        // Types 12 and 13 share one layout; 13 sets the root-denied message and
                        // uses plain action listeners 0 and 1 instead of a toggle listener.
                        rootDeniedHolder.messageView.setText(R.string.root_denied);

                        ExploreActionListener secondaryButtonListener = new ExploreActionListener(this, (byte) 0);
                        rootDeniedHolder.secondaryButton.setOnClickListener(secondaryButtonListener);

                        ExploreActionListener primaryButtonListener = new ExploreActionListener(this, (byte) 1);
                        rootDeniedHolder.primaryButton.setOnClickListener(primaryButtonListener);

                        break;
                    }
                    case 14: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_apkinstall, parent, false);
                        ApkInstallHolder apkInstallHolder = new ApkInstallHolder(view);
                        base = apkInstallHolder;
                        break;
                    }
                    case 15: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_trial, parent, false);
                        TrialHolder trialHolder = new TrialHolder(view);
                        base = trialHolder;
                        break;
                    }
                    case 17: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_miui, parent, false);
                        DismissibleViewHolder dismissibleViewHolder = new DismissibleViewHolder(view);
                        base = dismissibleViewHolder;
                        break;
                    }
                    case 18: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_permissions, parent, false);
                        PermissionsChartHolder permissionsChartHolder = new PermissionsChartHolder(view);
                        base = permissionsChartHolder;
                        break;
                    }
                    case 19: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_network, parent, false);
                        ScreentimeHolder screentimeHolder = new ScreentimeHolder(view);
                        base = screentimeHolder;

                        DateRangeCheckListener dateListener = new DateRangeCheckListener(this, (byte) 0);
                        screentimeHolder.toggleGroup.addOnButtonCheckedListener(dateListener);

                        ExploreActionListener networkSettingsListener = new ExploreActionListener(this, (byte) 27);
                        screentimeHolder.settingsButton.setOnClickListener(networkSettingsListener);
                        break;
                    }
                    case 20: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_notif, parent, false);
                        BannerViewHolder bannerViewHolder = new BannerViewHolder(view);
                        base = bannerViewHolder;
                        break;
                    }
                    case 21: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_shizuku, parent, false);
                        RootHolder shizukuHolder = new RootHolder(view);
                        base = shizukuHolder;

                        ExploreToggleListener primaryButtonListener = new ExploreToggleListener(this, (byte) 1);
                        shizukuHolder.primaryButton.setOnClickListener(primaryButtonListener);

                        ExploreToggleListener secondaryButtonListener = new ExploreToggleListener(this, (byte) 2);
                        shizukuHolder.secondaryButton.setOnClickListener(secondaryButtonListener);
                        break;
                    }
                    case 22: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_shizuku, parent, false);
                        RootHolder shizukuDeniedHolder = new RootHolder(view);
                        base = shizukuDeniedHolder;

                        // Types 21 and 22 share one layout; 22 sets the access-denied message and
                        // uses plain action listeners 9 and 18 in place of the toggle listeners.
                        shizukuDeniedHolder.messageView.setText(R.string.access_denied);

                        ExploreActionListener secondaryButtonListener = new ExploreActionListener(this, (byte) 9);
                        shizukuDeniedHolder.secondaryButton.setOnClickListener(secondaryButtonListener);

                        ExploreActionListener primaryButtonListener = new ExploreActionListener(this, (byte) 18);
                        shizukuDeniedHolder.primaryButton.setOnClickListener(primaryButtonListener);

                        break;
                    }
                    case 23: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_data_disclosure, parent, false);
                        AppTagViewHolder appTagViewHolder = new AppTagViewHolder(view);
                        base = appTagViewHolder;
                        break;
                    }
                    default: {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_apps, parent, false);
                        ItemHolder itemHolder = new ItemHolder(view);
                        base = itemHolder;
                        break;
                    }
                }
                return base;
            }
            case 3: {
                LayoutInflater inflater = (LayoutInflater) this.inflater;
                PermissionRowBase holder;
                // Mode 3: type 0 is the chip header, and any other type gets the switch row with
                // its views looked up here.
                if (viewType != 0) {
                    View view = inflater.inflate(R.layout.permissions_recyclerview_item, parent, false);

                    PermissionSwitchHolder switchHolder = new PermissionSwitchHolder(view);
                    holder = switchHolder;

                    TextView titleView = view.findViewById(R.id.title);
                    switchHolder.titleView = titleView;

                    TextView descView = view.findViewById(R.id.desc);
                    switchHolder.subtitleView = descView;

                    TextView longDescView = view.findViewById(R.id.description);
                    switchHolder.descriptionView = longDescView;

                    ImageView iconView = view.findViewById(R.id.icon);
                    switchHolder.iconView = iconView;

                    SwitchMaterial permSwitch = view.findViewById(R.id.perm_switch);
                    switchHolder.switchView = permSwitch;

                    ImageView settingsIcon = view.findViewById(R.id.settings);
                    switchHolder.settingsIcon = settingsIcon;

                    TextView grantedView = view.findViewById(R.id.granted);
                    switchHolder.grantedLabel = grantedView;

                    MaterialCardView card = view.findViewById(R.id.card);
                } else {
                    View view = inflater.inflate(R.layout.permissions_recyclerview_header, parent, false);
                    PermissionChipHolder chipHolder = new PermissionChipHolder(view);
                    holder = chipHolder;

                    Chip chip = view.findViewById(R.id.title);
                    chipHolder.chip = chip;
                }
                return holder;
            }
            case 4: {
                // Mode 4 inflates from the parent's context, because inflater holds the
                // TagsFragment.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_fragment_rv_child, parent, false);
                TagChildHolder tagChildHolder = new TagChildHolder(view);

                RelativeLayout cardLayout = view.findViewById(R.id.child_card);
                tagChildHolder.cardView = cardLayout;
                TextView titleView = view.findViewById(R.id.child_item_title);
                tagChildHolder.titleView = titleView;

                ImageViewWithDisableSupport iconView = view.findViewById(R.id.img_child_item);
                tagChildHolder.iconView = iconView;

                ImageView notInstalledView = view.findViewById(R.id.not_installed);
                tagChildHolder.notInstalledIcon = notInstalledView;
                return tagChildHolder;
            }
            case 5: {
                View view = ((LayoutInflater) this.inflater).inflate(R.layout.wishlist_item, parent, false);
                return new RowHolder(view);
            }
            case 6: {
                View view = ((LayoutInflater) this.inflater).inflate(R.layout.large_apps_item, parent, false);
                LargeAppsItemHolder largeAppsItemHolder = new LargeAppsItemHolder(view);

                TextView titleView = view.findViewById(R.id.child_item_title);
                largeAppsItemHolder.titleView = titleView;

                TextView sizeView = view.findViewById(R.id.child_item_summary);
                largeAppsItemHolder.summaryView = sizeView;

                ImageView iconView = view.findViewById(R.id.item_icon);
                largeAppsItemHolder.iconView = iconView;

                ProgressBar progressBar = view.findViewById(R.id.child_item_graph);
                largeAppsItemHolder.graphBar = progressBar;

                View layout = view.findViewById(R.id.item_layout);
                largeAppsItemHolder.itemLayout = layout;

                MaterialCheckBox checkBox = view.findViewById(R.id.item_checkbox);
                largeAppsItemHolder.checkBox = checkBox;

                return largeAppsItemHolder;
            }
            case 7: {
                // Mode 7 and default inflate the same running_apps_card with the same ids, but
                // into different holder classes. The binds cast to RunningAppHolder or
                // UnusedAppHolder to match.
                View view = ((LayoutInflater) this.inflater).inflate(R.layout.running_apps_card, parent, false);
                RunningAppHolder runningAppHolder = new RunningAppHolder(view);

                TextView titleView = view.findViewById(R.id.item_title);
                runningAppHolder.titleView = titleView;

                TextView descView = view.findViewById(R.id.item_desc);
                runningAppHolder.descView = descView;

                MaterialCheckBox checkBox = view.findViewById(R.id.item_checkbox);
                runningAppHolder.checkBox = checkBox;

                ImageView iconView = view.findViewById(R.id.item_icon);
                runningAppHolder.iconView = iconView;

                return runningAppHolder;
            }
            default: {
                View view = ((LayoutInflater) this.inflater).inflate(R.layout.running_apps_card, parent, false);
                UnusedAppHolder unusedAppHolder = new UnusedAppHolder(view);

                TextView titleView = view.findViewById(R.id.item_title);
                unusedAppHolder.titleView = titleView;

                TextView descView = view.findViewById(R.id.item_desc);
                unusedAppHolder.descView = descView;

                MaterialCheckBox checkBox = view.findViewById(R.id.item_checkbox);
                unusedAppHolder.checkBox = checkBox;

                ImageView iconView = view.findViewById(R.id.item_icon);
                unusedAppHolder.iconView = iconView;

                return unusedAppHolder;
            }
        }
    }

    /**
     * Redraws one row after its selection changed; the Integer payload (1 selected, 0 not) lets
     * the bind refresh only the selection look.
     */
    public final void updateRow(int position, int selected) {
        notifyItemChanged(position, Integer.valueOf(selected));
    }

    /**
     * Compares the registry with the state cached in holder.selected and returns without change
     * when they agree, so repeated calls redraw nothing. A selected row shows the front face and
     * hides the back, and an unselected row the reverse. A nonzero rotationY on the face being
     * shown is reset so it lies flat.
     */
    public void updateSelection(RowHolder holder, WishlistEntry wishListItem) {
        SelectionHolder selectionRegistry = (SelectionHolder) this.contextRef;
        String key = wishListItem.packageName;
        boolean isSelected = selectionRegistry.selectedItems.contains(key);

        if (holder.selected != isSelected) {
            View frontFace = holder.frontFace;
            View backFace = holder.backFace;

            if (isSelected) {
                backFace.setVisibility(View.INVISIBLE);

                if (frontFace.getRotationY() != 0.0f) {
                    frontFace.setRotationY(0.0f);
                }
                frontFace.setVisibility(View.VISIBLE);
                frontFace.setAlpha(1.0f);
            } else {
                frontFace.setVisibility(View.INVISIBLE);

                if (backFace.getRotationY() != 0.0f) {
                    backFace.setRotationY(0.0f);
                }
                backFace.setVisibility(View.VISIBLE);
                backFace.setAlpha(1.0f);
            }

            // The activated state and the cached flag are updated together, so the next call
            // compares against what is now drawn.
            holder.itemView.setActivated(isSelected);
            holder.selected = isSelected;
        }
    }


    /**
     * Long presses select a row as its check box does: 11 a running app, 9 a large app, 14 an
     * unused app; 12 an app in a tag opens its options as a tap does.
     */
    @Override
    public boolean onItemLongClick(byte kind, Object holder, View view) {
        switch (kind) {
            case 11:
                new RunningAppClickListener(this, (RunningAppHolder) holder, (byte) 1).onClick(view);
                return true;
            case 9:
                new ClickActionListener(this, holder, (byte) 7).onClick(view);
                return true;
            case 14:
                new ClickHandler(this, (RecyclerView.ViewHolder) holder, (byte) 1).onClick(view);
                return true;
            default:
                // Kind 12 and any other code land here. Every case returns true, which consumes
                // the long press so no tap follows it.
                new ClickDispatcher(this, holder, (byte) 5).onClick(view);
                return true;
        }
    }

    /**
     * Taps: 10 a dangerous-permission app row is added to or taken from the selection; 27 the
     * explore card asking for a permission opens usage access settings, or asks for storage access.
     */
    @Override
    public void onDispatchClick(byte kind, Object value, View view) {
        if (kind == 10) {
            PermissionLongClickListener.toggle(this, (RecyclerView.ViewHolder) value);
            return;
        }
        // Codes other than 10 need an androidx Fragment in the fragment field; otherwise nothing
        // happens.
        if (!(this.fragment instanceof androidx.fragment.app.Fragment)) {
            return;
        }
        androidx.fragment.app.Fragment host = (androidx.fragment.app.Fragment) this.fragment;
        LoadResult result = (LoadResult) value;
        // A null or empty secondaryItems gives no permission name, so nothing is started or
        // requested.
        String permission = result.secondaryItems == null || result.secondaryItems.isEmpty()
                ? null : ((AppItem) result.secondaryItems.get(0)).packageName;
        try {
            if ("android.permission.PACKAGE_USAGE_STATS".equals(permission)) {
                host.startActivity(new android.content.Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } else if (permission != null) {
                // Any other permission name is requested from the host fragment with request code
                // 330, so the answer arrives in that fragment's permission result callback.
                host.requestPermissions(new String[]{permission}, 330);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
