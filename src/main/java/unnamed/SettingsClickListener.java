/*
 * One class serves as preference click listener, toolbar menu listener and activity result
 * callback, and kind, fixed at construction, decides which branch runs. Click branches read their
 * current state from FeatureFlags, show a dialog, and write the new state back only when the user
 * confirms. The document tree request is started from the fragment, and its result is passed in
 * through onActivityResult. userApps feeds both the kept-backups chooser and the bulk backup
 * sheet.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import flar2.appdashboard.AboutFragment;
import flar2.appdashboard.MainActivity;
import flar2.appdashboard.PaywallActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.SettingsFragment;
import flar2.appdashboard.utils.Tools;

import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Click and result handlers of the settings screen, picked by kind:
 * 1 "pbmbl" chooses the apps whose backups are kept whatever the limit ("pbm") says; 2 "pbm"
 * chooses the number of backups kept;
 * 3 "pbabs" chooses the days and time of scheduled auto backups; 4 the toolbar menu (about);
 * 5 "pbdsfs" asks for the backup folder (the result comes to SettingsFragment.onActivityResult,
 * 329) and takes the document picker result (the backup folder); 6 the second picker result
 * (unused here); 7 "surl" opens the purchase screen; 8 "dpd" leaves the click to the switch itself;
 * 9 "ri" shows the explore tab's recommendation cards again (root, Shizuku, notifications, store
 * data), which their close buttons hid; 10 "pcs" pins a launcher shortcut; 11 "pba" opens the
 * backup sheet for every user app. Kind 0 ("pra") stays hidden (sharedAutoBackupFlag) and has no
 * handler.
 */
public final class SettingsClickListener implements Preference.OnPreferenceClickListener, Toolbar.OnMenuItemClickListener,
        ActivityResultCallback<Object> {
    public final SettingsFragment fragment;
    public final byte kind;

    public SettingsClickListener(SettingsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /** Installed apps that are not system apps, sorted by label: {labels, package names}. */
    private static List<String[]> userApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<String[]> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                apps.add(new String[]{pm.getApplicationLabel(info).toString(), info.packageName});
            }
        }
        Collections.sort(apps, (a, b) -> a[0].compareToIgnoreCase(b[0]));
        return apps;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Context context = fragment.requireContext();
        switch (kind) {
            case 1: {
                List<String[]> apps = userApps(context);
                // Packages already in "pbmbl" start checked.
                HashSet<String> excluded = FeatureFlags.getStringSet("pbmbl");
                CharSequence[] labels = new CharSequence[apps.size()];
                boolean[] checked = new boolean[apps.size()];
                for (int i = 0; i < apps.size(); i++) {
                    labels[i] = apps.get(i)[0];
                    checked[i] = excluded.contains(apps.get(i)[1]);
                }
                new AlertDialog.Builder(context)
                        .setTitle(preference.getTitle())
                        .setMultiChoiceItems(labels, checked, (d, which, isChecked) -> checked[which] = isChecked)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (d, w) -> {
                            // The set is rebuilt from the shown apps only, so a stored package
                            // that is no longer installed, or has become a system app, is dropped
                            // when the user saves.
                            HashSet<String> chosen = new HashSet<>();
                            for (int i = 0; i < checked.length; i++) {
                                if (checked[i]) {
                                    chosen.add(apps.get(i)[1]);
                                }
                            }
                            FeatureFlags.putStringSet("pbmbl", chosen);
                        })
                        .show();
                return true;
            }
            case 2: {
                // 0 keeps every backup; 1 to 10 keep that many.
                CharSequence[] choices = new CharSequence[11];
                choices[0] = context.getString(R.string.unlimited);
                for (int i = 1; i <= 10; i++) {
                    choices[i] = String.valueOf(i);
                }
                // Clamped so an out-of-range stored value still preselects a row: 15 shows 10, and
                // -1 shows the unlimited row.
                int current = Math.max(0, Math.min(10, FeatureFlags.getInt("pbm")));
                new AlertDialog.Builder(context)
                        .setTitle(R.string.max_backups)
                        .setSingleChoiceItems(choices, current, (d, which) -> {
                            // The row index is the stored value because row 0 is the unlimited
                            // choice; picking a row saves and closes at once, with no OK step.
                            FeatureFlags.putInt(which, "pbm");
                            d.dismiss();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return true;
            }
            case 3: {
                // Seven days in DayOfWeek order, Monday first; the set stores enum names such as
                // "MONDAY", so stored values do not depend on the display language.
                DayOfWeek[] days = DayOfWeek.values();
                HashSet<String> chosenDays = FeatureFlags.getStringSet("pbabd");
                CharSequence[] labels = new CharSequence[days.length];
                boolean[] checked = new boolean[days.length];
                for (int i = 0; i < days.length; i++) {
                    labels[i] = days[i].getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.getDefault());
                    checked[i] = chosenDays.contains(days[i].name());
                }
                new AlertDialog.Builder(context)
                        .setTitle(preference.getTitle())
                        .setMultiChoiceItems(labels, checked, (d, which, isChecked) -> checked[which] = isChecked)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (d, w) -> {
                            HashSet<String> selected = new HashSet<>();
                            for (int i = 0; i < days.length; i++) {
                                if (checked[i]) {
                                    selected.add(days[i].name());
                                }
                            }
                            // With no day checked, nothing is saved and no time picker appears, so
                            // the previous schedule stays.
                            if (selected.isEmpty()) {
                                return;
                            }
                            Calendar time = Calendar.getInstance();
                            // The picker opens at the stored time when there is one, else at the
                            // current time.
                            long stored = FeatureFlags.getLong("pbabt");
                            if (stored > 0) {
                                time.setTimeInMillis(stored);
                            }
                            new TimePickerDialog(context, (view, hour, minute) -> {
                                // Only hour and minute matter: the stored millis carry today's
                                // date with seconds and milliseconds zeroed, for example 07:30
                                // today.
                                Calendar set = Calendar.getInstance();
                                set.set(Calendar.HOUR_OF_DAY, hour);
                                set.set(Calendar.MINUTE, minute);
                                set.set(Calendar.SECOND, 0);
                                set.set(Calendar.MILLISECOND, 0);
                                // Days are saved together with the time, so cancelling the time
                                // picker keeps the old days as well.
                                FeatureFlags.putStringSet("pbabd", selected);
                                FeatureFlags.putLong("pbabt", set.getTimeInMillis());
                                // A new value of "pbabc" makes the settings screen reschedule.
                                FeatureFlags.putLong("pbabc", System.currentTimeMillis());
                            }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show();
                        })
                        .show();
                return true;
            }
            case 5:
                fragment.startActivityForResult(Tools.buildDocumentTreeIntent(context), 329);
                return true;
            case 7:
                fragment.startActivity(new Intent(context, PaywallActivity.class));
                return true;
            case 9:
                // All four flags are reset together; the toast is the only visible response here.
                for (String hidden : new String[]{"phr", "phs", "phnc", "phdm2"}) {
                    FeatureFlags.putBoolean(hidden, false);
                }
                Toast.makeText(context, R.string.recommendations_shown, Toast.LENGTH_SHORT).show();
                return true;
            case 10: {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                // ShortcutInfo requires an intent with an action, so ACTION_MAIN is set on the
                // launch intent.
                Intent launch = new Intent(context, MainActivity.class).setAction(Intent.ACTION_MAIN);
                // A fixed id means a second request refers to the same shortcut.
                ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "appdash_shortcut")
                        .setShortLabel(context.getString(R.string.app_name))
                        .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher))
                        .setIntent(launch)
                        .build();
                // No callback intent is passed, so this code never learns whether the launcher
                // pinned the shortcut.
                shortcutManager.requestPinShortcut(shortcut, null);
                return true;
            }
            case 11: {
                ArrayList<String> packages = new ArrayList<>();
                // Only package names go to the sheet, taken from the same filtered, sorted list as
                // the kind 1 chooser.
                for (String[] app : userApps(context)) {
                    packages.add(app[1]);
                }
                ListDialogFragment.newInstance(packages).show(fragment.requireActivity().getSupportFragmentManager(), "TAG");
                return true;
            }
            default:
                // Returning false leaves the preference to its own handling; this is how kind 8's
                // switch toggles itself.
                return false;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // kind is not checked here, so any instance set as menu listener opens About for
        // action_about.
        if (item.getItemId() == R.id.action_about) {
            // The About screen replaces the nav host's content and is put on the back stack, so
            // Back returns to settings.
            fragment.requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_host_fragment, new AboutFragment())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(Object result) {
        // A null result, as from a cancelled picker, fails the instanceof test and is ignored, as
        // is every result for other kinds.
        if (kind != 5 || !(result instanceof Uri)) {
            return;
        }
        // The chosen backup folder: persistable access is kept, the uri stored and its path shown.
        Uri uri = (Uri) result;
        Context context = fragment.requireContext();
        // Without a persisted grant, access to the folder would not outlast the current process.
        context.getContentResolver().takePersistableUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        FeatureFlags.saveString("pbdsfs", uri.toString());
        Preference folder = fragment.findPreference("pbdsfs");
        // The summary is only updated when the screen has this preference.
        if (folder != null) {
            folder.setSummary(uri.getPath());
        }
    }
}
