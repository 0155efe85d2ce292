/*
 * Bottom sheet showing usage for one tag, named and coloured by the "tagname" and "color"
 * arguments. onCreate gets the activity-scoped IconLoader2. onCreateView builds the
 * fragment-scoped UsageViewModel and two lists, total usage and per-app usage, each fed by a
 * LiveValue that the model fills on its executor. onColorChanged moves the model's range and
 * reruns the per-app load, so it depends on onCreateView having set usageViewModel first.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;

import flar2.appdashboard.R;

import java.util.ArrayList;

public class TagOptionsFragment extends BaseFragment implements TagEditListener, StorageHost {
    public String tagName;
    public int tagColor;
    public IconLoader2 tagViewModel;
    public UsageViewModel usageViewModel;
    public TotalUsageAdapter totalUsageAdapter;
    public BottomSheetBehavior bottomSheetBehavior;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, tagName stays null and tagColor stays 0.
        if (arguments != null) {
            tagName = arguments.getString("tagname");
            tagColor = arguments.getInt("color");
        }

        Activity2 activity = requireActivity();

        // view model scoped to the activity, stored under the default key
        ModelStore store = activity.getModelStore();
        ModelFactory factory = ViewModelUtils.defaultFactory(activity);
        ModelExtras extras = ExtrasResolver.resolve(activity, factory);
        ModelProvider provider = new ModelProvider(store, factory, extras);
        ClassInfo modelClass = ClassInfos.of(IconLoader2.class);
        String className = modelClass.getQualifiedName();
        if (className != null) {
            // The key is the default prefix plus the qualified class name, so any request on this
            // activity's store with the same key receives this same instance.
            tagViewModel = (IconLoader2) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
            return;
        }
        Errors.raise("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void onColorChanged(int CHIP_COLOR) {

        UsageViewModel model = usageViewModel;
        String tag = tagName;
        // The chip position sets the range, and the resulting value is read back as an Integer
        // into selectedValue before DataTask kind 26 reloads usage for the tag.
        model.rangeState.setPosition(CHIP_COLOR);
        model.selectedValue = (Integer) model.rangeState.value;
        model.executor.submit(new DataTask(model, tag, (byte) 26));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.usage_tag_options_bottomsheet, container, false);

        try {
            // A failure to attach the show listener is only logged, and the sheet still builds.
            dialog.setOnShowListener(new DismissListener(this, (byte) 17));
        } catch (Exception e) {
            e.printStackTrace();
        }


        Chip title = view.findViewById(R.id.title);
        title.setText(tagName);
        title.setChipBackgroundColor(ColorStateList.valueOf(tagColor));

        ((ImageView) view.findViewById(R.id.icon)).setOnClickListener(new PresenterClickListener(this, (byte) 0));
        ((ImageView) view.findViewById(R.id.details)).setOnClickListener(new PresenterClickListener(this, (byte) 1));

        // view model scoped to this fragment, stored under the default key
        ModelStore store = getModelStore();
        ModelFactory factory = ViewModelUtils.defaultFactory(this);
        ModelExtras extras = ViewModelUtils.defaultExtras(this);
        ModelProvider provider = new ModelProvider(store, factory, extras);
        ClassInfo modelClass = ClassInfos.of(UsageViewModel.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            Errors.raise("Local and anonymous classes can not be ViewModels");
            return null;
        }
        // Scoped to this fragment, unlike tagViewModel, so its cached LiveValues belong to this
        // fragment's store.
        usageViewModel = (UsageViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.total_usage_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        Activity2 mActivity = requireActivity();
        ArrayList mTotalUsageItems = new ArrayList<>();
        totalUsageAdapter = new TotalUsageAdapter(mActivity, mTotalUsageItems, this);
        recyclerView.setAdapter(totalUsageAdapter);
        // With no item animator, the field access throws NullPointerException, which is swallowed.
        try {
            ((AnimatedItemAnimator) recyclerView.getItemAnimator()).supportsChangeAnimations = false;
        } catch (NullPointerException ignored) {
        }
        UsageViewModel totalModel = usageViewModel;
        String totalTag = tagName;
        // averageLabel is refreshed from resources on every view creation, even when the loaded
        // data is reused.
        totalModel.averageLabel = requireActivity().getString(R.string.avg);
        // The LiveValue is created, and UsageTask kind 7 submitted, only once per model; a later
        // onCreateView on the same model only observes the existing value.
        if (totalModel.totalUsage == null) {
            totalModel.totalUsage = new LiveValue();
            totalModel.executor.submit(new UsageTask(totalModel, totalTag, false, (byte) 7));
        }
        totalModel.totalUsage.observe(getViewOwner(), new UsageObserver(this, recyclerView, (byte) 28));


        RecyclerView recyclerViewApps = (RecyclerView) view.findViewById(R.id.app_usage_recyclerview);
        recyclerViewApps.setLayoutManager(new LinearLayoutManager(requireActivity()));
        Object f = AppUsageAdapter.APPS;

        AppUsageAdapter appUsageAdapter = new AppUsageAdapter(tagViewModel, requireActivity(), this);
        recyclerViewApps.setAdapter(appUsageAdapter);

        View noData = view.findViewById(R.id.no_data);
        UsageViewModel appModel = usageViewModel;
        String appTag = tagName;
        // Same lazy pattern as totalUsage, using DataTask kind 26, the same task onColorChanged
        // submits.
        if (appModel.appUsage == null) {
            appModel.appUsage = new LiveValue();
            appModel.executor.submit(new DataTask(appModel, appTag, (byte) 26));
        }
        // NoDataObserver is given both the no_data view and the adapter when appUsage changes.
        appModel.appUsage.observe(this, new NoDataObserver(noData, appUsageAdapter, (byte) 0));
        return view;
    }

    @Override
    public final void showEditDialog(String pkg, String label, Drawable icon, int id, int pos) {
        // Only pkg and label reach the sheet, which is shown on the parent manager under the
        // sheet's own tag.
        AppOptionsSheet2 usageEditSheet = AppOptionsSheet2.newInstance(pkg, label);
        usageEditSheet.show(getParentManager(), usageEditSheet.sheetTag);

    }


}
