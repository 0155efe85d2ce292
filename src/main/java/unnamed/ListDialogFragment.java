/*
 * Bottom sheet that takes the package list from its arguments, lays out the backup choices and
 * hands the folder check to a background thread. onCreateView reuses the restore options layout,
 * hides the views only a restore needs, and defaults to APK plus data. It wraps the external-data
 * and OBB checkboxes in shimmers before the check starts, so the check's results can reveal them.
 * The cancel and backup buttons get BackupClickListener kinds 0 and 1, and updateShimmerState
 * settles the shimmers afterwards.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import flar2.appdashboard.R;

import java.util.ArrayList;

/**
 * Backup sheet for a list of packages (root backups): the parts to back up (APK, data, external
 * data, OBB) and the button that starts the backup service. The external-data and OBB choices
 * are shown only when one of the packages has such a folder; shimmers mark them while that is
 * checked in the background.
 */
public class ListDialogFragment extends BottomSheetDialogFragment {

    /**
     * Starts empty so the sheet works without arguments; onCreateView replaces it with the
     * argument list when there is one.
     */
    public ArrayList<String> selectedPackages = new ArrayList<>();
    public CheckBox apkCheckBox;
    public CheckBox dataCheckBox;
    public CheckBox extCheckBox;
    public CheckBox obbCheckBox;
    /** The external-data choice, shown once a package is found to have external data. */
    public View firstContainer;
    /** The OBB choice, shown once a package is found to have OBB files. */
    public View secondContainer;
    public ShimmerFrameLayout firstShimmer;
    public ShimmerFrameLayout secondShimmer;
    /**
     * When one of these is set, updateShimmerState hides that part's shimmer instead of only
     * stopping it.
     */
    public boolean firstShimmerSkipped;
    public boolean secondShimmerSkipped;

    public static ListDialogFragment newInstance(ArrayList<String> packages) {
        ListDialogFragment fragment = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("packages", packages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing after the state is saved would throw IllegalStateException in the fragment
        // transaction, so the call is dropped.
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.restore_options_bottomsheet, container, false);
        ArrayList<String> packages = requireArguments().getStringArrayList("packages");
        if (packages != null) {
            selectedPackages = packages;
        }
        try {
            // If the dialog isn't there yet, the exception is logged and the sheet opens without
            // the show listener.
            getDialog().setOnShowListener(new BottomSheetShowListener(this, (byte) 5));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) view.findViewById(R.id.title)).setText(R.string.backup_options);
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        view.findViewById(R.id.placeholder).setVisibility(View.GONE);
        view.findViewById(R.id.applist).setVisibility(View.GONE);
        view.findViewById(R.id.downgradeInfo).setVisibility(View.GONE);
        view.findViewById(R.id.backupVersion).setVisibility(View.GONE);
        view.findViewById(R.id.backupDate).setVisibility(View.GONE);

        // One package shows its icon and name; a list shows only the count.
        View packageInfo = view.findViewById(R.id.packageInfo);
        // Only a single package shows its icon and label; if its lookup fails, the package name
        // stands in for the label. An empty list takes the else branch, as several packages do.
        if (selectedPackages.size() == 1) {
            PackageManager pm = requireContext().getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(selectedPackages.get(0), 0);
                ((ImageView) view.findViewById(R.id.appIcon)).setImageDrawable(pm.getApplicationIcon(info));
                ((TextView) view.findViewById(R.id.appName)).setText(pm.getApplicationLabel(info));
            } catch (PackageManager.NameNotFoundException e) {
                ((TextView) view.findViewById(R.id.appName)).setText(selectedPackages.get(0));
            }
        } else {
            packageInfo.setVisibility(View.GONE);
        }

        apkCheckBox = view.findViewById(R.id.app);
        dataCheckBox = view.findViewById(R.id.data);
        extCheckBox = view.findViewById(R.id.ext);
        obbCheckBox = view.findViewById(R.id.obb);
        // Defaults: APK and data on, external data and OBB off until the user opts in.
        apkCheckBox.setChecked(true);
        dataCheckBox.setChecked(true);
        extCheckBox.setChecked(false);
        obbCheckBox.setChecked(false);

        // The containers are the checkboxes themselves; both the checkboxes and their shimmers
        // start hidden, and the background check decides which to show.
        firstContainer = extCheckBox;
        secondContainer = obbCheckBox;
        firstContainer.setVisibility(View.GONE);
        secondContainer.setVisibility(View.GONE);
        // Wrapping must happen before the check thread starts, because the check task is handed
        // these shimmer references.
        firstShimmer = wrapInShimmer(extCheckBox);
        secondShimmer = wrapInShimmer(obbCheckBox);

        view.findViewById(R.id.button_cancel).setOnClickListener(new BackupClickListener(this, (byte) 0));
        TextView backupButton = view.findViewById(R.id.button_restore);
        backupButton.setText(R.string.backup);
        backupButton.setOnClickListener(new BackupClickListener(this, (byte) 1));

        // Paths sit under the primary external storage root, for example root/Android/data/package
        // and root/Android/obb/package.
        String root = Environment.getExternalStorageDirectory().getPath();
        Runnable check;
        // One package gets a direct check of its two folders; several packages get
        // DirectoryCheckTask over the two parent folders and the whole list.
        if (selectedPackages.size() == 1) {
            String pkg = selectedPackages.get(0);
            check = new BackgroundRunnable(this, root + "/Android/data/" + pkg, root + "/Android/obb/" + pkg,
                    view, firstShimmer, secondShimmer, (byte) 1);
        } else {
            check = new DirectoryCheckTask(this, selectedPackages, root + "/Android/data", root + "/Android/obb",
                    view, firstShimmer, secondShimmer);
        }
        // A new thread runs the check, so onCreateView returns the view at once while the folders
        // are examined.
        new Thread(check).start();
        return view;
    }

    /** Puts the checkbox inside a hidden shimmer at its place in the layout. */
    private ShimmerFrameLayout wrapInShimmer(View child) {
        // The child must already have a parent; its index and layout params are kept so that the
        // shimmer takes exactly its slot.
        ViewGroup parent = (ViewGroup) child.getParent();
        int index = parent.indexOfChild(child);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        parent.removeViewAt(index);
        ShimmerFrameLayout shimmer = new ShimmerFrameLayout(child.getContext());
        shimmer.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shimmer.setVisibility(View.GONE);
        parent.addView(shimmer, index, params);
        // The shimmer starts animating now but stays GONE until something makes it visible.
        shimmer.startShimmer();
        return shimmer;
    }

    /**
     * Stops the shimmer of each part that is shown or skipped; a skipped part's shimmer is hidden
     * with it.
     */
    public void updateShimmerState() {
        // The null checks cover calls made before onCreateView has assigned the shimmers.
        if (firstShimmer != null) {
            firstShimmer.stopShimmer();
            // hideShimmer removes the shimmer highlight so the checkbox shows plainly; the layout
            // itself stays visible unless its part was skipped.
            firstShimmer.hideShimmer();
            if (firstShimmerSkipped) {
                firstShimmer.setVisibility(View.GONE);
            }
        }
        if (secondShimmer != null) {
            secondShimmer.stopShimmer();
            secondShimmer.hideShimmer();
            if (secondShimmerSkipped) {
                secondShimmer.setVisibility(View.GONE);
            }
        }
    }
}
