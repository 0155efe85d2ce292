/*
 * Reuses the wishlist layout, hiding its add and action controls, and switches one RecyclerView
 * between two adapters: MultiViewAdapter with the session history while the field is focused, and
 * SearchAdapter with the results otherwise. A search starts from the keyboard, a history row or
 * pull to refresh. performSearch increments searchId, then filters and sorts the repository's
 * whole app list on the shared thread pool and posts the rows back through the main handler.
 * There, showResults drops them unless their id is still the newest. All results arrive as one
 * page.
 */
package flar2.appdashboard.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppData;
import unnamed.AppOptionsBottomSheet;
import unnamed.AppRepository2;
import unnamed.BaseFragment;
import unnamed.FocusListener;
import unnamed.GlideImageLoader;
import unnamed.MultiViewAdapter;
import unnamed.SearchAdapter;
import unnamed.SearchClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchFilterSheet;
import unnamed.SearchPageState;
import unnamed.SearchTextWatcher;

/**
 * The search screen (explore graph's searchFragment): searches the apps of the app database by
 * name, package or developer, with the filters of SearchFilterSheet (price, ads, installs, rating,
 * sort order). While the field has focus the earlier queries of this session are listed
 * (MultiViewAdapter in search mode); a submitted query (3 or more characters) shows its results.
 * The screen uses the wishlist layout (search bar, list, placeholder, progress).
 */
public class SearchFragment extends BaseFragment implements SearchClickListener.QueryHost, SearchAdapter.Listener {
    /** The keys of the chip pickers (showChipPicker). */
    public static final String SORT_KEY = "sort";
    public static final String PRICE_KEY = "price";
    public static final String ADS_KEY = "ads";
    public static final String IAP_KEY = "iap";
    public static final String INSTALLS_KEY = "installs";
    public static final String RATING_KEY = "rating";
    public static final String COMPATIBILITY_KEY = "compatibility";
    public static final String REVIEW_KEY = "review";

    /** The queries submitted in this session, newest first. */
    public static final ArrayList<String> history = new ArrayList<>();

    public EditText searchEditText;
    /**
     * Another name for searchEditText; both point at the same field.
     */
    public EditText searchInput;
    public ImageView searchIcon;
    public ImageView clearButton;
    public ImageView filterIndicator;
    public RecyclerView recyclerView;
    public RecyclerView resultsRecyclerView;
    /** The placeholder's text. */
    public android.widget.TextView emptyText;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;
    public ProgressBar loadMoreProgress;
    public View resultsContainer;
    public View resultsLayout;
    public View emptyView;
    public View emptyLayout;
    public View noResultsLayout;

    /** The earlier queries (search mode of MultiViewAdapter). */
    public MultiViewAdapter adapter;
    public MultiViewAdapter filterAdapter;
    public SearchAdapter resultsAdapter;
    public final SearchPageState pageState = new SearchPageState();
    /**
     * scrollHelper and queryState are the same object as pageState, not copies.
     */
    public final SearchPageState scrollHelper = pageState;
    public final SearchPageState queryState = pageState;
    /**
     * Created on first use and then kept, so the chosen filters persist while this fragment lives.
     */
    public SearchFilterSheet filterSheet;

    public Chip sortChip;
    public Chip priceChip;
    public Chip adsChip;
    public Chip iapChip;
    public Chip installsChip;
    public Chip ratingChip;
    public Chip compatibilityChip;
    public Chip reviewChip;
    public int sortIndex;
    public int priceIndex;
    public int adsIndex;
    public int iapIndex;
    public int installsIndex;
    public int ratingIndex;
    public int compatibilityIndex;
    public int reviewIndex;

    /** Counts searches; results of an older search are dropped. */
    public long searchId;
    /**
     * loading is true from performSearch until the results arrive or the search is cancelled.
     */
    public boolean loading;
    public boolean loadingMore;
    public int sdkFilterMode;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public AppRepository2 repository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wishlist_fragment, container, false);
        // A new repository for each view; every search scans its loadAppDetails.
        repository = new AppRepository2(requireActivity().getApplication());

        searchEditText = view.findViewById(R.id.search_edittext);
        searchInput = searchEditText;
        searchEditText.setHint(R.string.search_apps);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setSingleLine(true);
        searchIcon = view.findViewById(R.id.search_icon);
        clearButton = view.findViewById(R.id.search_clear);
        clearButton.setVisibility(View.GONE);
        filterIndicator = view.findViewById(R.id.filter_indicator);
        filterIndicator.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recyclerview);
        resultsRecyclerView = recyclerView;
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        progressBar = view.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        // The wishlist layout has one list, one progress bar and one placeholder, so the result,
        // load-more and empty fields here all point at those same views.
        loadMoreProgress = progressBar;
        resultsContainer = swipeRefreshLayout;
        resultsLayout = swipeRefreshLayout;
        emptyView = view.findViewById(R.id.placeholder);
        emptyLayout = emptyView;
        noResultsLayout = emptyView;
        emptyView.setVisibility(View.GONE);
        // The placeholder's first child is used as its text only if it is a TextView; otherwise
        // emptyText stays null.
        if (emptyView instanceof ViewGroup && ((ViewGroup) emptyView).getChildAt(0) instanceof android.widget.TextView) {
            emptyText = (android.widget.TextView) ((ViewGroup) emptyView).getChildAt(0);
            emptyText.setText(R.string.no_results_found);
        }
        // Wishlist controls that have no role in search are hidden.
        view.findViewById(R.id.add_first).setVisibility(View.GONE);
        view.findViewById(R.id.fab).setVisibility(View.GONE);
        view.findViewById(R.id.actionMode).setVisibility(View.GONE);

        // Scoped to the activity, so the same image loader is shared with other fragments of that
        // activity.
        GlideImageLoader imageLoader = new ViewModelProvider(requireActivity()).get(GlideImageLoader.class);
        resultsAdapter = new SearchAdapter(imageLoader, this);
        adapter = new MultiViewAdapter(this);
        filterAdapter = adapter;
        // The history adapter is filled now for when the field gains focus; the list starts on the
        // results adapter.
        adapter.setSourceItems(history);
        recyclerView.setAdapter(resultsAdapter);

        // Pull to refresh reruns the last query; with no query it only stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!TextUtils.isEmpty(pageState.query)) {
                performSearch(pageState.query);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        searchIcon.setOnClickListener(v -> toggleSearchField());
        clearButton.setOnClickListener(v -> {
            // Clearing the text also drops any running search and the results shown.
            searchEditText.setText("");
            clearResults();
        });
        view.findViewById(R.id.sort_filter).setOnClickListener(v -> openFilterSheet());
        searchEditText.addTextChangedListener(new SearchTextWatcher(this, (byte) 10));
        searchEditText.setOnFocusChangeListener(new FocusListener(this, view.findViewById(R.id.toolbar_container), (byte) 9));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this, (byte) 1));
        return view;
    }

    /** The search icon: an empty, unfocused field gets focus and the keyboard; otherwise the search is left. */
    public final void toggleSearchField() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is given only when the field is empty and unfocused. Otherwise the field loses
        // focus and the keyboard is hidden, and the text stays as it is.
        if (!searchEditText.hasFocus() && searchEditText.getText().length() == 0) {
            searchEditText.requestFocus();
            if (imm != null) imm.showSoftInput(searchEditText, 0);
            return;
        }
        searchEditText.clearFocus();
        if (imm != null) imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    public final void openFilterSheet() {
        // Showing a dialog after state has been saved would throw, so taps at that point are
        // ignored.
        if (getParentFragmentManager().isStateSaved()) return;
        if (filterSheet == null) {
            filterSheet = new SearchFilterSheet();
        }
        // Set on every show because the same sheet object is reused.
        filterSheet.hostFragment = this;
        filterSheet.show(getParentFragmentManager(), "search_filter");
    }

    /** The keyboard's search action: searches for the text (3 or more characters). */
    public final void submitSearch() {
        String query = searchEditText.getText().toString().trim();
        // Queries shorter than 3 characters after trimming are ignored; e.g. " ab " does nothing.
        if (query.length() < 3) return;
        // Removed and then re-added at the front, so a repeated query moves to the top instead of
        // appearing twice.
        history.remove(query);
        history.add(0, query);
        adapter.setSourceItems(history);
        searchEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        performSearch(query);
    }

    /** Searches the app database for query on a worker thread; the newest search wins. */
    public final void performSearch(String query) {
        // The id is taken on the main thread before the worker starts; showResults compares it
        // with searchId so only the newest search is shown.
        final long id = ++searchId;
        pageState.query = query;
        loading = true;
        // Switches the list back to the results adapter.
        setSearchActive(false);
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Copied to a final local for the worker lambda; null means no filters and relevance
        // order.
        final SearchFilterSheet filters = filterSheet;
        MainApp.threadPool.submit(() -> {
            List found = search(query, filters);
            // The rows are handed back to the main thread, where views can be touched.
            handler.post(() -> showResults(id, found));
        });
    }

    /** The rows of the app database that match query and the filters, in the chosen order. */
    public final List search(String query, SearchFilterSheet filters) {
        String q = query.toLowerCase(Locale.ROOT);
        ArrayList<AppData> rows = new ArrayList<>();
        // Every app in the database is scanned each time; there is no index and no limit.
        for (Object o : repository.loadAppDetails()) {
            AppData app = (AppData) o;
            if (app == null || app.packageName == null) continue;
            // Matching ignores case using the root locale, so the device's language rules don't
            // change matches; the query was lowercased once above.
            boolean match = contains(app.appName, q) || contains(app.packageName, q) || contains(app.developerName, q);
            if (match && (filters == null || passes(app, filters))) {
                rows.add(app);
            }
        }
        // Sort index 1 puts the newest update first, 2 the most downloads and 3 the highest
        // rating; any other value sorts by relevance.
        int sort = filters != null ? filters.sortIndex : 0;
        if (sort == 1) {
            rows.sort((a, b) -> Long.compare(b.updateDate, a.updateDate));
        } else if (sort == 2) {
            rows.sort((a, b) -> Long.compare(number(b.downloads), number(a.downloads)));
        } else if (sort == 3) {
            rows.sort((a, b) -> Double.compare(rating(b.rating), rating(a.rating)));
        } else {
            // Relevance: names that start with the query first.
            rows.sort((a, b) -> Boolean.compare(!startsWith(a.appName, q), !startsWith(b.appName, q)));
        }
        // Reversing flips whichever order was chosen, relevance included.
        if (filters != null && filters.reverseSort) {
            java.util.Collections.reverse(rows);
        }
        return rows;
    }

    private static boolean passes(AppData app, SearchFilterSheet f) {
        // Index 0 of each filter means any. Price 1 keeps only free apps and 2 only paid ones; ads
        // 1 keeps only apps with ads and 2 only apps without.
        if (f.priceIndex == 1 && app.paid) return false;
        if (f.priceIndex == 2 && !app.paid) return false;
        if (f.adsIndex == 1 && !app.hasAds) return false;
        if (f.adsIndex == 2 && app.hasAds) return false;
        // The parsed download count is compared with the threshold at the same index; e.g.
        // "500,000+" parses to 500000.
        if (f.installsIndex > 0 && number(app.downloads) < SearchFilterSheet.INSTALL_THRESHOLDS[f.installsIndex]) return false;
        // An unparsable rating counts as 0, so it fails any rating minimum above 0.
        return f.ratingIndex <= 0 || rating(app.rating) >= SearchFilterSheet.RATING_VALUES[f.ratingIndex];
    }

    private static boolean contains(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q);
    }

    private static boolean startsWith(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).startsWith(q);
    }

    /** "1,000,000+" -> 1000000; no digits -> 0. */
    private static long number(String text) {
        if (text == null) return 0L;
        // Every non-digit is stripped, so text like "10K+" gives 10, not 10000.
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) return 0L;
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static double rating(String text) {
        // Null, empty or unparsable ratings all count as 0.0, which puts them last in rating
        // order.
        if (text == null || text.isEmpty()) return 0.0;
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** Shows the rows of search id (dropped when a newer search started). */
    public final void showResults(long id, List found) {
        // Results are also dropped when the view is gone, since there are no views left to update.
        if (id != searchId || getView() == null) return;
        loading = false;
        loadingMore = false;
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // Everything arrives at once, so the page state is set to one complete page.
        pageState.results.clear();
        pageState.results.addAll(found);
        pageState.totalCount = found.size();
        pageState.loadedCount = found.size();
        pageState.page = 1;
        pageState.hasMore = false;
        // Reattached in case focus switched the list to the history adapter while the search ran.
        recyclerView.setAdapter(resultsAdapter);
        // A new list is submitted, so the adapter doesn't share pageState.results.
        resultsAdapter.submitList(new ArrayList(pageState.results));
        resultsContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Results come in one page; there is nothing more to load. */
    public final void loadMore() {
        loadingMore = false;
    }

    public final void loadNextPage() {
        loadMore();
    }

    /** Drops the running search: its results are no longer shown. */
    public final void cancelSearch() {
        // Incrementing the id makes the pending worker's rows fail the check in showResults; the
        // worker itself keeps running.
        searchId++;
        loading = false;
        loadingMore = false;
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void clearResults() {
        cancelSearch();
        // With an empty query, pull to refresh does nothing.
        pageState.query = "";
        pageState.results.clear();
        pageState.totalCount = 0;
        pageState.loadedCount = 0;
        pageState.page = 0;
        pageState.hasMore = false;
        resultsAdapter.submitList(new ArrayList());
        emptyView.setVisibility(View.GONE);
    }

    /** Shows the earlier queries (true) or the results (false) in the list. */
    public final void showFilterList(boolean show) {
        recyclerView.setAdapter(show ? adapter : resultsAdapter);
        if (show) {
            // The placeholder is hidden over the history list; only showResults shows it again.
            emptyView.setVisibility(View.GONE);
        }
    }

    /** While searching (field focused, earlier queries match) the earlier queries are listed. */
    public final void setSearchActive(boolean active) {
        showFilterList(active);
    }

    public final void updateClearButton(boolean show) {
        // The clear button stays visible while the field has text, even when show is false.
        clearButton.setVisibility(show || searchEditText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        // History is listed only while the field has focus.
        setSearchActive(show && searchEditText.hasFocus());
    }

    /** A menu of the options of key under chip, with index checked; handler gets the pick. */
    public final void showChipPicker(Chip chip, String key, int index, PopupMenu.OnMenuItemClickListener handler) {
        if (chip == null) return;
        PopupMenu menu = new PopupMenu(requireContext(), chip);
        CharSequence[] options = optionsFor(key);
        for (int i = 0; i < options.length; i++) {
            // Item ids are the option indexes, so the handler reads the pick from getItemId.
            menu.getMenu().add(0, i, i, options[i]).setCheckable(true).setChecked(i == index);
        }
        // An exclusive checkable group, so only the option at index shows as checked.
        menu.getMenu().setGroupCheckable(0, true, true);
        menu.setOnMenuItemClickListener(handler);
        menu.show();
    }

    /** The labels of a picker. */
    public final CharSequence[] optionsFor(String key) {
        switch (key) {
            case SORT_KEY: {
                CharSequence[] out = new CharSequence[SearchFilterSheet.SORT_OPTIONS.length];
                for (int i = 0; i < out.length; i++) out[i] = getString(SearchFilterSheet.SORT_OPTIONS[i]);
                return out;
            }
            case PRICE_KEY:
                return new CharSequence[]{getString(R.string.any), getString(R.string.free), getString(R.string.paid)};
            case ADS_KEY:
                return new CharSequence[]{getString(R.string.any), getString(R.string.has_ads), getString(R.string.no_ads)};
            case IAP_KEY:
                return new CharSequence[]{getString(R.string.any), getString(R.string.has_iap), getString(R.string.no_iap)};
            case INSTALLS_KEY:
                return SearchFilterSheet.INSTALL_LABELS;
            case RATING_KEY:
                return SearchFilterSheet.RATING_LABELS;
            default:
                // Keys without a case here, including compatibility and review, offer only "any".
                return new CharSequence[]{getString(R.string.any)};
        }
    }

    @Override
    public void onQuerySelected(String query) {
        // Puts the query in the field with the cursor at the end, then submits it like the
        // keyboard action, which moves it to the top of history.
        searchEditText.setText(query);
        searchEditText.setSelection(query.length());
        submitSearch();
    }

    @Override
    public void onQueryDeleted(String query) {
        // Removes the first equal entry; history has no duplicates because submitSearch removes a
        // query before adding it.
        history.remove(query);
        adapter.setSourceItems(history);
    }

    @Override
    public void onResultClicked(String packageName, String appName) {
        // Ignored after state has been saved, because the options sheet can't be shown then.
        if (getParentFragmentManager().isStateSaved()) return;
        AppOptionsBottomSheet.showOptions(getParentFragmentManager(), this, requireContext(), packageName, appName);
    }
}
