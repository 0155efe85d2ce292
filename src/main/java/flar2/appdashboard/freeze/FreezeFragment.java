/*
 * Shows a tabbed pager of app lists, a contextual action bar with freeze and unfreeze actions, and
 * a dialog for choosing the freeze method. onCreate registers the back callback and onCreateView
 * stores the inflated root. onViewCreated then uses that root to wire the toolbar, the
 * fragment-scoped FreezeViewModel, the tabs, the contextual bar and two observers, and it may open
 * the method dialog. The dialog lives in the freezeMethodDialog field, so showFreezeMethodDialog
 * and onPause can dismiss it. onResume submits a task on the view model's executor whenever loaded
 * apps exist.
 */
package flar2.appdashboard.freeze;

import kotlin.reflect.KClass;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.JvmClassMappingKt;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.CabActionItem;
import unnamed.ActionModeHelper;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppShellUtils;
import unnamed.ArchiveUtils;
import unnamed.BackPressHandler;
import unnamed.DialogActionListener;
import unnamed.FeatureFlags;
import unnamed.FreezeActionListener;
import unnamed.FreezeMethodAdapter;
import unnamed.FreezeResultObserver;
import unnamed.FreezeViewModel;
import unnamed.QueryManager;
import unnamed.TabPagerAdapter;
import unnamed.TaggedClickListener;
import unnamed.TaggedTask;
import unnamed.TaskDispatcher2;

public class FreezeFragment extends Fragment {

    public View rootView;
    public View actionModeView;
    public View contextualActionBar;
    public QueryManager sharedStateModel;
    public TextView actionModeCountText;
    public TextView actionModeSizeText;
    public Toolbar toolbar;
    public FreezeViewModel freezeViewModel;
    public AlertDialog freezeMethodDialog;
    /**
     * Registered in onCreate with this fragment as lifecycle owner, so the dispatcher drops it
     * automatically when the fragment is destroyed.
     */
    public final BackPressHandler backPressedCallback = new BackPressHandler(this, (byte) 8);

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(this.toolbar);
        setHasOptionsMenu(true);
        ActionBar supportActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        ((AppBarLayout) this.toolbar.getParent()).setOutlineProvider(null);

        // isElevated is true when flag "pr" or "ps" is set or ArchiveUtils reports availability.
        // When false, the message is shown, both contextual actions are hidden and the method
        // dialog is not opened automatically.
        boolean isElevated = FeatureFlags.getBoolean("pr") || FeatureFlags.getBoolean("ps") || ArchiveUtils.isAvailable();
        TextView textView = view.findViewById(R.id.elevated_msg);
        if (!isElevated) {
            textView.setVisibility(View.VISIBLE);
        }

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras extras = this.getDefaultViewModelCreationExtras();
        // The provider is built from the fragment's own store, factory and extras, so the view
        // model is scoped to this fragment and survives configuration changes.
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(FreezeViewModel.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key uses the same default-key prefix plus qualified class name as
        // ViewModelProvider.get(Class), so repeated calls return the same instance from the store.
        this.freezeViewModel = (FreezeViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), JvmClassMappingKt.getJavaClass(modelClass));

        ViewPager2 viewPager2 = view.findViewById(R.id.freeze_pager);
        viewPager2.setAdapter(new TabPagerAdapter(this, (byte) 0));
        com.google.android.material.tabs.TabLayout tabLayout = view.findViewById(R.id.tabs);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, new TaggedTask(this, (byte) 12));
        // attach must follow setAdapter, because TabLayoutMediator throws at attach time if the
        // pager has no adapter yet.
        tabLayoutMediator.attach();
        View view3 = view.findViewById(R.id.actionMode);
        this.actionModeView = view3;
        // The action-mode area starts hidden.
        view3.setVisibility(View.GONE);
        this.contextualActionBar = ActionModeHelper.inflateContextualBar(requireActivity(), getLayoutInflater(), R.layout.freeze_contextual_action_bar);
        // The count and size labels are looked up in rootView, which onCreateView must already
        // have set.
        this.actionModeCountText = rootView.findViewById(R.id.action_mode_count);
        this.actionModeSizeText = rootView.findViewById(R.id.action_mode_size);
        ((ImageView) rootView.findViewById(R.id.action_mode_close)).setOnClickListener(new TaggedClickListener(this, (byte) 15));
        ArrayList arrayList = new ArrayList();

        CabActionItem freezeAction = new CabActionItem(getString(R.string.freeze), R.drawable.ic_snowflake, new FreezeActionListener(this, (byte) 0));
        // Both actions stay in the list but are marked invisible without elevated access.
        freezeAction.visible = isElevated;
        arrayList.add(freezeAction);

        CabActionItem unfreezeAction = new CabActionItem(getString(R.string.unfreeze), R.drawable.ic_snowflake_off, new FreezeActionListener(this, (byte) 1));
        unfreezeAction.visible = isElevated;
        arrayList.add(unfreezeAction);

        // The bar receives a fresh copy of the action list.
        AppShellUtils.setCabActions((LinearLayout) this.contextualActionBar, new ArrayList<>(arrayList));

        final QueryManager queryManager = QueryManager.instance;
        QueryManager sharedQueryManager;
        // The first fragment to get here creates the shared QueryManager and publishes it through
        // the static instance; later fragments reuse that same object.
        if (queryManager == null) {
            QueryManager newQueryManager = new QueryManager((byte) 0);
            QueryManager.instance = newQueryManager;
            sharedQueryManager = newQueryManager;
        } else {
            sharedQueryManager = queryManager;
        }
        this.sharedStateModel = sharedQueryManager;

        // Both observers are bound to the view lifecycle, so they stop receiving updates once the
        // view is destroyed and are re-added on the next onViewCreated.
        this.freezeViewModel.displayedApps.observe(getViewLifecycleOwner(), new FreezeResultObserver(this, (byte) 0));
        final QueryManager sharedModel = this.sharedStateModel;
        sharedModel.observe(getViewLifecycleOwner(), new FreezeResultObserver(this, (byte) 1));

        // Ask for a freeze method once, when none has been chosen yet
        if (isElevated && !FeatureFlags.contains("pfm")) {
            showFreezeMethodDialog();
        }
    }

    /**
     * Builds three index-aligned lists: labels, method keys and enabled flags. Without archive
     * support there are four entries (stop 0, disable 1, hide 2, suspend 3). If "pfm" holds
     * "hide", item 2 is pre-checked. A null or unknown value makes indexOf return -1, so nothing
     * is checked.
     */
    public final void showFreezeMethodDialog() {
        // isRoot is unboxed for the next line and added as-is for the hide entry.
        Boolean isRoot = FeatureFlags.getBoolean("pr");
        boolean isElevated = isRoot || FeatureFlags.getBoolean("ps");
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        // The requirement suffix is appended only when the requirement is unmet, so a label like
        // "(Shizuku / root)" marks an entry that is flagged disabled.
        arrayList.add(getString(R.string.force_close) + (isElevated ? "" : "   (Shizuku / root)"));
        arrayList2.add("stop");
        arrayList3.add(Boolean.valueOf(isElevated));
        arrayList.add(getString(R.string.disable) + (isElevated ? "" : "   (Shizuku / root)"));
        arrayList2.add("disable");
        arrayList3.add(Boolean.valueOf(isElevated));
        // Hide depends only on "pr", while the other three methods accept "pr" or "ps".
        arrayList.add(getString(R.string.hide) + (isRoot ? "" : "   (root)"));
        arrayList2.add("hide");
        arrayList3.add(isRoot);
        arrayList.add(getString(R.string.suspend) + (isElevated ? "" : "   (Shizuku / root)"));
        arrayList2.add("suspend");
        arrayList3.add(Boolean.valueOf(isElevated));
        if (ArchiveUtils.isAvailable()) {
            arrayList.add(getString(R.string.archive));
            arrayList2.add("archive");
            // Archive has no suffix and is always enabled when it is offered at all.
            arrayList3.add(Boolean.TRUE);
        }

        int indexOf = arrayList2.indexOf(FeatureFlags.getString("pfm"));
        AlertDialog alertDialogCompat = this.freezeMethodDialog;
        // Any previous dialog is dismissed first, so repeated menu taps never stack two dialogs.
        if (alertDialogCompat != null) {
            alertDialogCompat.dismiss();
        }
        TypedValue typedValue = new TypedValue();
        requireActivity().getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
        // The attribute's resourceId is used, so textColorSecondary must resolve to a color
        // resource rather than an inline value.
        int color = requireActivity().getColor(typedValue.resourceId);
        float f = getResources().getDisplayMetrics().density;

        FreezeMethodAdapter adapter = new FreezeMethodAdapter(requireActivity(), arrayList, arrayList3, arrayList2, color, f);
        unnamed.AlertDialogBuilder alertDialogBuilder = new unnamed.AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
        alertDialogBuilder.setTitle(R.string.freeze_method);
        // The listener gets the key list, so a clicked position maps directly to its method key.
        DialogActionListener listener = new DialogActionListener(this, arrayList2, (byte) 7);
        AlertParams alertParams = alertDialogBuilder.params;
        alertParams.adapter = adapter;
        alertParams.onClickListener = listener;
        alertParams.checkedItem = indexOf;
        alertParams.isSingleChoice = true;
        alertDialogBuilder.setNegativeButton(R.string.cancel);
        this.freezeMethodDialog = alertDialogBuilder.create();
        // The dialog is only shown while attached and not being removed. It is still stored, so
        // onPause can dismiss it.
        if (isAdded() && !isRemoving()) {
            this.freezeMethodDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tying the callback to this fragment limits back handling to this fragment's lifecycle.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_freeze, menu);
        MenuItem findItem = menu.findItem(R.id.action_freeze_method);
        // The item may be missing from the inflated menu, so a null check guards the icon update.
        if (findItem != null) {
            // Icon reflects the stored freeze method
            String freezeMethod = FeatureFlags.getString("pfm");
            int icon = R.drawable.ic_action_settings;
            // The null check is needed because a switch on a null String throws. A missing or
            // unrecognised key keeps the settings icon.
            if (freezeMethod != null) {
                switch (freezeMethod) {
                    case "stop": icon = R.drawable.ic_action_kill; break;
                    case "hide": icon = R.drawable.ic_hide; break;
                    case "archive": icon = R.drawable.ic_archive; break;
                    case "disable": icon = R.drawable.ic_action_disable; break;
                    case "suspend": icon = R.drawable.ic_pause; break;
                }
            }
            findItem.setIcon(icon);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.freeze_fragment, viewGroup, false);
        // The root is kept so onViewCreated can look up the action-mode labels.
        this.rootView = inflate;
        return inflate;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.action_freeze_method) {
            // Returning false lets other menu handlers process items this fragment does not own.
            return false;
        }
        showFreezeMethodDialog();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        AlertDialog alertDialogCompat = this.freezeMethodDialog;
        if (alertDialogCompat != null) {
            alertDialogCompat.dismiss();
            // The field is cleared so a later showFreezeMethodDialog does not dismiss an
            // already-gone dialog.
            this.freezeMethodDialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FreezeViewModel freezeFragmentListViewModel = this.freezeViewModel;
        List list = (List) freezeFragmentListViewModel.loadedApps.getValue();
        // Nothing is submitted when the loaded list is still null (not yet loaded) or empty.
        if (list != null && !list.isEmpty()) {
            freezeFragmentListViewModel.executor.submit(new TaskDispatcher2(freezeFragmentListViewModel, list, (byte) 12));
        }
    }
}
