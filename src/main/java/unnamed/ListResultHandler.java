/*
 * Renders a list delivered by LiveData into one of several screens, and the kind byte chosen at
 * construction picks the branch of onChanged. Each constructor stores a fragment or adapter as
 * owner plus up to three views, and onChanged casts those fields back to the types its branch
 * expects. A kind must therefore be paired with the constructor and argument order its branch
 * assumes. Most branches stop a refresh or progress indicator, toggle an empty-state view and hand
 * the list to an adapter, and some run a one-time entrance step guarded by a flag on the fragment.
 */
package unnamed;

import androidx.lifecycle.Observer;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.memory.MemoryFragment;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;
import flar2.appdashboard.notInstalled.NotInstalledFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListResultHandler implements Observer {
    /**
     * The untyped fields change meaning per kind: control is an ImageView for kind 0, a card for
     * kind 1, a SwipeRefreshLayout for kinds 3 to 5 and a ProgressBar for the default branch.
     */
    public final Object control;
    public final Object container;
    public final byte kind;
    public final Object owner;
    public final View view;

    /**
     * Fixes kind 9, which no case label matches, so results go to the default branch: the
     * adapter's differ receives the list, view is the empty state, and the progress bar and view2
     * are hidden afterwards.
     */
    public ListResultHandler(View view, AppListAdapter2 appListAdapter, ProgressBar progressBar, View view2) {
        this.kind = (byte) 9;
        this.view = view;
        this.owner = appListAdapter;
        this.control = progressBar;
        this.container = view2;
    }

    /**
     * The kind comes from the caller; here the second argument becomes control and the third
     * becomes view, the reverse of the next constructor, so switching a screen between them
     * changes which view its branch hides.
     */
    public ListResultHandler(androidx.fragment.app.Fragment appHolder, Object swipeRefreshLayout, View view, Object obj, byte b) {
        this.kind = b;
        this.owner = appHolder;
        this.control = swipeRefreshLayout;
        this.view = view;
        this.container = obj;
    }

    /**
     * Also takes a caller-chosen kind, storing the second argument as view and the third as
     * control.
     */
    public ListResultHandler(BaseFragment fragment, View view, Object obj, View view2, byte b) {
        this.kind = b;
        this.owner = fragment;
        this.view = view;
        this.control = obj;
        this.container = view2;
    }

    /**
     * Kind 1: view is the root searched for permissions_card_wrapper, container is the list and
     * control is the card bound to the list's click listener.
     */
    public ListResultHandler(AppDetailFragment appDetailFragment, View view, RecyclerView recyclerView, MaterialCardView materialCardView) {
        this.kind = (byte) 1;
        this.owner = appDetailFragment;
        this.view = view;
        this.container = recyclerView;
        this.control = materialCardView;
    }

    /**
     * Kind 5: keeps the refresh layout, the RecyclerView that gets a freshly built adapter on each
     * result, and a view hidden once data arrives.
     */
    public ListResultHandler(MemoryFragment memoryFragment, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, View view) {
        this.kind = (byte) 5;
        this.owner = memoryFragment;
        this.control = swipeRefreshLayout;
        this.container = recyclerView;
        this.view = view;
    }

    @Override
    public final void onChanged(Object result) {
        // Every branch casts result to List and returns; any kind above 8 reaches default.
        byte b = this.kind;
        Object container = this.container;
        Object control = this.control;
        Object owner = this.owner;
        View view = this.view;
        switch (b) {
            case 0:
                AppDetailFragment appDetailFragment = (AppDetailFragment) owner;
                ImageView imageView = (ImageView) control;
                RecyclerView recyclerView = (RecyclerView) container;
                List list = (List) result;
                // The section is hidden only when the list is empty and the app is not installed.
                // An installed app with no entries still shows it with an empty adapter, and an
                // uninstalled app with entries also gets the restore icon.
                if (list.size() == 0 && !appDetailFragment.isInstalled) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    if (!appDetailFragment.isInstalled) {
                        imageView.setImageDrawable(appDetailFragment.requireContext().getDrawable(R.drawable.ic_action_restore));
                        imageView.setOnClickListener(new DetailClickListener(appDetailFragment, (byte) 20));
                        imageView.setTooltipText(appDetailFragment.getString(R.string.restore));
                        imageView.setVisibility(View.VISIBLE);
                    }
                    PackageInfoAdapter packageInfoAdapter = new PackageInfoAdapter(list, (Context) AppContext.contextRef.get());
                    packageInfoAdapter.primaryColor = appDetailFragment.themeColor;
                    recyclerView.setAdapter(packageInfoAdapter);
                    // Layout is suppressed after the adapter is set, so the list keeps the layout
                    // computed here and ignores later layout and scroll calls until suppression is
                    // lifted.
                    recyclerView.suppressLayout(true);
                    // Fades in from fully transparent over 400 ms, starting 80 ms after the call;
                    // the permissions card below uses the same animation.
                    Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setInterpolator(new DecelerateInterpolator());
                    alphaAnimation.setDuration(400);
                    alphaAnimation.setStartOffset(80);
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation(alphaAnimation);
                    return;
                }
                return;
            case 1:
                AppDetailFragment appDetailFragment2 = (AppDetailFragment) owner;
                RecyclerView recyclerView2 = (RecyclerView) container;
                MaterialCardView materialCardView = (MaterialCardView) control;
                List list2 = (List) result;
                // An empty list hides the whole card wrapper; only a later non-empty result makes
                // it visible again.
                if (list2.size() == 0) {
                    view.findViewById(R.id.permissions_card_wrapper).setVisibility(View.GONE);
                    return;
                } else {
                    PackageInfoAdapter packageInfoAdapter2 = new PackageInfoAdapter(list2, (Context) AppContext.contextRef.get());
                    packageInfoAdapter2.primaryColor = appDetailFragment2.themeColor;
                    recyclerView2.setAdapter(packageInfoAdapter2);
                    recyclerView2.setOnClickListener(new TaggedClickListener(materialCardView, (byte) 1));
                    Animation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation2.setInterpolator(new DecelerateInterpolator());
                    alphaAnimation2.setDuration(400);
                    alphaAnimation2.setStartOffset(80);
                    View findViewById = view.findViewById(R.id.permissions_card_wrapper);
                    findViewById.setVisibility(View.VISIBLE);
                    findViewById.startAnimation(alphaAnimation2);
                    return;
                }
            case 2:
                DevListFragment devListFragment = (DevListFragment) owner;
                View view2 = (View) control;
                View view3 = (View) container;
                List list3 = (List) result;
                // view is hidden on every result. Only the first result posts the DialogCallback,
                // because isLoaded is set right after and this branch never clears it.
                view.setVisibility(View.GONE);
                if (!devListFragment.isLoaded) {
                    devListFragment.recyclerView.post(new DialogCallback(devListFragment, (byte) 29));
                    devListFragment.isLoaded = true;
                }
                devListFragment.swipeRefreshLayout.setRefreshing(false);
                if (list3 == null || list3.isEmpty()) {
                    view2.setVisibility(View.VISIBLE);
                    devListFragment.recyclerView.setVisibility(View.GONE);
                    MaterialButton materialButton = (MaterialButton) view3.findViewById(R.id.remove_filters);
                    TextView findViewById2 = (TextView) view3.findViewById(R.id.building_index);
                    // The pdi flag picks the empty-state control: when set, remove_filters is
                    // shown and wired; otherwise the building_index text is shown. Either way the
                    // adapter is cleared so stale rows do not remain.
                    if (FeatureFlags.getBoolean("pdi")) {
                        materialButton.setVisibility(View.VISIBLE);
                        findViewById2.setVisibility(View.GONE);
                        materialButton.setOnClickListener(new DevListClickListener(devListFragment, (byte) 6));
                    } else {
                        findViewById2.setVisibility(View.VISIBLE);
                        materialButton.setVisibility(View.GONE);
                    }
                    devListFragment.adapter.setItems(Collections.EMPTY_LIST);
                } else {
                    // The search hint carries the item count: 12 developers formats search_x_devs
                    // with 12.
                    devListFragment.searchEditText.setHint(devListFragment.requireActivity().getString(R.string.search_x_devs, Integer.valueOf(list3.size())));
                    view2.setVisibility(View.GONE);
                    devListFragment.recyclerView.setVisibility(View.VISIBLE);
                    devListFragment.adapter.setItems(list3);
                }
                devListFragment.recyclerView.getViewTreeObserver().addOnPreDrawListener(new FragmentPreDrawListener(devListFragment, (byte) 1));
                return;
            case 3:
                HistoryFragment historyFragment = (HistoryFragment) owner;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) control;
                HistoryAdapter historyAdapter = (HistoryAdapter) container;
                List list4 = (List) result;
                swipeRefreshLayout.setRefreshing(false);
                historyFragment.progressBar.setVisibility(View.GONE);
                // isEmpty is called directly, so this branch needs a non-null list, unlike the
                // dev, large-app and list branches. The pending-filter post runs only on the first
                // non-empty result, because hasPendingFilter is set right after.
                if (list4.isEmpty()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    if (!historyFragment.hasPendingFilter) {
                        historyFragment.recyclerView.post(new BackgroundTask(historyFragment, (byte) 3));
                        historyFragment.hasPendingFilter = true;
                    }
                }
                // The list is submitted even when empty, so an empty result also clears the
                // displayed rows.
                historyAdapter.itemList.submitList(list4);
                return;
            case 4:
                LargeAppsFragment largeAppsFragment = (LargeAppsFragment) owner;
                SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) control;
                View view4 = (View) container;
                List list5 = (List) result;
                swipeRefreshLayout2.setRefreshing(false);
                // A null result counts as empty and an empty list is submitted instead; container
                // is hidden in both cases.
                if (list5 == null || list5.isEmpty()) {
                    view.setVisibility(View.VISIBLE);
                    largeAppsFragment.adapter.submitItems(Collections.EMPTY_LIST);
                } else {
                    view.setVisibility(View.GONE);
                    largeAppsFragment.adapter.submitItems(list5);
                }
                view4.setVisibility(View.GONE);
                return;
            case 5:
                MemoryFragment memoryFragment = (MemoryFragment) owner;
                SwipeRefreshLayout swipeRefreshLayout3 = (SwipeRefreshLayout) control;
                RecyclerView recyclerView3 = (RecyclerView) container;
                List list6 = (List) result;
                swipeRefreshLayout3.setRefreshing(false);
                // A new adapter is built for every result, so any state held by the previous
                // adapter is dropped.
                MultiViewAdapter multiViewAdapter = new MultiViewAdapter(memoryFragment.appListViewModel, memoryFragment.requireContext(), list6);
                multiViewAdapter.secondaryItems = memoryFragment;
                recyclerView3.setAdapter(multiViewAdapter);
                view.setVisibility(View.GONE);
                return;
            case 6:
                // Kind 6 (absent UsageCallback) is in ListResultHandler_ScreenParts; nothing builds it.
                return;
            case 7:
                NewAndUpdateFragment newAndUpdateFragment = (NewAndUpdateFragment) owner;
                View view6 = (View) control;
                View view7 = (View) container;
                List list8 = (List) result;
                view.setVisibility(View.GONE);
                // On the first result only, the list starts pushed down by its own height and
                // fully transparent, then slides up while fading in over 400 ms: a 1200 px tall
                // list goes from translationY 1200 to 0. Setting loading afterwards keeps later
                // results from replaying it.
                if (!newAndUpdateFragment.loading) {
                    View view8 = newAndUpdateFragment.recyclerView;
                    view8.setTranslationY((float) view8.getHeight());
                    newAndUpdateFragment.recyclerView.setAlpha(0.0f);
                    newAndUpdateFragment.recyclerView.animate().translationY(0.0f).setDuration(400).alpha(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                    newAndUpdateFragment.loading = true;
                }
                newAndUpdateFragment.swipeRefresh.setRefreshing(false);
                if (list8 == null || list8.isEmpty()) {
                    view6.setVisibility(View.VISIBLE);
                    newAndUpdateFragment.recyclerView.setVisibility(View.GONE);
                    MaterialButton materialButton2 = (MaterialButton) view7.findViewById(R.id.remove_filters);
                    // remove_filters is shown and wired only while the search field holds text;
                    // with an empty search it is hidden.
                    if (!newAndUpdateFragment.searchEdit.getText().toString().isEmpty()) {
                        materialButton2.setVisibility(View.VISIBLE);
                        materialButton2.setOnClickListener(new NewAndUpdatedAction(newAndUpdateFragment, (byte) 2));
                    } else {
                        materialButton2.setVisibility(View.GONE);
                    }
                    // The adapter's backing list is cast to ArrayList, cleared and refilled in
                    // place, and notifyDataSetChanged then redraws every row.
                    AppListAdapter3 appListAdapter3 = newAndUpdateFragment.adapter;
                    List list9 = Collections.EMPTY_LIST;
                    ArrayList arrayList = (ArrayList) appListAdapter3.source;
                    arrayList.clear();
                    arrayList.addAll(list9);
                    appListAdapter3.notifyDataSetChanged();
                } else {
                    view6.setVisibility(View.GONE);
                    newAndUpdateFragment.recyclerView.setVisibility(View.VISIBLE);
                    // A NullPointerException from the first refill leads to exactly one identical
                    // retry; a second one propagates out of onChanged.
                    try {
                        AppListAdapter3 appListAdapter4 = newAndUpdateFragment.adapter;
                        ArrayList arrayList2 = (ArrayList) appListAdapter4.source;
                        arrayList2.clear();
                        arrayList2.addAll(list8);
                        appListAdapter4.notifyDataSetChanged();
                    } catch (NullPointerException unused) {
                        AppListAdapter3 appListAdapter5 = newAndUpdateFragment.adapter;
                        ArrayList arrayList3 = (ArrayList) appListAdapter5.source;
                        arrayList3.clear();
                        arrayList3.addAll(list8);
                        appListAdapter5.notifyDataSetChanged();
                    }
                }
                newAndUpdateFragment.recyclerView.getViewTreeObserver().addOnPreDrawListener(new FragmentPreDrawListener(newAndUpdateFragment, (byte) 3));
                return;
            case 8:
                NotInstalledFragment notInstalledFragment = (NotInstalledFragment) owner;
                View view9 = (View) control;
                View view10 = (View) container;
                List list10 = (List) result;
                notInstalledFragment.swipeRefresh.setRefreshing(false);
                // Same one-time slide-in as the new-and-updated branch, but here the refresh
                // indicator is stopped before it rather than after.
                if (!notInstalledFragment.loading) {
                    View view11 = notInstalledFragment.recyclerView;
                    view11.setTranslationY((float) view11.getHeight());
                    notInstalledFragment.recyclerView.setAlpha(0.0f);
                    notInstalledFragment.recyclerView.animate().translationY(0.0f).setDuration(400).alpha(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                    notInstalledFragment.loading = true;
                }
                // Roles differ here: view is the empty state, control holds the remove_filters
                // button, and container is hidden at the end whatever the result.
                if (list10 == null || list10.isEmpty()) {
                    view.setVisibility(View.VISIBLE);
                    notInstalledFragment.recyclerView.setVisibility(View.GONE);
                    MaterialButton materialButton3 = (MaterialButton) view9.findViewById(R.id.remove_filters);
                    // With the nis flag nonzero or search text present, the button gets a click
                    // action; otherwise only its text changes to the uninstalled-apps message. Its
                    // visibility is left as it is in both cases.
                    if (FeatureFlags.getInt("nis") != 0 || !notInstalledFragment.searchEdit.getText().toString().isEmpty()) {
                        materialButton3.setOnClickListener(new NotInstalledAction(notInstalledFragment, (byte) 6));
                    } else {
                        materialButton3.setText(R.string.uninstalled_apps_msg);
                    }
                    SearchState searchState = notInstalledFragment.adapter;
                    List list11 = Collections.EMPTY_LIST;
                    searchState.getClass();
                    // A new ArrayList is submitted each time, so the differ receives a distinct
                    // list instance, even when it is empty.
                    searchState.differ.submitList(new ArrayList(list11));
                } else {
                    view.setVisibility(View.GONE);
                    notInstalledFragment.recyclerView.setVisibility(View.VISIBLE);
                    try {
                        SearchState searchState2 = notInstalledFragment.adapter;
                        searchState2.getClass();
                        searchState2.differ.submitList(new ArrayList(list10));
                    } catch (NullPointerException unused2) {
                        SearchState searchState3 = notInstalledFragment.adapter;
                        searchState3.getClass();
                        searchState3.differ.submitList(new ArrayList(list10));
                    }
                }
                view10.setVisibility(View.GONE);
                notInstalledFragment.recyclerView.getViewTreeObserver().addOnPreDrawListener(new FragmentPreDrawListener(notInstalledFragment, (byte) 4));
                return;
            default:
                AppListAdapter2 appListAdapter2 = (AppListAdapter2) owner;
                ProgressBar view12 = (ProgressBar) control;
                View view13 = (View) container;
                List list12 = (List) result;
                // A null or empty list shows the empty-state view, and null is replaced by an
                // empty list before submission. AsyncListDiffer ignores a list that is the same
                // instance as its current one, so wrapping in a new ArrayList makes every result
                // diff against the previous list.
                if (list12 == null || list12.size() == 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                ((androidx.recyclerview.widget.AsyncListDiffer) appListAdapter2.items).submitList(new ArrayList(list12 == null ? Collections.EMPTY_LIST : list12));
                // The progress bar and container are hidden on every result, so the first delivery
                // ends the loading state even when the list is empty.
                view12.setVisibility(View.GONE);
                view13.setVisibility(View.GONE);
                return;
        }
    }
}
