/*
 * A single observer class routes a loaded result to one of several screens. The kind field picks
 * the branch, and target, view1 and view2 carry that branch's fragment, adapter or views as plain
 * Objects that are cast on use. Values arrive either through onChanged as a LiveData Observer or
 * directly as a ResultCallback, and both paths go through onResult. Most branches stop a refresh
 * spinner or hide a progress view, push a copy of the list to a differ or adapter, and toggle
 * empty-state views; some also register a pre-draw listener on the list.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.manifest.ManifestFragment;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.utils.SuccessLoadingView;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ObserverTask implements ResultCallback, androidx.lifecycle.Observer<Object> {
    /** As a LiveData observer: each new value is a result. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    /**
     * Chooses the branch in onResult; every kind without its own case falls to the default
     * (wishlist) branch.
     */
    public final byte kind;
    /**
     * Per-kind payload: the caller must pass objects of exactly the types that kind's branch casts
     * to, or onResult throws ClassCastException.
     */
    public final Object target;
    public final Object view1;
    public final Object view2;


    public ObserverTask(Object target, Object view1, Object view2, byte kind) {
        this.kind = kind;
        this.target = target;
        this.view1 = view1;
        this.view2 = view2;
    }

    @Override
    public final void onResult(Object result) {
        Object second = this.view2;
        Object first = this.view1;
        Object owner = this.target;
        // Only the default branch uses this; it stays false unless search focus or a selection
        // enables back handling.
        boolean backEnabled = false;
        switch (this.kind) {
            // Kinds 0, 1, 2 (app pickers) moved to ObserverTask_ScreenParts.java until their screens exist.
            case 3: {
                // target is the app list fragment, view1 its welcome view and view2 its root view;
                // the result is the app list.
                AppListFragment appListFragment = (AppListFragment) owner;
                View welcomeDialog = (View) first;
                View view = (View) second;
                List list = (List) result;
                // dialogShown makes the posted action run only on the first result for this
                // fragment instance.
                if (!appListFragment.dialogShown) {
                    appListFragment.appRecyclerView.post(new AppListPostAction(appListFragment, (byte) 0));
                    appListFragment.dialogShown = true;
                }
                appListFragment.swipeRefreshLayout.setRefreshing(false);
                // A null result only stops the spinner and re-adds the pre-draw listener; the
                // list, hint and welcome view keep their last state.
                if (list != null) {
                    if (list.isEmpty()) {
                        welcomeDialog.setVisibility(View.VISIBLE);
                        appListFragment.appRecyclerView.setVisibility(View.GONE);
                        view.findViewById(R.id.progress).setVisibility(View.GONE);
                        appListFragment.searchEditText.setHint(appListFragment.requireActivity().getString(R.string.search_apps));
                        ((MaterialButton) view.findViewById(R.id.remove_filters)).setOnClickListener(new RemoveFiltersClickListener(appListFragment, (byte) 3));
                        MainListAdapter mainListAdapter = appListFragment.appListAdapter;
                        List emptyList = Collections.emptyList();
                        AsyncListDiffer differ = (AsyncListDiffer) mainListAdapter.itemHolder;
                        // Clears the differ only when it still shows items, which skips a
                        // redundant empty submit.
                        if (!differ.getCurrentList().equals(emptyList)) {
                            differ.submitList(new ArrayList(emptyList));
                        }
                    } else {
                        view.findViewById(R.id.progress).setVisibility(View.GONE);
                        // One app keeps the plain hint; for example, 42 apps formats search_x_apps
                        // with 42.
                        appListFragment.searchEditText.setHint(list.size() == 1 ? appListFragment.requireActivity().getString(R.string.search_apps) : appListFragment.requireActivity().getString(R.string.search_x_apps, Integer.valueOf(list.size())));
                        welcomeDialog.setVisibility(View.GONE);
                        appListFragment.appRecyclerView.setVisibility(View.VISIBLE);
                        AsyncListDiffer differ = (AsyncListDiffer) appListFragment.appListAdapter.itemHolder;
                        // Submits a fresh copy only when the contents differ; the copy keeps later
                        // changes to the source list out of the differ, and AsyncListDiffer
                        // ignores a resubmit of the same list instance.
                        if (!differ.getCurrentList().equals(list)) {
                            differ.submitList(new ArrayList(list));
                        }
                    }
                }
                // Registered on every result, including a null one.
                appListFragment.appRecyclerView.getViewTreeObserver().addOnPreDrawListener(new FragmentPreDrawListener(appListFragment, (byte) 0));
                return;
            }
            // Kinds 4 (ChipFilterFragment) and 5 (ManifestActivity) moved to ObserverTask_ScreenParts.java until those screens exist.
            case 6: {
                // Manifest screen: view1 is the loading view, view2 the empty view, and the result
                // holds SpannableString lines.
                ManifestFragment manifestFragment = (ManifestFragment) owner;
                View loading = (View) first;
                View empty = (View) second;
                List list = (List) result;
                if (list == null || list.isEmpty()) {
                    loading.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                } else {
                    loading.setVisibility(View.GONE);
                    // Make the list at least as wide as its longest line
                    int length = ((SpannableString) list.get(0)).length();
                    int longestIndex = 0;
                    // The strict > keeps the first of equally long lines: lengths 5, 9, 9 pick
                    // index 1.
                    for (int index = 0; index < list.size(); index++) {
                        if (((SpannableString) list.get(index)).length() > length) {
                            length = ((SpannableString) list.get(index)).length();
                            longestIndex = index;
                        }
                    }
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    manifestFragment.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    TextView textView = new TextView(manifestFragment.requireContext());
                    try {
                        textView.setText((CharSequence) list.get(longestIndex));
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                    // measure(0, 0) passes UNSPECIFIED specs, so the text is measured without any
                    // width limit.
                    textView.measure(0, 0);
                    // The list is at least the screen width, and wider when the longest line
                    // measures wider; for example, a 1080 px screen and a 1500 px line give 1500.
                    manifestFragment.recyclerView.setMinimumWidth(Math.max(displayMetrics.widthPixels, textView.getMeasuredWidth()));
                    RecyclerAdapter recyclerAdapter = manifestFragment.adapter;
                    ArrayList items = recyclerAdapter.items;
                    if (!list.isEmpty()) {
                        // The adapter's items are replaced in place, and then the whole new range
                        // is reported as changed.
                        items.clear();
                        items.addAll(list);
                        recyclerAdapter.notifyRangeChanged(0, list.size());
                    }
                }
                return;
            }
            case 7: {
                // A true result swaps the progress bar for the success view and reveals the close
                // button; false changes nothing.
                SuccessLoadingView successLoadingView = (SuccessLoadingView) owner;
                ProgressBar progressBar = (ProgressBar) first;
                MaterialButton closeButton = (MaterialButton) second;
                Boolean done = (Boolean) result;
                if (done.booleanValue()) {
                    successLoadingView.setVisibility(View.VISIBLE);
                    successLoadingView.showSuccess();
                    progressBar.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            case 8: {
                // view1 is a MultiViewAdapter whose dataSource is an AsyncListDiffer; the result
                // is copied before it is submitted, and then the progress view is hidden.
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) owner;
                MultiViewAdapter adapter = (MultiViewAdapter) first;
                View progressBar = (View) second;
                List list = (List) result;
                swipeRefresh.setRefreshing(false);
                ArrayList items = new ArrayList(list);
                androidx.recyclerview.widget.AsyncListDiffer differ = (androidx.recyclerview.widget.AsyncListDiffer) adapter.dataSource;
                differ.submitList(items);
                progressBar.setVisibility(View.GONE);
                return;
            }
            case 9: {
                // Tag details: view1 is the progress view, view2 the error view, and only the
                // first AppUsageInfo in the result is read.
                TagsDetailsFragment tagsDetailsFragment = (TagsDetailsFragment) owner;
                View progressBar = (View) first;
                View errorView = (View) second;
                List list = (List) result;
                progressBar.setVisibility(View.GONE);
                // The recycler fades in after a 250 ms offset on every result, whether or not the
                // tag has apps.
                Animation loadAnimation = AnimationUtils.loadAnimation(tagsDetailsFragment.requireContext(), R.anim.fade_in);
                loadAnimation.setStartOffset(250);
                tagsDetailsFragment.recyclerView.startAnimation(loadAnimation);
                if (list == null || list.isEmpty()) {
                    errorView.setVisibility(View.VISIBLE);
                    // The screen postponed its enter transition until the list is drawn; an empty
                    // tag draws no list, so the transition is started here.
                    tagsDetailsFragment.startPostponedEnterTransition();
                } else {
                    // The first entry supplies both the app rows and the tag's name and colour,
                    // which are stored on the fragment and applied to the toolbar, the app bar
                    // card and the FAB.
                    ArrayList apps = new ArrayList(((AppUsageInfo) list.get(0)).apps);
                    tagsDetailsFragment.adapter.differ.submitList(apps);
                    tagsDetailsFragment.tagName = ((AppUsageInfo) list.get(0)).tag.name;
                    tagsDetailsFragment.toolbar.setTitle(((AppUsageInfo) list.get(0)).tag.name);
                    tagsDetailsFragment.tagColor = ((AppUsageInfo) list.get(0)).tag.color;
                    tagsDetailsFragment.toolbar.setBackgroundColor(((AppUsageInfo) list.get(0)).tag.color);
                    tagsDetailsFragment.appBarCard.setCardBackgroundColor(tagsDetailsFragment.tagColor);
                    tagsDetailsFragment.fab.setBackgroundTintList(ColorStateList.valueOf(tagsDetailsFragment.tagColor));
                    ColorMath.withAlpha(tagsDetailsFragment.tagColor, 240);
                    tagsDetailsFragment.recyclerView.getViewTreeObserver().addOnPreDrawListener(new FragmentPreDrawListener(tagsDetailsFragment, (byte) 5));
                }
                return;
            }
            case 10: {
                // Tags screen: view1 is the root view and view2 a refresh button.
                TagsFragment tagsFragment = (TagsFragment) owner;
                View view = (View) first;
                View refresh = (MaterialButton) second;
                List list = (List) result;
                tagsFragment.progressView.setVisibility(View.GONE);
                // skipIntroAnimation makes the posted intro action run only for the first result.
                if (!tagsFragment.skipIntroAnimation) {
                    tagsFragment.tagsRecyclerView.post(new TagsPostAction(tagsFragment, (byte) 1));
                    tagsFragment.skipIntroAnimation = true;
                }
                tagsFragment.tagsAdapter.differ.submitList(new ArrayList(list));
                if (list.isEmpty()) {
                    // An empty result counts as filtered when the filter indicator is visible or
                    // the search box has text; then only the filter placeholder with its
                    // remove-filters action appears, and otherwise the refresh button and the
                    // general placeholder appear.
                    if (tagsFragment.filterIndicator.getVisibility() == View.VISIBLE || tagsFragment.searchEditText.getText().length() > 0) {
                        view.findViewById(R.id.filter_placeholder).setVisibility(View.VISIBLE);
                        ((MaterialButton) view.findViewById(R.id.remove_filters)).setOnClickListener(new ClickListener2(tagsFragment, (byte) 5));
                    } else {
                        refresh.setVisibility(View.VISIBLE);
                        tagsFragment.placeholder.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-empty result hides both placeholders but leaves the refresh button's
                    // visibility as it was.
                    tagsFragment.placeholder.setVisibility(View.GONE);
                    view.findViewById(R.id.filter_placeholder).setVisibility(View.GONE);
                }
                tagsFragment.swipeRefresh.setRefreshing(false);
                tagsFragment.tagsRecyclerView.getViewTreeObserver().addOnPreDrawListener(new PreDrawCallback(tagsFragment, (byte) 3));
                return;
            }
            case 11: {
                // view1 is an adapter whose items are a CopyOnWriteArrayList; a null result leaves
                // them untouched.
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) owner;
                AppListAdapter2 adapter = (AppListAdapter2) first;
                View progressBar = (View) second;
                List list = (List) result;
                swipeRefresh.setRefreshing(false);
                CopyOnWriteArrayList items = (CopyOnWriteArrayList) adapter.items;
                if (list != null) {
                    // The old items are copied before clearing so that DiffUtil compares old
                    // against new; the diff runs synchronously on this thread, and updates are
                    // dispatched only after the list holds the new items.
                    ArrayList oldItems = new ArrayList(items);
                    androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(new ListDiffCallback(oldItems, list, (byte) 6));
                    items.clear();
                    items.addAll(list);
                    diffResult.dispatchUpdatesTo(adapter);
                }
                progressBar.setVisibility(View.GONE);
                return;
            }
            default: {
                // Wishlist screen: view1 is its swipe refresh layout and view2 the back-press
                // handler.
                WishlistFragment wishlistFragment = (WishlistFragment) owner;
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) first;
                BackPressHandler backCallback = (BackPressHandler) second;
                List list = (List) result;
                wishlistFragment.progressView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if (list == null || list.isEmpty()) {
                    wishlistFragment.placeholderView.setVisibility(View.VISIBLE);
                    wishlistFragment.recyclerView.setVisibility(View.GONE);
                } else {
                    wishlistFragment.placeholderView.setVisibility(View.GONE);
                    wishlistFragment.recyclerView.setVisibility(View.VISIBLE);
                    ((androidx.recyclerview.widget.AsyncListDiffer) wishlistFragment.adapter.items).submitList(new ArrayList(list));
                }
                // Back handling is enabled only while the search field has focus or at least one
                // item is selected.
                if (wishlistFragment.searchEditText.hasFocus() || wishlistFragment.selectionHolder.selectedItems.size() > 0) {
                    backEnabled = true;
                }
                backCallback.setEnabled(backEnabled);
                // Runs after the list and back state have been updated.
                wishlistFragment.refreshActionMode();
                return;
            }
        }
    }
}
