/*
 * Drives the backup location screen end to end under Robolectric. Each test launches the main
 * activity and feeds it two folder-picker results, so that Backups is the current location and
 * Other is a second known folder. It then opens the backups tab, taps its location bar and
 * inspects the StorageItem rows the screen lists. A documents provider registered in storage()
 * serves both folders from emulated shared storage. The helpers find a row by category and
 * location or tap it through the RecyclerView, and the tests check the intents started and the
 * values stored through FeatureFlags under keys such as "pbl".
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.backupLocation.BackupLocationFragment;
import flar2.appdashboard.backups.dropbox.DropboxActivity;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import unnamed.BackendType;
import unnamed.FeatureFlags;
import unnamed.StorageItem;

/** The backup location screen, opened from the backups tab's location bar: its rows and what a tap on one does. */
@RunWith(RobolectricTestRunner.class)
public class BackupLocationTest {
    /** An SFTP location saved by its setup screen (the intent uri it keeps in "pbdsftpu"). */
    static final String SFTP = new Intent().putExtra("SFTP_HOST", "127.0.0.1").putExtra("SFTP_PORT", "2222")
            .putExtra("SFTP_PATH", "AppDash").putExtra("SFTP_USERNAME", "me").toUri(0);

    /**
     * Tree uri of the Backups folder, chosen last in openLocationScreen so it becomes the current
     * location.
     */
    Uri tree;
    /**
     * Tree uri of the Other folder, chosen first, so it is listed as a plain folder row.
     */
    Uri otherTree;

    @Before
    public void storage() throws Exception {
        // The device's storage documents provider over shared storage, with the folders Backups and Other (as BackupsTabTest).
        unnamed.BackupRepository.instance = null;
        // Puts the provider's base on the emulated shared storage root, so the two folders created
        // below are real directories under it.
        BackupsTabTest.StorageProvider.base = android.os.Environment.getExternalStorageDirectory();
        BackupsTabTest.StorageProvider.primaryIds = true;
        // mkdirs returns false when a folder cannot be made or already exists, so these asserts
        // stop the test before any screen is opened.
        assertTrue(new File(BackupsTabTest.StorageProvider.base, "Backups").mkdirs());
        assertTrue(new File(BackupsTabTest.StorageProvider.base, "Other").mkdirs());
        // The authority must be the one the tree uris below are built with, or resolving those
        // uris would reach no provider.
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = BackupsTabTest.AUTHORITY;
        info.packageName = "com.android.externalstorage";
        info.name = BackupsTabTest.StorageProvider.class.getName();
        org.robolectric.Robolectric.buildContentProvider(BackupsTabTest.StorageProvider.class).create(info);
        // Listing the provider for the documents provider interface lets package manager queries
        // for document providers find it, not just content resolution by authority.
        android.content.pm.ResolveInfo listed = new android.content.pm.ResolveInfo();
        listed.providerInfo = info;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), listed);
        tree = DocumentsContract.buildTreeDocumentUri(BackupsTabTest.AUTHORITY, "primary:Backups");
        otherTree = DocumentsContract.buildTreeDocumentUri(BackupsTabTest.AUTHORITY, "primary:Other");
    }

    /** Two folders chosen in the backups tab's folder picker (Backups last, the location), then the location screen from the bar. */
    BackupLocationFragment openLocationScreen(int expectedRows, String... savedSftp) throws Exception {
        MainActivity activity = StartTest.launch();
        // Order matters: the last result handled, tree, becomes the current card, and otherTree
        // stays an ordinary folder row.
        for (Uri chosen : new Uri[] {otherTree, tree}) {
            // Each result carries both read and write grant flags, as a picker result does, and is
            // delivered under request code 329 as the activity expects.
            activity.onActivityResult(329, Activity.RESULT_OK, new Intent().setData(chosen).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }
        activity.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.action_backups);
        // Idling the main looper runs the navigation posted by selecting the backups item.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The tab fragment can become primary only after further queued work, so this polls
        // instead of checking once.
        BackupsTabTest.waitUntil(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof BackupFragment);
        BackupFragment tab = (BackupFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Saved SFTP locations are stored before the bar is tapped, so the screen's first load
        // lists them. With no arguments an empty set is stored.
        FeatureFlags.putStringSet("pbdsftpu", new java.util.HashSet<>(java.util.Arrays.asList(savedSftp)));
        assertTrue(tab.locationBar.isShown());
        tab.locationBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(String.valueOf(shown), shown instanceof BackupLocationFragment);
        BackupLocationFragment screen = (BackupLocationFragment) shown;
        // Rows can arrive after the click, so this waits for a known count: 13 with one saved SFTP
        // location, 12 without.
        BackupsTabTest.waitUntil(() -> screen.adapter.getItemCount() == expectedRows);
        return screen;
    }

    @SuppressWarnings("unchecked")
    static List<StorageItem> rows(BackupLocationFragment screen) {
        // The cast assumes the adapter's source is a CopyOnWriteArrayList and hands back that same
        // list object, not a copy.
        return (CopyOnWriteArrayList<StorageItem>) screen.adapter.source;
    }

    /**
     * Matches category and location with Objects.equals, so a null location picks the setup row
     * rather than a saved one, and the first match wins.
     */
    static int find(BackupLocationFragment screen, BackendType type, String location) {
        List<StorageItem> rows = rows(screen);
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).category == type && java.util.Objects.equals(location, rows.get(i).location)) return i;
        // A missing row fails the test, so find also serves as an assertion that a row exists.
        throw new AssertionError(type + " " + location);
    }

    /** Taps the row at position as the user does, after scrolling it into the list. */
    static RecyclerView.ViewHolder tap(BackupLocationFragment screen, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null for positions not laid out, hence the scroll
        // and the wait.
        screen.recyclerView.scrollToPosition(position);
        BackupsTabTest.waitUntil(() -> screen.recyclerView.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder holder = screen.recyclerView.findViewHolderForAdapterPosition(position);
        // The click's handlers may post work, which the following idle runs before the caller
        // checks results.
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    @Test
    public void theLocationBarOpensTheLocationsWhereATapSetsUpOrChoosesOne() throws Exception {
        // The current location's header and card, the other folder under its header, then under the cloud
        // header the saved SFTP location and one row per remote provider to set one up.
        BackupLocationFragment screen = openLocationScreen(13, SFTP);
        MainActivity activity = (MainActivity) screen.requireActivity();
        List<StorageItem> rows = rows(screen);
        // The current location first, as the current card under its header.
        assertEquals("current_backup_location", rows.get(0).title);
        assertEquals(BackendType.HEADER, rows.get(0).category);
        assertEquals(tree.toString(), rows.get(1).location);
        assertEquals(BackendType.CURRENT, rows.get(1).category);
        // The category CURRENT marks the card, while backendType still records that the location
        // is a folder.
        assertEquals(BackendType.FOLDER, rows.get(1).backendType);
        assertTrue(rows.get(1).title.endsWith("Backups"));
        assertEquals("internal_storage", rows.get(2).title);
        assertEquals("sftp://me@127.0.0.1:2222/AppDash", rows.get(find(screen, BackendType.SFTP, SFTP)).title);
        // SFTP appears twice in the list: once for the saved location and once as the setup row
        // with a null location, which find tells apart by location.
        for (BackendType remote : new BackendType[] {BackendType.SMB, BackendType.SFTP, BackendType.WEBDAV, BackendType.GDRIVE, BackendType.DROPBOX, BackendType.ONEDRIVE, BackendType.S3})
            find(screen, remote, null);

        // The Dropbox row opens Dropbox's sign-in screen (CloudBackupTest signs in there).
        tap(screen, find(screen, BackendType.DROPBOX, null));
        // getNextStartedActivity consumes the intent, so each later check sees only the intent
        // started by its own tap.
        assertEquals(DropboxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The SFTP row without a location opens SFTP's setup screen.
        tap(screen, find(screen, BackendType.SFTP, null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SFTPActivity.class.getName(), started.getComponent().getClassName());
        // No data on the intent means the setup screen opens empty rather than for an existing
        // location.
        assertNull(started.getData());

        // The saved SFTP location becomes the backup location.
        tap(screen, find(screen, BackendType.SFTP, SFTP));
        assertEquals("SFTP", FeatureFlags.getString("pbl"));
        assertEquals(SFTP, FeatureFlags.getString("pbdsftp"));
        // ... and is listed first.
        BackupsTabTest.waitUntil(() -> SFTP.equals(rows(screen).get(1).location));

        // The other device folder becomes the backup location.
        tap(screen, find(screen, BackendType.FOLDER, otherTree.toString()));
        assertEquals("FOLDER", FeatureFlags.getString("pbl"));
        assertEquals(otherTree.toString(), FeatureFlags.getString("pbdsfs"));
    }

    @Test
    public void aChosenFolderThatIsGoneIsListedDisabledAtHalfOpacity() throws Exception {
        // Other is deleted before the screen opens, yet it is still listed because its tree uri
        // was chosen in the picker.
        BackupsTabTest.StorageProvider.delete(new File(BackupsTabTest.StorageProvider.base, "Other"));
        BackupLocationFragment screen = openLocationScreen(12);
        int gone = find(screen, BackendType.FOLDER, otherTree.toString());
        assertFalse(rows(screen).get(gone).enabled);
        screen.recyclerView.scrollToPosition(gone);
        BackupsTabTest.waitUntil(() -> screen.recyclerView.findViewHolderForAdapterPosition(gone) != null);
        android.view.View row = screen.recyclerView.findViewHolderForAdapterPosition(gone).itemView;
        // A disabled row view ignores clicks, so tapping it cannot change the location.
        assertFalse(row.isEnabled()); // a tap on it does nothing
        assertEquals(0.5f, row.getAlpha(), 0f);
        // The current card stays enabled, which shows that only the missing folder is greyed.
        assertTrue(rows(screen).get(find(screen, BackendType.CURRENT, tree.toString())).enabled);
    }

    @Test
    public void theCurrentCardShowsTheChosenLocationWhoseEditOpensItsSetupScreenAndRemoveClearsIt() throws Exception {
        BackupLocationFragment screen = openLocationScreen(13, SFTP);
        MainActivity activity = (MainActivity) screen.requireActivity();
        // Sets the current location directly and calls refresh() to rebuild the rows, instead of
        // tapping a row.
        FeatureFlags.putString("pbdsftp", SFTP);
        FeatureFlags.putString("pbl", "SFTP");
        screen.refresh();
        BackupsTabTest.waitUntil(() -> SFTP.equals(rows(screen).get(1).location));
        screen.recyclerView.scrollToPosition(0);
        // Scrolled to the top and waiting for position 1, so both the header and the card are
        // bound before they are read.
        BackupsTabTest.waitUntil(() -> screen.recyclerView.findViewHolderForAdapterPosition(1) != null);
        android.view.View card = screen.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(activity.getString(R.string.primary_backup_location), ((android.widget.TextView) screen.recyclerView.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("sftp://me@127.0.0.1:2222/AppDash", ((android.widget.TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals("SFTP", ((android.widget.TextView) card.findViewById(R.id.storage)).getText().toString());

        // The Wi-Fi box sets SFTP's Wi-Fi-only setting.
        String wifiOnly = unnamed.BackupProviderRegistry.forType(BackendType.SFTP).getTag();
        android.widget.CompoundButton wifi = card.findViewById(R.id.wifi);
        assertTrue(wifi.isShown());
        wifi.setChecked(!FeatureFlags.isEnabled(wifiOnly));
        assertEquals(wifi.isChecked(), FeatureFlags.isEnabled(wifiOnly));
        wifi.setChecked(false);

        // Edit opens SFTP's setup screen with the location's fields filled in, to be saved.
        card.findViewById(R.id.edit).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SFTPActivity.class.getName(), started.getComponent().getClassName());
        // Builds the started SFTPActivity from the captured intent, so its prefilled fields can be
        // read.
        SFTPActivity setup = org.robolectric.Robolectric.buildActivity(SFTPActivity.class, started).setup().get();
        assertEquals("127.0.0.1", ((TextInputLayout) setup.findViewById(R.id.server_layout)).getEditText().getText().toString());
        assertEquals("2222", ((TextInputLayout) setup.findViewById(R.id.port_layout)).getEditText().getText().toString());
        // When editing, the connect button reads save.
        assertEquals(setup.getString(R.string.save), ((android.widget.Button) setup.findViewById(R.id.connect)).getText().toString());

        // Remove leaves no location chosen: the empty-state row, whose button opens the folder picker.
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remove).performClick();
        assertEquals("EMPTY", FeatureFlags.getString("pbl"));
        BackupsTabTest.waitUntil(() -> rows(screen).get(1).category == BackendType.EMPTY);
        // The row's category and its bound view update separately, so this waits until position 1
        // shows the set_default button.
        BackupsTabTest.waitUntil(() -> screen.recyclerView.findViewHolderForAdapterPosition(1) != null
                && screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.set_default) != null);
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.set_default).performClick();
        // The empty-state button starts the system folder picker, the same one the folders above
        // were chosen in.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
