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

import java.util.ArrayList;
import java.util.concurrent.AbstractExecutorService;

public class RestoreOptionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public Uri backupUri;
    public boolean isSelected;
    public ArrayList packageNames;

    public static RestoreOptionsSheet createForPackages(DocumentNode document, ArrayList packages) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("packages", packages);
        if (document != null) {
            bundle.putString("uri", document.getUriString());
        }

        RestoreOptionsSheet sheet = new RestoreOptionsSheet();
        sheet.Q0(bundle);
        return sheet;
    }

    public static RestoreOptionsSheet createForUri(Uri uri, ArrayList packages) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("packages", packages);
        if (uri != null) {
            bundle.putString("uri", uri.toString());
        }

        RestoreOptionsSheet sheet = new RestoreOptionsSheet();
        sheet.Q0(bundle);
        return sheet;
    }

    @Override
    public final void e1(qf1 fm, String tag) {
        if (fm.L()) return;
        super.e1(fm, tag);
    }

    @Override
    public final void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
        Bundle argumentsPlaceholder = X;
        if (argumentsPlaceholder != null) {
            packageNames = argumentsPlaceholder.getStringArrayList("packages");
            String s = argumentsPlaceholder.getString("uri");
            if (s != null) {
                backupUri = Uri.parse(s);
            }
        }
    }

    @Override
    public final View q0(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.restore_options_bottomsheet, container, false);
        try {
            x3.setOnShowListener(new BottomSheetShowListener(this, (byte) 11));
        } catch (Exception e) {
            e.printStackTrace();
        }

        MaterialCheckBox app = v.findViewById(R.id.app);
        MaterialCheckBox data = v.findViewById(R.id.data);
        MaterialCheckBox ext = v.findViewById(R.id.ext);
        MaterialCheckBox obb = v.findViewById(R.id.obb);

        jw4 store = I();
        gw4 factory = ViewModelUtils.defaultFactory(this);
        qg0 extras = ViewModelUtils.defaultCreationExtras(this);
        g23 provider = new g23(store, factory, extras);
        c90 modelClass = ed3.a(LoadRequest.class);
        String qualifiedName = modelClass.b();
        if (qualifiedName == null) {
            c.s("Local and anonymous classes can not be ViewModels");
            return null;
        }
        LoadRequest vm = (LoadRequest) provider.F(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
        androidx.lifecycle.MutableLiveData repository = vm.repository;
        AbstractExecutorService executor = vm.executor;

        v.findViewById(R.id.button_cancel).setOnClickListener(new ClickDispatcher2(this, (byte) 4));

        MaterialButton restoreButton = v.findViewById(R.id.button_restore);
        restoreButton.setTextColor(requireActivity().getColor(R.color.white));
        restoreButton.setEnabled(false);
        restoreButton.setBackgroundColor(requireActivity().getColor(R.color.disabled_button));
        restoreButton.setOnClickListener(new RestoreClickListener(this, vm, app, data, ext, obb, (byte) 1));

        TextView backupLocation = v.findViewById(R.id.backup_location);
        backupLocation.setText(PackageUtils.getPreferredBackend(requireContext()));

        View packageInfo = v.findViewById(R.id.packageInfo);

        vm.resultData.observe(this, new ResultDispatcher(this, (byte) 8));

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
        dismiss();
    }
}
