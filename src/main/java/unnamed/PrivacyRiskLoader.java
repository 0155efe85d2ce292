/*
 * Gathers privacy risk signals for one package on a background thread and hands them to a
 * PrivacyRiskUiUpdate posted on the UI thread. run reads the stored privacy policy from the tag
 * database, and the permissions, ApplicationInfo and installer from PackageManager. It then checks
 * enabled accessibility services, active device admins and enabled input methods for the package.
 * Each source sits in its own try block, so a failure in one leaves that source's default (null,
 * an empty list or false) and the later checks still run. The card and text views are only passed
 * through to the UI update.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;
import flar2.appdashboard.privacy.PrivacyFragment;
import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Background runnable to load privacy risk factors for a single app.
 */
public final class PrivacyRiskLoader implements Runnable {

    /**
     * Used for string lookups, the isAdded check and requireActivity when posting the result.
     */
    public final PrivacyFragment fragment;
    public final Context context;
    public final String packageName;
    public final MaterialCardView card;
    public final TextView titleView;
    public final LinearLayout riskContainer;
    public final TextView summaryView;
    public final LinearLayout detailsContainer;
    public final TextView subtitleView;

    public PrivacyRiskLoader(PrivacyFragment fragment, Context context, String packageName,
            MaterialCardView card, TextView titleView, LinearLayout riskContainer,
            TextView summaryView, LinearLayout detailsContainer, TextView subtitleView) {
        this.fragment = fragment;
        this.context = context;
        this.packageName = packageName;
        this.card = card;
        this.titleView = titleView;
        this.riskContainer = riskContainer;
        this.summaryView = summaryView;
        this.detailsContainer = detailsContainer;
        this.subtitleView = subtitleView;
    }

    @Override
    public final void run() {
        // The privacy policy URL of the app's stored details. Stays null when the tag database has no
        // row for the package, the lookup throws, or the stored value is empty.
        String customLabel = null;
        // The outer catch also covers a context that is not an Application, since the cast would
        // throw before the database is opened.
        try {
            AppDataDao dao = TagDatabase.getInstance(
                    ((Application) context).getApplicationContext()).tagDao();
            AppData appDetails;
            // A DAO failure is logged and treated like a missing row, leaving customLabel null.
            try {
                appDetails = dao.findAppByPackageName(packageName);
            } catch (Exception e) {
                e.printStackTrace();
                appDetails = null;
            }
            if (appDetails != null) {
                customLabel = appDetails.privacyPolicy;
                // A stored literal "null" string is treated the same as having no policy.
                if (customLabel != null && (customLabel.isEmpty() || customLabel.equals("null"))) customLabel = null;
            }
        } catch (Exception ignored) {}

        List<PermissionEntry> allPermissions = new ArrayList<>();
        ApplicationInfo appInfo = null;
        String installer = null;
        // If the package lookup throws, for example because the package is not installed, the
        // permission list stays empty and appInfo and installer stay null. The null installer then
        // still yields the unknown-installer risk factor below.
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_PERMISSIONS);
            allPermissions = PermissionUtils.getPermissionEntries(context, pkgInfo);
            appInfo = pkgInfo.applicationInfo;
            installer = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception ignored) {}

        // Keeps only special-access and runtime permissions; entries with a null name are
        // skipped.
        List<PermissionEntry> dangerousPermEntries = new ArrayList<>();
        for (PermissionEntry pe : allPermissions) {
            String perm = pe.permissionName;
            if (perm != null && (PermissionUtils.getSpecialPermissions().contains(perm) ||
                    PermissionUtils.getRuntimePermissions().contains(perm))) {
                // WRITE_EXTERNAL_STORAGE is dropped from API 30 on and READ_EXTERNAL_STORAGE from
                // API 33 on. On API 31, for example, READ is kept and WRITE is skipped.
                if (!"android.permission.WRITE_EXTERNAL_STORAGE".equals(perm) || Build.VERSION.SDK_INT < 30) {
                    if (!"android.permission.READ_EXTERNAL_STORAGE".equals(perm) || Build.VERSION.SDK_INT < 33) {
                        dangerousPermEntries.add(pe);
                    }
                }
            }
        }
        // The kept entries are ordered by ComparatorByType kind 7 before they reach the UI update.
        Collections.sort(dangerousPermEntries, new ComparatorByType((byte) 7));

        List<String> accessibilityServices = new ArrayList<>();
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(
                    Context.ACCESSIBILITY_SERVICE);
            if (am != null) {
                // FEEDBACK_ALL_MASK asks for the enabled services of every feedback type, so none
                // are filtered out before the package match.
                List<AccessibilityServiceInfo> services =
                        am.getEnabledAccessibilityServiceList(
                                AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                if (services != null) {
                    PackageManager pm = context.getPackageManager();
                    for (AccessibilityServiceInfo asi : services) {
                        // The service id is a flattened ComponentName. An id that does not parse
                        // gives null and is skipped.
                        ComponentName cn =
                                ComponentName.unflattenFromString(asi.getId());
                        if (cn != null && packageName.equals(cn.getPackageName())) {
                            String svcLabel = null;
                            try {
                                if (asi.getResolveInfo() != null) {
                                    CharSequence labelSeq =
                                            asi.getResolveInfo().loadLabel(pm);
                                    if (labelSeq != null) svcLabel = labelSeq.toString();
                                }
                            } catch (Exception ignored) {}
                            // The class name stands in when there is no resolve info, no label, or
                            // label loading throws.
                            if (svcLabel == null) svcLabel = cn.getClassName();
                            accessibilityServices.add(svcLabel);
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        // Only this flag is passed on to the UI update, not the service labels.
        boolean hasAccessibilityService = !accessibilityServices.isEmpty();

        boolean isSystemApp = false;
        // A failed package lookup leaves the app counted as non-system.
        if (appInfo != null) {
            isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }

        boolean hasDeviceAdmin = false;
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(
                    Context.DEVICE_POLICY_SERVICE);
            if (dpm != null) {
                // getActiveAdmins can return null when no admin is active, which leaves
                // hasDeviceAdmin false.
                List<ComponentName> admins = dpm.getActiveAdmins();
                if (admins != null) {
                    for (ComponentName cn : admins) {
                        if (cn != null && packageName.equals(cn.getPackageName())) {
                            hasDeviceAdmin = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        boolean isInputMethod = false;
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                List<InputMethodInfo> methods = imm.getEnabledInputMethodList();
                for (InputMethodInfo imi : methods) {
                    if (imi != null && packageName.equals(imi.getPackageName())) {
                        isInputMethod = true;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {}

        List<String> riskFactors = new ArrayList<>();
        // Any installer other than the Play Store package adds this factor. That includes null,
        // from a failed lookup or an unrecorded installer, because equals is called on the
        // literal.
        if (!"com.android.vending".equals(installer)) {
            riskFactors.add(fragment.getString(R.string.privacy_risk_unknown_installer));
        }
        if (appInfo != null) {
            int targetSdk = appInfo.targetSdkVersion;
            // A target of 0 is skipped. A target of 29 adds the old-target factor with 29
            // formatted into the string, while 30 adds nothing.
            if (targetSdk > 0 && targetSdk < 30) {
                riskFactors.add(fragment.getString(R.string.privacy_risk_old_target_sdk, Integer.valueOf(targetSdk)));
            }
            // Each flag adds its own factor independently, so the list holds zero to five entries
            // in total.
            if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                riskFactors.add(fragment.getString(R.string.privacy_risk_debuggable));
            }
            if ((appInfo.flags & ApplicationInfo.FLAG_TEST_ONLY) != 0) {
                riskFactors.add(fragment.getString(R.string.privacy_risk_test_only));
            }
            if ((appInfo.flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0) {
                riskFactors.add(fragment.getString(R.string.privacy_risk_cleartext_traffic));
            }
        }

        // The result is posted to the UI thread only when fragment.isAdded() is true; otherwise it is
        // dropped.
        if (fragment.isAdded()) {
            // isAdded is checked on the background thread, just before requireActivity is used to
            // reach runOnUiThread.
            fragment.requireActivity().runOnUiThread(
                    new PrivacyRiskUiUpdate(fragment, customLabel,
                            card, titleView, riskContainer,
                            dangerousPermEntries,
                            hasAccessibilityService, isSystemApp,
                            hasDeviceAdmin, isInputMethod,
                            packageName, summaryView, detailsContainer,
                            riskFactors, subtitleView));
        }
    }
}
