/*
 * Shows an alert dialog whose body is a list for the package and colour given in the fragment
 * arguments. onCreateDialog reads those arguments, builds the dialog around a RecyclerView with an
 * empty adapter, and gets AppInfoViewModel from this fragment's ViewModelStore. The background
 * load is submitted only when the view model's uiState is still null. The list is then filled
 * through an observer on uiState bound to this fragment's lifecycle. onResume tints the positive
 * button once the dialog exists, and show does nothing after the FragmentManager has saved its
 * state.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;

import kotlin.reflect.KClass;

public class HistoryDialogFragment extends DialogFragment {
    public int color;
    public String packageName;

    @Override
    public final void onResume() {
        super.onResume();
        // -1 is DialogInterface.BUTTON_POSITIVE. The catch covers a dialog or button that is still
        // null, which leaves the default colour.
        try {
            ((AlertDialog) getDialog()).getButton(-1).setTextColor(this.color);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // With no arguments, packageName and color keep their field values: null and 0 on a fresh
        // fragment.
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            this.packageName = bundle2.getString("packagename");
            this.color = bundle2.getInt("color");
        }
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
        AlertParams alertParams = alertDialogBuilder.params;
        alertParams.title = requireActivity().getString(R.string.history);
        alertDialogBuilder.setPositiveButton(requireActivity().getString(R.string.dismiss), new DialogClickHandler(this, (byte) 7));
        RecyclerView recyclerView = new RecyclerView(requireContext());
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        alertParams.view = recyclerView;
        Context context = requireContext();
        ArrayList arrayList = new ArrayList();
        recyclerView.setAdapter(new PackageInfoAdapter(context, arrayList));
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // null checks
        factory.getClass();
        extras.getClass();
        ViewModelProvider resolver = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(AppInfoViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName != null) {
            // This key has the same form as ViewModelProvider's default key, so every dialog that
            // uses the same store gets the same AppInfoViewModel instance.
            AppInfoViewModel appInfoViewModel = resolver.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), AppInfoViewModel.class);
            String str = this.packageName;
            int i = this.color;
            // Creating uiState here also marks the load as started. A recreated dialog, for
            // example after rotation, finds uiState set and observes it without submitting a
            // second load.
            if (appInfoViewModel.uiState == null) {
                appInfoViewModel.uiState = new MutableLiveData();
                appInfoViewModel.appState.submit(new TaskDispatcher2(appInfoViewModel, str, i, (byte) 19));
            }
            appInfoViewModel.uiState.observe(this, new ConsumerDispatch(this, recyclerView, (byte) 16));
            return alertDialogBuilder.create();
        }
        // Reached only when the class has no qualified name, which is the case for local and
        // anonymous classes.
        KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
        return null;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        // A fragment transaction committed after the state is saved makes the FragmentManager
        // throw IllegalStateException, so the dialog is skipped instead.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, str);
    }
}
