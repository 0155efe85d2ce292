/*
 * Takes a loaded list for an AppStorageSheet and shows it in the given RecyclerView. An empty
 * list, or missing usage stats access, hides the view. Otherwise it installs a PackageInfoAdapter,
 * copies layoutType into the adapter's primaryColor and fades the list in.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.utils.Tools;

import java.util.List;

public final class FileListLoadedCallback implements ResultCallback {
    public final AppStorageSheet fragment;
    public final RecyclerView recyclerView;
    public final int layoutType;

    public FileListLoadedCallback(AppStorageSheet appStorageSheet, RecyclerView recyclerView, int i) {
        this.fragment = appStorageSheet;
        this.recyclerView = recyclerView;
        this.layoutType = i;
    }

    @Override
    public final void onResult(Object obj) {
        List list = (List) obj;
        // Access is checked on every result, so the list is hidden on the next load once access is
        // gone; requireContext throws if the fragment is detached.
        if (list.isEmpty() || !Tools.hasUsageStatsAccess(this.fragment.requireContext())) {
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        PackageInfoAdapter packageInfoAdapter = new PackageInfoAdapter(list, this.fragment.requireActivity());
        packageInfoAdapter.primaryColor = this.layoutType;
        this.recyclerView.setAdapter(packageInfoAdapter);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(400);
        // The fade runs from transparent to opaque over 400 ms, after an 80 ms delay.
        alphaAnimation.setStartOffset(80);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.recyclerView.startAnimation(alphaAnimation);
    }
}
