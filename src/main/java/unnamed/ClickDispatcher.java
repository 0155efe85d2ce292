/*
 * One click listener serves several screens, and a type byte fixed at construction picks the
 * action and the casts applied to the two stored objects. Types 5, 12 and the default find the
 * clicked row through the adapter's AsyncListDiffer and the holder's current position. They then
 * open an options sheet or an edit dialog for that row. Type 2 opens a service list sheet, 9 and
 * 10 view an HTML URI, and 11 launches a package. Several branches catch and drop exceptions, so a
 * failed click does nothing.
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

import java.util.ArrayList;
import java.util.HashMap;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the onClick branch, and must agree with the runtime types of first and second, or
     * the casts there throw ClassCastException.
     */
    public final byte type;
    public final Object first;
    public final Object second;

    /**
     * Fixes type 5, so first is an AppListAdapter2 and second the row holder; the third argument
     * is not stored.
     */
    public ClickDispatcher(AppListAdapter2 adapter, RecyclerItemHolder holder, RecyclerItemHolder recyclerItemHolder) {
        this.type = 5;
        this.first = adapter;
        this.second = holder;
    }

    /**
     * General form, where callers pair a type with matching objects, e.g. a TagsDetailsFragment
     * and a Uri with type 9.
     */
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
            case 2: {
                AppListAdapter3 adapter = (AppListAdapter3) firstObj;
                ServiceGroup group = (ServiceGroup) thirdObj;
                Context context = (Context) adapter.source;
                // The sheet needs a FragmentActivity's support fragment manager; with any other
                // context the click is ignored.
                if (context instanceof androidx.fragment.app.FragmentActivity) {
                    androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
                    String pkg = group.packageName;
                    int uid = group.uid;
                    ArrayList services = group.services;
                    ServiceListSheet sheet = new ServiceListSheet();
                    Bundle args = new Bundle();
                    args.putString("pkg", pkg);
                    args.putInt("uid", uid);
                    // The sheet receives the package, uid and parcelable service list through its
                    // arguments under these three keys.
                    args.putParcelableArrayList("services", services);
                    sheet.setArguments(args);
                    sheet.show(activity.getSupportFragmentManager(), "service_list_sheet");
                    return;
                }
                return;
            }
            case 5: {
                AppListAdapter2 adapter = (AppListAdapter2) firstObj;
                RecyclerItemHolder holder = (RecyclerItemHolder) thirdObj;
                AsyncListDiffer list = (AsyncListDiffer) adapter.items;
                try {
                    // The position is read at click time and bounds-checked against the differ's
                    // current list, so with 5 items a position of 5 or a negative one skips the
                    // click.
                    int pos = holder.getItemAdapterPosition();
                    if (pos >= 0 && pos < list.getCurrentList().size()) {
                        AppListItem entry = (AppListItem) list.getCurrentList().get(pos);
                        if (entry != null) {
                            TagsFragment fragment = (TagsFragment) adapter.inflater;
                            String pkg = entry.packageName;
                            String label = entry.label.toString();
                            boolean installed = AppUtils.isPackageInstalled(fragment.requireContext(), pkg);
                            // An installed package gets a new options sheet kept in
                            // fragment.dialogSheet; otherwise the static showOptions path is used
                            // with the fragment's context.
                            if (installed) {
                                fragment.dialogSheet = AppOptionsBottomSheet.newInstance(fragment, pkg, label, false);
                                fragment.dialogSheet.show(fragment.getParentFragmentManager(), "app_options");
                            } else {
                                Context ctx = fragment.requireContext();
                                AppOptionsBottomSheet.showOptions(fragment.getParentFragmentManager(), fragment, ctx, pkg, label);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 9: {
                TagsDetailsFragment fragment = (TagsDetailsFragment) firstObj;
                Uri uri = (Uri) thirdObj;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The read grant lets the receiving viewer open the URI's content, and
                    // NEW_TASK is set with it.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The fixed text/html type makes the system match HTML-capable viewers; if
                    // none exists, startActivity throws and the catch drops the click.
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
                // Unlike the neighbouring branches, this call has no try, so anything launchApp
                // throws leaves onClick.
                AppUtils.launchApp(fragment.requireContext(), pkg);
                return;
            }
            case 12: {
                MainListAdapter adapter = (MainListAdapter) firstObj;
                ChildItemViewHolder holder = (ChildItemViewHolder) thirdObj;
                AsyncListDiffer list = (AsyncListDiffer) adapter.itemHolder;
                try {
                    // Checks the binding adapter position the same way as type 5, and passes it on
                    // to showEditDialog with the row's fields.
                    int pos = holder.getBindingAdapterPosition();
                    if (pos >= 0 && pos < list.getCurrentList().size()) {
                        AppUsageRow row = (AppUsageRow) list.getCurrentList().get(pos);
                        if (row != null) {
                            ((StorageHost) adapter.host).showEditDialog(row.packageName, row.title, row.icon, row.category, pos);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Every type not listed above lands here and expects a ProgressViewHolder; it repeats
            // type 12's edit-dialog path.
            default: {
                MainListAdapter adapter = (MainListAdapter) firstObj;
                ProgressViewHolder holder = (ProgressViewHolder) thirdObj;
                AsyncListDiffer list = (AsyncListDiffer) adapter.itemHolder;
                try {
                    int pos = holder.getBindingAdapterPosition();
                    if (pos >= 0 && pos < list.getCurrentList().size()) {
                        AppUsageRow row = (AppUsageRow) list.getCurrentList().get(pos);
                        if (row != null) {
                            ((StorageHost) adapter.host).showEditDialog(row.packageName, row.title, row.icon, row.category, pos);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
