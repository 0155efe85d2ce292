package unnamed;

import androidx.recyclerview.widget.AsyncListDiffer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.tools.ToolsFragment;
import flar2.appdashboard.widgets.recent.RecentAppsWidgetConfigureActivity;
import flar2.appdashboard.widgets.screentime.ScreenTimeWidgetConfigActivity;
import flar2.appdashboard.widgets.tags.TagWidgetConfigActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One click listener shared by many views. The type byte picks the branch, and each branch casts
 * first and second to its own pair of classes, so the objects passed in must match the type.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final byte type;
    public final Object first;
    public final Object second;

    /**
     * Always builds type 5. The third argument is not stored.
     */
    public ClickDispatcher(AppListAdapter2 adapter, RecyclerItemHolder holder, RecyclerItemHolder recyclerItemHolder) {
        this.type = 5;
        this.first = adapter;
        this.second = holder;
    }

    public ClickDispatcher(Object first, Object second, byte type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        byte typeByte = this.type;
        Object thirdObj = this.second;
        Object firstObj = this.first;
        switch (typeByte) {
            case 0: {
                RecentAppsWidgetConfigureActivity activity = (RecentAppsWidgetConfigureActivity) firstObj;
                ImageView iv = (ImageView) thirdObj;
                int i = RecentAppsWidgetConfigureActivity.CLASS_STATE;
                // Opens the background colour picker, starting from the activity's current colour.
                // The choice goes to a CallbackDispatcher of type 13 with the same preview image.
                // Cases 1 and 7 do the same with types 18 and 21.
                ResourceUtils.showColorPicker(
                        activity,
                        activity.getString(R.string.widget_bg_color),
                        activity.backgroundColor,
                        new CallbackDispatcher(activity, iv, (byte) 13));
                return;
            }
            case 1: {
                ScreenTimeWidgetConfigActivity activity = (ScreenTimeWidgetConfigActivity) firstObj;
                ImageView iv = (ImageView) thirdObj;
                int i = ScreenTimeWidgetConfigActivity.CLASS_STATE;
                ResourceUtils.showColorPicker(
                        activity,
                        activity.getString(R.string.widget_bg_color),
                        activity.backgroundColor,
                        new CallbackDispatcher(activity, iv, (byte) 18));
                return;
            }
            case 2: {
                AppListAdapter3 adapter = (AppListAdapter3) firstObj;
                ServiceGroup group = (ServiceGroup) thirdObj;
                Context context = (Context) adapter.source;
                // The sheet needs the activity's fragment manager, so it is shown only when the
                // adapter's source is a HostActivity. Otherwise the click does nothing.
                if (context instanceof androidx.fragment.app.FragmentActivity) {
                    androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
                    String pkg = group.packageName;
                    int uid = group.uid;
                    ArrayList services = group.services;
                    ServiceListSheet sheet = new ServiceListSheet();
                    Bundle args = new Bundle();
                    args.putString("pkg", pkg);
                    args.putInt("uid", uid);
                    args.putParcelableArrayList("services", services);
                    sheet.setArguments(args);
                    sheet.show(activity.getSupportFragmentManager(), "service_list_sheet");
                    return;
                }
                return;
            }
            case 3: {
                DispatchHolder dispatch = (DispatchHolder) firstObj;
                DispatchValue value = (DispatchValue) thirdObj;
                ((DispatchFunction) dispatch.function).map(value);
                return;
            }
            case 4: {
                hy snackbar = (g44) firstObj;
                ((View.OnClickListener) thirdObj).onClick(view);
                // The wrapped listener always runs before a(1) is called.
                snackbar.a(1);
                return;
            }
            case 5: {
                AppListAdapter2 adapter = (AppListAdapter2) firstObj;
                RecyclerItemHolder holder = (RecyclerItemHolder) thirdObj;
                AsyncListDiffer list = (AsyncListDiffer) adapter.items;
                // Any exception while handling the click is swallowed, so a stale or failed click
                // never propagates out of onClick.
                try {
                    // The position is read at click time and checked against the current list. The
                    // holder may be unbound, giving -1, or the list may have shrunk since binding.
                    int pos = holder.getItemAdapterPosition();
                    if (pos >= 0 && pos < list.getCurrentList().size()) {
                        AppEntry entry = (AppEntry) list.getCurrentList().get(pos);
                        if (entry != null) {
                            TagsFragment fragment = (TagsFragment) adapter.inflater;
                            String pkg = entry.packageName;
                            String label = entry.label.toString();
                            boolean installed = AppUtils.isPackageInstalled(fragment.requireContext(), pkg);
                            // Installed apps open the options sheet, kept on the fragment.
                            // Uninstalled ones get the app dialog instead.
                            if (installed) {
                                fragment.dialogSheet = AppOptionsBottomSheet.newInstance(fragment, pkg, label, false);
                                fragment.dialogSheet.show(fragment.getParentFragmentManager(), fragment.dialogSheet.tag);
                            } else {
                                Context ctx = fragment.requireContext();
                                ActiveFragment.showAppDialog(fragment.getParentFragmentManager(), fragment, ctx, pkg, label);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 6: {
                TagsAdapter adapter = (TagsAdapter) firstObj;
                TagViewHolder holder = (TagViewHolder) thirdObj;
                AsyncListDiffer list = adapter.differ;
                try {
                    int pos = holder.getItemAdapterPosition();
                    if (pos >= 0 && pos < list.getCurrentList().size()) {
                        ListEntry entry = (ListEntry) list.getCurrentList().get(pos);
                        if (entry != null) {
                            vx1 bus = adapter.eventBus;
                            String pkg = entry.packageName;
                            HashMap selMap = (HashMap) bus.l;
                            // Toggle the selection of this package
                            if (selMap.containsKey(pkg)) {
                                selMap.remove(pkg);
                            } else {
                                // The stored value is the adapter position at the time the package
                                // was selected.
                                selMap.put(pkg, pos);
                            }
                            bus.i(selMap);
                        }
                        // The row refresh runs whenever the position is in range, even if the
                        // entry was null. It is posted rather than run immediately, and only while
                        // the RecyclerView reference is still alive.
                        RecyclerView rv = adapter.recyclerRef.get();
                        if (rv != null) {
                            rv.post(new UsageLoader(adapter, pos, (byte) 12));
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 7: {
                TagWidgetConfigActivity activity = (TagWidgetConfigActivity) firstObj;
                ImageView iv = (ImageView) thirdObj;
                int i = TagWidgetConfigActivity.CLASS_STATE;
                ResourceUtils.showColorPicker(
                        activity,
                        activity.getString(R.string.widget_bg_color),
                        activity.backgroundColor,
                        new CallbackDispatcher(activity, iv, (byte) 21));
                return;
            }
            case 8: {
                ItemAdapterHost adapter = (ItemAdapterHost) firstObj;
                TagHolder holder = (TagHolder) thirdObj;
                AsyncListDiffer list = (AsyncListDiffer) adapter.differ;
                int pos = holder.getItemAdapterPosition();
                // Returns on -1 or a position past the end. This branch has no catch, so
                // exceptions thrown below leave onClick.
                if (pos == -1 || pos >= list.getCurrentList().size()) {
                    return;
                }
                AppData appInfo = (AppData) list.getCurrentList().get(pos);
                if (appInfo == null) {
                    return;
                }
                String pkg2 = appInfo.packageName;
                SelectionState tracker = (TagSelectionState) adapter.tracker;
                // While the adapter's selection is non-empty, a click toggles this item in the
                // selection instead of opening details.
                if (tracker != null && !((ArrayList) tracker.getSelection()).isEmpty()) {
                    ((TagSelectionState) adapter.tracker).select(pos, pkg2);
                    adapter.updateItem(pos, ((TagSelectionState) adapter.tracker).toggle(pos, pkg2));
                } else {
                    TagsDetailsFragment fragment = (TagsDetailsFragment) adapter.host;
                    if (fragment != null) {
                        String label2 = appInfo.label;
                        SelectionState tracker2 = fragment.filterState;
                        // A non-empty filter selection on the fragment also turns the click into a
                        // selection change. A null package is ignored, and the whole list is
                        // redrawn afterwards.
                        if (tracker2 != null && !((ArrayList) tracker2.getSelection()).isEmpty()) {
                            if (pkg2 != null) {
                                Integer callback = tracker2.indexOf(pkg2);
                                // indexOf gives null for an untracked package, which is passed on
                                // as -1.
                                tracker2.select(callback != null ? callback : -1, pkg2);
                                fragment.listAdapter.notifyDataSetChanged();
                            }
                        } else {
                            boolean installed = AppUtils.isPackageInstalled(fragment.requireContext(), pkg2);
                            if (installed) {
                                fragment.detailSheet = AppOptionsBottomSheet.newInstance(fragment, pkg2, label2, false);
                                fragment.detailSheet.show(fragment.getParentFragmentManager(), fragment.detailSheet.tag);
                            } else {
                                // The uninstalled-app dialog receives the package and name under
                                // "packagename" and "appname".
                                Bundle args2 = new Bundle();
                                args2.putString("packagename", pkg2);
                                args2.putString("appname", label2);
                                ActiveFragment activeFrag = new ActiveFragment();
                                activeFrag.setArguments(args2);
                                activeFrag.owner = fragment;
                                activeFrag.show(fragment.getParentFragmentManager(), activeFrag.tag);
                            }
                        }
                    }
                }
                return;
            }
            case 9: {
                TagsDetailsFragment fragment = (TagsDetailsFragment) firstObj;
                Uri uri = (Uri) thirdObj;
                try {
                    // Opens the HTML at the URI in another app. The read grant lets that app open
                    // the URI, and NEW_TASK starts it in its own task. Any failure, such as no app
                    // handling the intent, is ignored. Case 10 does the same from TagsFragment.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "text/html");
                    fragment.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 10: {
                TagsFragment fragment = (TagsFragment) firstObj;
                Uri uri = (Uri) thirdObj;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "text/html");
                    fragment.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 11: {
                ToolsFragment fragment = (ToolsFragment) firstObj;
                String pkg = (String) thirdObj;
                AppUtils.launchApp(fragment.requireContext(), pkg);
                return;
            }
            case 12: {
                MainListAdapter adapter = (MainListAdapter) firstObj;
                ChildItemViewHolder holder = (ChildItemViewHolder) thirdObj;
                AsyncListDiffer list = (AsyncListDiffer) adapter.itemHolder;
                try {
                    int pos = holder.getItemAdapterPosition();
                    if (pos >= 0 && pos < list.getCurrentList().size()) {
                        AppUsageRow row = (AppUsageRow) list.getCurrentList().get(pos);
                        if (row != null) {
                            ((StorageHost) adapter.host).showUsage(row.packageName, row.label, row.category, row.duration, row.hidden ? 1 : 0);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Every type above 12 lands here. It takes the same path as 12, but with a
            // ProgressViewHolder.
            default: {
                MainListAdapter adapter = (MainListAdapter) firstObj;
                ProgressViewHolder holder = (ProgressViewHolder) thirdObj;
                AsyncListDiffer list = (AsyncListDiffer) adapter.itemHolder;
                try {
                    int pos = holder.getItemAdapterPosition();
                    if (pos >= 0 && pos < list.getCurrentList().size()) {
                        AppUsageRow row = (AppUsageRow) list.getCurrentList().get(pos);
                        if (row != null) {
                            ((StorageHost) adapter.host).showUsage(row.packageName, row.label, row.category, row.duration, row.hidden ? 1 : 0);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
