/*
 * A bottom sheet for one tag, with a usage graph list and a list of the tag's apps. Arguments read
 * in onCreate feed the title chip and the background tasks that onCreateView submits through a
 * fragment-scoped UsageSheetViewModel. Each LiveData is created and loaded only when the view
 * model lacks it, so a recreated view reuses loaded data. Period changes rerun the app query onto
 * the same LiveData the app list observes.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;

import flar2.appdashboard.R;

import java.util.ArrayList;

public class UsageTagOptionsSheet extends BottomSheetDialogFragment implements ItemClickListener2, AppClickListener, ClickListener2.Owner {

    /**
     * Scoped to this fragment in onCreateView, so it outlives view recreation and keeps its loaded
     * LiveData across it.
     */
    public UsageSheetViewModel usageViewModel;
    public GlideImageLoader optionsViewModel;
    public int launches;
    public String tagName;
    public int color;
    public UsageGraphAdapter usageAdapter;

    public BottomSheetBehavior bottomSheetBehavior;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: without them tagName stays null and color and launches stay 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagName = arguments.getString("tagname");
            color = arguments.getInt("color");
            launches = arguments.getInt("launches");
        }
        // This store belongs to the host activity, so the same instance is shared with anything
        // else in that activity.
        optionsViewModel = new ViewModelProvider(requireActivity()).get(GlideImageLoader.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.usage_tag_options_bottomsheet, container, false);

        // getDialog() can be null when the fragment is not shown as a dialog; the failure is only
        // logged, so the view is still built.
        try {
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 15));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Chip chip = v.findViewById(R.id.title);
        chip.setText(tagName);
        chip.setChipBackgroundColor(ColorStateList.valueOf(color));
        final ImageView imageIcon = v.findViewById(R.id.icon);
        // Kinds 0 and 1 pick the branch taken in onViewClicked.
        imageIcon.setOnClickListener(new ClickListener2(this, (byte) 0));

        final ImageView infoIcon = v.findViewById(R.id.details);
        infoIcon.setOnClickListener(new ClickListener2(this, (byte) 1));

        usageViewModel = new ViewModelProvider(this).get(UsageSheetViewModel.class);
        final RecyclerView totalUsageRecycler = v.findViewById(R.id.total_usage_recyclerview);
        totalUsageRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        usageAdapter = new UsageGraphAdapter(requireActivity(), new ArrayList<>(), this);
        totalUsageRecycler.setAdapter(usageAdapter);
        // Turning off change animations keeps rows from cross-fading when the adapter reports item
        // changes.
        try {
            ((SimpleItemAnimator) totalUsageRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (NullPointerException e) {
            // No item animator set
        }

        // Refreshed from resources on every view creation, unlike the data below, which is loaded
        // once.
        usageViewModel.averageLabel = requireActivity().getString(R.string.avg);
        // A null usageData means this view model has not loaded yet; on a recreated view the
        // existing LiveData is reused and no second task is submitted.
        if (usageViewModel.usageData == null) {
            usageViewModel.usageData = new MutableLiveData();
            usageViewModel.executor.submit(new BackgroundTask4(usageViewModel, tagName, true, (byte) 7));
        }

        final ConsumerDispatch dataObserver = new ConsumerDispatch(this, totalUsageRecycler, (byte) 27);
        // Tied to the view lifecycle, so this observer is dropped when the view is destroyed while
        // the view model lives on.
        usageViewModel.usageData.observe(getViewLifecycleOwner(), dataObserver);

        final RecyclerView appUsageRecycler = v.findViewById(R.id.app_usage_recyclerview);
        appUsageRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        GlideImageLoader imageLoader = optionsViewModel;
        FragmentActivity activity = requireActivity();
        new ArrayList<>();
        MainListAdapter b2 = new MainListAdapter(imageLoader, activity, this);
        appUsageRecycler.setAdapter(b2);
        View noDataImg = v.findViewById(R.id.no_data);
        // Load tag stats in usage viewmodel
        if (usageViewModel.appUsage == null) {
            // The rows of the tag's apps come on resultLive (AppInfoTask kind 26).
            usageViewModel.appUsage = usageViewModel.resultLive;
            usageViewModel.executor.submit(new AppInfoTask(usageViewModel, tagName, (byte) 26));
        }

        final EmptyStateObserver appsObserver = new EmptyStateObserver(noDataImg, b2, (byte) 0);
        usageViewModel.appUsage.observe(this, appsObserver);

        return v;
    }

    @Override
    public final void onAppSelected(String pkgName, String label, Drawable icon, int versionCode, int category, int package_size) {
        // Only the package name and label are passed on; the other arguments are ignored.
        AppOptionsSheet appOptionsSheet = AppOptionsSheet.newInstance(pkgName, label);
        appOptionsSheet.show(getParentFragmentManager(), appOptionsSheet.getTag());
    }

    @Override
    public final void onPeriodSelected(int period) {
        UsageSheetViewModel viewModel = usageViewModel;
        String tag = tagName;
        ValueHolder periodHolder = viewModel.periodHolder;
        // The same period value goes into both fields before the query reruns.
        viewModel.period = period;
        viewModel.mode = period;
        // Results arrive on the LiveData the app list already observes, so the list updates
        // without a new observer.
        viewModel.executor.submit(new AppInfoTask(viewModel, tag, (byte) 26));
    }

    /** 0: the icon closes the sheet; 1: the details icon opens the tag's details screen. */
    @Override
    public final void onViewClicked(byte kind, View view) {
        if (kind == 0) {
            dismiss();
            return;
        }
        // Any kind other than 0 navigates; if navigation throws, the exception is swallowed before
        // dismiss() runs, so the sheet stays open.
        try {
            Bundle bundle = new Bundle();
            // A null tag is left out of the bundle rather than stored as null.
            if (tagName != null) {
                bundle.putString("tagname", tagName);
            }
            bundle.putInt("color", color);
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(R.id.action_global_to_tagsDetails, bundle, null, null);
            dismiss();
        } catch (Exception ignored) {
        }
    }
}
