/*
 * Runs the tags tab, tag details, wishlist, notes summary and ignored-apps screens from end to end
 * on top of StartTest's launch. Two apps are installed into the package manager before the start,
 * and each test waits until the repository has rows for both. Helpers then drive the UI (tab
 * selection, the fab, bottom sheets, toolbar menu items) or construct the app's own listener and
 * task objects directly, and they check both what the fragments list and what AppRepository2
 * stores. Repository reads go through one worker thread while waitFor polls, because the main
 * looper only advances when a test idles it. Static state of the process (the tag database,
 * repository singletons, started activities and some FeatureFlags keys) is reset after each test
 * or in finally blocks.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.wishlist.WishlistFragment;
import unnamed.AppData;
import unnamed.AppEntry2;
import unnamed.AppRepository2;
import unnamed.CategoryLink;
import unnamed.DashboardViewModel;
import unnamed.FeatureFlags;
import unnamed.IgnoredAppsActionListener;
import unnamed.SwitchRunnable;
import unnamed.NewTagBottomSheet;
import unnamed.NoteSummaryItem;
import unnamed.TagSection;
import unnamed.TagTask;
import unnamed.TagsTask;
import unnamed.WishlistEntry;
import unnamed.WishlistRemoveListener;

@RunWith(RobolectricTestRunner.class)
public class TagsTabTest {

    /**
     * Runs after every test, even a failed one, so that a database, a repository singleton or a
     * live activity from one test never reaches the next.
     */
    @After
    public void closeDatabase() {
        TagDatabase.closeDatabase();
        // Singletons of the app's process: each test is a new process with its own database.
        unnamed.AppInfoRepository.instance = null;
        // With the instance fields nulled, the next test's code builds these repositories afresh
        // for its own database.
        unnamed.BackupRepository.instance = null;
        // destroyActivities is an instance method but only touches StartTest's static list, so a
        // throwaway instance is enough.
        new StartTest().destroyActivities(); // with their preference listeners, which would see the next test's changes
    }

    /**
     * Builds the smallest PackageInfo the app's scan needs: version "1.0" with code 1, install
     * time 1000 ms, update time 2000 ms, enabled, and a nonLocalizedLabel, so the label needs no
     * resources. Installing the same package name again replaces the earlier record.
     */
    static void install(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.setLongVersionCode(1);
        info.firstInstallTime = 1000;
        info.lastUpdateTime = 2000;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Polls up to 300 times, 20 ms apart (about 6 s), idling the main looper each round. The final
     * assertTrue evaluates the condition once more, so a condition that never holds fails here,
     * and an exception from the condition propagates unchanged.
     */
    static void waitFor(Check condition) throws Exception {
        for (int i = 0; i < 300 && !condition.ok(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.ok());
    }

    /**
     * Unlike BooleanSupplier it may throw checked exceptions, so conditions can call bg and the
     * repository helpers directly.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * After selecting the menu item, the tab's host is found as the NavHostFragment whose graph id
     * equals that item id, a match StartTest also relies on. Throws AssertionError when no host
     * matches.
     */
    static NavHostFragment tab(MainActivity activity, int id) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment && ((NavHostFragment) f).getNavController().getGraph().getId() == id) {
                return (NavHostFragment) f;
            }
        }
        throw new AssertionError("no tab " + id);
    }

    /**
     * The primary navigation fragment of a host's child manager is the destination currently shown
     * in that tab.
     */
    static Fragment shown(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Room keeps its queries off the main thread, which runs the test: they run on a worker here. */
    static <T> T bg(Callable<T> call) throws Exception {
        // get() blocks the calling thread until the worker is done, and an exception from the call
        // comes back wrapped in an ExecutionException.
        return WORKER.submit(call).get();
    }

    /**
     * A single thread runs submitted calls one after another in submission order. It is static and
     * never shut down in this class, so all tests share it.
     */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /**
     * Tests take a result above 0 to mean the package has a row.
     */
    static int itemId(AppRepository2 repository, String pkg) throws Exception {
        return bg(() -> repository.getItemId(pkg));
    }

    static List<String> packages(AppRepository2 repository, String tag) throws Exception {
        return Arrays.asList(bg(() -> repository.getStringArray(tag)));
    }

    static List<String> tagNames(AppRepository2 repository) throws Exception {
        List<String> names = new ArrayList<>();
        for (Object tag : bg(repository::getAllTags)) {
            names.add(((AppEntry2) tag).name);
        }
        return names;
    }

    /**
     * Scans the rows the adapter's differ currently holds and returns null when no section has
     * that name, so callers poll until it appears or disappears.
     */
    static TagSection section(TagsFragment fragment, String name) {
        for (Object row : fragment.tagsAdapter.differ.getCurrentList()) {
            if (((TagSection) row).name.toString().equals(name)) {
                return (TagSection) row;
            }
        }
        return null;
    }

    /** Adds a tag as the tab's fab and its sheet do. */
    static void addTag(TagsFragment tags, String name) {
        // The fab click and the idle show the sheet under the tag "TAG" in the parent manager. The
        // text is then submitted through the editor's Done action, and the last idle lets the
        // sheet handle it.
        tags.getView().findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewTagBottomSheet sheet = (NewTagBottomSheet) tags.getParentFragmentManager().findFragmentByTag("TAG");
        sheet.editText.setText(name);
        sheet.editText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tag sheet's end icon (its Done). */
    static void done(com.google.android.material.textfield.TextInputLayout input) {
        // The end icon's id comes from the Material library, not from the app's resources.
        input.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tags tab with a tag "Work" made through its add sheet, tagging Alpha and Beta. */
    static TagsFragment tagsTabWithWork(MainActivity activity) throws Exception {
        // Passing "work" stores the tag as "Work", which is the name the wait below looks for.
        TagsFragment tags = (TagsFragment) shown(tab(activity, R.id.action_tags));
        addTag(tags, "work");
        AppRepository2 repository = tags.tagsViewModel.database;
        // The insert runs asynchronously, so the tag's id is only looked up once the name is
        // listed.
        waitFor(() -> tagNames(repository).contains("Work"));
        int tagId = bg(() -> repository.findTagId("Work"));
        // submitTask is not awaited, so callers that need both links wait until the tag lists two
        // packages.
        repository.submitTask(new CategoryLink(tagId, itemId(repository, "com.example.alpha")));
        repository.submitTask(new CategoryLink(tagId, itemId(repository, "com.example.beta")));
        return tags;
    }

    /**
     * The apps are installed before the start so that the start sees them. This second repository
     * is only used to poll until both have rows.
     */
    static MainActivity launchWithApps() throws Exception {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        MainActivity activity = StartTest.launch();
        AppRepository2 repository = new AppRepository2(activity.getApplication());
        waitFor(() -> itemId(repository, "com.example.alpha") > 0 && itemId(repository, "com.example.beta") > 0);
        return activity;
    }

    @Test
    public void tagsAreMadeRenamedUntaggedAndDeletedInTheDatabaseAndOutliveItsClosing() throws Exception {
        MainActivity activity = launchWithApps();
        TagsFragment tags = tagsTabWithWork(activity);
        AppRepository2 repository = tags.tagsViewModel.database;
        waitFor(() -> packages(repository, "Work").size() == 2);

        // The edit sheet's rename (ActionClickListener 12) runs TagTask 0 on the database thread.
        TagDatabase.singleThreadExecutor.submit(new TagTask(repository, "Work", "Office", (byte) 0)).get();
        // After the rename, "Work" is gone and "Office" is the only tag.
        assertEquals(Arrays.asList("Office"), tagNames(repository));
        // Untag (UntagClickListener) takes Beta off the tag.
        bg(Executors.callable(new TagsTask(tags.tagsViewModel, "Office", "com.example.beta", (byte) 1)));
        // Alpha stays on the tag after Beta is untagged.
        assertEquals(Arrays.asList("com.example.alpha"), packages(repository, "Office"));

        // A second tag, deleted by the tab's delete (onWarningShown) with its links.
        addTag(tags, "games");
        waitFor(() -> tagNames(repository).contains("Games"));
        repository.submitTask(new CategoryLink(bg(() -> repository.findTagId("Games")), itemId(repository, "com.example.beta")));
        waitFor(() -> packages(repository, "Games").size() == 1);
        tags.onWarningShown("Games");
        waitFor(() -> !tagNames(repository).contains("Games"));
        // An empty package list for the deleted name shows its links went with it.
        assertEquals(0, packages(repository, "Games").size());

        TagDatabase.closeDatabase();
        // A repository opened after closeDatabase reads the stored rows back, so the rename and
        // the untag are on disk and not only in memory.
        AppRepository2 reopened = new AppRepository2(activity.getApplication());
        assertEquals(Arrays.asList("Office"), tagNames(reopened));
        assertEquals(Arrays.asList("com.example.alpha"), packages(reopened, "Office"));
    }

    @Test
    public void theTagsTabListsEachTagWithItsApps() throws Exception {
        MainActivity activity = launchWithApps();
        TagsFragment tags = tagsTabWithWork(activity);
        // The section only counts once both linked apps have reached the tab's list.
        waitFor(() -> section(tags, "Work") != null && section(tags, "Work").apps.size() == 2);
    }

    @Test
    public void tagDetailsListTheAppsOfTheTag() throws Exception {
        MainActivity activity = launchWithApps();
        TagsDetailsFragment details = workDetails(activity);
        List<String> shown = new ArrayList<>();
        for (Object app : ((androidx.recyclerview.widget.AsyncListDiffer) details.adapter.differ).getCurrentList()) {
            shown.add(((AppData) app).packageName);
        }
        // The details list the apps in the order alpha, beta, and the toolbar shows the tag's
        // name.
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), shown);
        assertEquals("Work", details.toolbar.getTitle().toString());
    }

    /**
     * The LiveData value is null before the first load and is treated as an empty list.
     */
    static List<String> cards(WishlistFragment wishlist) {
        List<String> packages = new ArrayList<>();
        List<WishlistEntry> rows = wishlist.viewModel.wishlist.getValue();
        for (WishlistEntry row : rows == null ? new ArrayList<WishlistEntry>() : rows) {
            packages.add(row.packageName);
        }
        return packages;
    }

    @Test
    public void aSharedPackageIsWishlistedListedAndRemoved() throws Exception {
        MainActivity activity = launchWithApps();
        // The surrounding space and newline are dropped, since the wait below looks for the bare
        // package name.
        activity.handleSharedText(" com.example.gamma\n");
        AppRepository2 repository = new AppRepository2(activity.getApplication());
        waitFor(() -> bg(() -> repository.hasTag("com.example.gamma")));

        NavHostFragment tools = tab(activity, R.id.action_tools);
        tools.getNavController().navigate(R.id.action_tools_to_wishlistFragment);
        shadowOf(Looper.getMainLooper()).idle();
        WishlistFragment wishlist = (WishlistFragment) shown(tools);
        // Waits for both the view model's list and the adapter, because the adapter is filled
        // later than the list.
        waitFor(() -> cards(wishlist).equals(Arrays.asList("com.example.gamma")) && wishlist.adapter.getItemCount() == 1);

        // The bar's remove, confirmed.
        new WishlistRemoveListener(wishlist, new ArrayList<>(Arrays.asList("com.example.gamma")), (byte) 14).onClick(null, 0);
        waitFor(() -> cards(wishlist).isEmpty());
        assertTrue(!bg(() -> repository.hasTag("com.example.gamma")));
    }

    @Test
    public void theNotesSummaryListsTheNotesOfAllApps() throws Exception {
        MainActivity activity = launchWithApps();
        // Notes as the app's notes screen saves them.
        DashboardViewModel notes = new DashboardViewModel(activity.getApplication());
        // SwitchRunnable is a Runnable, so Executors.callable wraps it for bg, which runs it off
        // the main thread.
        bg(Executors.callable(new SwitchRunnable(notes, "com.example.alpha", "Renew in May", (byte) 28)));
        bg(Executors.callable(new SwitchRunnable(notes, "com.example.beta", "Backs up photos", (byte) 28)));

        NavHostFragment tools = tab(activity, R.id.action_tools);
        tools.getNavController().navigate(R.id.action_tools_to_notesSummaryFragment);
        shadowOf(Looper.getMainLooper()).idle();
        NotesSummaryFragment summary = (NotesSummaryFragment) shown(tools);
        waitFor(() -> summary.adapter.items.getCurrentList().size() == 2);
        List<String> shown = new ArrayList<>();
        for (Object row : summary.adapter.items.getCurrentList()) {
            shown.add(((NoteSummaryItem) row).packageName + ": " + ((NoteSummaryItem) row).summary);
        }
        // The order of the summary rows is not part of the check, so the rows are sorted before
        // they are compared.
        shown.sort(null);
        assertEquals(Arrays.asList("com.example.alpha: Renew in May", "com.example.beta: Backs up photos"), shown);
    }

    @Test
    public void ignoredAppsAreListedAddedAndRemoved() throws Exception {
        MainActivity activity = launchWithApps();
        NavHostFragment tools = tab(activity, R.id.action_tools);
        tools.getNavController().navigate(R.id.ignoredAppsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        IgnoredAppsFragment ignored = (IgnoredAppsFragment) shown(tools);
        // The list starts empty, before "ppia" holds any packages.
        waitFor(() -> ignored.adapter.getItemCount() == 0);

        // The add dialog stores the picked packages in "ppia" and reports its result.
        FeatureFlags.putStringSet("ppia", new HashSet<>(Arrays.asList("com.example.alpha", "com.example.beta")));
        // An empty Bundle is enough; the fragment acts on the result key and reads the packages
        // from "ppia".
        ignored.getParentFragmentManager().setFragmentResult("AddIgnoredAppDialogFragment.result", new Bundle());
        waitFor(() -> ignored.adapter.getItemCount() == 2);

        // The bar's remove takes the selected app off the list.
        ignored.selection.toggleTag(0, 0, "com.example.alpha");
        new IgnoredAppsActionListener(ignored, (byte) 1).run();
        waitFor(() -> ignored.adapter.getItemCount() == 1);
        // Only Beta is left in "ppia", so the removal is stored and not only hidden in the list.
        assertEquals(new HashSet<>(Arrays.asList("com.example.beta")), FeatureFlags.getStringSet("ppia"));
    }

    @Test
    public void theWishlistSearchKeepsTheCardsWhoseLabelHasTheText() throws Exception {
        MainActivity activity = launchWithApps();
        activity.handleSharedText("com.example.alpha");
        activity.handleSharedText("com.example.beta");
        NavHostFragment tools = tab(activity, R.id.action_tools);
        tools.getNavController().navigate(R.id.action_tools_to_wishlistFragment);
        shadowOf(Looper.getMainLooper()).idle();
        WishlistFragment wishlist = (WishlistFragment) shown(tools);
        waitFor(() -> cards(wishlist).size() == 2);
        // "ALP" keeps only the app labelled "Alpha", so the match ignores case. Clearing the query
        // brings both cards back.
        wishlist.viewModel.searchQuery.setValue("ALP");
        waitFor(() -> cards(wishlist).equals(Arrays.asList("com.example.alpha")));
        wishlist.viewModel.searchQuery.setValue("");
        waitFor(() -> cards(wishlist).size() == 2);
    }

    @Test
    public void theNewTagSheetRefusesAnEmptyOrExistingName() throws Exception {
        MainActivity activity = launchWithApps();
        TagsFragment tags = tagsTabWithWork(activity);
        tags.getView().findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewTagBottomSheet sheet = (NewTagBottomSheet) tags.getParentFragmentManager().findFragmentByTag("TAG");
        // The sheet's list of existing names must be loaded first, or "Work" could not be refused
        // as a duplicate.
        waitFor(() -> sheet.tags != null && !sheet.tags.isEmpty());
        done(sheet.inputLayout);
        assertEquals(activity.getString(R.string.tag_empty), sheet.inputLayout.getError().toString());
        assertTrue(sheet.isAdded()); // the sheet stays open to show its error
        sheet.editText.setText("Work");
        sheet.editText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tag_exists), sheet.inputLayout.getError().toString());
        assertTrue(sheet.isAdded());
        // An empty task submitted and awaited lets tasks already queued on that executor run
        // first, so a wrongly added tag would show up in the check below.
        TagDatabase.singleThreadExecutor.submit(() -> { }).get();
        assertEquals(Arrays.asList("Work"), tagNames(tags.tagsViewModel.database));
    }

    /** The tags tab's Work tag opened in its details by a tap on its card's title. */
    static TagsDetailsFragment workDetails(MainActivity activity) throws Exception {
        // A tap on the card's title navigates inside the tags tab's own host, which is the tags
        // fragment's parent. The details count only once both apps are listed.
        TagsFragment tags = tagsTabWithWork(activity);
        workCard(tags).titleView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TagsDetailsFragment details = (TagsDetailsFragment) shown((NavHostFragment) tags.getParentFragment());
        waitFor(() -> details.adapter.getItemCount() == 2);
        return details;
    }

    @Test
    public void aColourPickedInTheTagsColourSheetIsStoredAndShown() throws Exception {
        MainActivity activity = launchWithApps();
        TagsDetailsFragment details = workDetails(activity);
        int picked = pickColour(details);
        // The colour is checked twice: once as stored in the repository and once as held by the
        // details screen.
        waitFor(() -> colourOf(details.viewModel.repository, "Work") == picked);
        waitFor(() -> details.tagColor == picked);
    }

    /** Picks the fourth colour of the colour sheet (tag details, menu Colour), not the tag's own; returns it. */
    static int pickColour(TagsDetailsFragment details) throws Exception {
        // The Colour menu item opens the sheet under "TAG_COLOR". The cell at position 3 may not
        // be bound yet, so the code waits for its view holder before reading that position's
        // default colour from the adapter.
        details.toolbar.getMenu().performIdentifierAction(R.id.action_color, 0);
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.TagColorBottomSheet sheet = (unnamed.TagColorBottomSheet) details.getParentFragmentManager().findFragmentByTag("TAG_COLOR");
        androidx.recyclerview.widget.RecyclerView colours = sheet.getView().findViewById(R.id.color_recyclerview);
        waitFor(() -> colours.findViewHolderForAdapterPosition(3) != null);
        android.view.ViewGroup cell = (android.view.ViewGroup) colours.findViewHolderForAdapterPosition(3).itemView;
        int picked = ((android.content.res.ColorStateList) ((unnamed.TagColorAdapter) colours.getAdapter()).colors.get(3)).getDefaultColor();
        // The picked colour must differ from the current one, or the waits after the pick would
        // pass without any change.
        assertTrue(picked != details.tagColor);
        cell.getChildAt(0).performClick();
        return picked;
    }

    /**
     * Returns 0 when no tag has that name.
     */
    static int colourOf(AppRepository2 repository, String name) throws Exception {
        for (Object tag : bg(repository::getAllTags)) if (((AppEntry2) tag).name.equals(name)) return ((AppEntry2) tag).color;
        return 0;
    }

    @Test
    public void aNewTagIsListedAtOnce() throws Exception {
        MainActivity activity = launchWithApps();
        TagsFragment tags = (TagsFragment) shown(tab(activity, R.id.action_tags));
        addTag(tags, "travel");
        waitFor(() -> section(tags, "Travel") != null);
        // Once a tag is listed, the empty-list placeholder is hidden.
        assertEquals(android.view.View.GONE, tags.placeholder.getVisibility());
    }

    @Test
    public void aRenamedTagShowsItsNewNameAndKeepsAColourPickedNext() throws Exception {
        MainActivity activity = launchWithApps();
        TagsDetailsFragment details = workDetails(activity);
        details.toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.TagEditBottomSheet sheet = (unnamed.TagEditBottomSheet) details.getParentFragmentManager().findFragmentByTag("TAG_EDIT");
        com.google.android.material.textfield.TextInputLayout input = sheet.getView().findViewById(R.id.input_layout);
        // Typing "office" gives "Office" in the title after Done, the same capitalising a new tag
        // gets.
        input.getEditText().setText("office");
        done(input);
        waitFor(() -> details.toolbar.getTitle().toString().equals("Office"));
        int picked = pickColour(details);
        // The colour picked after the rename is stored under the new name.
        waitFor(() -> colourOf(details.viewModel.repository, "Office") == picked);
    }

    @Test
    public void aTagDeletedFromItsCardOptionsLeavesTheList() throws Exception {
        MainActivity activity = launchWithApps();
        TagsFragment tags = tagsTabWithWork(activity);
        openWorkOptions(tags);
        tags.bottomSheet.getView().findViewById(R.id.manage).performClick(); // the sheet's delete (ActionClickListener3 0)
        waitFor(() -> section(tags, "Work") == null);
    }

    @Test
    public void uninstallFromTagDetailsAsksTheSystemToUninstallTheSelectedApp() throws Exception {
        MainActivity activity = launchWithApps();
        TagsDetailsFragment details = workDetails(activity);
        // Selects Alpha, the app the action bar's uninstall then asks about.
        details.selectionTracker.toggle(0, "com.example.alpha");
        new unnamed.ActionClickListener(details, (byte) 3).onClick(null); // the action bar's uninstall
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DELETE, asked.getAction());
        // The system is asked through ACTION_DELETE with a package: URI for the selected app.
        assertEquals("package:com.example.alpha", asked.getDataString());
    }

    @Test
    public void clearFromTheTagDetailsMoreSheetEmptiesTheTagsAppList() throws Exception {
        MainActivity activity = launchWithApps();
        TagsDetailsFragment details = workDetails(activity);
        details.toolbar.getMenu().performIdentifierAction(R.id.action_more, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Clear asks for confirmation first; the dialog's positive button is what empties the tag.
        details.tagOptionsSheet.getView().findViewById(R.id.clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) details.activeDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> details.adapter.getItemCount() == 0);
        // The repository holds no packages for "Work", so the clear reached the database and not
        // only the list.
        assertEquals(0, packages(details.viewModel.repository, "Work").size());
    }
    @Test
    public void backingUpATagFromTheTagsTabBacksUpEachOfItsAppsIntoTheFolder() throws Exception {
        // The device-storage folder, its provider and real APKs, as the backups tab's test makes them.
        BackupsTabTest storage = new BackupsTabTest();
        // The folder and the provider are set up before chooseFolder starts the activity, and the
        // two apps get versions 1 and 2.
        storage.temp.create();
        storage.storage();
        storage.install("com.example.alpha", "Alpha", 1, "1.0");
        storage.install("com.example.beta", "Beta", 2, "2.0");
        MainActivity activity = storage.chooseFolder();
        AppRepository2 repository = new AppRepository2(activity.getApplication());
        waitFor(() -> itemId(repository, "com.example.alpha") > 0 && itemId(repository, "com.example.beta") > 0);
        TagsFragment tags = tagsTabWithWork(activity);
        // The tag card's options button, the sheet's backup, then the backup sheet's confirm.
        openWorkOptions(tags);
        tags.bottomSheet.getView().findViewById(R.id.backup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.BackupDialog dialog = (unnamed.BackupDialog) tags.getParentFragmentManager().findFragmentByTag(unnamed.BackupDialog.TAG);
        // The dialog title joins the tag's name and its app count, here "Work (2)".
        assertEquals("Work (2)", ((android.widget.TextView) dialog.getView().findViewById(R.id.appName)).getText().toString());
        dialog.getView().findViewById(R.id.button_restore).performClick();

        org.robolectric.shadows.ShadowApplication app = shadowOf(activity.getApplication());
        waitFor(() -> app.peekNextStartedService() != null);
        // The backup runs as a started service; it is picked up from the application and run
        // directly, and afterwards each app's folder holds exactly one backup directory.
        BackupsTabTest.runBackupService(app.getNextStartedService());
        for (String pkg : new String[]{"com.example.alpha", "com.example.beta"}) {
            assertEquals(1, new java.io.File(storage.folder, pkg).listFiles(java.io.File::isDirectory).length);
        }
        storage.temp.delete();
    }

    @Test
    public void theNotInstalledFilterOfTheTagsTabLeavesOutATagWhoseAppsAreAllInstalled() throws Exception {
        MainActivity activity = launchWithApps();
        TagsFragment tags = tagsTabWithWork(activity);
        waitFor(() -> section(tags, "Work") != null && section(tags, "Work").apps.size() == 2);
        // The sort_filter button opens a sheet in the tags fragment's child manager under
        // "tag_filter"; the chip is found by its visible text.
        tags.getView().findViewById(R.id.sort_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.TagFilterBottomSheet sheet = (unnamed.TagFilterBottomSheet) tags.getChildFragmentManager().findFragmentByTag("tag_filter");
        String notInstalled = activity.getString(R.string.not_installed);
        for (int i = 0; i < sheet.filterChipGroup.getChildCount(); i++) {
            com.google.android.material.chip.Chip chip = (com.google.android.material.chip.Chip) sheet.filterChipGroup.getChildAt(i);
            if (chip.getText().toString().equals(notInstalled)) {
                chip.setChecked(true);
            }
        }
        try {
            // Saved under "tf", which the tags list reads (it read the sort order's key before).
            waitFor(() -> section(tags, "Work") == null);
        } finally {
            // The filter is set back to 0 even when the wait fails, so later tests don't start
            // filtered.
            unnamed.FeatureFlags.putInt(0, "tf"); // the settings outlive the test in this process
        }
    }

    @Test
    public void inRootModeUninstallingATagsAppsFromTheTagsTabGoesThroughTheRootShell() throws Exception {
        // ROOTSHELL_LOG names the file the root shell writes its commands to; it must be set,
        // because Paths.get fails on null. Deleting the file first means only lines from this run
        // are matched.
        java.nio.file.Path log = java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG"));
        java.nio.file.Files.deleteIfExists(log);
        unnamed.FeatureFlags.putBoolean("pr", true);
        try {
            rootUninstallOfWork(log);
        } finally {
            unnamed.FeatureFlags.putBoolean("pr", false); // the settings outlive the test in this process
        }
    }

    /** The "Work" tag card (two apps), once listed. */
    static unnamed.TagsHolder workCard(TagsFragment tags) throws Exception {
        // Waits until both apps are in the Work section, then until the card's view holder at
        // position 0 is bound. That position holds Work because it is the only tag.
        waitFor(() -> section(tags, "Work") != null && section(tags, "Work").apps.size() == 2);
        androidx.recyclerview.widget.RecyclerView list = tags.tagsAdapter.recyclerRef.get();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return (unnamed.TagsHolder) list.findViewHolderForAdapterPosition(0);
    }

    /** The "Work" tag card opens its options sheet from its options button. */
    static void openWorkOptions(TagsFragment tags) throws Exception {
        // The card's icon view opens the options sheet that the tests reach through
        // tags.bottomSheet.
        workCard(tags).iconView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void rootUninstallOfWork(java.nio.file.Path log) throws Exception {
        MainActivity activity = launchWithApps();
        TagsFragment tags = tagsTabWithWork(activity);
        openWorkOptions(tags);
        // The sheet's uninstall first opens a dialog, which tags.currentDialog holds.
        tags.bottomSheet.getView().findViewById(R.id.uninstall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog askCount = tags.currentDialog;
        ((androidx.appcompat.app.AlertDialog) askCount).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Root mode ("pr") asks once more, then uninstalls through the root shell (it sent the system's uninstall before).
        waitFor(() -> tags.currentDialog != askCount);
        ((androidx.appcompat.app.AlertDialog) tags.currentDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The log line shows the root shell ran the uninstall for Alpha; no started activity shows
        // that the system's uninstall screen was not asked for.
        waitFor(() -> java.nio.file.Files.exists(log) && java.nio.file.Files.readAllLines(log).stream().anyMatch(l -> l.contains("pm uninstall com.example.alpha")));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
