package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;

/**
 * Lists history for one package, read from the "packagename" and "color" arguments.
 */
public class HistoryDialogFragment extends BaseDialogFragment {
    public int color;
    public String packageName;

    @Override
    public final void onResume() {
        super.onResume();
        // If the dialog or its positive button is missing, the NPE is swallowed and the button
        // keeps its default colour.
        try {
            ((AlertDialog) this.mDialog).getButton(-1).setTextColor(this.color);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        BaseBundle bundle2 = this.mArguments;
        // With no arguments, packageName and color keep their current values, which start as null
        // and 0.
        if (bundle2 != null) {
            this.packageName = bundle2.getString("packagename");
            this.color = this.mArguments.getInt("color");
        }
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
        AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
        alertParams.title = requireActivity().getString(R.string.history);
        alertDialogBuilder.setPositiveButton(requireActivity().getString(R.string.dismiss), new DialogClickHandler(this, (byte) 7));
        RecyclerView recyclerView = new RecyclerView(requireContext());
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager());
        alertParams.view = recyclerView;
        Context context = requireContext();
        ArrayList arrayList = new ArrayList();
        // The list starts empty and is filled by the uiState observer below.
        recyclerView.setAdapter(new PackageInfoAdapter(context, arrayList));
        ViewModelStore2 store = getViewModelStore();
        ViewModelFactory factory = ViewModelDefaults.defaultFactory(this);
        ViewModelExtras extras = ViewModelDefaults.defaultExtras(this);
        // null checks
        factory.getClass();
        extras.getClass();
        ViewModelResolver resolver = new ViewModelResolver(store, factory, extras);
        ClassRef modelClass = Reflection.getOrCreateKotlinClass(AppInfoViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName != null) {
            // This key has the default-key format of ViewModelProvider, so it resolves the same
            // entry as a default-keyed lookup of this class.
            AppInfoViewModel appInfoViewModel = (AppInfoViewModel) resolver.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
            String str = this.packageName;
            int i = this.color;
            // Loading starts only once per view model. Later dialogs reuse the existing uiState
            // even if packageName or color differ.
            if (appInfoViewModel.uiState == null) {
                appInfoViewModel.uiState = new MutableLiveData();
                appInfoViewModel.appState.submit(new TaskDispatcher2(appInfoViewModel, str, i, (byte) 19));
            }
            appInfoViewModel.uiState.observe(this, new ConsumerDispatch(this, recyclerView, (byte) 16));
            return alertDialogBuilder.create();
        }
        // Reached only when the class has no qualified name.
        KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
        return null;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // After the manager has saved state, the request is dropped silently.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, str);
    }
}
