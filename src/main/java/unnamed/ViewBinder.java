/*
 * Binds an asynchronous result to the views of one screen, acting both as a ResultCallback and as
 * a LiveData Observer whose onChanged forwards to onResult. The kind byte set at construction
 * decides which owner type and views onResult casts and how it reads the result. These results
 * include component lists, backup details for a dialog, developer statistics, note cards, the
 * backup list with its empty and status layouts, and a running-apps memory figure. Each branch
 * casts by slot, and the constructors fill the slots in different orders, so a branch's casts must
 * match the constructor its caller used. The backup branch posts runnables on the RecyclerView,
 * and their order on the main looper decides what sees what.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.text.CompactDecimalFormat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.runningApps.RunningFragment;
import flar2.appdashboard.utils.SuccessLoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ViewBinder implements ResultCallback, androidx.lifecycle.Observer<Object> {
    /**
     * Kinds 0, 5, 6 and any unlisted value build a MultiViewAdapter; 1 is the backup list, 2 the
     * backup dialog, 3 developer statistics, 4 notes and 7 running memory.
     */
    public final byte kind;
    /**
     * Cast to a different type per kind; a kind that does not match the stored owner throws
     * ClassCastException in onResult.
     */
    public final Object owner;
    public final View firstView;
    public final View secondView;
    public final View fourthView;
    public final View thirdView;

    /**
     * Kind 3: owner shows the developer's app count, first, second and third show installs,
     * country and ratings, and fourth is the container shown once statistics arrive.
     */
    public ViewBinder(TextView o, TextView first, TextView second, TextView third, View fourth) {
        this.kind = 3;
        this.owner = o;
        this.firstView = first;
        this.secondView = second;
        this.thirdView = third;
        this.fourthView = fourth;
    }

    /**
     * The kind is the caller's choice; list goes to firstView, loading to secondView, placeholder
     * to fourthView and empty to thirdView, so branches must read slots rather than parameter
     * names.
     */
    public ViewBinder(Fragment o, View placeholder, TextView list, View loading, View empty, byte k) {
        this.kind = k;
        this.owner = o;
        this.firstView = list;
        this.secondView = loading;
        this.fourthView = placeholder;
        this.thirdView = empty;
    }

    /**
     * Same slot order as the parameters except that e lands in fourthView and placeholder in
     * thirdView; the component kinds hide fourthView and show thirdView on an empty list.
     */
    public ViewBinder(Fragment o, View v, View p, View e, View placeholder, byte k) {
        this.kind = k;
        this.owner = o;
        this.firstView = v;
        this.secondView = p;
        this.fourthView = e;
        this.thirdView = placeholder;
    }

    /**
     * Kind 7: the SuccessLoadingView goes to firstView and the ProgressBar to secondView, the
     * reverse of the parameter order.
     */
    public ViewBinder(RunningFragment o, ProgressBar p, SuccessLoadingView s, MaterialButton b, TextView t) {
        this.kind = 7;
        this.owner = o;
        this.secondView = p;
        this.firstView = s;
        this.fourthView = b;
        this.thirdView = t;
    }

    /** As a LiveData observer: each new value is a result. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            // The adapter is stored on the fragment with a back reference to it, unlike kinds 5
            // and 6, whose adapters stay local.
            case 0:
                ComponentsFragment f = (ComponentsFragment) owner;
                RecyclerView rv = (RecyclerView) firstView;
                ProgressBar pb = (ProgressBar) secondView;
                View empty = fourthView;
                List data = (List) result;

                f.adapter = new MultiViewAdapter(f.requireContext(), data);
                f.adapter.fragment = f;
                rv.setAdapter(f.adapter);
                // The spinner and fourthView are hidden on every result, while thirdView is only
                // ever turned visible in this branch, so an empty result followed by a filled one
                // leaves it showing.
                pb.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                if (data.isEmpty()) thirdView.setVisibility(View.VISIBLE);
                break;

            // A null result means no backup record: the header is filled from the first entry of
            // selectedPackages, so that list must not be empty, and the backup info block is not
            // touched.
            case 2:
                ListDialogFragment d = (ListDialogFragment) owner;
                TextView name = (AppCompatTextView) firstView;
                ImageView incon = (ImageView) secondView;
                TextView version = (AppCompatTextView) thirdView;
                BackupItem info = (BackupItem) result;

                if (info != null) {
                    fourthView.findViewById(R.id.backupInfo).setVisibility(View.VISIBLE);
                    AppCompatTextView backupVer = fourthView.findViewById(R.id.backupVersion);
                    AppCompatTextView backupDate = fourthView.findViewById(R.id.backupDate);
                    AppCompatTextView backupParts = fourthView.findViewById(R.id.backupParts);
                    ImageView status = fourthView.findViewById(R.id.backupStatus);

                    name.setText(info.appName);
                    incon.setImageDrawable(info.icon);
                    version.setText(d.requireContext().getString(R.string.version) + " " + info.versionName);
                    backupVer.setText(d.requireContext().getString(R.string.version) + " " + info.backupVersionName);
                    backupDate.setText(info.date);

                    // status 1 gives the check icon and 2 the alert icon; any other value leaves
                    // the icon as it was.
                    switch (info.status - 1) { // status 1 up to date, 2 out of date
                        case 0:
                            status.setImageDrawable(d.requireContext().getDrawable(R.drawable.ic_check_circle_outline));
                            break;
                        case 1:
                            status.setImageDrawable(d.requireContext().getDrawable(R.drawable.ic_alert));
                            break;
                    }

                    // The parts the backup holds, by name.
                    StringBuilder partNames = new StringBuilder();
                    if (info.hasApk) partNames.append(d.requireContext().getString(R.string.apk)).append(' ');
                    if (info.hasData) partNames.append(d.requireContext().getString(R.string.data)).append(' ');
                    if (info.hasExtData) partNames.append(d.requireContext().getString(R.string.ext)).append(' ');
                    if (info.hasObb) partNames.append(d.requireContext().getString(R.string.obb)).append(' ');
                    String parts = partNames.toString().trim();
                    backupParts.setText(parts);
                    // The apk box is set true or false, while the other boxes are only ever
                    // checked here and never cleared.
                    d.apkCheckBox.setChecked(parts.contains(d.requireContext().getString(R.string.apk)));
                    if (parts.contains(d.requireContext().getString(R.string.data)))
                        d.dataCheckBox.setChecked(true);
                    if (parts.contains(d.requireContext().getString(R.string.ext)))
                        d.extCheckBox.setChecked(true);
                    if (parts.contains(d.requireContext().getString(R.string.obb)))
                        d.obbCheckBox.setChecked(true);
                } else {
                    name.setText(AppUtils.getAppLabel(d.requireActivity(), d.selectedPackages.get(0)));
                    incon.setImageDrawable(IconLoader.loadIcon(d.requireContext(), d.selectedPackages.get(0)));
                    try {
                        // MATCH_UNINSTALLED_PACKAGES also finds packages removed with their data
                        // kept; if the lookup fails, the version text keeps its previous value.
                        PackageInfo p = d.requireActivity().getPackageManager().getPackageInfo(d.selectedPackages.get(0), PackageManager.MATCH_UNINSTALLED_PACKAGES);
                        version.setText(d.requireContext().getString(R.string.version) + " " + p.versionName);
                    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                        // Package not found
                    }
                }
                break;

            // Nothing changes unless the entity, its developer and a positive app count are all
            // present; then each other statistic falls back to a dash.
            case 3:
                TextView c = (TextView) owner;
                TextView z = (TextView) firstView;
                TextView cn = (TextView) secondView;
                TextView lb = (TextView) thirdView;
                AppInfoEntity entity = (AppInfoEntity) result;

                if (entity != null) {
                    DeveloperEntity stats = entity.developer;
                    if (stats != null) {
                        int count = stats.totalApps;
                        long size = stats.totalInstalls;

                        String label = stats.country;
                        long cost = stats.totalRatings;

                        if (count > 0) {
                            String sizeStr = "—", costStr = "—";
                            c.setText(String.valueOf(count));

                            String countryName = "—";
                            if (size > 0) {
                                // Short compact form in the default locale; for example, 1500000
                                // becomes "1.5M" in English.
                                sizeStr = CompactDecimalFormat.getInstance(Locale.getDefault(),
                                        CompactDecimalFormat.CompactStyle.SHORT).format(size);
                            }
                            z.setText(sizeStr);

                            // The literal text "null" counts as a missing country, just like null
                            // and an empty string.
                            if (label != null && !label.isEmpty() && !label.equals("null")) {
                                countryName = label;
                            }
                            cn.setText(countryName);

                            if (cost > 0) {
                                costStr = CompactDecimalFormat.getInstance(Locale.getDefault(),
                                        CompactDecimalFormat.CompactStyle.SHORT).format(cost);
                            }
                            lb.setText(costStr);

                            fourthView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            // Stops the refresh spinner first; only the first result posts action 11 and sets
            // firstLoadDone, so later results skip it.
            case 4:
                NotesSummaryFragment f1 = (NotesSummaryFragment) owner;
                View pb1 = (Button) firstView;
                View errLayout = fourthView;
                MaterialButton buyBtn = (MaterialButton) secondView;
                List cardData = (List) result;

                f1.swipeRefresh.setRefreshing(false);

                if (!f1.firstLoadDone) {
                    f1.recyclerView.post(new ActionCallback(f1, (byte) 11));
                    f1.firstLoadDone = true;
                }

                if (cardData == null || cardData.isEmpty()) {
                    errLayout.setVisibility(View.VISIBLE);
                    pb1.setVisibility(View.GONE);
                    f1.recyclerView.setVisibility(View.GONE);

                    // The buy button is shown only when flag nf is nonzero; at zero its visibility
                    // is left unchanged.
                    if (FeatureFlags.getInt("nf") != 0) {
                        buyBtn.setVisibility(View.VISIBLE);
                        buyBtn.setOnClickListener(new FragmentClickListener(f1, (byte) 3));
                    }
                    List emptyList = Collections.EMPTY_LIST;
                    // Comparing with the adapter's current list first avoids submitting an equal
                    // list; a new ArrayList copy is what the adapter receives.
                    if (!emptyList.equals(f1.adapter.items.getCurrentList())) {
                        f1.adapter.items.submitList(new ArrayList<>(emptyList));
                    }
                } else {
                    buyBtn.setVisibility(View.GONE);
                    errLayout.setVisibility(View.GONE);
                    f1.recyclerView.setVisibility(View.VISIBLE);
                    if (!cardData.equals(f1.adapter.items.getCurrentList())) {
                        f1.adapter.items.submitList(new ArrayList<>(cardData));
                    }
                }
                // The third view is hidden for both empty and filled results.
                thirdView.setVisibility(View.GONE);
                break;

            // There are three exclusive paths: an empty list, a single status or loading row, or a
            // real list. After any of them, a pre-draw listener of kind 0 is added.
            case 1:
                BackupFragment f3 = (BackupFragment) owner;
                MaterialButton b = (MaterialButton) firstView;
                MaterialButton vb = (MaterialButton) secondView;
                TextView te = (TextView) thirdView;
                List<BackupItem> data1 = (List<BackupItem>) result;

                // Loading is hidden before branching; a loading row below shows loadingLayout
                // again.
                f3.hideLoading();

                if (!f3.firstLayoutDone) {
                    f3.recyclerView.post(new ActionCallback(f3, (byte) 17));
                    f3.firstLayoutDone = true;
                }

                f3.swipeRefresh.setRefreshing(false);

                if (data1.isEmpty()) {
                    f3.searchEdit.setHint(f3.requireContext().getString(R.string.search_backups));
                    f3.recyclerView.setVisibility(View.GONE);
                    f3.emptyLayout.setVisibility(View.VISIBLE);
                    f3.errorLayout.setVisibility(View.GONE);

                    // When flag pbl is "EMPTY", the location layout is shown and the no-backups
                    // and access layouts are hidden.
                    boolean locationEmpty = FeatureFlags.getString("pbl").equals("EMPTY");
                    // check only asks whether the pbl preference exists, whatever its value.
                    boolean check = Prefs.contains("pbl");
                    if (locationEmpty) {
                        f3.noBackupsLayout.setVisibility(View.GONE);
                        f3.accessLayout.setVisibility(View.GONE);
                        f3.locationLayout.setVisibility(View.VISIBLE);
                    } else if (check) {
                        // Online, an empty list is the location's own (no backups, or filters hiding them); offline, the network placeholder.
                        if (NetworkUtils.isWifiConnected(f3.requireActivity()) || NetworkUtils.isCellularConnected(f3.requireActivity())) {
                            // Online with bs at most zero, an empty search and no selected filter
                            // keys, the no-backups layout is shown; otherwise the secondView
                            // button appears with click action 5.
                            if (FeatureFlags.getInt("bs") <= 0 && f3.searchEdit.getText().toString().isEmpty()
                                    && f3.viewModel.settingsData.selectedKeys.isEmpty()) {
                                if (f3.searchEdit.getText().length() > 0) {
                                    vb.setVisibility(View.GONE);
                                    f3.noBackupsLayout.setVisibility(View.GONE);
                                } else {
                                    f3.noBackupsLayout.setVisibility(View.VISIBLE);
                                    vb.setVisibility(View.GONE);
                                }
                            } else {
                                f3.noBackupsLayout.setVisibility(View.GONE);
                                vb.setVisibility(View.VISIBLE);
                                vb.setOnClickListener(new FragmentClickListener(f3, (byte) 5));
                            }
                        } else {
                            // Offline, the error layout replaces the empty layout and the
                            // firstView button is hidden.
                            f3.errorLayout.setVisibility(View.VISIBLE);
                            f3.emptyLayout.setVisibility(View.GONE);
                            b.setVisibility(View.GONE);
                        }
                    } else {
                        // With no pbl preference, only the secondView button is hidden and the
                        // layouts keep their previous visibility.
                        vb.setVisibility(View.GONE);
                    }

                    // This runs after the branch above; when `check` is true the location layout
                    // is hidden unless the location is "EMPTY".
                    if (check && !locationEmpty) {
                        f3.locationLayout.setVisibility(View.GONE);
                        View v = fourthView.findViewById(R.id.backupdir_tip);
                        v.setVisibility(View.GONE);
                    }

                    // The adapter may still hold items from an earlier result; if so, action 10 is
                    // posted.
                    if (f3.isAdded() && !f3.isDetached()) {
                        if (f3.backupAdapter.getItemCount() > 0) {
                            f3.recyclerView.post(new ActionCallback(f3, (byte) 10));
                        }
                    }
                } else if (data1.size() == 1 && (data1.get(0).isStatus || data1.get(0).loading)) {
                    // A single status row (or the loading placeholder) says why there is no list.
                    String message = data1.get(0).isStatus ? data1.get(0).statusText : "loading";
                    // locationLayout is not in this array, so cases that do not show it keep its
                    // previous visibility.
                    View[] views = new View[]{ f3.emptyLayout, f3.errorLayout, f3.recyclerView, f3.noBackupsLayout, b, te };
                    for (View v : views) v.setVisibility(View.GONE);
                    f3.searchEdit.setHint(f3.requireContext().getString(R.string.search_backups));
                    switch (message) {
                        case "loading":
                            f3.loadingLayout.setVisibility(View.VISIBLE);
                            break;
                        case "lost_permission":
                            f3.emptyLayout.setVisibility(View.VISIBLE);
                            f3.locationLayout.setVisibility(View.VISIBLE);
                            te.setVisibility(View.VISIBLE);
                            te.setText(f3.getString(R.string.access_denied));
                            break;
                        case "no_wifi":
                        case "no_internet":
                        case "needs_wifi":
                            f3.errorLayout.setVisibility(View.VISIBLE);
                            break;
                        case "storage_not_available":
                            f3.emptyLayout.setVisibility(View.VISIBLE);
                            f3.locationLayout.setVisibility(View.VISIBLE);
                            te.setVisibility(View.VISIBLE);
                            te.setText(f3.getString(R.string.storage_not_available));
                            break;
                        // The access layout is hidden here only when pbl is "EMPTY".
                        case "no_backup_location":
                            f3.emptyLayout.setVisibility(View.VISIBLE);
                            f3.locationLayout.setVisibility(View.VISIBLE);
                            if (FeatureFlags.getString("pbl").equals("EMPTY")) {
                                f3.accessLayout.setVisibility(View.GONE);
                            }
                            break;
                        case "smb_connection_error":
                        case "smb_permission_error":
                        case "google_drive_unauthorized":
                            f3.emptyLayout.setVisibility(View.VISIBLE);
                            te.setVisibility(View.VISIBLE);
                            te.setText(f3.getString(R.string.check_network));
                            break;
                        case "smb_directory_not_found":
                            f3.emptyLayout.setVisibility(View.VISIBLE);
                            te.setVisibility(View.VISIBLE);
                            te.setText(f3.getString(R.string.not_found));
                            break;
                        case "unknown_error":
                            f3.emptyLayout.setVisibility(View.VISIBLE);
                            te.setVisibility(View.VISIBLE);
                            te.setText(f3.getString(R.string.unknown_error));
                            break;
                        case "no_backups":
                            f3.emptyLayout.setVisibility(View.VISIBLE);
                            f3.noBackupsLayout.setVisibility(View.VISIBLE);
                            break;
                    }

                    if (f3.isAdded() && !f3.isDetached()) {
                        if (f3.backupAdapter.getItemCount() > 0) {
                            f3.recyclerView.post(new ActionCallback(f3, (byte) 11));
                        }
                    }
                } else if (!data1.isEmpty()) {
                    f3.emptyLayout.setVisibility(View.GONE);
                    f3.errorLayout.setVisibility(View.GONE);
                    f3.searchEdit.setHint(f3.requireContext().getString(R.string.search_x_backups, data1.size()));
                    // The counter is shared with the posted task. Posted runnables run in order on
                    // the looper, so the read below is posted to run after that task.
                    AtomicInteger workingAppsCount = new AtomicInteger();
                    try {
                        // Task kind 15 receives the counter that the lambda posted later reads; a
                        // NullPointerException while posting is dropped.
                        f3.recyclerView.post(new DownloadTask(f3, workingAppsCount, (byte) 15));
                    } catch (NullPointerException ignored) {
                    }
                    if (f3.isAdded() && !f3.isDetached()) {
                        // Task kind 16 receives the list itself and runs before the lambda below.
                        f3.recyclerView.post(new DownloadTask(f3, data1, (byte) 16));
                        f3.recyclerView.setVisibility(View.VISIBLE);
                        int installedApps = 0;
                        try {
                            installedApps = data1.size();
                        } catch (Exception ignored) {
                        }
                        final int appsCount = installedApps;
                        // The access layout is hidden only when the counter is above zero and the
                        // list has items: a count of 3 with 12 items hides it, while a count of 0
                        // shows it.
                        f3.recyclerView.post(() -> {
                            if (workingAppsCount.get() > 0 && appsCount > 0) {
                                f3.accessLayout.setVisibility(View.GONE);
                            } else {
                                f3.accessLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
                // This runs for every result, so each call registers another listener of kind 0.
                f3.recyclerView.getViewTreeObserver().addOnPreDrawListener(new PreDrawCallback(f3, (byte) 0));
                break;

            // A non-null memory value shows the force-close layout and the progress bar, hides the
            // success view and the button, and prints the size through Formatter.formatFileSize;
            // null changes nothing.
            case 7:
                RunningFragment runningFragment = (RunningFragment) owner;
                View pb2 = (ProgressBar) secondView;
                View successLoading = (SuccessLoadingView) firstView;
                View b1 = (MaterialButton) fourthView;
                TextView memText  = (TextView) thirdView;
                Long memory = (Long) result;

                if (memory != null) {
                    runningFragment.forceCloseLayout.setVisibility(View.VISIBLE);
                    pb2.setVisibility(View.VISIBLE);
                    successLoading.setVisibility(View.INVISIBLE);
                    b1.setVisibility(View.INVISIBLE);
                    memText.setText(Formatter.formatFileSize(runningFragment.requireActivity(), memory));
                }
                break;

            // Same steps as kind 0, but the adapter is not kept on the fragment and has no back
            // reference.
            case 5:
                ComponentsFragment2 f4 = (ComponentsFragment2) owner;
                RecyclerView rv1 = (RecyclerView) firstView;
                ProgressBar pb3 = (ProgressBar) secondView;
                View empty1 = fourthView;
                List data2 = (List) result;

                MultiViewAdapter adapter = new MultiViewAdapter(f4.requireContext(), data2);
                rv1.setAdapter(adapter);
                pb3.setVisibility(View.GONE);
                empty1.setVisibility(View.GONE);
                if (data2.isEmpty()) thirdView.setVisibility(View.VISIBLE);
                break;

            // Same as kind 5, with ComponentsFragment3 as the owner.
            case 6:
                ComponentsFragment3 f5 = (ComponentsFragment3) owner;
                RecyclerView rv2 = (RecyclerView) firstView;
                ProgressBar pb4 = (ProgressBar) secondView;
                View empty2 = fourthView;
                List data3 = (List) result;

                MultiViewAdapter adapter1 = new MultiViewAdapter(f5.requireContext(), data3);
                rv2.setAdapter(adapter1);
                pb4.setVisibility(View.GONE);
                empty2.setVisibility(View.GONE);
                if (data3.isEmpty()) thirdView.setVisibility(View.VISIBLE);
                break;

            // Any kind not listed above reaches this branch: the providers page.
            default:
                ComponentsFragment3 f6 = (ComponentsFragment3) owner;
                RecyclerView rv3 = (RecyclerView) firstView;
                ProgressBar pb5 = (ProgressBar) secondView;
                View empty3 = fourthView;
                List data4 = (List) result;

                MultiViewAdapter adapter2 = new MultiViewAdapter(f6.requireContext(), data4);
                rv3.setAdapter(adapter2);
                pb5.setVisibility(View.GONE);
                empty3.setVisibility(View.GONE);
                if (data4.isEmpty()) thirdView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
