/*
 * Drives the history screen: a search box in the toolbar, a swipe-refreshable list, sort and
 * filter controls, a delete confirmation dialog and a one-time hint tooltip. onCreate registers
 * the back callback, creates a main-thread handler and fetches the activity-scoped
 * GlideImageLoader. onViewCreated hands that loader to the HistoryAdapter, so onCreate must have
 * run first. onViewCreated also wires every view and observes the fragment-scoped
 * HistoryViewModel's mergedSources and loadingState. Through AppActionCallback, showDeleteDialog
 * can be invoked from elsewhere. onPause and onDestroy release the sheet, tooltip and pending
 * handler work.
 */
package flar2.appdashboard.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppHolder;
import unnamed.BackPressHandler;
import unnamed.BillingSyncRequest;
import unnamed.AppActionCallback;
import unnamed.ChangelogListener;
import unnamed.ChunkedMapQueryRunner;
import unnamed.ColorUtils;
import unnamed.DialogActionListener;
import unnamed.FeatureFlags;
import unnamed.FocusListener;
import unnamed.GlideImageLoader;
import unnamed.HistoryAdapter;
import unnamed.HistoryClickListener;
import unnamed.HistoryViewModel;
import unnamed.IllegalStateHelper;
import unnamed.IndicatorObserver;
import unnamed.ListResultHandler;
import unnamed.OptionsFragment;
import unnamed.SearchTextWatcher;
import unnamed.TaggedTask;
import unnamed.TooltipShowTask;

public class HistoryFragment extends AppHolder implements ChangelogListener, AppActionCallback {

    /**
     * Bound to the main looper; every message and callback queued on it is removed in onDestroy.
     */
    public Handler mainHandler;
    public ImageView searchClearButton;
    public EditText searchEditText;
    public HistoryViewModel historyViewModel;
    public RecyclerView recyclerView;
    public ImageView searchIcon;
    /**
     * Dismissed and cleared in onPause so no stale sheet survives a pause.
     */
    public OptionsFragment filterSheet;
    /**
     * Set only when flag "hhh" is false. It is cleared in onPause only if it was showing.
     */
    public Balloon hintTooltip;
    public AlertDialog dialog;
    public GlideImageLoader appListViewModel;
    public AppBarLayout appBarLayout;
    public View progressBar;
    public boolean hasPendingFilter = false;
    public final BackPressHandler backPressedCallback = new BackPressHandler(this, (byte) 9);

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        final Toolbar appBar = (Toolbar) view.findViewById(R.id.toolbar);
        // The title is cleared because the search card occupies the toolbar instead.
        appBar.setTitle((CharSequence) null);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        MaterialCardView toolbarSearchCard = view.findViewById(R.id.toolbar_search);
        toolbarSearchCard.setVisibility(View.VISIBLE);
        appBarLayout.setOutlineProvider(null);

        searchEditText = (EditText) view.findViewById(R.id.search_edittext);
        searchEditText.setHint(requireActivity().getString(R.string.search_history));
        searchClearButton = (ImageView) view.findViewById(R.id.search_clear);
        searchIcon = (ImageView) view.findViewById(R.id.search_icon);
        // The clear button starts hidden while the edit text is made visible.
        searchClearButton.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);

        // The search icon, clear button, remove-filters button and sort/filter button each get a
        // HistoryClickListener with its own tag byte.
        searchIcon.setOnClickListener(new HistoryClickListener(this, (byte) 0));
        SearchTextWatcher textWatcher = new SearchTextWatcher(this, (byte) 3);
        searchEditText.addTextChangedListener(textWatcher);

        FrameLayout container = view.findViewById(R.id.toolbar_container);
        // The focus listener also receives the toolbar container, which it can act on when search
        // focus changes.
        FocusListener focusListener = new FocusListener(this, container, (byte) 3);
        searchEditText.setOnFocusChangeListener(focusListener);

        searchClearButton.setOnClickListener(new HistoryClickListener(this, (byte) 1));

        MaterialButton removeFiltersButton = view.findViewById(R.id.remove_filters);
        removeFiltersButton.setOnClickListener(new HistoryClickListener(this, (byte) 2));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        progressBar = view.findViewById(R.id.progressbar);
        View placeholderView = view.findViewById(R.id.placeholder);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // All three distances come from Tools.dpToPx with the shared context, which must be
        // non-null here. The spinner travels from 48 dp to 162 dp, and a 160 dp pull triggers a
        // refresh.
        refreshLayout.setProgressViewOffset(false,
                Tools.dpToPx((Context) AppHolder.contextRef.get(), 48.0f),
                Tools.dpToPx((Context) AppHolder.contextRef.get(), 162.0f)
        );
        refreshLayout.setDistanceToTriggerSync(Tools.dpToPx((Context) AppHolder.contextRef.get(), 160.0f));

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // This provider is backed by the fragment's own store, unlike the activity-scoped one in
        // onCreate, so HistoryViewModel lives and dies with this fragment.
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(HistoryViewModel.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        historyViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), HistoryViewModel.class);

        Context context = requireContext();
        new WeakReference(context);
        // appListViewModel was filled in onCreate, which always precedes onViewCreated.
        GlideImageLoader imageLoader = this.appListViewModel;
        requireContext();
        // The fragment is passed as the adapter's second argument alongside the image loader.
        HistoryAdapter historyAdapter = new HistoryAdapter(
                imageLoader,
                this
        );
        recyclerView.setAdapter(historyAdapter);

        // BillingSyncRequest is given the recycler view and adapter, set to its default style,
        // then built.
        BillingSyncRequest scrollerBuilder = new BillingSyncRequest(recyclerView);
        scrollerBuilder.adapter = historyAdapter;
        scrollerBuilder.useDefaultStyle();
        scrollerBuilder.build();

        // Each mergedSources emission goes to a ListResultHandler that holds the refresh layout,
        // placeholder view and adapter, and the observer is bound to the view lifecycle.
        historyViewModel.mergedSources.observe(
                getViewLifecycleOwner(),
                new ListResultHandler(this, refreshLayout, placeholderView, historyAdapter, (byte) 3)
        );

        refreshLayout.setOnRefreshListener(new TaggedTask(this, (byte) 15));
        ((ImageView) view.findViewById(R.id.sort_filter)).setOnClickListener(new HistoryClickListener(this, (byte) 3));
        // loadingState changes are routed to an IndicatorObserver bound to the filter indicator
        // image.
        historyViewModel.loadingState.observe(getViewLifecycleOwner(),
                new IndicatorObserver(
                        (ImageView) view.findViewById(R.id.filter_indicator),
                        (byte) 4
                )
        );

        // Show the history hint above the bottom navigation until it has been seen
        if (!FeatureFlags.getBoolean("hhh")) {
            // The activity's bottom navigation serves as the tooltip's anchor view.
            View bottomNav = (BottomNavigationView) requireActivity().findViewById(R.id.bottom_navigation);
            FragmentActivity fragmentActivity = requireActivity();
            Balloon.Builder builder = new Balloon.Builder(fragmentActivity);
            builder.setArrowSize(24);
            builder.setPaddingLeft(38);
            builder.setPaddingRight(38);
            builder.setPaddingVertical(28);
            builder.setIconDrawable(requireActivity().getDrawable(R.drawable.ic_history));
            builder.setArrowOrientation(ArrowOrientation.BOTTOM);
            builder.setTextSize(18.0f);
            builder.setCornerRadius(24.0f);
            builder.setAlpha(0.92f);
            builder.setIsVisibleOverlay(true);
            builder.setOverlayColor(ColorUtils.resolve(fragmentActivity, 12));
            String hint = requireActivity().getString(R.string.history_hint);
            builder.setText(hint);
            builder.setBackgroundColor(requireActivity().getColor(R.color.colorPrimary));
            builder.setTextColor(requireActivity().getColor(R.color.white));
            builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT);
            // A click on the balloon itself does not dismiss it.
            builder.setDismissWhenClicked(false);
            hintTooltip = builder.build();
            // Showing is deferred through post rather than done inline during onViewCreated.
            bottomNav.post(new TooltipShowTask(hintTooltip, bottomNav, hintTooltip, bottomNav, (byte) 3));
            // A dismiss listener is attached once the balloon is built.
            hintTooltip.setOnBalloonDismissListener(new IllegalStateHelper((byte) 24));
        }
    }

    /**
     * Builds a confirmation dialog whose positive button's listener carries packageName. The icon
     * comes from ChunkedMapQueryRunner's cache for that package, and the title is formatted with
     * appName. The dialog is stored in the dialog field but shown only while the fragment is
     * attached and not being removed.
     */
    @Override
    public final void showDeleteDialog(String packageName, String appName) {
        AlertDialogBuilder deleteDialogBuilder = new AlertDialogBuilder((Context) AppHolder.contextRef.get(), R.style.AppTheme_AlertDialogTheme);
        deleteDialogBuilder.setPositiveButton(requireActivity().getString(R.string.delete), new DialogActionListener(this, packageName, (byte) 8));
        deleteDialogBuilder.setNegativeButton(android.R.string.cancel);
        Drawable drawableFromCache = ChunkedMapQueryRunner.getCachedDrawable(packageName);
        AlertParams alertParams = deleteDialogBuilder.params;
        alertParams.icon = drawableFromCache;
        alertParams.title = getString(R.string.delete_appname, appName);
        deleteDialogBuilder.setMessage(R.string.delete_app_msg);
        dialog = deleteDialogBuilder.create();
        if (isAdded() && !isRemoving()) {
            dialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((MainActivity) AppHolder.contextRef.get()).getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        mainHandler = new Handler(Looper.getMainLooper());
        FragmentActivity fragmentActivity = requireActivity();
        // The image loader view model is shared through the activity's store
        ViewModelStore store = fragmentActivity.getViewModelStore();
        ViewModelProvider.Factory factory = fragmentActivity.getDefaultViewModelProviderFactory();
        CreationExtras extras = fragmentActivity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The same default key in the activity's store yields one GlideImageLoader shared by every
        // fragment of this activity.
        appListViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), GlideImageLoader.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.history_fragment, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // A null token removes every pending callback and message on the handler.
            mainHandler.removeCallbacksAndMessages((Object) null);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (filterSheet != null) {
            // The sheet reference is dropped after dismissal so the next sheet starts fresh.
            filterSheet.dismissInternal(false, false);
            filterSheet = null;
        }
        // The tooltip is dismissed and released only if it is currently showing; otherwise the
        // reference is kept.
        if (hintTooltip != null && hintTooltip.isShowing()) {
            hintTooltip.dismiss();
            hintTooltip = null;
        }
    }

    @Override
    public final void onResume() {
        // No extra work on resume beyond the superclass call.
        super.onResume();
    }
}
