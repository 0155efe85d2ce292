/*
 * Drives the tags tab of a launched MainActivity under Robolectric to check that confirming the
 * clear dialog takes every app off a tag while the tag itself remains. Apps are put into the
 * shadow package manager by install, and database reads go through bg on the single WORKER thread.
 * waitFor polls a condition while idling the main looper, so work the app does off the main thread
 * can finish before each check. The @After hook closes the tag database and drops the
 * AppInfoRepository singleton, so the next test starts with neither.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import unnamed.AppEntry2;
import unnamed.AppRepository2;
import unnamed.CategoryLink;
import unnamed.NewTagBottomSheet;

/** Cases of the dispatch classes that callers build, run from the screens that build them. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRulesTest {
    /**
     * A single thread, so queries passed to bg run one after another in submission order; nothing
     * here shuts it down, so it serves every test of the run.
     */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    @After
    public void closeDatabase() {
        TagDatabase.closeDatabase();
        // Setting the static to null lets the next test's launch build its repository against its
        // own application and database instead of reusing this one.
        unnamed.AppInfoRepository.instance = null;
    }

    /** "Clear 2 apps from this tag" (PackageTask 3): the tag's apps come off it, the tag stays. */
    @Test
    public void clearingATagTakesItsAppsOffAndKeepsTheTag() throws Exception {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        MainActivity activity = StartTest.launch();
        AppRepository2 repository = new AppRepository2(activity.getApplication());
        // The app list loads asynchronously after launch; an id above zero for both packages is
        // taken as both being stored, which the CategoryLink tasks below need.
        waitFor(() -> itemId(repository, "com.example.alpha") > 0 && itemId(repository, "com.example.beta") > 0);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tags);
        // Idling runs the tab switch, so the tags tab's NavHostFragment exists and has shown its
        // start screen before the loop searches for it.
        idle();
        TagsFragment tags = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The tags tab's host is recognised by its graph id; if none matches, tags stays null
            // and the FAB click below fails with a NullPointerException.
            if (f instanceof NavHostFragment && ((NavHostFragment) f).getNavController().getGraph().getId() == R.id.action_tags) {
                tags = (TagsFragment) ((NavHostFragment) f).getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        tags.getView().findViewById(R.id.fab).performClick();
        idle();
        // The sheet is looked up by the tag "TAG" it is shown under; setting its text and calling
        // submit stands for typing the name and confirming.
        NewTagBottomSheet sheet = (NewTagBottomSheet) tags.getParentFragmentManager().findFragmentByTag("TAG");
        sheet.editText.setText("work");
        sheet.submit();
        idle();
        waitFor(() -> bg(repository::getAllTags).size() == 1);
        // The tag was typed as "work" but is looked up as "Work", so the test expects the name
        // stored with a capital first letter.
        int tagId = bg(() -> repository.findTagId("Work"));
        repository.submitTask(new CategoryLink(tagId, itemId(repository, "com.example.alpha")));
        repository.submitTask(new CategoryLink(tagId, itemId(repository, "com.example.beta")));
        // Two links were submitted, so the tag's string array reaching length 2 means both tasks
        // ran.
        waitFor(() -> bg(() -> repository.getStringArray("Work")).length == 2);

        // Action 2 for the tag named Work raises the confirmation dialog kept in currentDialog;
        // idling lets it show before its positive button is clicked.
        tags.onItemUpdated(2, "Work");
        idle();
        ((AlertDialog) tags.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> bg(() -> repository.getStringArray("Work")).length == 0);
        // The tag list still holds the one tag made above, still named Work, so clearing unlinked
        // the apps without deleting the tag.
        assertEquals("Work", ((AppEntry2) bg(repository::getAllTags).get(0)).name);
    }

    static void install(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.setLongVersionCode(1);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Polls up to 300 times with 20 ms pauses, roughly 6 seconds, idling the main looper each
     * round so results posted back from worker threads are delivered. The final assertTrue
     * evaluates the condition once more and fails the test if it never held.
     */
    static void waitFor(Check condition) throws Exception {
        for (int i = 0; i < 300 && !condition.ok(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.ok());
    }

    /** Room keeps its queries off the main thread, which runs the test: they run on a worker here. */
    static <T> T bg(Callable<T> call) throws Exception {
        return WORKER.submit(call).get();
    }

    static int itemId(AppRepository2 repository, String pkg) throws Exception {
        // Runs getItemId on WORKER; callers treat a result of zero or below as the package not yet
        // being stored.
        return bg(() -> repository.getItemId(pkg));
    }
}
