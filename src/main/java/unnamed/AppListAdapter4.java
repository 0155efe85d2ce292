/*
 * Backs a RecyclerView task list in which each app row can be expanded to show one row per process
 * beneath it. A caller sets apps and sortMode. buildSortedList then drops lingering entries whose
 * deadline has passed, appends the rest and sorts. updateItems flattens that result into items,
 * records each app's CPU and memory levels, diffs against the old rows and dispatches the changes.
 * The comparators read those recorded levels through stabilizedCpu and stabilizedMemory, so an
 * app's rank only follows a new level once it has held for a second. Taps expand or collapse apps,
 * long presses open an options sheet, and a list at the top before an update is scrolled back to
 * the top after it.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.RequestManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class AppListAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DispatchClickListener.Owner, ItemLongClickListener.Owner, DialogCallback.Owner {

    /**
     * Set while attached. It is used to read the scroll position and to post the scroll back to
     * the top, and both steps are skipped when it is null.
     */
    public RecyclerView recyclerView;
    /**
     * Chooses the comparator in buildSortedList and starts at 1, the CPU order.
     */
    public int sortMode = 1;

    /**
     * The flattened rows now shown, AppItem and ProcessItem objects in display order. updateItems
     * replaces the whole list just before dispatching a diff.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Uids whose process rows are shown; each update prunes it to the apps present.
     */
    public final HashSet expandedUids = new HashSet();

    /**
     * The live app entries (ProcessEntry) that every rebuild starts from.
     */
    public List apps = new ArrayList();

    /**
     * Last entries of apps kept on screen after they left apps, keyed by uid. An entry is only
     * used while its uid is also in removedTimes.
     */
    public final HashMap pendingEntries = new HashMap();
    /**
     * Maps a uid to the uptime (SystemClock.uptimeMillis) at which its lingering row is dropped. A
     * uid present here marks its AppItem as removing.
     */
    public final HashMap removedTimes = new HashMap();

    /**
     * Maps a uid to its index among the app entries of the last sorted list. Process rows are not
     * counted, so with app A expanded to two processes and then app B, B maps to 1 while its row
     * is 3.
     */
    public final HashMap positions = new HashMap();

    /**
     * When true, every app is expanded unless its uid is in excludedUids.
     */
    public boolean grouped = false;
    public final Context context;
    public final RequestManager iconLoader;

    /**
     * Apps the user collapsed while grouped, so that later updates do not reopen them.
     */
    public final HashSet excludedUids = new HashSet();

    /**
     * Holds one RangeTracker per uid, with the last recorded CPU level (minIndex), memory level
     * (maxIndex) and the uptime when either last changed (lastTimestamp).
     */
    public final SparseArray throttleStates = new SparseArray();

    /**
     * Guards updateItems against re-entry while a diff is dispatched; a call arriving then only
     * sets pendingList.
     */
    public boolean updating = false;
    /**
     * Non-null marks that an update came in during dispatch. Its rows are not applied; a fresh
     * list is rebuilt from apps instead.
     */
    public ArrayList pendingList = null;

    /**
     * Values under 9.95 keep one decimal and higher ones none, so 9.94 gives "9.9%" and 12.6 gives
     * "13%". With the cut at 9.95, values that one-decimal rounding would print as "10.0%" print
     * as "10%".
     */
    public static String formatPercent(double percent) {
        if (percent < 9.95d) {
            return String.format(Locale.US, "%.1f%%", percent);
        }
        return String.format(Locale.US, "%.0f%%", percent);
    }

    /**
     * Takes kilobytes, and zero or negative gives an empty string. Under 1024 MB it prints whole
     * megabytes, otherwise gigabytes with two decimals: 524288 gives "512 MB" and 1572864 gives
     * "1.50 GB".
     */
    public static String formatMemory(int kb) {
        if (kb <= 0) {
            return "";
        }
        double mb = kb / 1024d;
        if (mb < 1024d) {
            return String.format(Locale.US, "%.0f MB", mb);
        }
        return String.format(Locale.US, "%.2f GB", mb / 1024d);
    }

    /**
     * A level is the CPU share halved and floored, so 7.3 gives 3. When the recorded level was set
     * 400 ms ago at 3 and the current share gives 4, the method still returns 3. It creates the
     * uid's tracker if missing.
     */
    public final int stabilizedCpu(ProcessEntry item, long now) {
        int uid = item.info.uid;
        int cpuLevel = (int) Math.floor(item.cpu / 2.0);

        RangeTracker state = (RangeTracker) throttleStates.get(uid);
        if (state == null) {
            state = new RangeTracker();
            throttleStates.put(uid, state);
        }

        // Hold the previous level until it has been stable for a second
        if (cpuLevel != state.minIndex && now - state.lastTimestamp < 1000L) {
            return state.minIndex;
        }
        return cpuLevel;
    }

    /**
     * Uses the same holding rule as stabilizedCpu, against the recorded maxIndex. A level is
     * memory divided by 50000 with integer division, so 120000 and 149999 both give level 2.
     */
    public final int stabilizedMemory(ProcessEntry item, long now) {
        int uid = item.info.uid;
        int memLevel = item.memory / 50000;
        RangeTracker state = (RangeTracker) throttleStates.get(uid);
        if (state == null) {
            state = new RangeTracker();
            throttleStates.put(uid, state);
        }
        if (memLevel != state.maxIndex && now - state.lastTimestamp < 1000L) {
            return state.maxIndex;
        }
        return memLevel;
    }

    /**
     * Takes the list from buildSortedList. That sort ran before this call, so it ranked apps by
     * the levels recorded on the previous update; the levels recorded here feed the next sort.
     */
    public final void updateItems(ArrayList sortedList) {
        HashSet currentUids = new HashSet();
        for (ProcessEntry item : (ArrayList<ProcessEntry>) sortedList) {
            currentUids.add(item.info.uid);
        }

        // Drops expansion for apps no longer listed, so expandedUids does not keep departed uids.
        expandedUids.retainAll(currentUids);
        if (grouped) {
            for (Integer uid : (HashSet<Integer>) currentUids) {
                if (!excludedUids.contains(uid)) {
                    expandedUids.add(uid);
                }
            }
        }

        long now = SystemClock.uptimeMillis();
        // Four rows per app is only a sizing hint for the list.
        ArrayList newItems = new ArrayList(sortedList.size() * 4);
        int pos = 0;
        for (ProcessEntry item : (ArrayList<ProcessEntry>) sortedList) {
            int uid = item.info.uid;
            boolean removing = removedTimes.containsKey(uid);
            newItems.add(new AppItem(item, removing));
            // Counts apps only, not process rows.
            positions.put(uid, pos++);
            if (expandedUids.contains(uid)) {
                for (ProcessStat stat : item.stats) {
                    newItems.add(new ProcessItem(uid, stat));
                }
            }

            RangeTracker state = (RangeTracker) throttleStates.get(uid);
            if (state == null) {
                state = new RangeTracker();
                throttleStates.put(uid, state);
            }
            // Uses the same level formulas as stabilizedCpu and stabilizedMemory. The timestamp
            // moves only on a change, which starts the one-second hold in those methods.
            int cpuLevel = (int) Math.floor(item.cpu / 2.0);
            int memLevel = item.memory / 50000;
            if (cpuLevel != state.minIndex || memLevel != state.maxIndex) {
                state.lastTimestamp = now;
            }
            state.minIndex = cpuLevel;
            state.maxIndex = memLevel;

        }

        // A re-entrant call during dispatch is parked, and the outer call rebuilds afterwards.
        if (updating) {
            pendingList = newItems;
            return;
        }
        updating = true;

        // A snapshot is needed because items is cleared and refilled below while the diff still
        // needs the old rows.
        ArrayList oldItems = new ArrayList(items);

        boolean wasAtTop = false;
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The list counts as at the top only if row 0 is the first visible row and its top
            // edge is not scrolled above the list.
            if (lm.findFirstVisibleItemPosition() == 0) {
                View firstView = lm.getChildAt(0);
                if (firstView != null && firstView.getTop() >= 0) {
                    wasAtTop = true;
                }
            }
        }

        ItemDiffCallback callback = new ItemDiffCallback(oldItems, newItems, (byte) 0);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);

        // The adapter's data must already be the new list when dispatchUpdatesTo fires its notify
        // calls, since RecyclerView may read positions and rebind during them.
        items.clear();
        items.addAll(newItems);

        result.dispatchUpdatesTo(this);

        // Cleared before the possible recursive update below, so that call runs instead of being
        // parked.
        updating = false;

        if (wasAtTop && recyclerView != null && !newItems.isEmpty()) {
            // Posted so that the scroll to 0 runs after the dispatched changes, keeping rows
            // inserted at the top in view.
            recyclerView.post(new DialogCallback(this, (byte) 8));
        }

        if (pendingList != null) {
            pendingList = null;
            // Rebuilds from apps rather than reusing the parked rows, so entries that expired
            // meanwhile are dropped and the order is recomputed.
            updateItems(buildSortedList(apps));
        }
    }

    /**
     * Both branches reset expandedUids. Turning grouping off also forgets collapsed apps. Turning
     * it on expands each listed app and each lingering uid with a stored entry, skipping uids in
     * excludedUids, then rebuilds the rows.
     */
    public final void setGrouped(boolean grouped) {
        this.grouped = grouped;
        if (!grouped) {
            expandedUids.clear();
            excludedUids.clear();
        } else {
            expandedUids.clear();
            for (ProcessEntry item : (List<ProcessEntry>) apps) {
                if (!excludedUids.contains(item.info.uid)) {
                    expandedUids.add(item.info.uid);
                }
            }
            Iterator it = removedTimes.keySet().iterator();
            while (it.hasNext()) {
                int uid = ((Integer) it.next()).intValue();
                if (!excludedUids.contains(uid) && ((ProcessEntry) pendingEntries.get(uid)) != null) {
                    expandedUids.add(uid);
                }
            }
        }
        updateItems(buildSortedList(apps));
    }

    public AppListAdapter4(Context context) {
        // Stable ids come from Clock.currentMillis and let RecyclerView match rows across diffs.
        setHasStableIds(true);
        // Scroll state is restored only once items is non-empty, so an empty first bind does not
        // use it up.
        setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        this.context = context;
        if (context instanceof androidx.fragment.app.FragmentActivity) {
            androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
            androidx.lifecycle.ViewModelStore store = activity.getViewModelStore();
            androidx.lifecycle.ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
            androidx.lifecycle.viewmodel.CreationExtras extras = activity.getDefaultViewModelCreationExtras();
            // The provider works over the activity's view-model store, so the GlideImageLoader
            // lives as long as that store.
            androidx.lifecycle.ViewModelProvider provider = new androidx.lifecycle.ViewModelProvider(store, factory, extras);
            kotlin.reflect.KClass modelClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
            String qualifiedName = modelClass.getQualifiedName();
            if (qualifiedName == null) {
                Errors.raise("Local and anonymous classes can not be ViewModels");
                throw null;
            }
            // This key is the one ViewModelProvider.get(Class) uses by default, so the lookup
            // finds the same instance as that call would.
            GlideImageLoader imageViewModel = (GlideImageLoader) provider.get(
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), kotlin.jvm.JvmClassMappingKt.getJavaClass(modelClass));
            this.iconLoader = imageViewModel.glide;
        } else {
            // Without a FragmentActivity there is no Glide loader, and app rows fall back to the
            // entry's own icon or the launcher icon.
            this.iconLoader = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Clock item = (Clock) items.get(position);
        // 0 is an app row and 1 a process row; onCreateViewHolder inflates by the same numbers.
        return item instanceof AppItem ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return ((Clock) items.get(position)).currentMillis();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        this.recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        // Forgets the view only if it is the one recorded, in case the adapter was attached
        // elsewhere meanwhile.
        if (recyclerView == rv) {
            recyclerView = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_app_row2, parent, false);
            return new AppRowHolder(view, iconLoader);
        } else {
            View view = inflater.inflate(R.layout.item_proc_row2, parent, false);
            return new ProcessRowHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list means a full bind.
        onBindViewHolder(holder, position, Collections.EMPTY_LIST);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Clock item = (Clock) items.get(position);
        if (holder instanceof AppRowHolder) {
            bindAppRow((AppItem) item, (AppRowHolder) holder, payloads);
        } else {
            bindProcessRow((ProcessItem) item, (ProcessRowHolder) holder);
        }
    }

    private void bindAppRow(AppItem item, AppRowHolder holder, List payloads) {
        View itemView = holder.itemView;
        ProcessEntry data = item.entry;

        // getChangePayload sends "numbers" when only the figures changed, so the icon and label
        // stay as bound.
        if (!payloads.isEmpty() && payloads.contains("numbers")) {
            holder.updateNumbers(data);
        } else {
            AppInfo4 info = data.info;
            String label = info.label;
            String pkg = info.packageName;
            // Entries whose package starts with "uid:" have no package for Glide to load an icon
            // from.
            boolean isUid = pkg.startsWith("uid:");

            ImageView icon = holder.iconView;
            if (holder.iconLoader != null && !isUid) {
                FeatureFlags.loadIcon(holder.iconLoader, icon, pkg);
            } else if (info.icon != null) {
                icon.setImageDrawable(info.icon);
            } else {
                icon.setImageResource(R.mipmap.ic_launcher);
            }

            if (label.isEmpty()) {
                // For example, uid 1000 with no label shows "uid:1000".
                label = "uid:" + info.uid;
            }
            holder.labelView.setText(label);
            holder.updateNumbers(data);
        }

        // Listeners are set on every bind, full or partial, so they carry the row's current item
        // and holder.
        itemView.setOnClickListener(new DispatchClickListener(this, item, (byte) 8));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, holder, (byte) 2));

        int uid = item.entry.info.uid;
        boolean expanded = expandedUids.contains(uid);
        // Collapsed apps are slightly dimmed and lingering ones dimmed further, so a collapsed
        // lingering row gets 0.92 × 0.75 = 0.69.
        float alpha = expanded ? 1.0f : 0.92f;
        if (item.removing) {
            alpha *= 0.75f;
        }
        itemView.setAlpha(alpha);
    }

    private void bindProcessRow(ProcessItem item, ProcessRowHolder holder) {
        ProcessStat data = item.stat;

        holder.pidView.setText(String.valueOf(data.pid));

        String name = data.name;
        holder.nameView.setText(name.isEmpty() ? "(unknown)" : name);

        String state = data.state;
        holder.stateView.setText(state == null || state.isEmpty() ? "Unk" : state.isEmpty() ? ""
                : (state.isEmpty() ? ""
                : (Character.toUpperCase(state.charAt(0)) == 'R' ? "Run"
                : (Character.toUpperCase(state.charAt(0)) == 'S' ? "Slp"
                : (Character.toUpperCase(state.charAt(0)) == 'D' ? "UnI"
                : (Character.toUpperCase(state.charAt(0)) == 'I' ? "Idl"
                : (Character.toUpperCase(state.charAt(0)) == 'T' ? "Stp"
                : (Character.toUpperCase(state.charAt(0)) == 'Z' ? "Zmb"
                : String.valueOf(Character.toUpperCase(state.charAt(0)))))))))));

        // Shows at least 1 thread, even when the count is zero or negative.
        holder.threadsView.setText(String.valueOf(Math.max(1, data.threads)));
        holder.cpuView.setText(formatPercent(data.cpu));

        int memKb = data.memory;
        holder.memoryView.setText(memKb > 0 ? formatMemory(memKb) : " — — ");
    }

    /**
     * Returns a new list and does not reorder apps itself. Expired lingering entries are first
     * removed from both maps, then the remaining ones are appended to the copy of apps before
     * sorting.
     */
    public final ArrayList buildSortedList(List apps) {
        long now = SystemClock.uptimeMillis();

        // Iterates a copy of the keys because the loop removes from removedTimes, which would
        // break an iterator over the live key set.
        ArrayList keysToRemove = new ArrayList(removedTimes.keySet());
        Iterator iterator = keysToRemove.iterator();

        while (true) {
            boolean hasNext = iterator.hasNext();
            HashMap hashMap = pendingEntries;
            if (hasNext) {
                Object next = iterator.next();
                int uid = ((Integer) next).intValue();
                HashMap hashMap2 = removedTimes;
                // An entry expires once its stored uptime deadline is reached, and its entry in
                // pendingEntries goes with it.
                if (now >= ((Long) hashMap2.get(uid))) {
                    hashMap2.remove(uid);
                    hashMap.remove(uid);
                }
            } else {
                ArrayList sortedList = new ArrayList(apps);
                Iterator iterator2 = removedTimes.keySet().iterator();
                while (iterator2.hasNext()) {
                    Object next2 = iterator2.next();
                    int uid2 = ((Integer) next2).intValue();
                    ProcessEntry entry = (ProcessEntry) hashMap.get(uid2);
                    // A lingering uid with no stored entry adds nothing.
                    if (entry != null) {
                        sortedList.add(entry);
                    }
                }
                SizeComparator secondary = new SizeComparator((byte) 6);
                ItemComparator freshComparator = new ItemComparator(this, now, secondary, (byte) 0);
                // Kind 0 compares stabilized CPU levels and kind 1 stabilized memory levels. Both
                // share now, so every comparison in one sort uses the same clock.
                ItemComparator staleComparator = new ItemComparator(this, now, secondary, (byte) 1);
                // sortMode 0 sorts by name, 1 by CPU, 2 by memory.
                switch (sortMode) {
                    case 0:
                        sortedList.sort(secondary);
                        return sortedList;
                    case 1:
                        sortedList.sort(freshComparator);
                        return sortedList;
                    case 2:
                        sortedList.sort(staleComparator);
                        return sortedList;
                    // Any other mode keeps the order of apps followed by the lingering entries.
                    default:
                        return sortedList;
                }
            }
        }
    }

    /** Kind 8: a tap on an app row shows or hides its processes. */
    @Override
    public void onDispatchClick(byte kind, Object value, View view) {
        int uid = ((AppItem) value).entry.info.uid;
        // remove returns true when the app was expanded, so one call both tests and collapses.
        // Otherwise the app is expanded and any earlier grouped collapse is forgotten.
        if (!expandedUids.remove(uid)) {
            expandedUids.add(uid);
            excludedUids.remove(uid);
        } else if (grouped) {
            // In grouped mode a collapsed app stays collapsed on later updates.
            excludedUids.add(uid);
        }
        updateItems(buildSortedList(apps));
    }

    /** Kind 2: a long press on an app row shows its options sheet. */
    @Override
    public boolean onItemLongClick(byte kind, Object holder, View view) {
        int position = ((RecyclerView.ViewHolder) holder).getBindingAdapterPosition();
        // The press is left unhandled for NO_POSITION (-1) during a pending layout, for a process
        // row, and for a context that cannot host a fragment.
        if (position < 0 || position >= items.size() || !(items.get(position) instanceof AppItem)
                || !(context instanceof androidx.fragment.app.FragmentActivity)) {
            return false;
        }
        AppInfo4 info = ((AppItem) items.get(position)).entry.info;
        // Uid-only entries have no package to open options for.
        if (info.packageName == null || info.packageName.startsWith("uid:")) {
            return false;
        }
        AppOptionsBottomSheet.newInstance(null, info.packageName, info.label, false)
                .show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "app_options");
        return true;
    }

    /** Kind 8: the list was at the top before an update, so it is kept at the top. */
    @Override
    public void runCallback(byte kind) {
        if (recyclerView != null) {
            // Does nothing if the adapter was detached before the posted callback ran.
            recyclerView.scrollToPosition(0);
        }
    }

    /** A row of the list: an app (AppItem) or one of its processes (ProcessItem); currentMillis() is its stable id. */
    public abstract static class Clock {
        /**
         * The value must be unique across all rows at once, since the adapter uses stable ids and
         * the diff matches on it.
         */
        public abstract long currentMillis();
    }

    /** An app row: its task manager entry, and whether it lingers after the app stopped. */
    public static final class AppItem extends Clock {
        public final ProcessEntry entry;
        public final boolean removing;

        public AppItem(ProcessEntry entry, boolean removing) {
            this.entry = entry;
            this.removing = removing;
        }

        @Override
        public long currentMillis() {
            // An app row's id is its uid.
            return entry.info.uid;
        }
    }

    /** A process row under the app of uid. */
    public static final class ProcessItem extends Clock {
        public final int uid;
        public final ProcessStat stat;

        public ProcessItem(int uid, ProcessStat stat) {
            this.uid = uid;
            this.stat = stat;
        }

        @Override
        public long currentMillis() {
            // Apart from every uid (app rows), one id per process.
            return ((long) uid << 32) | (stat.pid & 0xffffffffL) | (1L << 62);
        }
    }

    /** An app row's views (item_app_row2). */
    public static final class AppRowHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView labelView;
        public final TextView cpuView;
        public final TextView memoryView;
        public final RequestManager iconLoader;

        public AppRowHolder(View view, RequestManager iconLoader) {
            super(view);
            this.iconView = view.findViewById(R.id.icon);
            this.labelView = view.findViewById(R.id.label);
            this.cpuView = view.findViewById(R.id.cpu);
            this.memoryView = view.findViewById(R.id.memory);
            this.iconLoader = iconLoader;
        }

        /** The app's CPU share and memory. */
        public final void updateNumbers(ProcessEntry entry) {
            // Serves both full binds and "numbers" payload binds, so it must set every figure that
            // can change without a label or lingering change.
            cpuView.setText(formatPercent(entry.cpu));
            memoryView.setText(entry.memory > 0 ? formatMemory(entry.memory) : " — — ");
        }
    }

    /** A process row's views (item_proc_row2). */
    public static final class ProcessRowHolder extends RecyclerView.ViewHolder {
        public final TextView pidView;
        public final TextView nameView;
        public final TextView stateView;
        public final TextView threadsView;
        public final TextView cpuView;
        public final TextView memoryView;

        public ProcessRowHolder(View view) {
            super(view);
            this.pidView = view.findViewById(R.id.pid);
            this.nameView = view.findViewById(R.id.name);
            this.stateView = view.findViewById(R.id.state);
            this.threadsView = view.findViewById(R.id.threads);
            this.cpuView = view.findViewById(R.id.cpu);
            this.memoryView = view.findViewById(R.id.memory);
        }
    }

    /**
     * Rows are the same when their ids match; an app row's contents are the same while its figures
     * and lingering state are, a process row's while its figures are.
     */
    public static final class ItemDiffCallback extends DiffUtil.Callback {
        public final List oldItems;
        public final List newItems;
        public final byte kind;

        public ItemDiffCallback(List oldItems, List newItems, byte kind) {
            this.oldItems = oldItems;
            this.newItems = newItems;
            this.kind = kind;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            Clock a = (Clock) oldItems.get(oldPosition);
            Clock b = (Clock) newItems.get(newPosition);
            // The class is checked as well as the id, so an app row and a process row are never
            // taken for the same row.
            return a.getClass() == b.getClass() && a.currentMillis() == b.currentMillis();
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            Object a = oldItems.get(oldPosition);
            Object b = newItems.get(newPosition);
            if (a instanceof AppItem) {
                AppItem x = (AppItem) a;
                AppItem y = (AppItem) b;
                // Process rows are not compared here, so a change in them alone does not rebind
                // the app row.
                return x.removing == y.removing && x.entry.cpu == y.entry.cpu && x.entry.memory == y.entry.memory
                        && java.util.Objects.equals(x.entry.info.label, y.entry.info.label);
            }
            ProcessStat x = ((ProcessItem) a).stat;
            ProcessStat y = ((ProcessItem) b).stat;
            // The pid is part of the id, so it is not compared again.
            return x.cpu == y.cpu && x.memory == y.memory && x.threads == y.threads
                    && java.util.Objects.equals(x.state, y.state) && java.util.Objects.equals(x.name, y.name);
        }

        /** Only the figures of an app row changed: "numbers" rebinds just those. */
        @Override
        public Object getChangePayload(int oldPosition, int newPosition) {
            Object a = oldItems.get(oldPosition);
            Object b = newItems.get(newPosition);
            // This is only asked when contents differ, and areItemsTheSame already proved both
            // rows share a class, so the cast of b holds. With the lingering state and label
            // equal, cpu or memory is what changed.
            if (a instanceof AppItem && ((AppItem) a).removing == ((AppItem) b).removing
                    && java.util.Objects.equals(((AppItem) a).entry.info.label, ((AppItem) b).entry.info.label)) {
                return "numbers";
            }
            // Null asks for a full rebind, as for process rows, a changed label or a changed
            // lingering state.
            return null;
        }
    }

    /**
     * Task manager order (ProcessEntry): kind 0 by CPU, kind 1 by memory, highest first, using the
     * held (stabilized) levels at now so rows do not jump on small changes; ties go to secondary.
     */
    public static final class ItemComparator implements java.util.Comparator<Object> {
        public final AppListAdapter4 adapter;
        public final long now;
        public final java.util.Comparator secondary;
        public final byte kind;

        public ItemComparator(AppListAdapter4 adapter, long now, java.util.Comparator secondary, byte kind) {
            this.adapter = adapter;
            this.now = now;
            this.secondary = secondary;
            this.kind = kind;
        }

        @Override
        public int compare(Object first, Object second) {
            ProcessEntry a = (ProcessEntry) first;
            ProcessEntry b = (ProcessEntry) second;
            // b is compared with a, so higher levels sort first. With a at level 3 and b at level
            // 4 the result is 1, which places b before a.
            int result = kind == 0
                    ? Integer.compare(adapter.stabilizedCpu(b, now), adapter.stabilizedCpu(a, now))
                    : Integer.compare(adapter.stabilizedMemory(b, now), adapter.stabilizedMemory(a, now));
            // Ties, such as two apps both held at CPU level 0, fall to secondary.
            return result != 0 ? result : secondary.compare(first, second);
        }
    }
}
