/*
 * Shows apps similar to the one named by the "packagename" argument and lets the user change their
 * wishlist state or open their details. onViewCreated reads that argument and navigates back if it
 * is missing. Otherwise it sets up the list with an adapter built from the activity-scoped
 * GlideImageLoader and observes a fragment-scoped LoadingViewModel. On that view model's first use
 * it sends the HTTP request, whose result comes back through AppRepository2. onSelect and
 * onDeselect update the adapter at once and pass an item to RemoveTask on MainApp.threadPool,
 * while onCancel builds a bundle and navigates to the app detail screen.
 */
package flar2.appdashboard.similarApps;

import kotlin.jvm.JvmClassMappingKt;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;


import unnamed.KeyFactory2;
import unnamed.UndoClickListener;
import unnamed.AuthTokenManager;
import unnamed.LoadStateObserver;
import unnamed.SimilarAppsAdapter;
import unnamed.AppItem;
import com.google.android.material.snackbar.Snackbar;
import unnamed.BackgroundTask2;
import unnamed.RemoveTask;
import unnamed.LoadState;
import unnamed.ItemHolder;
import unnamed.LoadingViewModel;
import unnamed.FeatureFlags;
import unnamed.GlideImageLoader;
import unnamed.AppRepository2;
import unnamed.SimilarResultCallback;
import androidx.fragment.app.Fragment;
import unnamed.HttpCallback;
import unnamed.ClickDispatcher2;

public class SimilarAppsFragment extends Fragment {

    /**
     * Copied from the "packagename" argument in onViewCreated and non-null from then on.
     */
    public String packageName;
    public SimilarAppsAdapter appsAdapter;
    public RecyclerView recyclerView;

    /**
     * Fragment-scoped; its loaded flag lets the request run only once per view model instance.
     */
    public LoadingViewModel similarAppsViewModel;
    /**
     * Bound to the application context, so Glide ties these requests to the app's lifetime rather
     * than this fragment's.
     */
    public com.bumptech.glide.RequestManager iconLoader;
    public View placeholderView;
    public View progressView;

    public SimilarAppsFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A missing bundle or a missing key takes the last branch and navigates back instead of
        // loading anything.
        if (bundle != null && bundle.getString("packagename") != null) {
            packageName = bundle.getString("packagename");
            MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            toolbar.setNavigationOnClickListener(new ClickDispatcher2(this, (byte) 13));

            progressView = view.findViewById(R.id.progress);
            placeholderView = view.findViewById(R.id.placeholder);

            recyclerView = view.findViewById(R.id.recyclerview);

            FragmentActivity activity = requireActivity();
            ViewModelStore store = activity.getViewModelStore();
            ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
            CreationExtras extras = activity.getDefaultViewModelCreationExtras();
            ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
            KClass ref = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
            String canonical = ref.getQualifiedName();
            if (canonical != null) {
                // Taken from the activity's store, so it is the same instance other fragments of
                // this activity get under this key.
                GlideImageLoader glideProvider = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonical, JvmClassMappingKt.getJavaClass(ref));
                iconLoader = com.bumptech.glide.Glide.with(requireContext().getApplicationContext());
                appsAdapter = new SimilarAppsAdapter(requireContext(), this, glideProvider);
                requireContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                recyclerView.setAdapter(appsAdapter);

                // Runs off the main thread and is submitted before similarAppsViewModel is
                // assigned below.
                MainApp.threadPool.execute(new BackgroundTask2(this, (byte) 3));

                ViewModelStore store2 = getViewModelStore();
                ViewModelProvider.Factory factory2 = getDefaultViewModelProviderFactory();
                CreationExtras extras2 = getDefaultViewModelCreationExtras();

                ViewModelProvider provider2 = new ViewModelProvider(store2, factory2, extras2);
                KClass ref2 = Reflection.getOrCreateKotlinClass(LoadingViewModel.class);
                String canonical2 = ref2.getQualifiedName();
                if (canonical2 != null) {
                    similarAppsViewModel = (LoadingViewModel) provider2.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonical2, JvmClassMappingKt.getJavaClass(ref2));
                    // LiveData replays its latest value to a new observer, so a recreated view
                    // gets the retained data and state without a new request.
                    similarAppsViewModel.data.observe(getViewLifecycleOwner(), new LoadStateObserver(this, (byte) 0));
                    similarAppsViewModel.loadState.observe(getViewLifecycleOwner(), new LoadStateObserver(this, (byte) 1));

                    // load similar apps only once per view model
                    LoadingViewModel viewModel = similarAppsViewModel;
                    String appId = packageName;
                    // Once set, the flag stays true even when the request fails or is skipped, so
                    // a retained view model never retries; after a rotation the view only observes
                    // again.
                    if (viewModel.loaded) {
                        return;
                    }
                    viewModel.loaded = true;
                    // setValue must run on the main thread, which holds here inside a lifecycle
                    // callback.
                    viewModel.loadState.setValue(LoadState.LOADING);
                    android.app.Application repository = viewModel.repository;
                    AppRepository2 callback = new AppRepository2(viewModel);
                    // Without the "dpd" flag the load is reported as an error through the callback
                    // and no request is sent.
                    if (!FeatureFlags.getBoolean("dpd")) {
                        new IllegalStateException("Enhanced app info not enabled");
                        callback.onError();
                        return;
                    }
                    // Blank ids fail too: e.g. "  " trims to empty, skips the request and reaches
                    // onError.
                    if (appId != null && !appId.trim().isEmpty()) {
                        Context context = repository;
                        SimilarResultCallback resultCallback = new SimilarResultCallback(callback);
                        // Uri.Builder appends appId and limit=15 as encoded query parameters.
                        String url = Uri.parse("https://api.example/api/similar").buildUpon()
                                .appendQueryParameter("appId", appId).appendQueryParameter("limit", String.valueOf(15))
                                .build().toString();
                        okhttp3.Request.Builder request = new okhttp3.Request.Builder();
                        request.url(url);
                        request.get();
                        // The request goes through AuthTokenManager with the application context,
                        // and its outcome reaches AppRepository2 through SimilarResultCallback.
                        AuthTokenManager.enqueue(context, new HttpCallback(request, context, url, resultCallback));
                        return;
                    }
                    new IllegalArgumentException("Empty packageName");
                    callback.onError();
                } else
                    KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            } else
                KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
        } else {
            // Leaves the screen when there is no package to look up.
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.similar_apps_fragment, container, false);
    }

    /** The star of a wishlisted row: takes the app off the wishlist, with undo. */
    public void onSelect(AppItem itemParcel) {
        String pkg = itemParcel.packageName;
        // An empty package name skips the local removal, but the snackbar and the background task
        // below still run.
        if (!TextUtils.isEmpty(pkg)) {
            appsAdapter.wishlistPackages.remove(pkg);
            appsAdapter.refresh();
        }
        // Duration 0 is Snackbar.LENGTH_LONG; anchoring to the bottom navigation keeps the
        // snackbar above that bar.
        Snackbar snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), R.string.removed_from_wishlist, 0);
        snackbar.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
        // The undo action carries the same item that was removed.
        snackbar.setAction(R.string.undo, new UndoClickListener(this, itemParcel, (byte) 1));
        snackbar.show();
        // The background task gets tag 1 here and tag 0 in onDeselect.
        MainApp.threadPool.execute(new RemoveTask(this, itemParcel, (byte) 1));
    }

    /** Puts the app (back) on the wishlist. */
    public void onDeselect(AppItem itemParcel) {
        // The adapter is updated before the task is queued, so the row changes at once.
        appsAdapter.setWishlisted(itemParcel.packageName, true);
        MainApp.threadPool.execute(new RemoveTask(this, itemParcel, (byte) 0));
    }

    /** A tapped row: opens the app's details. */
    public void onCancel(AppItem itemParcel) {
        // Skips all work once the fragment is detached or its view is gone.
        if (isAdded()) {
            ApplicationInfo appInfo = null;
            if (getView() != null) {
                try {
                    // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept;
                    // any failure, such as an unknown package, leaves appInfo null and the bundle
                    // without "appinfo".
                    appInfo = requireContext().getPackageManager().getApplicationInfo(itemParcel.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (Exception ignored) {
                }

                // Each key is put only when its value is non-null.
                Bundle appDetailInfo = new Bundle();
                if (appInfo != null)
                    appDetailInfo.putParcelable("appinfo", appInfo);
                if (itemParcel.packageName != null)
                    appDetailInfo.putString("packagename", itemParcel.packageName);
                if (itemParcel.label != null)
                    appDetailInfo.putString("appname", itemParcel.label);

                try {
                    // NavController throws IllegalArgumentException when the action is unknown
                    // from the current destination, e.g. after a quick second tap has already
                    // navigated away; it is caught and printed.
                    androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(R.id.action_global_to_appDetail, appDetailInfo, null, null);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
