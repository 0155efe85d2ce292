/*
 * Turns a tapped row into a package name and opens the app-detail destination. The position is
 * read from the holder at click time and checked against the differ's current list, so a row that
 * was removed since binding is ignored. The bundle carries the package, its label and, when the
 * package manager still finds it, its ApplicationInfo.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.AsyncListDiffer;

import flar2.appdashboard.R;

/**
 * Taps on explore and usage rows (MultiViewAdapter mode 0) open the row's app details (with its
 * ApplicationInfo while installed). The package is the one the row keeps as its icon key
 * (versionName; the app rows show their app's name as packageName), or for the APK file rows,
 * which have no icon key, their packageName.
 */
public final class ExploreRowClickListener implements View.OnClickListener {
    public final MultiViewAdapter adapter;
    public final ExploreHolder holder;
    public final byte mode;

    public ExploreRowClickListener(MultiViewAdapter adapter, ExploreHolder holder, byte mode) {
        this.adapter = adapter;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getItemAdapterPosition();
        java.util.List list = ((AsyncListDiffer) adapter.dataSource).getCurrentList();
        if (position < 0 || position >= list.size()) {
            return;
        }
        AppItem item = (AppItem) list.get(position);
        String packageName = item.versionName != null ? item.versionName : item.packageName;
        // A null key or one starting with uid: opens nothing.
        if (packageName == null || packageName.startsWith("uid:")) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("appname", AppUtils.getAppLabel(view.getContext(), packageName));
        // The details screen takes an app as installed by its ApplicationInfo, as the apps tab hands it on.
        try {
            bundle.putParcelable("appinfo", view.getContext().getPackageManager().getApplicationInfo(packageName, 0));
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
        try {
            // Navigation failures, such as a view with no nav controller, are ignored.
            Navigation.findNavController(view).navigate(R.id.action_global_to_appDetail, bundle, null, null);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
        }
    }
}
