/*
 * Bottom sheet that lists tags as chips and applies a toggled tag either to one package or to a
 * list of apps. onCreate reads the package name and app list from the arguments. onCreateView
 * builds a flow-layout RecyclerView and gets the fragment-scoped TagsViewModel. It then observes
 * the view model's tag LiveData so the list is filled as tags load. Tag writes go to background
 * executors, either the view model's pool or TagDatabase's single-thread executor for saves, so
 * none of them run on the main thread.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import flar2.appdashboard.R;
import flar2.appdashboard.flowlayoutmanager.FlowLayoutManager;
import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.List;

public class TagsBottomSheetFragment extends BottomSheetDialogFragment implements TagActions, TagSelectionListener {
    public String packageName;
    public ArrayList<String> appNames;
    public ArrayList<Integer> tagIds;
    public TagsViewModel viewModel;

    @Override
    public final void saveTag(AppEntry2 tag) {
        // viewModel is assigned only in onCreateView, so saveTag must not be called before the
        // view exists.
        AppRepository2 database = viewModel.database;
        // Runs the TagRepositoryTask in mode 1 on TagDatabase.singleThreadExecutor rather than on
        // the view model's pool.
        TagDatabase.singleThreadExecutor.execute(new TagRepositoryTask(database, tag, (byte) 1));
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        Bundle arguments = getArguments();
        if (arguments != null)
            packageName = arguments.getString("pName");
        // A non-null appList switches the sheet into multi-app mode; onTagToggled tests appNames
        // to choose between applyTagsToApps and applyToPackage.
        appNames = arguments.getStringArrayList("appList");
        tagIds = arguments.getIntegerArrayList("tagList");
    }

    @Override
    public final View onCreateView(LayoutInflater inflate, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.tags_bottom_sheet, container, false);

        try {
            // If setting the show listener throws, the error is only printed, and the sheet view
            // is still built and returned.
            getDialog().setOnShowListener(new DialogShowListener((byte) 18));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((ImageView) view.findViewById(R.id.close)).setOnClickListener(new ClickDispatcher2(this, (byte) 17));

        // FlowLayoutManager with auto-measure lets the chips wrap onto several lines, and the
        // RecyclerView sizes itself to the wrapped content.
        RecyclerView r = view.findViewById(R.id.tags_recyclerview);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        r.setLayoutManager(flowLayoutManager);
        // The adapter starts with an empty list; the tagDao observer registered below supplies the
        // tags once they load.
        IdAdapter adapter = new IdAdapter(requireContext(), null, new ArrayList<>(), null);
        r.setAdapter(adapter);

        ViewModelStore owner = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // The provider uses this fragment's own ViewModelStore, so the view model lives as long as
        // the fragment, not its activity.
        ViewModelProvider provider = new ViewModelProvider(owner, factory, extras);
        String canonicalName = TagsViewModel.class.getCanonicalName();
        if (canonicalName != null) {
            // The key is built the same way ViewModelProvider.get(Class) builds its default key,
            // so this lookup and a plain get(TagsViewModel.class) share one instance.
            viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, TagsViewModel.class);
        } else {
            // getCanonicalName is null for local and anonymous classes, and in that case no key
            // can be built.
            KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
            return null;
        }

        // Observing with the view lifecycle owner stops updates when the view is destroyed, even
        // if the fragment itself survives. ConsumerDispatch is given the RecyclerView so it can
        // update the list.
        viewModel.tagDao.observe(getViewLifecycleOwner(), new ConsumerDispatch(this, r, (byte) 29));
        return view;
    }

    @Override
    public final void applyToPackage(boolean add, AppEntry2 tag) {
        TagsViewModel model = viewModel;
        // The work runs on the view model's executor. packageName is read from the field when the
        // task runs, not when it is submitted.
        model.executor.submit(() -> tagPackage(model, add, tag, packageName));
    }

    @Override
    public final void applyTagsToApps(boolean add, List packages, AppEntry2 tag) {
        // Each package gets its own submitted task, so on a pool the links for different apps may
        // be written in any order.
        for (String pkg : (List<String>) packages) {
            TagsViewModel model = viewModel;
            model.executor.submit(() -> tagPackage(model, add, tag, pkg));
        }
    }

    /** Links the package to the tag (add), or removes the link (TagsTask mode 1). */
    public static void tagPackage(TagsViewModel model, boolean add, AppEntry2 tag, String packageName) {
        if (add) {
            // Only a positive id counts as a stored app. A package with no stored row (id 0 or
            // below) is skipped without any error.
            int appId = model.database.getItemId(packageName);
            if (appId > 0) {
                model.database.submitTask(new CategoryLink(tag.tagId, appId));
            }
        } else {
            // Removal runs TagsTask synchronously because tagPackage is already running on an
            // executor thread.
            new TagsTask(model, tag.name, packageName, (byte) 1).run();
        }
    }

    /** A tag chip was ticked or unticked: the tag goes to (or off) the package, or every app given. */
    @Override
    public final void onTagToggled(boolean checked, AppEntry2 tag) {
        if (appNames != null) {
            applyTagsToApps(checked, appNames, tag);
        } else {
            applyToPackage(checked, tag);
        }
    }

    @Override
    public final void onTagSelected(boolean selected, List tags, AppEntry2 entry) {
    }

    @Override
    public final void onTagRemoved(AppEntry2 entry) {
    }

    @Override
    public final void show(FragmentManager mFragmentManager, String tag) {
        // Skipping show after the state is saved avoids the IllegalStateException a fragment
        // commit would throw. The sheet is simply not shown.
        if (mFragmentManager.isStateSaved())
            return;
        else
            super.show(mFragmentManager, tag);
    }

    /** The close button (ClickDispatcher2 kind 17). */
    public final void performAction() {
        // Bound to the close button in onCreateView through ClickDispatcher2 kind 17.
        dismiss();
    }
}
