/*
 * Dialog fragment that copies its arguments into fields and asks AppUtils for the app's native
 * library info. It turns that info into at most two NamedItem rows, shown by a PackageInfoAdapter
 * in a RecyclerView inside an alert dialog. The dismiss button goes through DialogClickHandler,
 * and dismissDialog chooses between the two ways of closing.
 */
package unnamed;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Lists an app's native ABIs: the one it runs with and every one it ships. Arguments:
 * "applicationinfo" (the installed app, or the parsed APK when "apk" is true) and "color", the
 * accent of the rows.
 */
public class AbiDialogFragment extends DialogFragment {
    public ApplicationInfo appInfo;
    public int color;
    public boolean apk;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults (no app, colour 0), so the list is
        // empty.
        if (args != null) {
            appInfo = args.getParcelable("applicationinfo");
            color = args.getInt("color");
            apk = args.getBoolean("apk");
        }
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        ArrayList<NamedItem> rows = new ArrayList<>();
        // With no app, the lookup is skipped and info stays null.
        NativeLibInfo info = appInfo != null ? AppUtils.getNativeLibInfo(appInfo) : null;
        // getNativeLibInfo gives null when the APK can't be read; the list then stays empty.
        if (info != null) {
            // When hasFlag is set, MULTI_ARCH is appended, so arm64-v8a becomes "arm64-v8a
            // MULTI_ARCH".
            String primary = info.hasFlag ? info.primaryAbi + " MULTI_ARCH" : info.primaryAbi;
            rows.add(new NamedItem(R.string.primary_abi, primary, false));
            StringBuilder all = new StringBuilder();
            // The TreeSet drops duplicates and sorts, so the text is stable: {x86, arm64-v8a, x86}
            // gives "arm64-v8a, x86".
            for (String abi : new TreeSet<>(info.abis)) {
                // The separator goes before every ABI except the first, so the text has no leading
                // or trailing comma.
                if (all.length() > 0) {
                    all.append(", ");
                }
                all.append(abi);
            }
            rows.add(new NamedItem(R.string.supported_abis, all.toString(), false));
        }
        PackageInfoAdapter adapter = new PackageInfoAdapter(rows, requireContext());
        adapter.primaryColor = color;
        recyclerView.setAdapter(adapter);
        return new MaterialAlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme)
                .setTitle(R.string.supported_abis)
                .setView(recyclerView)
                .setPositiveButton(R.string.dismiss, new DialogClickHandler(this, (byte) 0))
                .create();
    }

    /**
     * Closes the dialog; with allowStateLoss even after the state was saved.
     */
    public final void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        // dismissAllowingStateLoss does not throw when onSaveInstanceState has already run, which
        // dismiss would do.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
