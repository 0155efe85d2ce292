package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.flowlayoutmanager.FlowLayoutManager;
import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.List;

public class TagsBottomSheetFragment extends BottomSheetBase implements TagActions {
    public String packageName;
    public ArrayList<String> appNames;
    public ArrayList<Integer> tagIds;
    public TagsViewModel viewModel;

    @Override
    public final void saveTag(AppEntry2 tag) {
        AppRepository2 database = viewModel.database;
        TagDatabase.writeExecutor.execute(new RepositoryTask(database, tag, (byte) 1));
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        if (arguments != null)
            packageName = arguments.getString("pName");
        appNames = arguments.getStringArrayList("appList");
        tagIds = arguments.getIntegerArrayList("tagList");
    }

    @Override
    public final View onCreateView(LayoutInflater inflate, ViewGroup container) {
        View view = inflate.inflate(R.layout.tags_bottom_sheet, container, false);

        try {
            dialog.setOnShowListener(new DialogShowListener(this, (byte) 18));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((ImageView) view.findViewById(R.id.close)).setOnClickListener(new ClickDispatcher2(this, (byte) 17));

        RecyclerView r = view.findViewById(R.id.tags_recyclerview);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.Y = true;
        r.setLayoutManager(flowLayoutManager);
        IdAdapter adapter = new IdAdapter(requireContext(), null, new ArrayList<>(), null);
        r.setAdapter(adapter);

        ModelStore owner = getModelStore();
        ModelFactory factory = ModelDefaults.factoryOf(this);
        ModelExtras extras = ModelDefaults.extrasOf(this);
        ProviderHolder provider = new ProviderHolder(owner, factory, extras);
        TypeDescriptor modelClass = TypeLookup.forClass(TagsViewModel.class);
        String canonicalName = modelClass.qualifiedName();
        if (canonicalName != null) {
            viewModel = (TagsViewModel) provider.getModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName);
        } else {
            KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
            return null;
        }

        viewModel.tagDao.observe(getViewLifecycleOwner(), new ViewObserver(this, r, (byte) 29));
        return view;
    }

    @Override
    public final void applyToPackage(boolean add, AppEntry2 tag) {
        TagsViewModel model = viewModel;
        model.executor.submit(new BackgroundTask(model, add, tag, packageName, (byte) 12));
    }

    @Override
    public final void applyTagsToApps(boolean add, List packages, AppEntry2 tag) {
        for (String pkg : (List<String>) packages) {
            TagsViewModel model = viewModel;
            model.executor.submit(new BackgroundTask(model, add, tag, pkg, (byte) 12));
        }
    }

    @Override
    public final void showIfNotVisible(FragmentStackManager mFragmentManager, String tag) {
        if (mFragmentManager.isStateSaved())
            return;
        else
            super.showIfNotVisible(mFragmentManager, tag);
    }
}
