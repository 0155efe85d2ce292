/*
 * Runs one of many screen-level background jobs, chosen by type. The jobs import or install
 * package archives, update a scroll-to-top button, write backup notes, resolve a file name, check
 * whether a named backup folder exists, claim a purchase, post list or tag updates, and load apps.
 * Each job reads its inputs from the untyped first, second and third fields, so the caller must
 * fill them with the classes that the chosen case casts to before calling run(). Results leave
 * through MutableLiveData.postValue, the main handler, runOnUiThread or executors, never as return
 * values.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.WorkDatabase;
import flar2.appdashboard.R;
import flar2.appdashboard.apkUtils.APKDetails;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.gdrive.GDriveActivity;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * Stays out of the build: the BackgroundTask5 types of absent classes (0, 1 ApkHandler; 9
 * BackupFragmentHolder; 10, 11 NoteHolder; 17 UriNameLoader; 22 the backup-exists result runnable
 * that ActivityPickerBottomSheet is not; 25 ClaimCallback; 26 AppListHost; 28 TagUpdateTask; the
 * default type's AppLoadTask), which no source file holds, moved unchanged out of
 * BackgroundTask5 with their helper methods. No code builds these types; put them back when
 * those classes are written.
 */
final class BackgroundTask5_ScreenParts {
    /**
     * Chooses the branch. Types with no case, such as 2 to 8, fall to the default branch, which
     * loads packages.
     */
    public byte type;
    public Object second;
    /**
     * Holds the receiver of the job (a handler, holder, fragment or view model), or the package
     * list for the default branch.
     */
    public Object first;
    public Object third;

    /**
     * Puts the note into the holder's JSON and writes it as UTF-8. TRUE is posted on success and
     * FALSE on any exception. The stream is closed on both paths, and a close failure is attached
     * as suppressed to the write failure.
     */
    private final void writeNoteJson() {
        NoteHolder noteHolder = (NoteHolder) this.first;
        String note = (String) this.second;
        BackupItem2 backupItem2 = (BackupItem2) this.third;
        androidx.lifecycle.MutableLiveData result = noteHolder.result;
        try {
            // The note is stored in the holder's shared JSON object before writing, so it stays
            // there even if the write then fails.
            noteHolder.noteJson.put("note", note);
            JSONObject noteJson = noteHolder.noteJson;
            OutputStream os = backupItem2.getOutputStream();
            try {
                os.write(noteJson.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Throwable th) {
                try {
                    os.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            // On success the stream is closed here. The failure path closes it inside the catch,
            // with any close error added as suppressed to the write error.
            os.close();
            result.postValue(Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
            result.postValue(Boolean.FALSE);
        }
    }

    /**
     * getBytes() uses the platform default charset, which is UTF-8 on Android. A null stream from
     * the resolver fails in the catch and posts FALSE.
     */
    private final void writeNoteToUri() {
        NoteHolder noteHolder = (NoteHolder) this.first;
        String note = (String) this.second;
        Uri uri = (Uri) this.third;
        androidx.lifecycle.MutableLiveData result = noteHolder.result;
        try {
            // As in writeNoteJson, the shared JSON keeps the new note even when the write to the
            // URI fails.
            noteHolder.noteJson.put("note", note);
            Context context = noteHolder.context;
            OutputStream openOutputStream = context.getContentResolver().openOutputStream(uri);
            openOutputStream.write(noteHolder.noteJson.toString().getBytes());
            openOutputStream.flush();
            openOutputStream.close();
            result.postValue(Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
            result.postValue(Boolean.FALSE);
        }
    }

    /**
     * Posts the name that ObjectUtils.resolveName derives from the URI and the passed name.
     * Nothing is caught here, so an exception from it ends run() without posting.
     */
    private final void resolveFileName() {
        UriNameLoader uriNameLoader = (UriNameLoader) this.first;
        String name = (String) this.second;
        Uri uri = (Uri) this.third;
        androidx.lifecycle.MutableLiveData result = uriNameLoader.result;
        Application application = uriNameLoader.application;
        result.postValue(ObjectUtils.resolveName(application, uri, name));
    }

    /**
     * The backend comes from "pbl", and valueOf throws on a null or unknown name, which ends as
     * false. Unregistered backends are searched only for ordinal 0, via the stored tree URI
     * "pbdsfs"; any other unregistered backend gives false.
     */
    private final void checkBackupExists() {
        BaseFragment fragment = (ActiveFragment) this.first;
        Context context = (Context) this.second;
        String name = (String) this.third;
        boolean exists;
        try {
            BackendType backendType = BackendType.valueOf(FeatureFlags.getString("pbl"));
            // Backends with a registered provider take the remote path below. Unregistered ones
            // can only be found in the local document tree.
            if (!BackupProviderRegistry.providers.containsKey(backendType)) {
                Uri folderUri = null;
                // Example: for a backend at ordinal 0 with no stored tree URI, folderUri stays
                // null and the result is false.
                if (backendType.ordinal() == 0) {
                    String treeUriString = FeatureFlags.getString("pbdsfs");
                    if (treeUriString != null) {
                        Uri treeUri = Uri.parse(treeUriString);
                        // Lists the tree root's direct children with three columns, which are read
                        // by index in this order: document id, display name, MIME type.
                        Cursor cursor = context.getContentResolver().query(DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)), new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
                        try {
                            while (cursor.moveToNext()) {
                                String documentId = cursor.getString(0);
                                String displayName = cursor.getString(1);
                                // Only directories match, and the display name must equal the
                                // requested name exactly, case included.
                                if ("vnd.android.document/directory".equals(cursor.getString(2)) && displayName.equals(name)) {
                                    folderUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);
                                    break;
                                }
                            }
                        } catch (NullPointerException e) {
                            // A NullPointerException, for example from a null cursor or a row with
                            // a null display name, ends the scan early and is not rethrown. The
                            // result then reflects only the rows seen before it.
                            NetworkUtils.closeQuietly(cursor);
                        } catch (Throwable th) {
                            NetworkUtils.closeQuietly(cursor);
                            throw th;
                        }
                        NetworkUtils.closeQuietly(cursor);
                    }
                }
                // Example: a tree holding a folder named exactly as requested gives true. A file
                // with that name, or a folder whose name differs only in case, gives false.
                exists = folderUri != null;
            } else if (NetworkUtils.isOnMetered(context) || NetworkUtils.isRoaming(context)) {
                exists = false;
            } else {
                BackupProvider provider = BackupProviderRegistry.getProvider(backendType);
                RemoteSession session = null;
                exists = false;
                try {
                    session = provider.openRoot(context);
                    DocumentNode root = provider.listChildren(session);
                    boolean found = false;
                    // A root that is not a directory leaves found false, so the result is false.
                    if (root.isDirectory()) {
                        Iterator it = root.getChildren().iterator();
                        while (it.hasNext()) {
                            // Only direct children of the root are checked, with an exact,
                            // case-sensitive name match.
                            if (name.equals(((DocumentNode) it.next()).getName())) {
                                found = true;
                                break;
                            }
                        }
                    }
                    exists = found;
                    session.close();
                } catch (Exception e) {
                    // On failure the session is still closed and exists stays false.
                    if (session != null) {
                        try {
                            session.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            exists = false;
        }
        // The result is delivered only while the fragment is attached.
        if (fragment.isAdded()) {
            // The runnable carries the fragment and the result and runs them on the UI thread.
            fragment.requireActivity().runOnUiThread(new ActivityPickerBottomSheet(fragment, exists, (byte) 0));
        }
    }

    /**
     * The callback is always posted on the main handler. responseCode is -1 if no response
     * arrives. productId is set only on 200 with "premium" true and a non-empty product ID.
     */
    private final void claimPurchase() {
        String orderId = (String) this.first;
        String purchaseDate = (String) this.second;
        ClaimCallback claimCallback = (ClaimCallback) this.third;
        int responseCode = -1;
        String productId = null;
        try {
            JSONObject request = new JSONObject();
            request.put("appId", "YOUR_APP_ID");
            request.put("anonId", FeatureFlags.getAnonId());
            request.put("orderId", orderId);
            request.put("purchaseDate", purchaseDate);
            ExecutorService executorService = BackgroundExecutors.executor;
            // Characters outside [A-Za-z0-9._-] become underscores, so "1.0 beta" becomes
            // "1.0_beta".
            request.put("appVersion", "3.19-319".replaceAll("[^A-Za-z0-9._-]", "_"));
            RequestBuilder requestBuilder = new RequestBuilder((byte) 8);
            requestBuilder.url("https://billing.service.example/v1/legacy/gpa-claim");
            String requestJson = request.toString();
            EncodingType encoding = Charsets2.UTF_8;
            // The body is the request JSON as a string, typed application/json and sent by POST.
            requestBuilder.method("POST", RequestBody.createFromString(requestJson, CursorUtil.parseMediaType("application/json")));
            BillingSyncRequest syncRequest = new BillingSyncRequest(requestBuilder);
            HttpClient config = AppConfig.getConfig();
            Response response = new HttpCall(config, syncRequest).execute();
            try {
                responseCode = response.code;
                if (responseCode == 200) {
                    ResponseBody responseBody = response.body;
                    // A null body becomes "", which JSONObject rejects. A non-JSON body is
                    // rejected the same way. The catch then leaves productId null while
                    // responseCode stays 200, so the callback can see 200 with no product.
                    String body = responseBody != null ? responseBody.string() : "";
                    JSONObject reply = new JSONObject(body);
                    // Example: a reply of {"premium":true,"productId":"p1"} sets productId to p1.
                    // A false or missing premium, or an empty productId, leaves it null.
                    if (reply.optBoolean("premium", false)) {
                        String optString = reply.optString("productId", "");
                        if (!optString.isEmpty()) {
                            productId = optString;
                        }
                    }
                }
            } catch (Throwable th) {
                try {
                    response.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            // The response is closed here on success and inside the catch on failure, with any
            // close error added as suppressed to the first error.
            response.close();
        } catch (Exception ignored) {
        }
        // Every path reaches this line, since all exceptions above are swallowed, so the callback
        // always receives the code and product gathered up to the point of failure.
        AppConfig.mainHandler.post(new SwitchTaskRunnable(claimCallback, responseCode, productId, (byte) 9));
    }

    private final void updateLists() {
        AppListHost appListHost = (AppListHost) this.first;
        ArrayList arrayList = (ArrayList) this.second;
        ArrayList arrayList2 = (ArrayList) this.third;
        // The two lists are posted separately, so an observer may see the new primary list before
        // the secondary one arrives.
        appListHost.primaryList.postValue(arrayList);
        appListHost.secondaryList.postValue(arrayList2);
    }

    private final void updateTag() {
        DashboardViewModel dashboardViewModel = (DashboardViewModel) this.first;
        String oldName = (String) this.second;
        String newName = (String) this.third;
        TagRepository repository = dashboardViewModel.repository;
        // The rename runs on the tag database's executor.
        TagDatabase.databaseExecutor.execute(new TagUpdateTask(repository, oldName, newName, (byte) 0));
    }

    public final void run() {
        byte taskType = this.type;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (taskType) {
            case 0: {
                ApkHandler apkHandler = (ApkHandler) first;
                Context context = (Context) second;
                Uri uri = (Uri) third;
                try {
                    // readPackageInfo may throw IOException, which ends this job quietly with
                    // nothing imported.
                    ArchiveInfo archiveInfo = PackageUtils.readPackageInfo(context, uri);
                    // This app's own package is never imported.
                    if (!((String) archiveInfo.packageName).equals("flar2.appdashboard")) {
                        // currentPackage is recorded before the path check, so it changes even
                        // when no import follows.
                        apkHandler.currentPackage = (String) archiveInfo.packageName;
                        if (uri.getLastPathSegment() != null) {
                            // The branch depends on the enum's declaration order; reordering
                            // PackageType changes which import runs. The import is skipped when
                            // the URI has no last path segment.
                            int ordinal = ((PackageType) archiveInfo.packageType).ordinal();
                            if (ordinal == 0) {
                                apkHandler.importUri(uri);
                            } else if (ordinal == 1 || ordinal == 3) {
                                apkHandler.importApksUri(uri);
                            } else if (ordinal == 2) {
                                apkHandler.importXapkUri(uri);
                            }
                        }
                    }
                } catch (IOException ignored) {
                }
                return;
            }
            case 1: {
                ArchiveInfo archiveInfo = null;
                ApkHandler apkHandler = (ApkHandler) first;
                Context context = (Context) second;
                String path = (String) third;
                try {
                    // If parsing fails, archiveInfo stays null and the next block ends in its
                    // catch.
                    archiveInfo = PackageUtils.parseArchiveInfo(context, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (((String) archiveInfo.packageName).equals("flar2.appdashboard")) {
                        return;
                    }
                    // Ordinals map as in type 0: 0 installs a plain file, 1 and 3 install a file
                    // or bundle, and 2 installs an XAPK.
                    int ordinal = ((PackageType) archiveInfo.packageType).ordinal();
                    if (ordinal == 0) {
                        apkHandler.installFile(new File(path));
                        return;
                    } else if (ordinal == 1 || ordinal == 3) {
                        apkHandler.installFileOrBundle(new File(path));
                        return;
                    } else if (ordinal == 2) {
                        apkHandler.installXapk(new File(path));
                        return;
                    }
                    // Reached only for ordinals outside 0 to 3. The package name is then read
                    // straight from the archive and the own-package check is repeated.
                    if (PackageUtils.getPackageNameFromArchive(context, path).equals("flar2.appdashboard")) {
                        return;
                    }
                    // Example: a path ending in .xapk installs as an XAPK, but .XAPK does not
                    // match because endsWith is case-sensitive. Any other file goes to a plain
                    // install or a file-or-bundle install, as isLooseApk decides.
                    if (path.endsWith(".xapk")) {
                        apkHandler.installXapk(new File(path));
                        return;
                    }
                    File file = new File(path);
                    if (PackageUtils.isLooseApk(file)) {
                        apkHandler.installFile(file);
                    } else {
                        apkHandler.installFileOrBundle(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 9: {
                BackupFragmentHolder backupFragmentHolder = (BackupFragmentHolder) first;
                RecyclerView recyclerView = (RecyclerView) second;
                AlphaAnimation alphaAnimation = (AlphaAnimation) third;
                // The holder's fragment must be a BackupFragment, because its scrollToTopButton is
                // the view that changes below.
                BackupFragment backupFragment = (BackupFragment) backupFragmentHolder.fragment;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                View firstVisible = linearLayoutManager.g1(0, linearLayoutManager.H(), true, false);
                // The position is -1 when the layout manager returns no first visible view.
                int position = firstVisible == null ? -1 : androidx.recyclerview.widget.a.S(firstVisible);
                // Position 1 shows the button with the fade. Positions above 1 make it INVISIBLE
                // (4). Position 0 or -1 leaves it unchanged.
                if (position == 1) {
                    backupFragment.scrollToTopButton.setVisibility(0);
                    // The fade starts only after the button has been made VISIBLE (0), so it
                    // animates in instead of appearing at once.
                    backupFragment.scrollToTopButton.startAnimation(alphaAnimation);
                } else if (position > 1) {
                    backupFragment.scrollToTopButton.setVisibility(4);
                }
                return;
            }
            case 10:
                writeNoteJson();
                return;
            case 11:
                writeNoteToUri();
                return;
            case 17:
                resolveFileName();
                return;
            case 22:
                checkBackupExists();
                return;
            case 25:
                claimPurchase();
                return;
            case 26:
                updateLists();
                return;
            case 28:
                updateTag();
                return;
            // Any type outside 0 to 28 lands here. A load task is submitted per package, then the
            // separate reload list is scheduled; reloadList must not be null.
            default: {
                ArrayList packages = (ArrayList) first;
                Context context = (Context) second;
                ArrayList reloadList = (ArrayList) third;
                // size is read once before the loop, so the loop depends on packages not changing
                // while it runs.
                int size = packages.size();
                int index = 0;
                while (index < size) {
                    String packageName = (String) packages.get(index);
                    index++;
                    AppInfoRepository repository = AppInfoRepository.getInstance(context);
                    // Each package gets its own load task on the repository's executor, so this
                    // loop only submits work and does not wait for any load to finish.
                    repository.executor.submit(new AppLoadTask(repository, packageName, (byte) 0));
                }
                // The reload list is checked even when packages was empty, and it is scheduled as
                // one batch only when it holds entries.
                if (!reloadList.isEmpty()) {
                    AppInfoRepository.getInstance(context).scheduleAppLoad(reloadList);
                }
                return;
            }        }
    }
}
