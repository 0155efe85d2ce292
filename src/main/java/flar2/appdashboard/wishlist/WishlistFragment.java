/*
 * Runs the wishlist screen. onCreateView gets a fragment-scoped AppRepository and an
 * activity-scoped GlideImageLoader, builds the list, search bar, sort menu and selection bar, and
 * observes the repository's LiveData. Taps on views are routed back through onViewClicked by a
 * numeric kind. Selected rows live in the process-wide SelectionHolder, which clearSelection,
 * refreshActionMode and onDestroyView keep in step with the bar. Every other method relies on
 * onCreateView having already set the fields, so calling one before it has run hits null fields.
 */
package flar2.appdashboard.wishlist;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import unnamed.PlayDataRepository;
import unnamed.FragmentClickListener;
import unnamed.ReflectionUtil;
import unnamed.BackgroundTask2;
import unnamed.ArrayUtil;
import unnamed.SelectionHolder;
import unnamed.AppListAdapter2;
import unnamed.AppListSyncTask;
import unnamed.SwipeRefreshListener;
import unnamed.SourceObserver;
import unnamed.GlideImageLoader;
import unnamed.AppRepository;
import unnamed.FocusListener;
import unnamed.AppActionCallback;
import unnamed.ActionModeHelper;
import unnamed.TransitionAnimator;
import unnamed.DataObserver;
import unnamed.BaseFragment;
import unnamed.SearchTextWatcher;
import unnamed.AppSelectionCallback;
import unnamed.CabActionItem;
import unnamed.AppShellUtils;
import unnamed.BackPressHandler;

/**
 * WishlistFragment - Shows the wishlist with search, filter and multi-select removal.
 */
public class WishlistFragment extends BaseFragment implements AppSelectionCallback, AppActionCallback, FragmentClickListener.Owner {

    /**
     * Set in onCreateView and shared with the sort menu, the add dialog and the search history.
     */
    public AppRepository viewModel;
    /**
     * Built in onCreateView; clearSelection reads its item count to decide which rows to rebind.
     */
    public AppListAdapter2 adapter;
    public RecyclerView recyclerView;

    public View placeholderView;
    public View progressView;
    public View actionModeView;
    public TextView actionModeCountText;

    // Search bar
    public EditText searchEditText;
    public ImageView searchIcon;
    public ImageView searchClearButton;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so selections outlive this fragment's view unless they are
     * cleared.
     */
    public final SelectionHolder selectionHolder = SelectionHolder.INSTANCE;

    /** Clear all selections and hide ActionMode */
    public final void clearSelection() {
        selectionHolder.selectedItems.clear();
        actionModeView.setVisibility(View.GONE);
        ActionModeHelper.hide(requireActivity());
        // The payload lets rows rebind just their selection state instead of doing a full rebind;
        // an empty list needs no notify at all.
        int snapshotCount = adapter.getItemCount();
        if (snapshotCount > 0) {
            adapter.notifyItemRangeChanged(0, snapshotCount, "REFRESH_SELECTION");
        }
    }

    /** Update ActionMode visibility and count */
    public final void refreshActionMode() {
        int count = selectionHolder.selectedItems.size();
        if (count > 0) {
            // Shows the bar only when it was hidden, so a second pick updates only the count text.
            if (actionModeView.getVisibility() != View.VISIBLE) {
                actionModeView.setVisibility(View.VISIBLE);
                ActionModeHelper.show(requireActivity());
            }
            // With three rows picked, the count is formatted into the selected-count string.
            actionModeCountText.setText(getString(R.string.actionmode_n_selected, count));
            return;
        }
        actionModeView.setVisibility(View.GONE);
        ActionModeHelper.hide(requireActivity());
    }

    @Override
    public final void onAppClick(ApplicationInfo appInfo) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The view is not attached to the container here because the fragment manager adds it
        // later.
        View view = inflater.inflate(R.layout.wishlist_fragment, container, false);

        // Fragment-scoped view model
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider modelProvider = new ViewModelProvider(store, factory, extras);
        KClass viewModelClass = ReflectionUtil.classRef(AppRepository.class);
        String viewModelName = viewModelClass.getQualifiedName();
        // A null qualified name means a local or anonymous class, which cannot serve as a view
        // model key.
        if (viewModelName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        viewModel = (AppRepository) modelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(viewModelName),
                JvmClassMappingKt.getJavaClass(viewModelClass));

        PlayDataRepository vmProvider = PlayDataRepository.getInstance(requireContext().getApplicationContext());
        vmProvider.flush();

        // The first load is queued on the view model's executor rather than run inline.
        viewModel.executor.submit(new AppListSyncTask(viewModel, (byte) 6));

        // Activity-scoped view model shared with the adapter
        FragmentActivity activity = requireActivity();
        ViewModelStore activityStore = activity.getViewModelStore();
        ViewModelProvider.Factory activityFactory = activity.getDefaultViewModelProviderFactory();
        CreationExtras activityExtras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider activityProvider = new ViewModelProvider(activityStore, activityFactory, activityExtras);
        KClass imageLoaderClass = ReflectionUtil.classRef(GlideImageLoader.class);
        String imageLoaderName = imageLoaderClass.getQualifiedName();
        if (imageLoaderName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        GlideImageLoader imageLoader = (GlideImageLoader) activityProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(imageLoaderName),
                JvmClassMappingKt.getJavaClass(imageLoaderClass));

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setItemAnimator(new TransitionAnimator(requireContext(), (byte) 3));

        adapter = new AppListAdapter2(inflater, this, imageLoader);
        recyclerView.setAdapter(adapter);

        // Add divider between items
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), 1);
        Drawable dividerDrawable = requireContext().getDrawable(R.drawable.divider_applist);
        // Context.getDrawable can return null, so a missing resource fails here with a clear
        // message.
        if (dividerDrawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(divider);

        placeholderView = view.findViewById(R.id.placeholder);
        progressView = view.findViewById(R.id.progress);
        actionModeView = view.findViewById(R.id.actionMode);
        actionModeCountText = view.findViewById(R.id.action_mode_count);

        // Remove elevation from app bar
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        // With no outline provider, the app bar casts no elevation shadow.
        appBarLayout.setOutlineProvider(null);

        // Pull-to-refresh
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The refresh indicator starts at 48dp and rests at 162dp, and a pull of 160dp triggers a
        // refresh.
        swipeRefreshLayout.setProgressViewOffset(false, Tools.dpToPx(requireContext(), 48), Tools.dpToPx(requireContext(), 162));
        swipeRefreshLayout.setDistanceToTriggerSync(Tools.dpToPx(requireContext(), 160));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this, (byte) 9));

        // Search bar setup
        searchEditText = view.findViewById(R.id.search_edittext);
        searchEditText.setHint(getString(R.string.search_wishlist));
        searchEditText.setVisibility(View.VISIBLE);

        searchIcon = view.findViewById(R.id.search_icon);
        searchClearButton = view.findViewById(R.id.search_clear);
        // The clear button starts hidden.
        searchClearButton.setVisibility(View.GONE);
        View toolbarContainer = view.findViewById(R.id.toolbar_container);

        // Kinds 2 and 3 arrive in onViewClicked for the search icon and the clear button.
        searchIcon.setOnClickListener(new FragmentClickListener(this, (byte) 2));
        searchEditText.setOnFocusChangeListener(new FocusListener(this, toolbarContainer, (byte) 12));
        searchClearButton.setOnClickListener(new FragmentClickListener(this, (byte) 3));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this, (byte) 15));

        // Filter/sort button and indicator
        View filterIndicator = view.findViewById(R.id.filter_indicator);
        View sortFilterButton = view.findViewById(R.id.sort_filter);
        sortFilterButton.setOnClickListener(new FragmentClickListener(this, (byte) 4));
        // The indicator tracks filterActive, which the sort menu sets whenever the order differs
        // from name ascending.
        viewModel.filterActive.observe(getViewLifecycleOwner(), new DataObserver(filterIndicator, (byte) 25));

        // Kind 5 falls into onViewClicked's default branch, which clears the selection.
        view.findViewById(R.id.action_mode_close).setOnClickListener(new FragmentClickListener(this, (byte) 5));

        // Contextual action bar
        View cabView = ActionModeHelper.inflate(
                requireActivity(), getLayoutInflater(), R.layout.wishlist_contextual_action_bar);
        // Actions are attached only when the inflated bar is a LinearLayout; any other view gets
        // none.
        if (cabView instanceof LinearLayout) {
            ArrayList<CabActionItem> cabActions = new ArrayList<>();

            // Remove from wishlist
            cabActions.add(new CabActionItem(
                    getString(R.string.remove),
                    R.drawable.ic_watchlist_remove,
                    new BackgroundTask2(this, (byte) 15)));

            AppShellUtils.setCabActions((LinearLayout) cabView, cabActions);
        }

        // FAB button
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new FragmentClickListener(this, (byte) 0));

        // Add first item button (in empty state)
        View addFirstButton = view.findViewById(R.id.add_first);
        addFirstButton.setOnClickListener(new FragmentClickListener(this, (byte) 1));

        // Handle back press
        BackPressHandler callback = new BackPressHandler(this, (byte) 26);
        // The callback is bound to the view's lifecycle, so it is removed when the view is
        // destroyed and does not pile up when the view is recreated.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);

        // Observe wishlist
        viewModel.wishlist.observe(getViewLifecycleOwner(), new DataObserver(this, (byte) 24));

        // Register the UI state sources once per view model
        AppRepository model = viewModel;
        new WeakReference<>(getContext());
        androidx.lifecycle.MediatorLiveData uiStateMediator = model.uiState;
        // The view model outlives the view, and MediatorLiveData.addSource throws when the same
        // source is added again with a different observer, so the flag limits registration to once
        // per view model.
        if (!model.sourcesAdded) {
            model.sourcesAdded = true;
            uiStateMediator.addSource(model.items, new SourceObserver(model, (byte) 0));
            uiStateMediator.addSource(model.wishlist, new SourceObserver(model, (byte) 1));
            Application application = model.application;
            uiStateMediator.addSource(PlayDataRepository.getInstance(application).sharedData,
                    new SourceObserver(model, (byte) 2));
            // Loading starts only after all sources are registered, so the mediator sees the
            // results.
            model.loadItems();
            model.loadWishlist();
        }
        // Observation starts only after the sources are registered, and it is scoped to the
        // current view.
        // The value is whether the list is loading: the progress shows while loading an empty list,
        // the placeholder when loading ended with an empty list.
        uiStateMediator.observe(getViewLifecycleOwner(), loading -> {
            // A null value counts as not loading.
            boolean busy = Boolean.TRUE.equals(loading);
            java.util.List rows = viewModel.wishlist.getValue();
            boolean empty = rows == null || rows.isEmpty();
            progressView.setVisibility(busy && empty ? View.VISIBLE : View.GONE);
            placeholderView.setVisibility(!busy && empty ? View.VISIBLE : View.GONE);
            if (!busy) {
                // The pull-to-refresh spinner stops once loading ends, whatever its outcome.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * The views of this screen (FragmentClickListener): 0 the fab and 1 the empty state's button add
     * an app by package name or store link, 2 the search icon (leaves the search when it has focus,
     * else starts it), 3 clears the search text, 4 the sort menu, 5 ends the selection.
     */
    @Override
    public final void onViewClicked(byte kind, View view) {
        // Needed by kind 2 to show or hide the keyboard together with the focus change.
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        switch (kind) {
            case 0:
            case 1:
                showAddDialog();
                return;
            case 2:
                // Leaving the search also empties the text, so the list no longer stays filtered.
                if (searchEditText.hasFocus()) {
                    searchEditText.setText("");
                    searchEditText.clearFocus();
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                } else {
                    searchEditText.requestFocus();
                    imm.showSoftInput(searchEditText, 0);
                }
                return;
            case 3:
                searchEditText.setText("");
                return;
            case 4: {
                // Sort by name, size, last used, version or rating (AppRepository.sortMode), or
                // reverse the order.
                androidx.appcompat.widget.PopupMenu menu = new androidx.appcompat.widget.PopupMenu(requireContext(), view);
                // Each item's id and order equal its index, which is the sortMode value it selects
                // (0 name through 4 rating).
                int[] labels = {R.string.name, R.string.size, R.string.last_used, R.string.version, R.string.rating};
                for (int i = 0; i < labels.length; i++) {
                    menu.getMenu().add(0, i, i, labels[i]).setCheckable(true).setChecked(viewModel.sortMode == i);
                }
                // An exclusive checkable group, so only the current mode shows a check.
                menu.getMenu().setGroupCheckable(0, true, true);
                menu.setOnMenuItemClickListener(item -> {
                    // Example: with sortMode 1 (size), tapping size again flips reverseOrder,
                    // while tapping name sets sortMode 0 and reverseOrder false, which makes
                    // filterActive false.
                    if (viewModel.sortMode == item.getItemId()) {
                        viewModel.reverseOrder = !viewModel.reverseOrder;
                    } else {
                        viewModel.sortMode = item.getItemId();
                        viewModel.reverseOrder = false;
                    }
                    viewModel.filterActive.setValue(viewModel.sortMode != 0 || viewModel.reverseOrder);
                    // The list is re-sorted by a sync task queued on the view model's executor.
                    viewModel.executor.submit(new AppListSyncTask(viewModel, (byte) 0));
                    return true;
                });
                menu.show();
                return;
            }
            default:
                // Reached by kind 5 and by any kind not listed above.
                clearSelection();
        }
    }

    /** Asks for a package name (or a store link with "id=") and puts it on the wishlist. */
    public final void showAddDialog() {
        EditText input = new EditText(requireContext());
        input.setHint(R.string.package_name);
        input.setSingleLine(true);
        unnamed.AlertDialogBuilder builder = new unnamed.AlertDialogBuilder(requireContext(), R.style.AppTheme_AlertDialogTheme);
        builder.params.title = getString(R.string.add_to_wishlist);
        builder.params.view = input;
        builder.setNegativeButton(android.R.string.cancel);
        builder.setPositiveButton(getString(R.string.add_to_wishlist), (dialog, which) -> {
            String text = input.getText().toString().trim();
            // Example: for "details?id=org.sample.notes&hl=en", the text after "id=" is
            // "org.sample.notes&hl=en" and the cut at '&' leaves "org.sample.notes".
            int id = text.indexOf("id=");
            if (id >= 0) {
                text = text.substring(id + 3);
                int end = text.indexOf('&');
                if (end >= 0) text = text.substring(0, end);
            }
            // Needs at least two dot-separated parts, the first starting with a letter, so "a.b"
            // passes while "notes" and "1a.b" fail. On a failed input the dialog simply closes and
            // nothing is added.
            if (!text.matches("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z0-9_]+)+")) return;
            final String packageName = text;
            final android.app.Application app = requireActivity().getApplication();
            // The entry is recorded with the source tag "manual" before any store data is fetched.
            new unnamed.AppRepository2(app).insert(packageName, "manual");
            // The package lookup and both reloads run in that order on the executor, so the
            // refreshed lists include the new entry's data.
            viewModel.executor.submit(() -> {
                PlayDataRepository.getInstance(app).loadPackage(packageName);
                viewModel.loadItems();
                viewModel.loadWishlist();
            });
        });
        // The dialog is not shown once the fragment is detached or its state is saved.
        if (isAdded() && !isStateSaved()) {
            builder.create().show();
        }
    }

    @Override
    public final void onAppLongClick(ApplicationInfo appInfo) {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The holder is shared, so clearing it here stops a recreated view from starting with
        // stale picks.
        selectionHolder.selectedItems.clear();
    }

    /** Search submitted via keyboard */
    public final void onSearchSubmit(String query) {
        // Null or blank queries are ignored, and only trimmed text is stored in the history and
        // recent searches.
        if (query != null && !query.trim().isEmpty()) {
            String trimmedQuery = query.trim();
            // Add to recent searches with "manual" source
            viewModel.searchHistory.add(trimmedQuery, "manual");

            PlayDataRepository provider = PlayDataRepository.getInstance(requireContext().getApplicationContext());
            provider.addRecentSearch(trimmedQuery);
            provider.flush();

            // This call receives the query as typed, not the trimmed copy.
            ArrayUtil.saveSearch(requireContext().getApplicationContext(), query);
        }
    }
}
