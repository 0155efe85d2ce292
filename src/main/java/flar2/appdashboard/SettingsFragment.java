/*
 * Builds and drives the app's settings screen from the settings XML resource. onCreatePreferences
 * looks up the preferences, sets their visibility, summaries and click listeners, and keeps
 * references to the ones that later code updates. onSharedPreferenceChanged then reacts to each
 * stored key: it switches theme or language, reloads app labels, handles the Shizuku permission,
 * and reschedules or cancels the auto-backup job through WorkManager. The listener is registered
 * in onResume and removed in onPause, so it only sees changes made while the screen is in the
 * foreground. Values are read and written through FeatureFlags under short string keys.
 */
package flar2.appdashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.icu.text.DateFormatSymbols;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import rikka.shizuku.Shizuku;

import flar2.appdashboard.backups.worker.BackupWorker;
import flar2.appdashboard.utils.Tools;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.NetworkUtils;
import unnamed.DialogCallback;
import unnamed.AppInfoRepository;
import unnamed.FeatureFlags;
import unnamed.AppContextTask;
import unnamed.CallbackDispatcher;
import unnamed.SettingsRunnable;
import unnamed.SettingsClickListener;
import unnamed.ScrollListener;
import unnamed.LiveObserver;
import unnamed.TaggedHolder;
import unnamed.MultiModeResultContract;
import unnamed.DayOrderFunction;
import unnamed.SettingsViewModel;
import unnamed.BinderListener;
import unnamed.LocaleAwareDelegate;
import unnamed.ClickDispatcher2;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Static, so it is shared by every instance. It is read only when the preferences are built,
     * where it sets whether the "pba" and "pra" preferences are visible; changing it later does
     * not update a screen that is already showing.
     */
    public static boolean sharedAutoBackupFlag = false;
    /**
     * Registered in onCreate with contract mode 0, and its result goes to SettingsClickListener
     * mode 5.
     */
    public androidx.activity.result.ActivityResultLauncher<Object> folderPickerLauncher;
    public Preference backupLimitPref;
    public ListPreference backupWhenPref;
    public Preference backupScheduleSummaryPref;
    public Preference batteryOptimizationPref;
    /**
     * Kept so onResume can copy the stored "pat" value back onto the switch each time the screen
     * returns.
     */
    public SwitchPreferenceCompat autoBackupSwitch;
    public SwitchPreferenceCompat dpdSwitch;
    /**
     * Assigned in onCreatePreferences. The "pbabc" and "pbab" handlers use it to cancel or enqueue
     * the auto-backup work.
     */
    public WorkManager workManagerHelper;
    public SwitchPreferenceCompat shizukuSwitch;
    public androidx.activity.result.ActivityResultLauncher<Object> permissionLauncher;
    /**
     * Created once with the fragment, so the same instance that onCreatePreferences adds to
     * Shizuku is the one onDestroy removes.
     */
    public final BinderListener binderReceivedListener = new BinderListener(this, (byte) 2);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is made transparent so the app bar colours set below show behind it.
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(android.R.color.transparent));

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(requireActivity().getString(R.string.settings));

        FragmentActivity activity = requireActivity();
        toolbar.setTitleTextAppearance(activity, R.style.ToolbarTextAppearance);
        toolbar.setTitleTextColor(requireActivity().getColor(R.color.colorPrimary));

        toolbar.setNavigationIcon(requireActivity().getDrawable(R.drawable.ic_action_arrow_back));
        toolbar.getNavigationIcon().setColorFilter(requireActivity().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new ClickDispatcher2(this, (byte) 12));
        toolbar.setElevation(0);
        toolbar.setBackgroundColor(requireActivity().getColor(R.color.toolbar));
        toolbar.inflateMenu(R.menu.menu_settings);

        toolbar.setOnMenuItemClickListener(new SettingsClickListener(this, (byte) 4));

        AppBarLayout bar = view.findViewById(R.id.appbar);
        bar.setOutlineProvider(null);


        int collapsed = getResources().getColor(R.color.colorToolbarCollapsed, null);
        int expanded = getResources().getColor(R.color.background, null);

        NestedScrollView nest = view.findViewById(R.id.scrollview);
        // The scroll listener receives the app bar and both colours so it can recolour the bar as
        // the content scrolls between the collapsed and expanded states.
        nest.setOnScrollChangeListener(new ScrollListener(this, bar, collapsed, expanded));

        // The view model's factory is built from the holder kept on the application component, so
        // the view model shares that holder instead of creating its own.
        TaggedHolder repository = ((MainApp) requireActivity().getApplication()).appComponent.holder;
        SettingsViewModel viewModel = new ViewModelProvider(this, new SettingsViewModel.Factory(repository)).get(SettingsViewModel.class);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // even though the fragment itself may live on.
        viewModel.statusLiveData.observe(getViewLifecycleOwner(), new LiveObserver(this));
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // Every findPreference call below depends on this inflation having run first; a key
        // missing from the XML would give null and fail on the next call.
        setPreferencesFromResource(R.xml.settings, rootKey);
        {
            workManagerHelper = WorkManager.getInstance(requireContext());

            shizukuSwitch = (SwitchPreferenceCompat) findPreference("ps");

            // When both Tools checks return false, "pr" is hidden, and the Shizuku switch is also
            // hidden and its stored value forced to false below Android R. When either check
            // returns true, the switch is hidden and forced to false on any version. So the switch
            // stays visible only when both checks fail on Android R or newer.
            if (!Tools.isWhichAvailable() && !Tools.isSuBinaryPresent()) {

                findPreference("pr").setVisible(false);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    shizukuSwitch.setVisible(false);
                    FeatureFlags.putBoolean("ps", false);
                }
            } else {
                shizukuSwitch.setVisible(false);
                FeatureFlags.putBoolean("ps", false);
            }


            // Guarded by the same SDK check as the removal in onDestroy, so the add and the remove
            // always pair up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                Shizuku.addBinderReceivedListener(binderReceivedListener);

            Preference support = findPreference("surl");
            String basicAnnualSKU = ((TaggedHolder) ((MainApp) requireActivity().getApplication()).appComponent.holder).findBasicOrAnnualSku();
            // The support preference's click handler depends on whether findBasicOrAnnualSku
            // returns a non-empty string. That string is passed to CallbackDispatcher; a null or
            // empty result falls back to SettingsClickListener mode 7.
            if (basicAnnualSKU != null && !basicAnnualSKU.isEmpty()) {
                support.setOnPreferenceClickListener(new CallbackDispatcher(this, basicAnnualSKU, (byte) 19));

            } else {
                support.setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 7));

            }

            dpdSwitch = (SwitchPreferenceCompat) findPreference("dpd");
            dpdSwitch.setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 8));

            autoBackupSwitch = (SwitchPreferenceCompat) findPreference("pat");

            Preference recommendations = findPreference("ri");
            recommendations.setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 9));

            Preference shortcut = findPreference("pcs");
            // Must ensure that this device supports adding shortcuts.
            ShortcutManager shortcutManager = requireContext().getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                shortcut.setVisible(true);
                shortcut.setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 10));
            } else {
                shortcut.setVisible(false);
            }

            Preference preferenceBackupAllApps = findPreference("pba");
            // Both auto-backup action preferences follow the static flag at build time only.
            preferenceBackupAllApps.setVisible(sharedAutoBackupFlag);
            preferenceBackupAllApps.setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 11));

            Preference restoreAutobackup = findPreference("pra");
            restoreAutobackup.setVisible(sharedAutoBackupFlag);
            restoreAutobackup.setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 0));

            findPreference("pbdsfs").setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 5));

            Preference blacklistBackup = findPreference("pbmbl");
            blacklistBackup.setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 1));

            backupLimitPref = findPreference("pbm");

            // A stored 0 shows the "unlimited" string; any other value is shown as its number, so
            // 5 gives the summary "5". The "pbm" change handler repeats this rule.
            int val = FeatureFlags.getInt("pbm");
            Preference autobackupCount = backupLimitPref;
            if (val == 0) {
                autobackupCount.setSummary(requireActivity().getString(R.string.unlimited));
            } else {
                autobackupCount.setSummary("" + FeatureFlags.getInt("pbm"));
            }

            backupLimitPref.setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 2));

            batteryOptimizationPref = findPreference("pbbo");

            backupWhenPref = (ListPreference) findPreference("pbab");

            backupScheduleSummaryPref = findPreference("pbabs");
            // The summary is computed once here and recomputed by the "pbabc" handler whenever the
            // schedule changes.
            backupScheduleSummaryPref.setSummary(getBackupScheduleSummary());
            backupScheduleSummaryPref.setOnPreferenceClickListener(new SettingsClickListener(this, (byte) 3));

            // When "pr" is true, the schedule summary is enabled only when "pbab" differs from the
            // "when updated" choice. In that case the battery optimisation entry appears only
            // while the app is not already exempt from battery optimisations. When "pr" is false,
            // all three backup timing preferences are hidden.
            if (FeatureFlags.getBoolean("pr")) {
                Preference summaryPref = backupScheduleSummaryPref;
                boolean useSummaryProvider = !FeatureFlags.getString("pbab").equals(requireActivity().getString(R.string.when_updated));
                summaryPref.setEnabled(useSummaryProvider);
                if ((FeatureFlags.getString("pbab").equals(requireActivity().getString(R.string.when_updated)))) {
                    batteryOptimizationPref.setVisible(false);
                } else {
                    PowerManager pm = (PowerManager) requireContext().getSystemService(Context.POWER_SERVICE);
                    String packageName = requireContext().getPackageName();
                    batteryOptimizationPref.setVisible(!pm.isIgnoringBatteryOptimizations(packageName));
                }
            } else {
                batteryOptimizationPref.setVisible(false);
                backupWhenPref.setVisible(false);
                backupScheduleSummaryPref.setVisible(false);
            }

        }
    }

    /**
     * Builds text such as "Mon, Wed and Fri 8:30 AM" from the stored day set "pbabd" and the
     * stored time "pbabt". Each day string must be a DayOfWeek enum name such as "MONDAY",
     * otherwise valueOf throws IllegalArgumentException.
     */
    public final String getBackupScheduleSummary() {
        HashSet<String> days = FeatureFlags.getStringSet("pbabd");
        long timeSet = FeatureFlags.getLong("pbabt");


        String[] localeDow;

        // getShortWeekdays uses the Calendar indexes, where 1 is Sunday through 7 is Saturday and
        // index 0 is unused. The loop below relies on that layout.
        localeDow = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();

        Date date = new Date(timeSet);
        Calendar today = Calendar.getInstance();
        today.setTime(date);
        // Only the hour and minute of the stored millis are kept. The seconds and the date part of
        // the timestamp are dropped.
        LocalTime time = LocalTime.of(today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
        // The fixed date exists only so the value can go through a LocalDateTime. The localized
        // short time style prints just the time.
        LocalDateTime dateTime = LocalDateTime.of(LocalDate.of(0, 1, 1), time);
        String localTime;
        try {
            localTime = dateTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(Locale.getDefault()));
        } catch (IllegalArgumentException e) {
            // If formatting with the default locale throws, it is retried with the formatter's own
            // locale. If that also fails, the ISO string is used instead, for example
            // "0000-01-01T08:30".
            try {
                LocalTime time1 = LocalTime.of(today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
                LocalDateTime localDateTime = LocalDateTime.of(LocalDate.of(0, 1, 1), time1);
                localTime = localDateTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT));
            } catch (Exception ex) {
                ex.printStackTrace();
                localTime = dateTime.toString();
            }

        }

        StringBuilder abbreviatedDays = new StringBuilder();

        List<DayOfWeek> listOfDays = new ArrayList<>();
        for (String day : days) {
            listOfDays.add(DayOfWeek.valueOf(day));
        }
        // The days are ordered by the key that DayOrderFunction mode 4 returns, so the text does
        // not depend on the HashSet's iteration order.
        listOfDays.sort(Comparator.comparingInt(new DayOrderFunction((byte) 4)));

        List<String> abbreviations = new ArrayList<>();

        // This maps DayOfWeek numbering (Monday 1 to Sunday 7) onto Calendar indexes. Monday (1)
        // reads index 2. Sunday (7) wraps to index 1.
        for (DayOfWeek day : listOfDays) {
            if (day.getValue() == 7)
                abbreviations.add(localeDow[1]);
            else
                abbreviations.add(localeDow[day.getValue() + 1]);
        }


        // Seven days give "daily" plus the time, and a single day gives just its abbreviation. An
        // empty set falls to the last branch, where the loop does nothing and the result is a
        // space followed by the time.
        if (days.size() == 7) {

            abbreviatedDays.append(requireActivity().getString(R.string.daily));
            abbreviatedDays.append(" ");
            abbreviatedDays.append(localTime);
        } else if (days.size() == 1) {
            abbreviatedDays.append(abbreviations.get(0));
            abbreviatedDays.append(" ");
            abbreviatedDays.append(localTime);
        } else {
            // i counts the current position starting at 1. Every entry except the last is followed
            // by ", ". When the last one arrives, the final comma is cut and "and" is placed
            // before it.
            int i = 1;

            for (String day : abbreviations) {
                if (i < days.size()) {
                    abbreviatedDays.append(day);
                    abbreviatedDays.append(", ");
                } else {
                    // The builder ends in ", " here, so the range runs from length-2 to length-1
                    // and removes only the comma, keeping the space. Tracing Mon, Wed, Fri: "Mon,
                    // Wed, " becomes "Mon, Wed ", then "Mon, Wed and Fri".
                    abbreviatedDays.delete(abbreviatedDays.lastIndexOf(", "), abbreviatedDays.length() - 1);
                    abbreviatedDays.append(requireActivity().getString(R.string.and));
                    abbreviatedDays.append(" ");
                    abbreviatedDays.append(day);
                }
                i++;
            }

            // The time follows the day list after one space in all three branches.
            abbreviatedDays.append(" ");
            abbreviatedDays.append(localTime);

        }

        return abbreviatedDays.toString();

    }

    /**
     * Saves the code under "pl", makes it the JVM default locale, and applies it to the current
     * resource configuration. MainActivity is then restarted so the screens are rebuilt with the
     * new locale.
     */
    public final void setLanguage(String code) {
        FeatureFlags.putString("pl", code);

        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = requireActivity().getResources().getConfiguration();
        config.setLocale(locale);
        requireContext().createConfigurationContext(config);

        // The current activity is finished before the new MainActivity starts. With CLEAR_TOP and
        // NEW_TASK, this relaunches MainActivity rather than stacking a second copy on top.
        Intent i = new Intent(requireContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        requireActivity().finish();
        startActivity(i);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 329 is handled. A result is saved only when it is RESULT_OK and the
        // returned Intent has a URI.
        if (requestCode == 329) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getData() != null) {
                        // Taking a persistable grant keeps read and write access to the chosen
                        // location after the app restarts. Without it, the saved URI would stop
                        // working.
                        requireContext().getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The full URI string is stored for later use, while the summary shows
                        // only its path part.
                        FeatureFlags.saveString("pbdsfs", data.getData().toString());
                        findPreference("pbdsfs").setSummary(data.getData().getPath());
                    }
                }
            }
        }
    }

    /**
     * registerForActivityResult has to run while the fragment is being created, before it starts,
     * which is why both launchers are set up here rather than on a click. The same contract class
     * is used with two modes, each with its own result listener.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiModeResultContract contractCreate = new MultiModeResultContract((byte) 0);
        folderPickerLauncher = registerForActivityResult(contractCreate, new SettingsClickListener(this, (byte) 5));

        MultiModeResultContract contractCreate2 = new MultiModeResultContract((byte) 1);
        permissionLauncher = registerForActivityResult(contractCreate2, new SettingsClickListener(this, (byte) 6));

    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // msg stays empty unless the "ps" branch sets it, and a Snackbar is shown only for a
        // non-empty message.
        String msg = "";
        switch (key) {
            case "pt": {
                // 1 = light, 2 = dark, -1 = follow system
                if (FeatureFlags.getString("pt").equals(requireActivity().getString(R.string.light)))
                    LocaleAwareDelegate.setDefaultNightMode(1);
                else if (FeatureFlags.getString("pt").equals(requireActivity().getString(R.string.dark)))
                    LocaleAwareDelegate.setDefaultNightMode(2);
                else
                    LocaleAwareDelegate.setDefaultNightMode(-1);
            }
            break;
            case "pfh": {
                FeatureFlags.getInt("pfh");
                break;
            }
            // Both this key and "palss" restart label loading through the shared AppInfoRepository
            // instance.
            case "psnl":
                AppInfoRepository.getInstance(requireContext()).startLabelLoad();
                break;
            case "palss":
                // "pals" is stored as true only when the chosen "palss" entry equals the "package
                // name" string; any other choice stores false.
                FeatureFlags.putBoolean("pals", FeatureFlags.getString("palss").equals(requireActivity().getString(R.string.package_name)));
                AppInfoRepository.getInstance(requireContext()).startLabelLoad();
                break;
            case "pl": {
                if (FeatureFlags.getString("pl").equals("default"))
                    setLanguage("default");
                else if (FeatureFlags.getString("pl").equals("zh_CN")) {
                    // A single-string Locale would treat "zh_CN" as a language code, so this
                    // branch builds the locale from the separate language "zh" and country "CN".
                    // It then does the same restart steps as setLanguage.
                    FeatureFlags.putString("pl", "zh_CN");
                    Locale locale = new Locale("zh", "CN");
                    Locale.setDefault(locale);
                    Configuration config = requireActivity().getResources().getConfiguration();
                    config.setLocale(locale);
                    requireContext().createConfigurationContext(config);

                    Intent i = new Intent(requireContext(), MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    requireActivity().finish();
                    startActivity(i);
                } else {
                    setLanguage(FeatureFlags.getString("pl"));
                }
            }
            break;
            case "pr": {
                // "phr" is reset to false on every change of "pr". When "pr" is on, the follow-up
                // work runs on the shared executor, off the main thread. When it is off, the
                // schedule preferences are hidden here.
                FeatureFlags.putBoolean("phr", false);
                if (FeatureFlags.getBoolean("pr")) {
                    MainApp.executor.execute(new SettingsRunnable(this, (byte) 0));
                } else {
                    backupScheduleSummaryPref.setVisible(false);
                    backupWhenPref.setVisible(false);
                }
            }
            break;
            case "piq":
                MainApp.executor.submit(new SettingsRunnable(this, (byte) 1));
                break;
            case "ps": {
                // "phs" is reset to false on every change of "ps", and the rest runs only when
                // "ps" has been turned on.
                FeatureFlags.putBoolean("phs", false);

                if (FeatureFlags.getBoolean("ps")) {

                    // If MainActivity.isBackupRunning is false, the switch is unchecked and the
                    // "not available" message is queued. Otherwise, if isRestoreRunning is false,
                    // Shizuku permission is requested. In the remaining case, "ps" is stored as
                    // true and the "granted" message is queued.
                    if (!MainActivity.isBackupRunning) {

                        shizukuSwitch.setChecked(false);
                        msg = getString(R.string.shizuku_is_not_available);

                    } else {

                        if (!MainActivity.isRestoreRunning) {
                            try {
                                try {
                                    // Asks Shizuku for its permission (request code 321).
                                    Shizuku.requestPermission(321);
                                } catch (RuntimeException e) {
                                    throw e;
                                }
                            } catch (Exception e) {
                                // If the permission request throws, the switch is turned back off
                                // and the message is shown straight away, so msg stays empty and
                                // no second Snackbar appears.
                                shizukuSwitch.setChecked(false);
                                Snackbar snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content),
                                        getString(R.string.shizuku_is_not_available), -1);

                                snackbar.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
                                snackbar.show();
                            }
                        } else {
                            FeatureFlags.putBoolean("ps", true);
                            msg = requireActivity().getString(R.string.shizuku_granted);
                        }
                    }

                    // The Snackbar is anchored to the bottom navigation so it sits above that bar.
                    if (!msg.isEmpty()) {
                        Snackbar snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content),
                                msg, -1);

                        snackbar.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
                        snackbar.show();
                    }

                }
            }
            break;
            case "dpd": {
                // Copies the stored "dpd" value onto the switch so the switch matches the value
                // when it is changed outside this screen.
                boolean dpdEnabled = FeatureFlags.getBoolean("dpd");
                TwoStatePreference dpdPref = this.dpdSwitch;
                if (dpdEnabled) {
                    dpdPref.setChecked(true);
                } else {
                    dpdPref.setChecked(false);
                }
            }
            break;
            case "pbabc": {

                // A schedule change first refreshes the summary, then cancels the tagged
                // auto-backup work before enqueuing a replacement.
                backupScheduleSummaryPref.setSummary(getBackupScheduleSummary());

                workManagerHelper.cancelAllWorkByTag("flar2.appdashboard.AUTOBACKUP");

                // Only the stored time of day matters here. The timestamp is moved forward one day
                // at a time until it is no longer before now. For example, with a stored time of
                // 08:00 yesterday and now 14:00, it steps to 08:00 today, then to 08:00 tomorrow,
                // giving a delay of 18 hours.
                long timeSet = FeatureFlags.getLong("pbabt");
                Calendar today = Calendar.getInstance();
                Calendar calendarTimeSet = Calendar.getInstance();
                calendarTimeSet.setTimeInMillis(timeSet);
                while (calendarTimeSet.before(today)) {
                    calendarTimeSet.add(Calendar.HOUR_OF_DAY, 24);
                }
                long delay = calendarTimeSet.getTimeInMillis() - today.getTimeInMillis();

                Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build();

                // The "abl" set is copied into an array because Data stores string arrays. If the
                // set is empty, the worker receives an empty array.
                HashSet<String> autoBackupApps = FeatureFlags.getStringSet("abl");
                String[] packages = new String[autoBackupApps.size()];
                Iterator<String> iterator = autoBackupApps.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    packages[i] = iterator.next();
                    i++;
                }
                // "onetime" is false, which marks this as the scheduled run rather than a one-off
                // backup.
                Data inputData = new Data.Builder().putStringArray("packages", packages).putBoolean("onetime", false).build();

                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackupWorker.class)
                        .setConstraints(constraints)
                        .addTag("flar2.appdashboard.AUTOBACKUP")
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setInputData(inputData)
                        .build();

                // REPLACE swaps out any pending work under the same unique name, so only one
                // scheduled auto-backup is queued at a time.
                workManagerHelper.enqueueUniqueWork("flar2.appdashboard.AUTOBACKUP", ExistingWorkPolicy.REPLACE, request);
            }
            break;
            case "pat": {

                if (FeatureFlags.getBoolean("pat")) {
                    // Work is submitted only when "pat" is turned on, and it gets the application
                    // context, which outlives this fragment.
                    AppContextTask result = new AppContextTask(requireContext().getApplicationContext(), (byte) 0);
                    MainApp.executor.submit(new DialogCallback(result, (byte) 9));
                }
            }
            break;
            case "pbm": {

                // Uses the same summary rule as onCreatePreferences: 0 shows "unlimited", any
                // other value shows the number.
                int val = FeatureFlags.getInt("pbm");
                Preference backupCount1 = backupLimitPref;
                if (val == 0) {
                    backupCount1.setSummary(requireActivity().getString(R.string.unlimited));
                } else {
                    backupCount1.setSummary("" + FeatureFlags.getInt("pbm"));
                }
            }
            break;
            case "pbab": {
                Preference summaryPref = backupScheduleSummaryPref;
                // The schedule summary is enabled only when "pbab" is not the "when updated"
                // choice. Choosing "when updated" also cancels the tagged auto-backup work and
                // hides the battery entry.
                boolean useSummaryProvider = !FeatureFlags.getString("pbab").equals(requireActivity().getString(R.string.when_updated));
                summaryPref.setEnabled(useSummaryProvider);
                if ((FeatureFlags.getString("pbab").equals(requireActivity().getString(R.string.when_updated)))) {
                    workManagerHelper.cancelAllWorkByTag("flar2.appdashboard.AUTOBACKUP");

                    batteryOptimizationPref.setVisible(false);
                } else {
                    if ((FeatureFlags.getString("pbab").equals(requireActivity().getString(R.string.when_updated)))) {
                        batteryOptimizationPref.setVisible(false);
                    } else {
                        // For the other choices, the battery optimisation entry is shown only
                        // while the app is not yet exempt from battery optimisations.
                        PowerManager pm = (PowerManager) requireContext().getSystemService(Context.POWER_SERVICE);
                        String packageName = requireContext().getPackageName();
                        batteryOptimizationPref.setVisible(!pm.isIgnoringBatteryOptimizations(packageName));

                    }

                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Removes the Shizuku binder listener that onCreatePreferences added, under the same Android R
     * check.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            Shizuku.removeBinderReceivedListener(binderReceivedListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing the listener here means changes made while the screen is paused never reach
        // onSharedPreferenceChanged.
        SharedPreferences sp = getPreferenceManager().getSharedPreferences();
        sp.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The auto-backup switch is re-read from storage before the listener is registered again,
        // so a value changed while the screen was paused is still shown.
        autoBackupSwitch.setChecked(FeatureFlags.getBoolean("pat"));
        SharedPreferences sp = getPreferenceManager().getSharedPreferences();
        sp.registerOnSharedPreferenceChangeListener(this);
    }

}
