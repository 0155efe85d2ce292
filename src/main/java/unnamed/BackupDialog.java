/*
 * Shows a bottom sheet where the user picks whether a backup or restore includes the APK and the
 * data. The choice is then passed to the opening fragment, or, for a single package being backed
 * up, sent straight to the backup service. Every factory funnels into the four-argument
 * newInstance, which puts name, count and restore in the arguments bundle and keeps the host in a
 * plain field. onCreateView reads those arguments back, hides the parts of the layout that don't
 * apply and wires the two buttons. The host is not saved with the bundle, so a recreated sheet
 * dismisses itself in onCreate.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import flar2.appdashboard.R;

/**
 * Backup sheet for a local backup location: one package, or a tag (a name and its app count),
 * with the parts to back up (APK, data). The final flag of the four-argument forms marks the
 * restore path. Confirming hands the choice to the host when it implements Callback; otherwise a
 * single package is backed up through the backup service.
 */
public class BackupDialog extends BottomSheetDialogFragment {

    /** Hosts that act on the confirmed choice themselves. */
    public interface Callback {
        /**
         * The empty default lets a host implement Callback without overriding it; confirming then
         * only dismisses, because the service fallback runs only for hosts that are not a
         * Callback. count arrives as -1 when the sheet was opened for a single package.
         */
        default void onBackupDialogConfirmed(String name, int count, boolean restore, boolean apk, boolean data) {
        }
    }

    public static final String TAG = "BackupDialog";
    public final String dialogTag = TAG;
    public final String tag = TAG;

    /** The fragment that opened the sheet; null after recreation, which dismisses the sheet. */
    public Fragment host;
    public CheckBox apkCheckBox;
    public CheckBox dataCheckBox;

    public static BackupDialog newInstance(Fragment host, String name) {
        // Count -1 marks a single package, so onCreateView shows its icon and label; restore false
        // makes the confirm button read backup.
        return newInstance(host, name, -1, false);
    }

    public static BackupDialog newInstance(Fragment host, String name, int count, boolean restore) {
        BackupDialog dialog = new BackupDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("count", count);
        args.putBoolean("restore", restore);
        dialog.setArguments(args);
        // The host is held only in this field and not in the bundle, so it is null after
        // recreation; onCreate depends on that to dismiss the sheet.
        dialog.host = host;
        return dialog;
    }

    public static BackupDialog newInstanceWithOptions(Fragment host, String name, int count, boolean restore) {
        return newInstance(host, name, count, restore);
    }

    public static BackupDialog newInstanceWithCount(Fragment host, String name, int count, boolean restore) {
        return newInstance(host, name, count, restore);
    }

    public static BackupDialog create(Fragment host, String name) {
        return newInstance(host, name);
    }

    public static BackupDialog createWithMode(Fragment host, String name, int count, boolean restore) {
        return newInstance(host, name, count, restore);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing after the manager has saved its state would throw, so the call is dropped and
        // the sheet simply does not appear.
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated without its host fragment: nothing to act on
        if (savedInstanceState != null && host == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.restore_options_bottomsheet, container, false);
        Bundle args = requireArguments();
        final String name = args.getString("name");
        // These defaults match what the two-argument factory stores, -1 and false.
        final int count = args.getInt("count", -1);
        final boolean restore = args.getBoolean("restore", false);

        ((TextView) view.findViewById(R.id.title)).setText(R.string.backup_options);
        // The layout is the restore-options sheet. Progress, app list, version, date,
        // external-data and OBB views are hidden because only the APK and data choices apply here.
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        view.findViewById(R.id.placeholder).setVisibility(View.GONE);
        view.findViewById(R.id.applist).setVisibility(View.GONE);
        view.findViewById(R.id.downgradeInfo).setVisibility(View.GONE);
        view.findViewById(R.id.backupVersion).setVisibility(View.GONE);
        view.findViewById(R.id.backupDate).setVisibility(View.GONE);
        view.findViewById(R.id.ext).setVisibility(View.GONE);
        view.findViewById(R.id.obb).setVisibility(View.GONE);

        // A package shows its icon and label; a tag shows its name and app count.
        View packageInfo = view.findViewById(R.id.packageInfo);
        TextView appName = view.findViewById(R.id.appName);
        // Without a name there is nothing to identify, so the whole header is hidden.
        if (name == null) {
            packageInfo.setVisibility(View.GONE);
        } else if (count >= 0) {
            // A count of zero or more means a tag: name work with count 3 shows "work (3)" and no
            // icon.
            view.findViewById(R.id.appIcon).setVisibility(View.GONE);
            appName.setText(name + " (" + count + ")");
        } else {
            PackageManager pm = requireContext().getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(name, 0);
                ((ImageView) view.findViewById(R.id.appIcon)).setImageDrawable(pm.getApplicationIcon(info));
                appName.setText(pm.getApplicationLabel(info));
            } catch (PackageManager.NameNotFoundException e) {
                // For a package that is not installed, the raw package name is shown as text
                // instead of a label.
                appName.setText(name);
            }
        }

        apkCheckBox = view.findViewById(R.id.app);
        dataCheckBox = view.findViewById(R.id.data);
        // Both boxes start checked, so confirming without touching them includes both APK and
        // data.
        apkCheckBox.setChecked(true);
        dataCheckBox.setChecked(true);

        view.findViewById(R.id.button_cancel).setOnClickListener(v -> dismiss());
        TextView confirm = view.findViewById(R.id.button_restore);
        confirm.setText(restore ? R.string.restore : R.string.backup);
        confirm.setOnClickListener(v -> {
            boolean apk = apkCheckBox.isChecked();
            boolean data = dataCheckBox.isChecked();
            // A Callback host decides for every mode, including tags and restores. Without one,
            // only a single-package backup is acted on, and a tag or restore choice is just
            // dismissed.
            if (host instanceof Callback) {
                ((Callback) host).onBackupDialogConfirmed(name, count, restore, apk, data);
            } else if (name != null && count < 0 && !restore) {
                // The application context is used because the sheet is dismissed right after the
                // service is started.
                Context ctx = requireContext().getApplicationContext();
                Intent intent = NetworkUtils.getBackupServiceIntent(ctx);
                // The service reads an array of packages, so the one name is wrapped in a
                // one-element array.
                intent.putExtra("packages", new String[]{name});
                intent.putExtra("backup_apk", apk);
                intent.putExtra("backup_data", data);
                ctx.startService(intent);
            }
            // The sheet is dismissed on every confirm path, whether or not anything was started.
            dismiss();
        });
        return view;
    }
}
