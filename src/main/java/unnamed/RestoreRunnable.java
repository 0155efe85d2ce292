/*
 * Runs a restore batch as one of two kinds. Kind 0 walks the app list and restores each app's
 * parts as the service's flags allow. It posts progress through the service handler, collects
 * result entries, and then posts a kind-1 copy carrying those results to the same handler. Kind 1
 * passes the results, count, total and message to showResultNotification.
 */
package unnamed;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.service.RestoreServiceStorage;

import java.util.ArrayList;

public final class RestoreRunnable implements Runnable {
    public final byte type;
    public final RestoreServiceStorage service;
    public final ArrayList items;
    /**
     * Kind 0 does not use count, total or message; it only passes them on to the kind-1 copy.
     */
    public final int count;
    public final int total;
    public final String message;

    public RestoreRunnable(RestoreServiceStorage restoreServiceStorage, ArrayList arrayList, int count, int total, String message, byte b) {
        this.type = b;
        this.service = restoreServiceStorage;
        this.items = arrayList;
        this.count = count;
        this.total = total;
        this.message = message;
    }


    @Override
    public final void run() {
        ArrayList arrayList;
        switch (this.type) {
            case 0:
                RestoreServiceStorage restoreServiceStorage = this.service;
                int count = this.count;
                int total = this.total;
                String message = this.message;
                // Every entry this loop creates is tagged APK, whatever part of the app it
                // concerns.
                BackupType restoreType = BackupType.APK;
                ArrayList resultList = new ArrayList();
                try {
                    int size = this.items.size();
                    for (int index = 0; index < size; index++) {
                        AppInfo2 appInfo = (AppInfo2) this.items.get(index);
                        // Cancellation is checked before each app, so an app already being
                        // restored finishes. The loop then stops after adding one cancel entry
                        // with code 2.
                        if (restoreServiceStorage.cancelled) {
                            String string = restoreServiceStorage.getString(R.string.restore_canceled);
                            resultList.add(new RequestKey(string, "", restoreType, 2));
                            break;
                        }
                        // The shared counter is incremented before the own-package check, so a
                        // skipped entry still advances progress. With three apps including this
                        // one, the counter rises by three.
                        int incrementAndGet = restoreServiceStorage.completedCount.incrementAndGet();
                        restoreServiceStorage.handler.post(new ProgressUpdateTask(restoreServiceStorage, incrementAndGet, false));
                        try {
                            // the app never restores itself
                            if (appInfo.packageName.equals("flar2.appdashboard")) {
                                continue;
                            }
                            // The parts are independent. Data and device-protected data both
                            // follow restoreData, and each helper appends its own results to
                            // resultList.
                            if (restoreServiceStorage.restoreApk && appInfo.apkUri != null) {
                                restoreServiceStorage.installApk(appInfo, appInfo.apkUri, resultList);
                            }
                            if (appInfo.dataUri != null && restoreServiceStorage.restoreData) {
                                restoreServiceStorage.restoreData(appInfo, appInfo.dataUri, resultList);
                            }
                            if (appInfo.deviceProtectedUri != null && restoreServiceStorage.restoreData) {
                                restoreServiceStorage.restoreDeviceProtectedData(appInfo, appInfo.deviceProtectedUri, resultList);
                            }
                            if (appInfo.externalUri != null && restoreServiceStorage.restoreExt) {
                                restoreServiceStorage.restoreExternal(appInfo, appInfo.externalUri, resultList);
                            }
                            if (appInfo.obbUri != null && restoreServiceStorage.restoreObb) {
                                restoreServiceStorage.restoreObb(appInfo, appInfo.obbUri, resultList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultList.add(new RequestKey(appInfo.label, restoreServiceStorage.getString(R.string.unknown_error), restoreType, 1));
                        }
                    }
                    // On each exit from the outer try (normal, Exception or other Throwable), the
                    // results gathered so far are posted as a kind-1 task. A batch that stops
                    // midway therefore still reports its partial list on the handler's thread.
                    restoreServiceStorage.handler.post(new RestoreRunnable(restoreServiceStorage, resultList, count, total, message, (byte) 1));
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    restoreServiceStorage.handler.post(new RestoreRunnable(restoreServiceStorage, resultList, count, total, message, (byte) 1));
                    return;
                } catch (Throwable th) {
                    restoreServiceStorage.handler.post(new RestoreRunnable(restoreServiceStorage, resultList, count, total, message, (byte) 1));
                    throw th;
                }
            default:
                RestoreService restoreService = this.service;
                arrayList = this.items;
                int resultCount = this.count;
                int resultTotal = this.total;
                String resultMessage = this.message;
                restoreService.showResultNotification(arrayList, resultCount, resultTotal, resultMessage);
                break;
        }
    }
}
