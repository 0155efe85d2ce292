/*
 * Holds the manifest screen's state: the query, a loading flag, the match indexes and the lazily
 * loaded lines. getResults starts a single background read of AndroidManifest.xml from the app's
 * APK, decodes it with ManifestDecoder and posts one SpannableString per line. findMatches is the
 * case-insensitive line search that ManifestObserver uses.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.SpannableString;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The manifest of one app as text lines, read once from the app's APK in the background, and the
 * search over those lines. loading is true until the lines are posted; matches holds the indexes
 * of the lines containing the current query.
 */
public final class ManifestViewModel extends AndroidViewModel {
    public final ApplicationInfo appInfo;
    public final MutableLiveData<String> searchQuery = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(Boolean.TRUE);
    public final MutableLiveData<List<Integer>> matches = new MutableLiveData<>(new ArrayList<>());
    public MutableLiveData<List<SpannableString>> results;

    public ManifestViewModel(Application application, ApplicationInfo appInfo) {
        super(application);
        this.appInfo = appInfo;
    }

    /**
     * The lines, loaded on first use. An unreadable APK gives an empty list.
     */
    public final LiveData<List<SpannableString>> getResults() {
        // Only the first call starts a load; later calls return the same LiveData, so observers
        // that attach again do not trigger a reload.
        if (results == null) {
            results = new MutableLiveData<>();
            MainApp.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // postValue because this runs on a pool thread; the lines are posted before
                    // loading turns false.
                    results.postValue(readLines());
                    loading.postValue(Boolean.FALSE);
                }
            });
        }
        return results;
    }

    public final List<SpannableString> readLines() {
        ArrayList<SpannableString> lines = new ArrayList<>();
        String xml = null;
        // publicSourceDir is preferred with sourceDir as the fallback; with neither, or no
        // appInfo, the list stays empty.
        String apk = appInfo != null ? appInfo.publicSourceDir : null;
        if (apk == null && appInfo != null) {
            apk = appInfo.sourceDir;
        }
        if (apk == null) {
            return lines;
        }
        try (InputStream in = new FileInputStream(apk); ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            // Entries are scanned in order until the manifest is found, and other entries are
            // never read.
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.getName().equals("AndroidManifest.xml")) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 at the end of the current entry rather than the archive, so
                    // only the manifest's bytes are collected.
                    while ((read = zip.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                    }
                    xml = ManifestDecoder.decodeManifest(bytes.toByteArray());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (xml != null) {
            // split drops trailing empty strings, so the decoder's final newline adds no blank
            // last line.
            for (String line : xml.split("\n")) {
                lines.add(new SpannableString(line));
            }
        }
        return lines;
    }

    /**
     * The indexes of the lines containing query, ignoring case. An empty query matches nothing.
     */
    public final List<Integer> findMatches(List lines, String query) {
        ArrayList<Integer> found = new ArrayList<>();
        // Null or empty input returns a new empty list, never null.
        if (query == null || query.isEmpty() || lines == null) {
            return found;
        }
        String needle = query.toLowerCase(Locale.ROOT);
        for (int i = 0; i < lines.size(); i++) {
            // Each line's toString is lowercased, so span and plain lines both work: query "Act"
            // on "<activity" and "<service" returns [0].
            if (lines.get(i).toString().toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(i);
            }
        }
        return found;
    }
}
