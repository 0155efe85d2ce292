/*
 * Handles a click by switching on type, with first and second holding the objects the chosen
 * branch casts and uses. Types 0, 1 and 7 open a colour picker for a widget configuration screen,
 * and type 3 hands second to the function held by first. Type 6 toggles a package in a tags
 * adapter's selection map and posts a row refresh. Type 8 either changes the selection of a tag
 * details row or opens that app's options sheet or a dialog for an uninstalled app. Types without
 * a branch return without effect.
 */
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
 * Stays out of the build: the ClickDispatcher types of absent classes (0 RecentAppsWidgetConfigureActivity,
 * 1 ScreenTimeWidgetConfigActivity, 3 DispatchHolder/DispatchValue, 6 a TagsAdapter row selection posting through an absent
 * UsageLoader(adapter, position, 12) form, 7 TagWidgetConfigActivity, 8 ItemAdapterHost rows of the tag details list), which no source file holds, moved unchanged out of ClickDispatcher.onClick's
 * switch. No code builds these types; put them back when those classes are written.
 */
final class ClickDispatcher_ScreenParts {
    /**
     * Chooses the branch. Each type needs first and second of matching classes, or the casts
     * throw.
     */
    public byte type;
    /**
     * first is the screen, adapter or holder the branch works on. second is the ImageView, value
     * or view holder paired with it.
     */
    public Object first;
    public Object second;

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
            case 3: {
                DispatchHolder dispatch = (DispatchHolder) firstObj;
                // second must be a DispatchValue. It is handed to map on first's function, and the
                // result of map is dropped.
                DispatchValue value = (DispatchValue) thirdObj;
                ((DispatchFunction) dispatch.function).map(value);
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
                // The position is checked against the differ's current list at click time, so a
                // row that is no longer in that list is skipped.
                int pos = holder.getItemAdapterPosition();
                // Returns on -1 or a position past the end. This branch has no catch, so
                // exceptions thrown below leave onClick.
                if (pos == -1 || pos >= list.getCurrentList().size()) {
                    return;
                }
                AppData appInfo = (AppData) list.getCurrentList().get(pos);
                // A null entry ends the click without feedback.
                if (appInfo == null) {
                    return;
                }
                String pkg2 = appInfo.packageName;
                SelectionState tracker = (TagSelectionState) adapter.tracker;
                // While the adapter's selection is non-empty, a click toggles this item in the
                // selection instead of opening details.
                if (tracker != null && !((ArrayList) tracker.getSelection()).isEmpty()) {
                    ((TagSelectionState) adapter.tracker).select(pos, pkg2);
                    // select runs first. Then toggle's return value for the same position and
                    // package is passed to updateItem.
                    adapter.updateItem(pos, ((TagSelectionState) adapter.tracker).toggle(pos, pkg2));
                } else {
                    TagsDetailsFragment fragment = (TagsDetailsFragment) adapter.host;
                    // A null host ends the click with nothing done.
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
                            // Installed apps get the options bottom sheet. Others get a dialog
                            // built from the package and label.
                            boolean installed = AppUtils.isPackageInstalled(fragment.requireContext(), pkg2);
                            if (installed) {
                                // The sheet is kept in the fragment's detailSheet field and shown
                                // under its own tag.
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
                                // owner is assigned before show() is called.
                                activeFrag.owner = fragment;
                                activeFrag.show(fragment.getParentFragmentManager(), activeFrag.tag);
                            }
                        }
                    }
                }
                return;
            }
            case 6: {
                TagsAdapter adapter = (TagsAdapter) firstObj;
                TagViewHolder holder = (TagViewHolder) thirdObj;
                AsyncListDiffer list = adapter.differ;
                try {
                    // Unlike type 8, this branch runs inside a try. Any exception, such as from a
                    // null map coming off the bus, ends the click silently.
                    int pos = holder.getItemAdapterPosition();
                    if (pos >= 0 && pos < list.getCurrentList().size()) {
                        ListEntry entry = (ListEntry) list.getCurrentList().get(pos);
                        if (entry != null) {
                            EventBus bus = adapter.eventBus;
                            String pkg = entry.packageName;
                            // The map from the bus is changed in place and then posted back as the
                            // same instance.
                            HashMap selMap = (HashMap) bus.getValue();
                            // Toggle the selection of this package
                            if (selMap.containsKey(pkg)) {
                                // For example, a first tap on the row at position 4 stores pkg ->
                                // 4, and a second tap removes it whatever position the row now
                                // has.
                                selMap.remove(pkg);
                            } else {
                                // The stored value is the adapter position at the time the package
                                // was selected.
                                selMap.put(pkg, pos);
                            }
                            bus.postValue(selMap);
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
        }
    }
}
