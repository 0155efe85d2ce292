/*
 * Runs a remote restore for a list of AppInfo2 entries and then hands the collected RequestKey
 * results back to the service. A kind-0 task opens a session from the registered BackupProvider
 * and restores each entry through collectRestoreItems. Whatever happens, it then posts a kind-1
 * task with the result list to service.handler. The kind-1 task may broadcast the download URL
 * list, then shows the result notification. Progress is counted on the service's shared
 * completedCount and reported through posted ProgressUpdateTask instances.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.service.RestoreServiceRemote;

import java.io.IOException;
import java.util.ArrayList;

public final class RestoreResultTask implements Runnable {
    // 0 runs the restore, 1 delivers the collected results
    public final byte kind;
    public final ArrayList items;
    public final int notificationId;
    public final String label;
    public final RestoreServiceRemote service;
    public final int total;

    /**
     * Argument order alone picks the kind: an int before the list makes a kind-1 result task,
     * while the list first (next constructor) makes a kind-0 restore task.
     */
    public RestoreResultTask(RestoreServiceRemote restoreServiceRemote, int i, ArrayList arrayList, int i2, String str) {
        this.kind = 1;
        this.service = restoreServiceRemote;
        this.notificationId = i;
        this.items = arrayList;
        this.total = i2;
        this.label = str;
    }

    public RestoreResultTask(RestoreServiceRemote restoreServiceRemote, ArrayList arrayList, int i, int i2, String str) {
        this.kind = 0;
        this.service = restoreServiceRemote;
        this.items = arrayList;
        this.notificationId = i;
        this.total = i2;
        this.label = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RestoreServiceRemote service = this.service;
                ArrayList items = this.items;
                BackupType type = BackupType.APK;
                ArrayList list = new ArrayList<>();
                // A null provider, or an exception from openSession, leaves session null and sends
                // every entry down the network-failure branch.
                BackupProvider provider = BackupProviderRegistry.getProvider();
                RemoteSession session = null;
                try {
                    if (provider != null) {
                        try {
                            session = provider.openSession(service);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (session == null) {
                        // Without a session every entry is reported as a network failure
                        int size = items.size();
                        for (int i = 0; i < size; i++) {
                            AppInfo2 entry = (AppInfo2) items.get(i);
                            list.add(new RequestKey(entry.label, service.getString(R.string.check_network), type, 1));
                        }
                    } else {
                        int size = items.size();
                        for (int i = 0; i < size; i++) {
                            AppInfo2 entry = (AppInfo2) items.get(i);
                            // The app itself is never restored
                            if (entry.packageName.equals("flar2.appdashboard")) {
                                continue;
                            }
                            // Cancellation is checked before each entry, so an entry already
                            // running finishes. On cancel, one entry with code 2 and an empty
                            // detail is added and the remaining entries get no result.
                            if (service.cancelled) {
                                list.add(new RequestKey(service.getString(R.string.restore_canceled), "", type, 2));
                                break;
                            }
                            // The counter is incremented before the entry is restored, so for 3
                            // entries the posted values are 1, 2 and 3, with 3 posted while the
                            // third is still running. The counter lives on the service and is not
                            // reset here.
                            boolean z = !FeatureFlags.isEnabled("pr");
                            int progress = service.completedCount.incrementAndGet();
                            service.handler.post(new ProgressUpdateTask(service, progress, z));
                            try {
                                service.collectRestoreItems(entry, provider, session, list);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Only a message containing the connection-failure text is
                                // reported as a network problem. Any other failure, including one
                                // with a null message, becomes an unknown error, and the loop
                                // moves on to the next entry.
                                if (e.getMessage() != null && e.getMessage().contains("Failed to connect to server")) {
                                    list.add(new RequestKey(entry.label, service.getString(R.string.check_network), type, 1));
                                } else {
                                    list.add(new RequestKey(entry.label, service.getString(R.string.unknown_error), type, 1));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs even after an outer exception, so the result task is always
                    // posted. A close failure is swallowed so it cannot skip that post.
                    if (session != null) {
                        try {
                            session.close();
                        } catch (IOException e) {
                        }
                    }
                    service.handler.post(new RestoreResultTask(service, this.notificationId, list, this.total, this.label));
                }
                return;
            }
            default: {
                RestoreService base = this.service;
                // The URL broadcast is sent only when flag pr is off and flag active is on; the
                // notification is shown in every case.
                if (!FeatureFlags.isEnabled("pr") && FeatureFlags.isEnabled("active")) {
                    Intent intent = new Intent("flar2.appdashboard.restoreservice.restore_result_downloaded");
                    intent.putExtra("download_url_list", base.downloadUrls);
                    intent.putExtra("notification", this.notificationId);
                    LocalBroadcastManager.getInstance(base).sendBroadcast(intent);
                }
                base.showResultNotification(this.items, this.notificationId, this.total, this.label);
                return;
            }
        }
    }
}
