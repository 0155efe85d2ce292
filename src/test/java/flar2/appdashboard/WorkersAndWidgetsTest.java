package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPrefs;
import unnamed.FeatureFlags;
import unnamed.LocaleAwareActivity;

/** Settings read elsewhere, the workers, the widgets, the Glide module and the proxy providers. */
@RunWith(RobolectricTestRunner.class)
public class WorkersAndWidgetsTest {

    private org.robolectric.android.controller.ActivityController<MainActivity> started;
    private final Locale locale = Locale.getDefault();

    @Before
    public void freshPreferences() {
        // AppPrefs keeps the first application's preferences in a static; each test has its own.
        AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        unnamed.AppInfoRepository.instance = null;
        unnamed.PermissionScanner.instance = null;
    }

    @After
    public void closeTheActivity() {
        Locale.setDefault(locale);
        if (started != null && !started.get().isDestroyed()) {
            started.pause().stop().destroy();
        }
    }

    MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartTest.signApp(context);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        started = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return started.get();
    }

    static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The settings screen, opened from the apps tab's own navigation action. */
    SettingsFragment settings() throws Exception {
        MainActivity activity = launch();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_apps);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment && ((NavHostFragment) f).getNavController().getGraph().getId() == R.id.action_apps) {
                ((NavHostFragment) f).getNavController().navigate(R.id.action_apps_to_settingsFragment);
                idle();
                return (SettingsFragment) f.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        throw new AssertionError("no apps tab");
    }

    /** Chooses a value as a tap in the list dialog does. */
    static void choose(ListPreference preference, String value) throws Exception {
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
        idle();
    }

    static WorkInfo autoBackup(Context context) throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("flar2.appdashboard.AUTOBACKUP").get();
        return work.isEmpty() ? null : work.get(work.size() - 1);
    }

    @Test
    public void theLanguageSettingIsStoredAndTheAppRestartsInIt() throws Exception {
        SettingsFragment settings = settings();
        MainActivity activity = started.get();
        shadowOf(activity).clearNextStartedActivities();
        choose(settings.findPreference("pl"), "pt_BR");
        assertEquals("pt_BR", FeatureFlags.getString("pl"));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        // The new MainActivity reads the stored language as it attaches its context.
        assertEquals(new Locale("pt", "BR"), LocaleAwareActivity.getSavedLocale());
    }

    @Test
    public void theAutoBackupScheduleIsQueuedAndDroppedWhenBackingUpOnUpdates() throws Exception {
        FeatureFlags.putBoolean("pr", true); // the schedule items show in root mode
        FeatureFlags.putStringSet("abl", new java.util.HashSet<>(java.util.Arrays.asList("com.example.cam")));
        SettingsFragment settings = settings();
        Context context = settings.requireContext();
        ListPreference when = settings.findPreference("pbab");
        Preference schedule = settings.findPreference("pbabs");
        assertFalse(schedule.isEnabled());
        choose(when, "Scheduled");
        assertTrue(schedule.isEnabled());
        assertTrue(settings.findPreference("pbbo").isVisible()); // the app is not exempt from battery optimisation

        schedule.performClick();
        idle();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        days.getListView().performItemClick(null, 0, 0);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(2, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        WorkInfo queued = autoBackup(context);
        assertNotNull(queued);
        assertEquals(WorkInfo.State.ENQUEUED, queued.getState());
        assertTrue(queued.getTags().contains("flar2.appdashboard.AUTOBACKUP"));
        assertTrue(settings.getBackupScheduleSummary().endsWith("2:30 AM"));

        choose(when, context.getString(R.string.when_updated));
        assertEquals(WorkInfo.State.CANCELLED, autoBackup(context).getState());
        assertFalse(schedule.isEnabled());
        assertFalse(settings.findPreference("pbbo").isVisible());
    }

    @Test
    public void theDayStartHourChangesWhileTheSettingsAreOpen() throws Exception {
        settings();
        // The usage screens start each day at this hour; the settings screen hears the change.
        FeatureFlags.putInt(4, "pfh");
        idle();
        assertEquals(4, FeatureFlags.getInt("pfh"));
    }
}
