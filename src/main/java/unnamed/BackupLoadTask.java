/*
 * Loads backup entries for app packages and posts them as a list of BackupItem to
 * request.repository. The source is either a registered remote BackupProvider or a document tree,
 * chosen by the "pbl" preference. Mode 0 handles one package and fills the item with icon,
 * formatted date and both version names; any other mode walks every package in paths. For each
 * package the code finds its backup folder, picks meta.json, the apk or apks, data, pdata, ext and
 * obb by name, parses meta.json and compares its versioncode with the installed app to set a
 * status. Remote failures also post "CHECK_NETWORK" to request.resultData.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackupLoadTask implements Runnable {
    /**
     * Selects the branch in run(): 0 takes the single-package path, which needs paths to hold
     * exactly one entry; every other value takes the batch path.
     */
    public final byte mode;
    /**
     * Supplies the Context for package, content and icon lookups, the repository holder that
     * receives the result list, and resultData, which receives the "CHECK_NETWORK" signal.
     */
    public final LoadRequest request;
    /**
     * Package names, cast to String when read; each name is used both as the remote search term
     * and as the folder name looked up in the document tree.
     */
    public final List paths;

    /**
     * Stores the list reference itself, so changes the caller makes to it before run() are seen by
     * the task.
     */
    public BackupLoadTask(LoadRequest request, ArrayList paths, byte mode) {
        this.mode = mode;
        this.request = request;
        this.paths = paths;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String versionName = "";
                ObservableHolder backups = request.repository;
                Context context = request.context;
                // With any other size, mode 0 posts nothing at all, so observers of the repository
                // get no update.
                if (paths.size() == 1) {
                    String packageName = (String) paths.get(0);
                    // valueOf throws if the stored string names no BackendType constant, and this
                    // call sits outside every try, so such a value ends run() with the exception.
                    BackendType type = BackendType.valueOf(Prefs.getString("pbl"));
                    // A type with a registered provider goes the remote way; otherwise only the
                    // constant with ordinal 0 uses the document tree, and any other type posts
                    // nothing.
                    if (BackupProviderRegistry.providers.containsKey(type)) {
                        ArrayList results = new ArrayList();
                        RemoteSession session = null;
                        BackupItem item;
                        try {
                            BackupProvider provider = BackupProviderRegistry.getProvider();
                            // The session is kept in a variable declared before the try so the
                            // catch below can close it as well.
                            session = provider.connect(context);
                            // Waits for the search for a folder named after the package and uses
                            // only the first hit; an empty result makes get(0) throw into the
                            // catch that reports CHECK_NETWORK.
                            ArrayList nodes = BaseTask.await(BaseTask.search(provider, session, packageName));
                            Iterator iterator = ((DocumentNode) nodes.get(0)).listFiles().iterator();
                            BackupItem2 metaFile = null;
                            BackupItem2 apkFile = null;
                            BackupItem2 dataFile = null;
                            BackupItem2 extFile = null;
                            BackupItem2 obbFile = null;
                            BackupItem2 pdataFile = null;
                            // Collect the parts of the backup by file name
                            while (iterator.hasNext()) {
                                BackupItem2 file = (BackupItem2) iterator.next();
                                // The tests are independent ifs, so when several files match one
                                // rule the last one listed wins; the apk test is a bare suffix
                                // check, so both .apk and .apks names qualify.
                                if (file.getName().endsWith("apks") || file.getName().endsWith("apk")) {
                                    apkFile = file;
                                }
                                if (file.getName().equals("data")) {
                                    dataFile = file;
                                }
                                if (file.getName().equals("pdata")) {
                                    pdataFile = file;
                                }
                                if (file.getName().equals("ext")) {
                                    extFile = file;
                                }
                                if (file.getName().equals("obb")) {
                                    obbFile = file;
                                }
                                if (file.getName().equals("meta.json")) {
                                    metaFile = file;
                                }
                            }
                            // Without meta.json the folder is not treated as a backup: an empty
                            // list is posted, not null, so observers see "no backup" rather than
                            // an error.
                            if (metaFile == null) {
                                backups.post(results);
                                return;
                            }
                            JSONObject meta;
                            String name;
                            try {
                                InputStream inputStream = metaFile.getInputStream();
                                StringBuilder builder = new StringBuilder();
                                // Looking the charset up by the name of UTF_8 fixes the decoding
                                // to UTF-8 whatever the device default is.
                                Charset charset = Charset.forName(StandardCharsets.UTF_8.name());
                                // try-with-resources closes the reader and the stream under it
                                // even when a read throws.
                                try (Reader reader = new BufferedReader(new InputStreamReader(inputStream, charset))) {
                                    int read;
                                    // Reads one UTF-16 unit at a time until -1; the cast to char
                                    // loses nothing because read() returns only 0 to 65535 or -1.
                                    while ((read = reader.read()) != -1) {
                                        builder.append((char) read);
                                    }
                                }
                                // An unparseable file or a missing "name" key throws into the
                                // catch below, which posts the empty list, so a broken meta.json
                                // looks the same as a missing one.
                                meta = new JSONObject(builder.toString());
                                name = meta.getString("name");
                            } catch (Exception e) {
                                e.printStackTrace();
                                backups.post(results);
                                return;
                            }
                            int status;
                            try {
                                // Throws when the package is not installed; that case and a
                                // missing "versioncode" key both end in status 3.
                                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 8192);
                                versionName = packageInfo.versionName;
                                // Status is 2 only when the installed versionCode is strictly
                                // greater than the backup's: installed 42 against backup 40 gives
                                // 2, while 40 against 40 or 38 against 40 gives 1.
                                status = packageInfo.versionCode > meta.getLong("versioncode") ? 2 : 1;
                            } catch (Exception e) {
                                status = 3;
                            }
                            // 2 and 3 are DateFormat.MEDIUM and DateFormat.SHORT, so the date part
                            // is medium length and the time short, in the default locale.
                            DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(2, 3, Locale.getDefault());
                            // Date takes the value as milliseconds since the epoch; a missing
                            // "timestamp" key throws here, outside the inner catches, into the
                            // outer one that reports CHECK_NETWORK.
                            long timestamp = meta.getLong("timestamp");
                            String date = dateTimeInstance.format(new Date(timestamp));
                            Drawable icon = IconLoader.getAppIcon(context, packageName);
                            String backupVersionName = meta.getString("versionname");
                            // Parts that were not found stay null in the item; the found ones are
                            // parsed from the provider's own path strings.
                            Uri apkUri = apkFile != null ? Uri.parse(apkFile.getPath()) : null;
                            Uri dataUri = dataFile != null ? Uri.parse(dataFile.getPath()) : null;
                            Uri extUri = extFile != null ? Uri.parse(extFile.getPath()) : null;
                            Uri obbUri = obbFile != null ? Uri.parse(obbFile.getPath()) : null;
                            // The folder URI is the path of the search hit itself, not of one of
                            // its children.
                            Uri folderUri = Uri.parse(((DocumentNode) nodes.get(0)).getPath());
                            item = new BackupItem(icon, name, packageName, backupVersionName, versionName, date, status,
                                    apkUri, dataUri, extUri, obbUri, folderUri);
                            // pdata is not a constructor argument, so it is set on the public
                            // field after construction.
                            item.pdataUri = pdataFile != null ? Uri.parse(pdataFile.getPath()) : null;
                            session.close();
                        } catch (Exception e) {
                            // Any failure in the remote block is reported as a network problem:
                            // the signal is posted first, then null in place of a list, which
                            // tells this case apart from the empty list of "no backup".
                            request.resultData.post("CHECK_NETWORK");
                            backups.post(null);
                            if (session != null) {
                                try {
                                    session.close();
                                } catch (IOException closeError) {
                                    closeError.printStackTrace();
                                }
                            }
                            return;
                        }
                        // Reached only when the try completed, so item is assigned here and the
                        // list holds exactly one entry.
                        results.add(item);
                        backups.post(results);
                    } else if (type.ordinal() == 0) {
                        // Document tree branch: everything below goes through the ContentResolver
                        // and DocumentsContract URIs derived from one stored tree URI.
                        ContentResolver contentResolver = context.getContentResolver();
                        ArrayList results = new ArrayList();
                        // "pbdsfs" holds the tree URI as a string; when it is null the code falls
                        // through to post the empty list at the end of this branch.
                        String treeUriString = Prefs.getString("pbdsfs");
                        if (treeUriString != null) {
                            Uri treeUri = Uri.parse(treeUriString);
                            // Lists the direct children of the tree root; the projection columns
                            // are read by index 0, 1 and 2 below, so their order must stay as
                            // written.
                            Cursor cursor = contentResolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(treeUri,
                                    DocumentsContract.getTreeDocumentId(treeUri)),
                                    new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
                            Uri packageFolderUri = null;
                            try {
                                while (cursor.moveToNext()) {
                                    String documentId = cursor.getString(0);
                                    String displayName = cursor.getString(1);
                                    // Only a directory whose display name equals the package name
                                    // exactly counts; the first match stops the scan.
                                    if ("vnd.android.document/directory".equals(cursor.getString(2))
                                            && displayName.equals(packageName)) {
                                        // A children URI is built here because the next query must
                                        // list the contents of this package folder.
                                        packageFolderUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);
                                        break;
                                    }
                                }
                            } finally {
                                // Closed in finally so the cursor is released even when iterating
                                // throws.
                                ParcelWriter.closeQuietly(cursor);
                            }
                            ArrayList folders = new ArrayList();
                            if (packageFolderUri == null) {
                                backups.post(results);
                                return;
                            }
                            Cursor folderCursor = contentResolver.query(packageFolderUri,
                                    new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
                            try {
                                while (folderCursor.moveToNext()) {
                                    String documentId = folderCursor.getString(0);
                                    String displayName = folderCursor.getString(1);
                                    if ("vnd.android.document/directory".equals(folderCursor.getString(2))) {
                                        // Each subfolder is wrapped as a children URI, so the
                                        // chosen one can be queried directly for its files and is
                                        // also what the item stores as folderUri.
                                        Uri folderUri = DocumentsContract.buildChildDocumentsUriUsingTree(packageFolderUri,
                                                documentId);
                                        folders.add(new UriHolder(folderUri, displayName));
                                    }
                                }
                            } finally {
                                ParcelWriter.closeQuietly(folderCursor);
                            }
                            // Sorting with ComparatorByType((byte) 15) and then reversing decides
                            // which folder ends up at index 0; the batch path passes 14 instead.
                            folders.sort(new ComparatorByType((byte) 15));
                            Collections.reverse(folders);
                            // A package folder with no subfolders gives the empty list.
                            if (folders.isEmpty()) {
                                backups.post(results);
                                return;
                            }
                            // Only this single backup folder per package is read; the other
                            // subfolders are ignored.
                            UriHolder latest = (UriHolder) folders.get(0);
                            Cursor fileCursor = contentResolver.query(latest.getUri(),
                                    new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
                            Uri pdataUri = null;
                            Uri metaUri = null;
                            Uri apkUri = null;
                            Uri dataUri = null;
                            Uri extUri = null;
                            Uri obbUri = null;
                            // Collect the parts of the backup by file name
                            try {
                                while (fileCursor.moveToNext()) {
                                    String documentId = fileCursor.getString(0);
                                    String displayName = fileCursor.getString(1);
                                    // Unlike the remote branch, this is an else-if chain with
                                    // dotted suffixes, so each file fills at most one slot and
                                    // only names ending in .apk or .apks are taken as the package.
                                    if (displayName.equals("meta.json")) {
                                        // Document URIs are built against the root treeUri with
                                        // the child's document id, so they stay under the access
                                        // grant of that tree.
                                        metaUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                    } else if (displayName.endsWith(".apk") || displayName.endsWith(".apks")) {
                                        apkUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                    } else if (displayName.equals("data")) {
                                        dataUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                    } else if (displayName.equals("pdata")) {
                                        pdataUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                    } else if (displayName.equals("ext")) {
                                        extUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                    } else if (displayName.equals("obb")) {
                                        obbUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                    }
                                }
                            } finally {
                                ParcelWriter.closeQuietly(fileCursor);
                            }
                            // A backup folder without meta.json yields the empty list, as in the
                            // remote branch.
                            if (metaUri == null) {
                                backups.post(results);
                                return;
                            }
                            JSONObject meta;
                            String name;
                            try {
                                // No charset is given, so the reader uses the platform default;
                                // readLine strips line breaks and each is put back as '\n', which
                                // keeps the text valid for the JSON parser.
                                InputStream stream = contentResolver.openInputStream(metaUri);
                                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                                StringBuilder builder = new StringBuilder();
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    builder.append(line);
                                    builder.append('\n');
                                }
                                reader.close();
                                meta = new JSONObject(builder.toString());
                                name = meta.getString("name");
                            } catch (Exception e) {
                                e.printStackTrace();
                                backups.post(results);
                                return;
                            }
                            int status;
                            try {
                                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 8192);
                                versionName = packageInfo.versionName;
                                // Here any difference counts: installed 38 against backup 40 gives
                                // 2 just as 42 against 40 does, while the remote branches use
                                // greater-than.
                                status = packageInfo.versionCode != meta.getLong("versioncode") ? 2 : 1;
                            } catch (Exception e) {
                                status = 3;
                            }
                            try {
                                DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(2, 3, Locale.getDefault());
                                long timestamp = meta.getLong("timestamp");
                                String date = dateTimeInstance.format(new Date(timestamp));
                                Drawable icon = IconLoader.getAppIcon(context, packageName);
                                String backupVersionName = meta.getString("versionname");
                                Uri folderUri = latest.getUri();
                                // folderUri is the children URI of the chosen backup subfolder,
                                // not the package folder.
                                BackupItem item = new BackupItem(icon, name, packageName, backupVersionName, versionName,
                                        date, status, apkUri, dataUri, extUri, obbUri, folderUri);
                                item.pdataUri = pdataUri;
                                results.add(item);
                                backups.post(results);
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // Reached when the stored tree URI is null, so the observers still get an
                        // empty list.
                        backups.post(results);
                    }
                }
                return;
            }
            // Any mode other than 0 processes every entry of paths and posts one list at the end.
            default: {
                Context context = request.context;
                ObservableHolder backups = request.repository;
                // The same preference and lookup as in mode 0; an unknown stored name throws here
                // before any work.
                BackendType type = BackendType.valueOf(Prefs.getString("pbl"));
                if (BackupProviderRegistry.providers.containsKey(type)) {
                    ArrayList results = new ArrayList();
                    BackupProvider provider = BackupProviderRegistry.getProvider();
                    RemoteSession session;
                    try {
                        // One session serves all packages; if connecting fails, an empty list is
                        // posted and no package is searched.
                        session = provider.connect(context);
                    } catch (IOException e) {
                        e.printStackTrace();
                        backups.post(results);
                        return;
                    }
                    // The unchecked cast means a non-String entry throws ClassCastException in the
                    // loop header, which is outside the per-package try.
                    for (String packageName : (List<String>) paths) {
                        try {
                            // Each package gets its own search; an empty result or any other
                            // exception for one package is caught below, so the loop moves on to
                            // the next.
                            ArrayList nodes = BaseTask.await(BaseTask.search(provider, session, packageName));
                            Iterator iterator = ((DocumentNode) nodes.get(0)).listFiles().iterator();
                            BackupItem2 metaFile = null;
                            BackupItem2 apkFile = null;
                            BackupItem2 dataFile = null;
                            BackupItem2 extFile = null;
                            BackupItem2 obbFile = null;
                            BackupItem2 pdataFile = null;
                            // Collect the parts of the backup by file name
                            while (iterator.hasNext()) {
                                BackupItem2 file = (BackupItem2) iterator.next();
                                if (file.getName().endsWith("apks") || file.getName().endsWith("apk")) {
                                    apkFile = file;
                                }
                                if (file.getName().equals("data")) {
                                    dataFile = file;
                                }
                                if (file.getName().equals("pdata")) {
                                    pdataFile = file;
                                }
                                if (file.getName().equals("ext")) {
                                    extFile = file;
                                }
                                if (file.getName().equals("obb")) {
                                    obbFile = file;
                                }
                                if (file.getName().equals("meta.json")) {
                                    metaFile = file;
                                }
                            }
                            // Unlike mode 0, a folder without meta.json is skipped and the loop
                            // continues with the remaining packages.
                            if (metaFile == null) {
                                continue;
                            }
                            JSONObject meta;
                            String name;
                            try {
                                InputStream inputStream = metaFile.getInputStream();
                                StringBuilder builder = new StringBuilder();
                                Charset charset = Charset.forName(StandardCharsets.UTF_8.name());
                                try (Reader reader = new BufferedReader(new InputStreamReader(inputStream, charset))) {
                                    int read;
                                    while ((read = reader.read()) != -1) {
                                        builder.append((char) read);
                                    }
                                }
                                meta = new JSONObject(builder.toString());
                                name = meta.getString("name");
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            // Reset for each package so an installed version name from the
                            // previous package is not carried into this item.
                            String versionName = "";
                            int status;
                            try {
                                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 8192);
                                versionName = packageInfo.versionName;
                                // Same strictly-greater rule as the single-package remote branch:
                                // installed 42 against backup 40 gives 2, equal codes give 1.
                                status = packageInfo.versionCode > meta.getLong("versioncode") ? 2 : 1;
                            } catch (Exception e) {
                                status = 3;
                            }
                            DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(2, 3, Locale.getDefault());
                            long timestamp = meta.getLong("timestamp");
                            String date = dateTimeInstance.format(new Date(timestamp));
                            Drawable icon = IconLoader.getAppIcon(context, packageName);
                            String backupVersionName = meta.getString("versionname");
                            Uri apkUri = apkFile != null ? Uri.parse(apkFile.getPath()) : null;
                            Uri dataUri = dataFile != null ? Uri.parse(dataFile.getPath()) : null;
                            Uri extUri = extFile != null ? Uri.parse(extFile.getPath()) : null;
                            Uri obbUri = obbFile != null ? Uri.parse(obbFile.getPath()) : null;
                            Uri folderUri = Uri.parse(((DocumentNode) nodes.get(0)).getPath());
                            BackupItem item = new BackupItem(icon, name, packageName, backupVersionName, versionName,
                                    date, status, apkUri, dataUri, extUri, obbUri, folderUri);
                            item.pdataUri = pdataFile != null ? Uri.parse(pdataFile.getPath()) : null;
                            // Items are added in the order of paths, with failed or skipped
                            // packages left out.
                            results.add(item);
                        } catch (Exception e) {
                            // A failure for one package posts CHECK_NETWORK, once per failing
                            // package, while the other items still reach the list.
                            request.resultData.post("CHECK_NETWORK");
                        }
                    }
                    // Closed once after all packages, since the same session was shared by every
                    // search.
                    try {
                        session.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Posted even when empty, so after a successful connect the observers receive
                    // a list rather than null.
                    backups.post(results);
                } else if (type.ordinal() == 0) {
                    // Batch document tree branch: the same folder walk as in mode 0, repeated for
                    // every package, with failures skipping that package.
                    ArrayList results = new ArrayList();
                    ContentResolver contentResolver = context.getContentResolver();
                    for (String packageName : (List<String>) paths) {
                        // The preference is read again for each package; if it is null every
                        // package is skipped and an empty list is posted.
                        String treeUriString = Prefs.getString("pbdsfs");
                        if (treeUriString == null) {
                            continue;
                        }
                        Uri treeUri = Uri.parse(treeUriString);
                        Cursor cursor = contentResolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(treeUri,
                                DocumentsContract.getTreeDocumentId(treeUri)),
                                new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
                        // A null root cursor skips this package instead of ending the task.
                        if (cursor == null) {
                            continue;
                        }
                        Uri packageFolderUri = null;
                        try {
                            while (cursor.moveToNext()) {
                                String documentId = cursor.getString(0);
                                String displayName = cursor.getString(1);
                                if ("vnd.android.document/directory".equals(cursor.getString(2))
                                        && displayName.equals(packageName)) {
                                    packageFolderUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);
                                    break;
                                }
                            }
                        } finally {
                            ParcelWriter.closeQuietly(cursor);
                        }
                        ArrayList folders = new ArrayList();
                        if (packageFolderUri == null) {
                            continue;
                        }
                        Cursor folderCursor = contentResolver.query(packageFolderUri,
                                new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
                        try {
                            while (folderCursor.moveToNext()) {
                                String documentId = folderCursor.getString(0);
                                String displayName = folderCursor.getString(1);
                                if ("vnd.android.document/directory".equals(folderCursor.getString(2))) {
                                    Uri folderUri = DocumentsContract.buildChildDocumentsUriUsingTree(packageFolderUri,
                                            documentId);
                                    folders.add(new UriHolder(folderUri, displayName));
                                }
                            }
                        } finally {
                            ParcelWriter.closeQuietly(folderCursor);
                        }
                        // The batch path passes 14 to ComparatorByType, then reverses, and takes
                        // index 0 as the folder to read.
                        folders.sort(new ComparatorByType((byte) 14));
                        Collections.reverse(folders);
                        if (folders.isEmpty()) {
                            continue;
                        }
                        UriHolder latest = (UriHolder) folders.get(0);
                        Cursor fileCursor = contentResolver.query(latest.getUri(),
                                new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
                        Uri metaUri = null;
                        Uri pdataUri = null;
                        Uri apkUri = null;
                        Uri dataUri = null;
                        Uri extUri = null;
                        Uri obbUri = null;
                        // Collect the parts of the backup by file name
                        try {
                            while (fileCursor.moveToNext()) {
                                String documentId = fileCursor.getString(0);
                                String displayName = fileCursor.getString(1);
                                if (displayName.equals("meta.json")) {
                                    metaUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                } else if (displayName.endsWith(".apk") || displayName.endsWith(".apks")) {
                                    apkUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                } else if (displayName.equals("data")) {
                                    dataUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                } else if (displayName.equals("pdata")) {
                                    pdataUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                } else if (displayName.equals("ext")) {
                                    extUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                } else if (displayName.equals("obb")) {
                                    obbUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                }
                            }
                        } finally {
                            ParcelWriter.closeQuietly(fileCursor);
                        }
                        // Without meta.json this package is skipped and the loop continues.
                        if (metaUri == null) {
                            continue;
                        }
                        JSONObject meta;
                        String name;
                        try {
                            InputStream stream = contentResolver.openInputStream(metaUri);
                            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                            StringBuilder builder = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                                builder.append('\n');
                            }
                            reader.close();
                            meta = new JSONObject(builder.toString());
                            name = meta.getString("name");
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        int status;
                        try {
                            // Same inequality rule as the single-package document tree branch; the
                            // installed version name is not kept here.
                            status = context.getPackageManager().getPackageInfo(packageName, 8192).versionCode
                                    != meta.getLong("versioncode") ? 2 : 1;
                        } catch (Exception e) {
                            status = 3;
                        }
                        Uri folderUri = latest.getUri();
                        // Batch items from the document tree carry no icon, backup version name,
                        // installed version name or date, only name, status, part URIs and the
                        // folder URI.
                        BackupItem item = new BackupItem(null, name, packageName, null, null, null, status, apkUri,
                                dataUri, extUri, obbUri, folderUri);
                        item.pdataUri = pdataUri;
                        results.add(item);
                    }
                    // Posted once after all packages, even when every package was skipped.
                    backups.post(results);
                }
                return;
            }
        }
    }
}
