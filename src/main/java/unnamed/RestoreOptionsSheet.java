/*
 * Shows a bottom sheet for restoring backups of one or more packages. The factory methods store
 * the package list and an optional location string in the arguments, and onCreate reads them back.
 * onCreateView gets a LoadRequest view model scoped to the sheet, submits a load task to its
 * executor and observes its repository with a BackupCardUpdater. The restore button then builds
 * one entry per loaded BackupItem, starts the restore service that matches the chosen backend, and
 * closes the sheet.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import android.content.Context;
import android.content.Intent;

import flar2.appdashboard.backups.service.RestoreServiceRemote;
import flar2.appdashboard.backups.service.RestoreServiceStorage;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;

public class RestoreOptionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    /**
     * Stays null when no location was passed, and onCreateView then loads backups without a
     * permission scan.
     */
    public Uri backupUri;
    /**
     * Sent as the "downgrade" extra when the restore starts.
     */
    public boolean isSelected;
    /**
     * Must be set by the time onCreateView runs, since it calls size() on this list.
     */
    public ArrayList packageNames;

    /**
     * The document path is stored as a string, and onCreate parses it back with Uri.parse.
     */
    public static RestoreOptionsSheet createForPackages(DocumentNode document, ArrayList packages) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("packages", packages);
        if (document != null) {
            bundle.putString("uri", document.getPath());
        }

        RestoreOptionsSheet sheet = new RestoreOptionsSheet();
        sheet.setArguments(bundle);
        return sheet;
    }

    public static RestoreOptionsSheet createForUri(Uri uri, ArrayList packages) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("packages", packages);
        if (uri != null) {
            bundle.putString("uri", uri.toString());
        }

        RestoreOptionsSheet sheet = new RestoreOptionsSheet();
        sheet.setArguments(bundle);
        return sheet;
    }

    @Override
    public final void show(FragmentManager fm, String tag) {
        // Committing the dialog after the manager has saved its state would throw
        // IllegalStateException, so the call is silently dropped.
        if (fm.isStateSaved()) return;
        super.show(fm, tag);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argumentsPlaceholder = getArguments();
        if (argumentsPlaceholder != null) {
            packageNames = argumentsPlaceholder.getStringArrayList("packages");
            String s = argumentsPlaceholder.getString("uri");
            if (s != null) {
                backupUri = Uri.parse(s);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.restore_options_bottomsheet, container, false);
        try {
            // getDialog() can return null, and the resulting exception is only printed.
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 11));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MaterialCheckBox app = v.findViewById(R.id.app);
        MaterialCheckBox data = v.findViewById(R.id.data);
        MaterialCheckBox ext = v.findViewById(R.id.ext);
        MaterialCheckBox obb = v.findViewById(R.id.obb);

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(LoadRequest.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This key is the one ViewModelProvider builds for get(LoadRequest.class), so every lookup
        // from this sheet's store returns the same instance.
        LoadRequest vm = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), LoadRequest.class);
        androidx.lifecycle.MutableLiveData repository = vm.repository;
        AbstractExecutorService executor = vm.executor;

        v.findViewById(R.id.button_cancel).setOnClickListener(new ClickDispatcher2(this, (byte) 4));

        MaterialButton restoreButton = v.findViewById(R.id.button_restore);
        restoreButton.setTextColor(requireActivity().getColor(R.color.white));
        // The button starts disabled and greyed, and nothing in this class enables it.
        restoreButton.setEnabled(false);
        restoreButton.setBackgroundColor(requireActivity().getColor(R.color.disabled_button));
        restoreButton.setOnClickListener(v1 -> startRestore(vm, app, data, ext, obb));

        TextView backupLocation = v.findViewById(R.id.backup_location);
        backupLocation.setText(PackageUtils.getPreferredBackend(requireContext()));

        View packageInfo = v.findViewById(R.id.packageInfo);

        // Results from the view model go to ResultDispatcher kind 8.
        vm.resultData.observe(this, new ResultDispatcher(this, (byte) 8));

        // With a single package and a location, a PermissionScanTask (kind 5) runs. Without a
        // location, the package info view is hidden and BackupLoadTask kind 0 runs instead.
        if (packageNames.size() == 1) {
            if (backupUri != null) {
                executor.submit(new PermissionScanTask(vm, backupUri, packageNames, (byte) 5));
            } else {
                packageInfo.setVisibility(View.GONE);
                executor.submit(new BackupLoadTask(vm, packageNames, (byte) 0));
            }
            repository.observe(this,
                    new BackupCardUpdater(
                            this,
                            v,
                            restoreButton,
                            packageInfo,
                            app,
                            data,
                            ext,
                            obb
                    )
            );
        } else {
            // For several packages the title reads restore, the count, then apps, for example
            // "Restore 3 Apps" from the resources. The part checkboxes are hidden, so startRestore
            // sends false for all four parts.
            executor.submit(new BackupLoadTask(vm, packageNames, (byte) 1));
            TextView title = v.findViewById(R.id.title);
            String restoreText = requireActivity().getString(R.string.restore);
            title.setText(restoreText + " " + packageNames.size() + " " + requireActivity().getString(R.string.apps));

            packageInfo.setVisibility(View.GONE);
            View downgradeInfo = v.findViewById(R.id.downgradeInfo);
            downgradeInfo.setVisibility(View.GONE);
            app.setVisibility(View.GONE);
            data.setVisibility(View.GONE);
            ext.setVisibility(View.GONE);
            obb.setVisibility(View.GONE);

            repository.observe(this, new BackupCardUpdater(
                    this,
                    v,
                    title,
                    restoreButton,
                    app,
                    data,
                    ext,
                    obb
            ));
        }

        return v;
    }

    /** The cancel button (ClickDispatcher2 kind 4). */
    public final void confirm() {
        // The cancel button calls this through ClickDispatcher2 kind 4.
        dismiss();
    }

    /**
     * Restores the loaded backups with the chosen parts through the restore service of the
     * backup location, then closes the sheet. A downgrade is allowed when the sheet warned of one.
     */
    public final void startRestore(LoadRequest vm, MaterialCheckBox apk, MaterialCheckBox data, MaterialCheckBox ext, MaterialCheckBox obb) {
        Object loaded = vm.repository.getValue();
        // If nothing has loaded yet, or the loaded list is empty, the sheet just closes.
        if (!(loaded instanceof List) || ((List) loaded).isEmpty()) {
            dismiss();
            return;
        }
        ArrayList<AppInfo2> options = new ArrayList<>();
        for (Object entry : (List) loaded) {
            // Each repository entry must be a BackupItem, or the cast throws. The folder URI
            // travels as a string.
            BackupItem item = (BackupItem) entry;
            AppInfo2 option = new AppInfo2(null, item.appName, item.packageName, item.backupVersionName, item.versionName,
                    item.date, item.status, item.apkUri, item.dataUri, item.extUri, item.obbUri,
                    item.folderUri != null ? item.folderUri.toString() : null);
            option.deviceProtectedUri = item.pdataUri;
            options.add(option);
        }
        Context context = requireContext().getApplicationContext();
        Intent intent;
        // The SMB and Google Drive restore services are named as the manifest declares them.
        switch (BackendType.valueOf(Prefs.getString("pbl"))) {
            case SMB:
                intent = new Intent().setClassName(context, "flar2.appdashboard.backups.service.RestoreServiceSMB");
                break;
            case GDRIVE:
                intent = new Intent().setClassName(context, "flar2.appdashboard.backups.service.RestoreServiceGDrive");
                break;
            case FOLDER:
            case EMPTY:
                intent = new Intent(context, RestoreServiceStorage.class);
                break;
            default:
                intent = new Intent(context, RestoreServiceRemote.class);
                break;
        }
        intent.putParcelableArrayListExtra("restoreOptionsData", options);
        // A part is requested only when its checkbox is both visible and checked.
        intent.putExtra("apk", apk.getVisibility() == View.VISIBLE && apk.isChecked());
        intent.putExtra("data", data.getVisibility() == View.VISIBLE && data.isChecked());
        intent.putExtra("ext", ext.getVisibility() == View.VISIBLE && ext.isChecked());
        intent.putExtra("obb", obb.getVisibility() == View.VISIBLE && obb.isChecked());
        intent.putExtra("downgrade", isSelected);
        // As a foreground-service start, the service must promote itself to the foreground soon
        // after it starts.
        context.startForegroundService(intent);
        dismiss();
    }
}
