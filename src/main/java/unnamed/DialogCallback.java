/*
 * Runs one background job chosen by kind. Kind 0 fills a ComponentsViewModel: it copies the binary
 * manifest out of the APK and decodes it, then pairs each activity the PackageManager reports with
 * the manifest's intent entries for it. It then sorts the list and posts it through vm.result.
 * Every other kind goes back to the payload's runCallback.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A background step of a screen. Kind 0 loads the activities of the components screen's app (or
 * of its APK file) into the ComponentsViewModel, marking those the manifest lists with intent
 * filters, and posts them. Any other kind is handed to the payload, which implements
 * {@link Owner}.
 */
public final class DialogCallback implements Runnable {
    /** What a payload of DialogCallbacks of other kinds does. */
    public interface Owner {
        void runCallback(byte kind);
    }

    public final Object payload;
    public final byte kind;

    public DialogCallback(Object payload, byte kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            loadActivities((ComponentsViewModel) payload);
            return;
        }
        ((Owner) payload).runCallback(kind);
    }

    private static void loadActivities(ComponentsViewModel vm) {
        String archivePath = vm.archivePath;
        ApplicationInfo applicationInfo = vm.appInfo;
        // A fresh list is made on every run, so a reload never appends to the previous list.
        vm.components = new ArrayList<>();
        // The manifest is read from the APK to find the activities that declare intent filters.
        String xmlStr = null;
        // An APK file being inspected takes priority over the installed app's public source path.
        String apkPath = archivePath != null ? archivePath : applicationInfo.publicSourceDir;
        try (ZipInputStream apkFile = new ZipInputStream(new FileInputStream(apkPath))) {
            ZipEntry zipEntry;
            while ((zipEntry = apkFile.getNextEntry()) != null) {
                // The loop keeps going after a match, so the whole archive is walked and a later
                // entry with the same name would replace xmlStr.
                if (zipEntry.getName().equals("AndroidManifest.xml")) {
                    byte[] buffer = new byte[2048];
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    int sz;
                    // ZipInputStream returns -1 at the end of the current entry, so this copies
                    // only the manifest's bytes.
                    while ((sz = apkFile.read(buffer, 0, 2048)) != -1) {
                        os.write(buffer, 0, sz);
                    }
                    xmlStr = ManifestDecoder.decodeManifest(os.toByteArray());
                }
            }
        } catch (IOException e) {
            // When the read fails, xmlStr stays null and the intent list is empty, so no activity
            // is marked with a filter; the activities are still listed.
            e.printStackTrace();
        }
        ArrayList<String[]> xmlComps = xmlStr != null ? ZipEntryParser.parse(xmlStr) : new ArrayList<>();

        Context context = vm.context;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = archivePath != null
                    ? pm.getPackageArchiveInfo(archivePath, PackageManager.GET_ACTIVITIES)
                    : pm.getPackageInfo(applicationInfo.packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null && packageInfo.activities != null) {
                for (ActivityInfo activity : packageInfo.activities) {
                    StringBuilder intents = new StringBuilder();
                    boolean hasFilter = false;
                    // Each pair holds the intent text at index 0 and the activity name at index 1;
                    // two pairs naming the same activity give intents "A\nB\n".
                    for (String[] compval : xmlComps) {
                        if (compval[1].equals(activity.name)) {
                            hasFilter = true;
                            intents.append(compval[0]).append("\n");
                        }
                    }
                    String name = activity.name;
                    // The short name is the part after the last dot, so "com.x.MainActivity" gives
                    // "MainActivity"; a name with no dot stays whole, because lastIndexOf gives -1
                    // and the substring starts at 0.
                    vm.components.add(new ComponentEntry(activity, name, name.substring(name.lastIndexOf(".") + 1),
                            activity.exported, hasFilter, activity.permission,
                            hasFilter ? intents.toString() : null, null, 1));
                }
                // Collections.sort is stable, so the second sort (comparator 8) decides the final
                // order, and comparator 6 only orders entries that 8 ranks equal.
                Collections.sort(vm.components, new ComponentComparator((byte) 6));
                Collections.sort(vm.components, new ComponentComparator((byte) 8));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The list is posted from this background thread even after a failure, so observers may
        // get an empty or partial list.
        vm.result.postValue(vm.components);
    }
}
