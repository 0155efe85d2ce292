/*
 * Run once per backup folder. The task lists the folder, remembers a file for each part name, and
 * stops quietly when there is no meta.json. It reads meta.json as UTF-8 text and parses the name,
 * versions and timestamp, then compares them with the installed app to set a status. After
 * formatting the date and loading the icon, it builds a detail BackupItem holding a uri for each
 * part found. The item is appended to the view model's shared list under that list's lock. Any
 * error, such as incomplete JSON, is logged and the folder adds nothing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Reads one backup folder of an app at a remote location (kind 0, one per folder, run in
 * parallel by BackgroundTask4 stage 0): its parts (apk/apks, data, pdata, ext, obb) and meta.json
 * give a BackupItem, added to the view model's backupItems. A folder without a readable meta.json
 * is no backup and is skipped.
 */
public final class BackupScanTask implements Runnable {
    public final AppBackupViewModel viewModel;
    public final DocumentNode folder;
    public final String path;
    public final byte kind;

    public BackupScanTask(AppBackupViewModel viewModel, DocumentNode folder, String path, byte kind) {
        this.viewModel = viewModel;
        this.folder = folder;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = viewModel.application;
        try {
            BackupItem2 apkFile = null, dataFile = null, pdataFile = null, extFile = null, obbFile = null, metaFile = null;
            // Each listed entry is cast to BackupItem2, so an element of another type makes the
            // whole folder fail in the outer catch.
            for (Object f : folder.listFiles()) {
                BackupItem2 file = (BackupItem2) f;
                String name = file.getName();
                // Matching is by suffix, so both app.apk and app.apks count. When several match,
                // the last one listed wins.
                if (name.endsWith("apks") || name.endsWith("apk")) apkFile = file;
                if (name.equals("data")) dataFile = file;
                if (name.equals("pdata")) pdataFile = file;
                if (name.equals("ext")) extFile = file;
                if (name.equals("obb")) obbFile = file;
                if (name.equals("meta.json")) metaFile = file;
            }
            if (metaFile == null) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            InputStream inputStream = metaFile.getInputStream();
            // Reads one char at a time through a buffered reader; try-with-resources closes the
            // reader and, with it, the stream it wraps.
            try (Reader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                int read;
                while ((read = reader.read()) != -1) {
                    builder.append((char) read);
                }
            }
            JSONObject meta = new JSONObject(builder.toString());
            // getString throws when name is missing, which drops the whole folder through the
            // outer catch.
            String appName = meta.getString("name");
            // The app's backups sit in a folder named after its package.
            String packageName = path;
            String versionName = "";
            int status;
            try {
                // 8192 is MATCH_UNINSTALLED_PACKAGES. Status 2: the installed version is newer
                // than the backup's; 1: equal or older; 3: not installed.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 8192);
                versionName = packageInfo.versionName;
                // Installed code 120 against a backup of 118 gives 2, and 118 or lower gives 1. A
                // meta.json without versioncode throws inside this try, so it reads as not
                // installed (3).
                status = packageInfo.versionCode > meta.getLong("versioncode") ? 2 : 1;
            } catch (Exception e) {
                status = 3;
            }
            long timestamp = meta.getLong("timestamp");
            // Formats a medium date with a short time in the device's default locale.
            String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(new Date(timestamp));
            Drawable icon = IconLoader.getAppIcon(context, packageName);
            // The folder's path becomes both folderUri and uri, and a part that was not found gets
            // a null uri.
            BackupItem item = new BackupItem(icon, appName, packageName, meta.getString("versionname"), versionName, date, status,
                    apkFile != null ? Uri.parse(apkFile.getPath()) : null,
                    dataFile != null ? Uri.parse(dataFile.getPath()) : null,
                    extFile != null ? Uri.parse(extFile.getPath()) : null,
                    obbFile != null ? Uri.parse(obbFile.getPath()) : null,
                    Uri.parse(folder.getPath()));
            item.pdataUri = pdataFile != null ? Uri.parse(pdataFile.getPath()) : null;
            item.timestamp = timestamp;
            // optLong gives 0 when versioncode is absent, whereas the getLong in the status check
            // throws.
            item.versionCode = meta.optLong("versioncode");
            item.hasApk = apkFile != null;
            item.folder = folder;
            // Several folders are read at once, so the shared list is locked.
            synchronized (viewModel.backupItems) {
                viewModel.backupItems.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
