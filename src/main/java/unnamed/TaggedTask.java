/*
 * One object implements four Android callback interfaces, and the byte tag chosen at construction
 * decides how the refresh and tab callbacks cast and use the target. A refresh reloads the
 * matching screen's data. Tab configuration sets tab titles, either from an array of string
 * resource ids or from two fixed strings. An activity result reads a picked file as an SFTP
 * private key, and a menu click runs the entry whose index equals the item id. Every handler casts
 * target without checking, so the target must have the type that the registered callback and tag
 * expect.
 */
package unnamed;

import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;


import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;
import flar2.appdashboard.backups.backupLocation.BackupLocationFragment;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.battery.BatteryOptimizationFragment;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.schmizz.sshj.sftp.RemoteResourceFilter;
import net.schmizz.sshj.sftp.RemoteResourceInfo;

// Shared callback implementation; the tag selects which behaviour applies to the target object.
public final class TaggedTask implements PopupMenu.OnMenuItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy,
        ActivityResultCallback {

    /**
     * Only runAction and onItemChanged branch on this value; handleActivityResult and
     * onMenuItemClick ignore it.
     */
    public final byte tag;
    /**
     * Cast to a different type in each branch, so a target that does not match the tag fails with
     * a ClassCastException when the callback fires.
     */
    public final Object target;

    public TaggedTask(Object t, byte tag) {
        this.tag = tag;
        this.target = t;
    }

    @Override
    public void onRefresh() {
        runAction();
    }

    /**
     * Any tag without its own case, for example 5, falls to the default branch, which expects an
     * AppViewModel3 target.
     */
    public void runAction() {
        int i = tag;
        Object that = target;

        switch (i) {
            // App Detail
            case 0:
                AppDetailFragment fr1 = (AppDetailFragment) that;
                // Any exception from the reload is swallowed, so a failed reload leaves the screen
                // unchanged with no message.
                try {
                    fr1.detailViewModel.reload(fr1.permissionStatusLabels);
                } catch (Exception ignored) {
                }
                break;

            // Backup Details
            case 1:
                BackupDetailsFragment fr2 = (BackupDetailsFragment) that;
                // The flag is cleared before the reload starts, and loadBackups is called with
                // true as its second argument.
                fr2.pendingAction = false;
                fr2.backupViewModel.loadBackups(fr2.packageName, true);
                break;

            // Backup Location
            case 2:
                ((BackupLocationFragment) that).viewModel.refresh();
                break;

            // Battery
            case 3:
                ((BatteryOptimizationFragment) that).loadApps();
                break;

            // Freeze Tab
            case 13:
                FreezeViewModel vm = ((FreezeTabFragment) that).viewModel;

                List apps = (List) vm.appList.getValue();
                // A null LiveData value or an empty list skips the background task, so the refresh
                // does nothing.
                if (apps != null && !apps.isEmpty()) {
                    vm.executor.submit(new TaskDispatcher2(vm, apps, (byte) 12));
                }
                break;

            // History
            case 15:
                HistoryFragment fr3 = (HistoryFragment) that;
                // As with the backup branch, the pending filter flag is cleared before the reload.
                fr3.hasPendingFilter = false;
                fr3.historyViewModel.reload();
                break;

            // Large Apps
            case 18:
                ((LargeAppsFragment) that).sizeViewModel.refresh();
                break;

            // New and Updated
            case 24:
                NewAndUpdateFragment fr4 = (NewAndUpdateFragment) that;
                fr4.loading = false;
                fr4.viewModel.source.refresh();
                break;

            // AppViewModel (default)
            default:
                AppViewModel3 vm2 = (AppViewModel3) that;
                List packages = (List) vm2.packageInfoHelper.getValue();
                // Same guard as the freeze branch: work is only queued when there are packages to
                // scan.
                if (packages != null && !packages.isEmpty()) {
                    // A new empty list is handed to the task together with the package list and
                    // tag 10.
                    ArrayList updated = new ArrayList<>();
                    vm2.settings.submit(new PermissionScanTask(vm2, packages, updated, (byte) 10));
                }
                break;
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        onItemChanged(tab, position);
    }

    public void onItemChanged(TabLayout.Tab tab, int idx) {
        byte i = tag;
        Object that = target;

        switch (i) {

            case 6:
                // The position indexes the int array of title resource ids, so a tab position past
                // the array's end throws.
                int titleRes = ((int[]) that)[idx];
                View tabLayout = tab.parent;
                // The title is resolved through the owning TabLayout's resources; a tab that has
                // no parent cannot be labelled and is reported as an illegal argument.
                if (tabLayout != null) {
                    tab.setText(tabLayout.getResources().getText(titleRes));
                } else {
                    KeyFactory2.throwIllegalArgument("Tab not attached to a TabLayout");
                }
                break;

            // FreezeFragment (default)
            default:
                androidx.fragment.app.Fragment fr = (FreezeFragment) that;
                String title1;
                // Position 0 gets the frozen title and every other position gets all apps, so any
                // further tab would also read all apps.
                if (idx == 0) {
                    title1 = fr.getString(R.string.frozen);
                } else {
                    title1 = fr.getString(R.string.all_apps);
                }
                tab.setText(title1);
        }
    }

    @Override
    public void onActivityResult(Object res) {
        handleActivityResult(res);
    }

    public void handleActivityResult(Object res) {
        SFTPActivity that = (SFTPActivity) target;
        ActivityResult result = (ActivityResult) res;

        // -1 is Activity.RESULT_OK; a cancelled pick, or a result with no Intent or no URI,
        // returns silently.
        if (result.getResultCode() != -1 || result.getData() == null || result.getData().getData() == null) return;

        Uri uri = result.getData().getData();
        try {
            byte[] keyBytes;
            try (InputStream is = that.getContentResolver().openInputStream(uri)) {
                // At most 64 KiB is read; a 70000-byte file keeps only its first 65536 bytes.
                byte[] buf = new byte[65536];
                int total = 0;
                while (total < buf.length) {
                    int n = is.read(buf, total, buf.length - total);
                    // The loop also stops when read returns -1 at end of stream or returns 0.
                    if (n <= 0) break;
                    total += n;
                }
                // Trims the buffer to the bytes actually read.
                keyBytes = Arrays.copyOf(buf, total);
            }
            String keyData = new String(keyBytes, StandardCharsets.UTF_8);
            // Accept PEM or PuTTY private keys
            if (keyData.contains("PRIVATE KEY") || keyData.startsWith("PuTTY-User-Key-File")) {
                that.setHostKey(keyData);
            } else {
                Toast.makeText(that, that.getString(R.string.sftp_invalid_key), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(that, that.getString(R.string.sftp_invalid_key), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<MenuItemEntry> that = (ArrayList<MenuItemEntry>) target;
        int id = item.getItemId();

        // The item id is used directly as a list index; an id outside the list is ignored, yet the
        // click is still reported as handled.
        if (id >= 0 && id < that.size()) {
            MenuItemEntry option = that.get(id);
            Runnable r = option.action;
            if (r != null) {
                r.run();
            }
        }
        return true;
    }

}
