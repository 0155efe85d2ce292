/*
 * Feeds a RecyclerView in one of three modes fixed by the constructor: the saved versions of a
 * backup, a list of new and updated apps, or running service groups per package. The fields are
 * shared between modes and hold different types in each. For that reason getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder all switch on viewType before casting
 * anything. Mode 0 reads its rows from an AsyncListDiffer that diffs with defaultCallbacks, mode 1
 * from an ArrayList in source, and mode 2 from an ArrayList in data. Binding attaches click
 * listeners built with this adapter and a byte code that selects the action.
 */
package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;
import flar2.appdashboard.utils.Tools;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class AppListAdapter3 extends RecyclerView.Adapter {

    /** Backup rows are the same backup when package and time match; contents when the version does too. */
    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback defaultCallbacks = new androidx.recyclerview.widget.DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            BackupItem a = (BackupItem) oldItem;
            BackupItem b = (BackupItem) newItem;
            // Timestamps compare with ==, so two backups of one package taken at different times
            // are different rows and animate as separate items.
            return java.util.Objects.equals(a.packageName, b.packageName) && a.timestamp == b.timestamp;
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            BackupItem a = (BackupItem) oldItem;
            BackupItem b = (BackupItem) newItem;
            // Contents can only match when identity already matches, and Objects.equals lets a
            // null version name or note equal another null.
            return areItemsTheSame(a, b) && java.util.Objects.equals(a.versionName, b.versionName)
                    && a.versionCode == b.versionCode
                    && java.util.Objects.equals(a.note, b.note);
        }
    };

    /**
     * Set once by the chosen constructor: 0 for backups, 1 for new and updated apps, 2 for service
     * groups. Every cast of data, extra, source, contextRef and systemService depends on it.
     */
    public final byte viewType;

    /**
     * Mode 0 keeps the DateFormat for row timestamps here, mode 1 the GlideImageLoader for icons,
     * and mode 2 the ArrayList of ServiceGroup rows.
     */
    public final Object data;
    /**
     * Mode 0 keeps the BackupDetailsFragment here. Mode 1 reads it at bind time as the search
     * query String, where null means no highlighting. Mode 2 keeps the Glide RequestManager, or
     * null.
     */
    public Object extra;
    /**
     * Mode 0 keeps the AsyncListDiffer holding the rows here, mode 1 the ArrayList of rows, and
     * mode 2 the Context used for strings and plurals.
     */
    public final Object source;
    /**
     * Modes 0 and 1 keep a WeakReference to the Context, and binding skips a row once the context
     * has been collected. Mode 2 keeps the label cache keyed by package name.
     */
    public final Object contextRef;
    /**
     * Tint for titles, icons and buttons. Mode 1 loads it from R.color.highlight; the mode 0
     * constructor does not set it, so binding uses whatever value the public field holds.
     */
    public int accentColor;
    /**
     * Mode 0 keeps the LayoutInflater used by onCreateViewHolder here, and mode 2 the
     * PackageManager behind getAppLabel. Mode 1 leaves it unset.
     */
    public Object systemService;
    /** Mode 1: the screen whose options a row click opens (NewAndUpdateFragment). */
    public ChangelogListener callback;

    /**
     * Backups mode; the glide loader and RecyclerView arguments are not kept. PREVENT_WHEN_EMPTY
     * makes RecyclerView wait until the adapter has rows before restoring saved scroll state, so a
     * list that fills in late still returns to its old position.
     */
    public AppListAdapter3(GlideImageLoader glideImageLoader, Context context, RecyclerView recyclerView, BackupDetailsFragment backupDetailsFragment) {
        super();
        this.viewType = 0;
        this.source = new androidx.recyclerview.widget.AsyncListDiffer(this, defaultCallbacks);
        this.systemService = LayoutInflater.from(context);
        // Style 2 is DateFormat.MEDIUM for the date and 3 is DateFormat.SHORT for the time, both
        // in the device's default locale.
        this.data = DateFormat.getDateTimeInstance(2, 3, Locale.getDefault());
        this.extra = backupDetailsFragment;
        this.contextRef = new WeakReference<>(context);
        new WeakReference<>(recyclerView);
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    public AppListAdapter3(GlideImageLoader glideImageLoader, Context context) {
        super();
        this.viewType = 1;
        this.source = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
        // The context is read back straight away to fetch the accent color, so the context passed
        // in must not be null.
        this.accentColor = ((Context) ((Reference) this.contextRef).get()).getColor(R.color.highlight);
        this.data = glideImageLoader;
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Service-group mode: rows start empty in data, and labels are cached in the HashMap held in
     * contextRef.
     */
    public AppListAdapter3(Context context) {
        super();
        this.viewType = 2;
        this.data = new ArrayList<>();
        this.contextRef = new HashMap<>();
        this.accentColor = 1;
        this.source = context;
        this.systemService = context.getPackageManager();
        this.extra = null;
        // Only a androidx.fragment.app.FragmentActivity can supply the shared icon loader. For any other context, extra
        // stays null and binding falls back to cached drawables.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            androidx.lifecycle.ViewModelStore store = activity.getViewModelStore();
            ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
            CreationExtras extras = activity.getDefaultViewModelCreationExtras();
            // The provider and the key below match what ViewModelProvider.get(Class) builds. This
            // returns the activity-scoped GlideImageLoader that get(GlideImageLoader.class) on the
            // same activity would return, and creates it on the first request.
            ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
            KClass canonical = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
            String key = canonical.getQualifiedName();
            // Local and anonymous classes have no qualified name, so no key can be formed and
            // construction stops here.
            if (key == null) {
                KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
                throw null;
            }
            GlideImageLoader viewModel = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key), JvmClassMappingKt.getJavaClass(canonical));
            this.extra = viewModel.glide;
        }
        this.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Zero or negative sizes return "0 MB" at once. Locale.US keeps the dot as the decimal
     * separator whatever the device locale is.
     */
    public static String formatSize(int sizeMb) {
        if (sizeMb <= 0) {
            return "0 MB";
        }
        double sizeGb = sizeMb / 1024.0;
        if (sizeGb < 1024.0) {
            return String.format(Locale.US, "%.0f MB", sizeGb);
        }
        return String.format(Locale.US, "%.2f GB", sizeGb / 1024.0);
    }

    /**
     * Splits ms into the two largest units. Example: 3,725,000 ms is 3725 s; 3725 / 60 gives 62
     * minutes with 5 s left, and 62 / 60 gives 1 hour with 2 minutes left, so the result is "1h
     * 02m". Under a minute it prints plain seconds, and from 24 hours on it prints days and hours.
     * Integer division truncates, so 59,999 ms shows "59s".
     */
    public static String formatDuration(long ms) {
        long totalSecs = ms / 1000L;
        if (totalSecs < 60L) {
            return totalSecs + "s";
        }
        long secs = totalSecs / 60L;
        long s = totalSecs % 60L;
        if (secs < 60L) {
            return String.format(Locale.US, "%dm %02ds", secs, s);
        }
        long hours = secs / 60L;
        long m = secs % 60L;
        if (hours < 24L) {
            return String.format(Locale.US, "%dh %02dm", hours, m);
        }
        return String.format(Locale.US, "%dd %02dh", hours / 24L, hours % 24L);
    }

    /**
     * Looks up the label through PackageManager once per package and caches it. Any failure, such
     * as a package that is no longer installed, falls back to the package name. That fallback is
     * cached too, so this adapter never retries the lookup for that package.
     */
    public CharSequence getAppLabel(String packageName) {
        PackageManager pm = (PackageManager) this.systemService;
        HashMap cache = (HashMap) this.contextRef;
        CharSequence cached = (CharSequence) cache.get(packageName);
        if (cached != null) {
            return cached;
        }
        CharSequence label;
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (Throwable t) {
            label = packageName;
        }
        cache.put(packageName, label);
        return label;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0: {
                int size = 0;
                // If reading the differ's current list throws, the count is reported as 0 rather
                // than letting the exception escape.
                try {
                    size = ((androidx.recyclerview.widget.AsyncListDiffer) this.source).getCurrentList().size();
                } catch (Exception ignored) {
                }
                return size;
            }
            case 1: {
                return ((ArrayList) this.source).size();
            }
            default: {
                return ((ArrayList) this.data).size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.viewType) {
            case 0: {
                byte viewType = 0;
                // Mode 0 uses each BackupItem's own viewType, which onCreateViewHolder reads, with
                // 2 meaning the APK layout. A failed lookup, such as an out-of-range position,
                // yields 0.
                try {
                    viewType = ((BackupItem) ((androidx.recyclerview.widget.AsyncListDiffer) this.source).getCurrentList().get(position)).viewType;
                } catch (Exception ignored) {
                }
                return viewType;
            }
            default: {
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int adapterPosition = i;
        byte b = this.viewType;
        Object ref = this.contextRef;
        Object llistRef = this.source;
        Object obj = this.data;
        // Optional views are shown or hidden explicitly in both branches because holders are
        // recycled. A view left alone would keep the state of the row it showed before.
        switch (b) {
            case 0: {
                ViewHolderBase viewHolderBase = (ViewHolderBase) holder;
                androidx.recyclerview.widget.AsyncListDiffer listDiffer = (androidx.recyclerview.widget.AsyncListDiffer) llistRef;
                // A position outside the current list, a null row or a collected context leaves
                // the holder as it was.
                if (adapterPosition >= 0 && adapterPosition < listDiffer.getCurrentList().size()) {
                    BackupItem backupItem = (BackupItem) listDiffer.getCurrentList().get(adapterPosition);
                    if (backupItem != null) {
                        boolean local = backupItem.local;
                        Context contextFromRef = (Context) ((WeakReference) ref).get();
                        if (contextFromRef != null) {
                            if (viewHolderBase.getItemViewType() != 2) {
                                BackupItemViewHolder holder2 = (BackupItemViewHolder) viewHolderBase;
                                throw null;
                            }
                            BackupApkViewHolder holder3 = (BackupApkViewHolder) viewHolderBase;
                            MaterialButton mbManage = holder3.manage;
                            ImageView ivMore = holder3.moreAction;
                            TextView tvApk = holder3.apk;
                            TextView tvTitle = holder3.title;
                            TextView holderTimestamp = holder3.device;
                            TextView tvDetails = holder3.noteText;
                            ImageView ivStatus = holder3.status;
                            ImageView ivShare = holder3.share;
                            ImageView holder3ApkItemView = holder3.details;
                            MaterialButton mbRestore = holder3.restore;
                            tvTitle.setText(contextFromRef.getString(R.string.version) + " " + backupItem.versionName);
                            tvTitle.setTextColor(this.accentColor);
                            TextView holder3BadgeView = holder3.size;
                            long j = backupItem.size;
                            Spannable.Factory factory = Tools.spannableFactory;
                            holder3BadgeView.setText(Formatter.formatFileSize(contextFromRef, j));
                            // The backup timestamp is read as epoch milliseconds for Date.
                            holder3.timestamp.setText(((DateFormat) obj).format(new Date(backupItem.timestamp)));
                            // Each BackupActionClickListener gets this adapter, the holder and a
                            // code: 0 for the details icon, 1 for share, 2 for restore and 3 for
                            // manage.
                            holder3ApkItemView.setOnClickListener(new BackupActionClickListener(this, viewHolderBase, (byte) 0));
                            ivShare.setOnClickListener(new BackupActionClickListener(this, viewHolderBase, (byte) 1));
                            ivStatus.setImageDrawable(backupItem.statusIcon);
                            ivStatus.setImageTintList(ColorStateList.valueOf(this.accentColor));
                            String str = backupItem.note;
                            // A null or empty note or device name hides its view rather than
                            // showing a blank line.
                            if (str == null || str.isEmpty()) {
                                tvDetails.setVisibility(View.GONE);
                            } else {
                                tvDetails.setVisibility(View.VISIBLE);
                                tvDetails.setText(str);
                            }
                            String deviceModel = backupItem.device;
                            if (deviceModel == null || deviceModel.isEmpty()) {
                                holderTimestamp.setVisibility(View.GONE);
                            } else {
                                holderTimestamp.setVisibility(View.VISIBLE);
                                holderTimestamp.setText(deviceModel);
                            }
                            // The APK label shows only for local backups. Split-APK backups switch
                            // its text to the apks string.
                            tvApk.setVisibility(local ? View.VISIBLE : View.GONE);
                            if (backupItem.splitApks) {
                                tvApk.setText(contextFromRef.getString(R.string.apks));
                            }
                            holder3.data.setVisibility(backupItem.hasData ? View.VISIBLE : View.GONE);
                            holder3.ext.setVisibility(backupItem.hasExtData ? View.VISIBLE : View.GONE);
                            holder3.obb.setVisibility(backupItem.hasObb ? View.VISIBLE : View.GONE);

                            // Restore is greyed and disabled only when the "pr" flag is off and
                            // the backup is not local. A local backup, or any backup while the
                            // flag is on, gets an enabled accent-colored button with a code 2
                            // listener.
                            if (!FeatureFlags.isEnabled("pr") && !local) {
                                mbRestore.setBackgroundColor(contextFromRef.getColor(R.color.disabled_button));
                                mbRestore.setEnabled(false);
                                mbRestore.setTextColor(contextFromRef.getColor(R.color.disabled_button_text));
                            } else {
                                mbRestore.setBackgroundColor(this.accentColor);
                                mbRestore.setEnabled(true);
                                BackupActionClickListener restoreListener = new BackupActionClickListener(this, viewHolderBase, (byte) 2);
                                mbRestore.setOnClickListener(restoreListener);
                            }
                            if (!local) {
                                ivShare.setVisibility(View.GONE);
                                holder3ApkItemView.setVisibility(View.GONE);
                            } else {
                                ivShare.setVisibility(View.VISIBLE);
                                holder3ApkItemView.setVisibility(View.VISIBLE);
                            }
                            holder3ApkItemView.setImageTintList(ColorStateList.valueOf(this.accentColor));
                            ivShare.setVisibility(View.GONE);
                            ivMore.setImageTintList(ColorStateList.valueOf(this.accentColor));
                            holder3.protect.setVisibility(View.GONE);
                            mbManage.setTextColor(this.accentColor);
                            BackupActionClickListener manageListener = new BackupActionClickListener(this, viewHolderBase, (byte) 3);
                            mbManage.setOnClickListener(manageListener);
                            // The overflow and status icons use other listener classes with their
                            // own codes, 12 and 2. The status listener also receives the context.
                            ButtonClickListener moreListener = new ButtonClickListener(this, holder3, (byte) 12);
                            ivMore.setOnClickListener(moreListener);
                            ActionClickListener statusListener = new ActionClickListener(this, holder3, contextFromRef, (byte) 2);
                            ivStatus.setOnClickListener(statusListener);
                        }
                    }
                }
                break;
            }
            case 1: {
                NewUpdatedViewHolder holderBind = (NewUpdatedViewHolder) holder;
                NewUpdatedViewHolder viewHolder = holderBind;
                TextView tvAppName = viewHolder.itemTitle;
                ArrayList list = (ArrayList) llistRef;
                if (adapterPosition >= 0 && adapterPosition < list.size()) {
                    // UpdatedAppItem.from converts the raw list element. A null result or a
                    // collected context skips the row.
                    UpdatedAppItem item = UpdatedAppItem.from(list.get(adapterPosition));
                    if (item != null) {
                        Context context = (Context) ((WeakReference) ref).get();
                        if (context != null) {
                            String appName = item.appName;
                            // The query and the name are both lowercased with Locale.ROOT, so
                            // matching ignores case the same way under every device locale.
                            // Example: query "Edit" and name "Photo Editor" become "edit" and
                            // "photo editor", which match, so Tools.highlightText shows the name
                            // with the query highlighted in the accent color.
                            String query = (String) this.extra;
                            if (query != null) {
                                query = query.toLowerCase(Locale.ROOT);
                            }
                            // emptyQuery is true when the query has text. With no query, or with a
                            // null name, the name is set plain.
                            boolean emptyQuery = !TextUtils.isEmpty(query);
                            if (emptyQuery && appName != null) {
                                String lowerCaseAppName = appName.toLowerCase(Locale.ROOT);
                                if (lowerCaseAppName.contains(query)) {
                                    int highlightColor = this.accentColor;
                                    CharSequence highlighted = Tools.highlightText(highlightColor, appName, query);
                                    tvAppName.setText(highlighted);
                                } else {
                                    tvAppName.setText(appName);
                                }
                            } else {
                                tvAppName.setText(appName);
                            }
                            // The summary line is the string for labelRes, a space, then the
                            // item's summary.
                            String seller = context.getString(item.labelRes) + " " + item.summary;
                            TextView tvSeller = viewHolder.summary;
                            LinearLayout holderChangelog = viewHolder.changelogLayout;
                            tvSeller.setText(seller);
                            String versionStr = context.getString(R.string.version) + " " + item.version;
                            viewHolder.version.setText(versionStr);
                            String changelog = item.changelog;
                            // A literal "null" string is treated the same as a missing changelog.
                            if (changelog == null || changelog.isEmpty() || changelog.equals("null")) {
                                holderChangelog.setVisibility(View.GONE);
                            } else {
                                holderChangelog.setVisibility(View.VISIBLE);
                                viewHolder.changelog.setText(Html.fromHtml(changelog, 63));
                            }
                            GlideImageLoader glide = (GlideImageLoader) obj;
                            String icon = item.iconUrl;
                            // The icon loads through the GlideImageLoader in data. A click
                            // anywhere on the row goes to ClickActionListener with code 18.
                            glide.loadImage(viewHolder.icon, icon);
                            ClickActionListener clickListener = new ClickActionListener(this, viewHolder, (byte) 18);
                            viewHolder.itemView.setOnClickListener(clickListener);
                        }
                    }
                }
                break;
            }
            default: {
                ArrayList list2 = (ArrayList) obj;
                ServiceGroupViewHolder holder4 = (ServiceGroupViewHolder) holder;
                ServiceGroup item = (ServiceGroup) list2.get(adapterPosition);
                TextView tvAppName = holder4.appName;
                TextView tvMemory = holder4.memory;
                TextView id1 = holder4.runtime;
                String str = item.packageName;
                long startElapsed = item.activeSince;
                // The title comes from the cached label for the package.
                tvAppName.setText(this.getAppLabel(str));
                TextView holderForegroundCount = holder4.servicesCount;
                Context obb = (Context) this.source;
                int serviceCount = item.count;
                int fgCount = item.foregroundCount;
                // The services line uses the plural string for count. When any service is in the
                // foreground, the foreground suffix is appended with that number; for example, 3
                // services with 1 in the foreground gives the 3-count plural followed by the
                // suffix formatted with 1.
                CharSequence servicesLabel = obb.getResources()
                        .getQuantityString(R.plurals.taskmgr_services_count, serviceCount, serviceCount);
                if (fgCount > 0) {
                    servicesLabel = servicesLabel + obb.getString(R.string.taskmgr_n_foreground_suffix, fgCount);
                }
                holderForegroundCount.setText(servicesLabel);
                com.bumptech.glide.RequestManager iconBgGradient = (com.bumptech.glide.RequestManager) this.extra;
                // Without an icon loader, because the context was not a androidx.fragment.app.FragmentActivity, the icon
                // comes from the cached drawable.
                if (iconBgGradient != null) {
                    ImageView id2 = holder4.icon;
                    FeatureFlags.loadIcon(iconBgGradient, id2, str);
                } else {
                    holder4.icon.setImageDrawable(AppUtilityHelper.getCachedDrawable(str));
                }
                int memoryMb = item.pss;
                // pss is shown through formatSize only when it is positive; a value of zero hides
                // the memory text.
                if (memoryMb > 0) {
                    tvMemory.setText(formatSize(memoryMb));
                    tvMemory.setVisibility(View.VISIBLE);
                } else {
                    tvMemory.setVisibility(View.GONE);
                }
                // activeSince is compared against SystemClock.elapsedRealtime, so it is on the
                // clock counted from boot. A zero start hides the runtime, and a start later than
                // now is clamped to 0 s. Example: a start at 100,000 ms with now at 190,000 ms
                // gives 90,000 ms, shown as "1m 30s".
                if (startElapsed > 0L) {
                    long runtime = SystemClock.elapsedRealtime() - startElapsed;
                    if (runtime < 0L) {
                        runtime = 0L;
                    }
                    id1.setText(formatDuration(runtime));
                    id1.setVisibility(View.VISIBLE);
                } else {
                    id1.setVisibility(View.GONE);
                }
                // The foreground badge shows exactly when fgCount > 0, which matches the suffix
                // above. Clicks on the group go to ClickDispatcher with the ServiceGroup itself
                // and code 2.
                holder4.foregroundBadge.setVisibility(fgCount > 0 ? View.VISIBLE : View.GONE);
                ClickDispatcher groupListener = new ClickDispatcher(this, item, (byte) 2);
                holder4.container.setOnClickListener(groupListener);
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // i is the type returned by getItemViewType. Only mode 0 ever receives more than one type.
        byte b = this.viewType;
        Object containerAdapter = this.systemService;
        View systemServiceRef;
        switch (b) {
            case 0: {
                LayoutInflater layoutInflater = (LayoutInflater) containerAdapter;
                ViewHolderBase viewHolderBase = null;
                // Any type other than 2 gets the generic backup item layout. Type 2 gets the APK
                // layout, with each view stored on the holder for onBindViewHolder to read.
                if (i != 2) {
                    systemServiceRef = layoutInflater.inflate(R.layout.backup_recyclerview_item, parent, false);
                    viewHolderBase = new BackupItemViewHolder(systemServiceRef);
                    TextView tvAppName = (TextView) systemServiceRef.findViewById(R.id.app_name);
                    TextView tvVersion = (TextView) systemServiceRef.findViewById(R.id.app_version);
                    TextView tvTimestamp = (TextView) systemServiceRef.findViewById(R.id.timestamp);
                    ImageView ivIcon = (ImageView) systemServiceRef.findViewById(R.id.item_icon);
                    ImageView ivStatus = (ImageView) systemServiceRef.findViewById(R.id.status);
                    systemServiceRef.findViewById(R.id.item_card);
                    ImageView ivCheck = (ImageView) systemServiceRef.findViewById(R.id.checkmark_icon);
                    RelativeLayout iconBack = (RelativeLayout) systemServiceRef.findViewById(R.id.icon_back);
                    RelativeLayout iconFront = (RelativeLayout) systemServiceRef.findViewById(R.id.icon_front);
                    RelativeLayout iconContainer = (RelativeLayout) systemServiceRef.findViewById(R.id.icon_container);
                } else {
                    systemServiceRef = layoutInflater.inflate(R.layout.backup_apk_recyclerview_item, parent, false);
                    BackupApkViewHolder holderBackupApk = new BackupApkViewHolder(systemServiceRef);
                    viewHolderBase = holderBackupApk;
                    holderBackupApk.title = (TextView) systemServiceRef.findViewById(R.id.title);
                    holderBackupApk.size = (TextView) systemServiceRef.findViewById(R.id.size);
                    holderBackupApk.timestamp = (TextView) systemServiceRef.findViewById(R.id.timestamp);
                    holderBackupApk.details = (ImageView) systemServiceRef.findViewById(R.id.details);
                    holderBackupApk.share = (ImageView) systemServiceRef.findViewById(R.id.share);
                    holderBackupApk.protect = (ImageView) systemServiceRef.findViewById(R.id.protect);
                    holderBackupApk.status = (ImageView) systemServiceRef.findViewById(R.id.status);
                    holderBackupApk.restore = (MaterialButton) systemServiceRef.findViewById(R.id.restore);
                    holderBackupApk.manage = (MaterialButton) systemServiceRef.findViewById(R.id.manage);
                    holderBackupApk.apk = (TextView) systemServiceRef.findViewById(R.id.apk);
                    holderBackupApk.data = (TextView) systemServiceRef.findViewById(R.id.data);
                    holderBackupApk.ext = (TextView) systemServiceRef.findViewById(R.id.ext);
                    holderBackupApk.obb = (TextView) systemServiceRef.findViewById(R.id.obb);
                    holderBackupApk.moreAction = (ImageView) systemServiceRef.findViewById(R.id.more_action);
                    holderBackupApk.noteText = (TextView) systemServiceRef.findViewById(R.id.note_text);
                    holderBackupApk.device = (TextView) systemServiceRef.findViewById(R.id.device);
                }
                return viewHolderBase;
            }
            case 1: {
                // Modes 1 and 2 inflate from the parent's context rather than from systemService,
                // which holds no LayoutInflater in these modes.
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_and_updated_item, parent, false);
                NewUpdatedViewHolder holderNewUpdated = new NewUpdatedViewHolder(viewItem);
                // Views are looked up once here and cached on the holder, so binding never
                // searches the view tree.
                holderNewUpdated.itemTitle = (TextView) viewItem.findViewById(R.id.item_title);
                holderNewUpdated.summary = (TextView) viewItem.findViewById(R.id.summary);
                holderNewUpdated.version = (TextView) viewItem.findViewById(R.id.version);
                holderNewUpdated.changelog = (TextView) viewItem.findViewById(R.id.changelog);
                holderNewUpdated.icon = (ImageView) viewItem.findViewById(R.id.icon);
                holderNewUpdated.changelogLayout = (LinearLayout) viewItem.findViewById(R.id.changelog_layout);
                return holderNewUpdated;
            }
            default: {
                // The service-group holder receives only the inflated view.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_group, parent, false);
                return new ServiceGroupViewHolder(v);
            }
        }
    }
}
