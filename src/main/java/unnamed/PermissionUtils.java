/*
 * Keeps fixed arrays of permission names and hands them out through list(), which copies an array
 * into a new ArrayList so callers can change the result without touching the shared constant.
 * Label, description and icon lookups ask the package manager and turn every exception into null,
 * while describePermission and getPermissionGroupLabel fall back to the last dotted part of the
 * name. GROUPS, filled once by the static block, maps full permission names to group names and
 * feeds getGroup and the group lookups. getPermissionEntries joins SPECIAL, GRANT_FLAG and a
 * package's grant flags into display entries, and openSettings tries three intents in turn.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import flar2.appdashboard.R;

import org.bouncycastle.math.ec.custom.sec.SecT409Field;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Permission helpers: the permission lists the scanners and detail screens check against, labels,
 * descriptions, groups and icons read from the package manager, and opening the settings screen of
 * a special-access permission. It also holds a few static helpers the build merged into the same
 * class: the sect409 field arithmetic (BouncyCastle's SecT409Field), kotlin.Result checks and a
 * JSON lookup.
 */
public class PermissionUtils extends SecT409Field {

    /**
     * Special-access permissions: each is granted on its own system settings screen, not by the
     * runtime permission dialog.
     */
    public static final String[] SPECIAL = {
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.BIND_INPUT_METHOD",
            "android.permission.BIND_ACCESSIBILITY_SERVICE",
            "android.permission.SCHEDULE_EXACT_ALARM",
            "android.permission.MANAGE_MEDIA",
            "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE",
            "android.permission.PACKAGE_USAGE_STATS",
            "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
            "android.permission.BIND_TV_INPUT",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.BIND_DREAM_SERVICE",
            "android.permission.BIND_VR_LISTENER_SERVICE",
            "android.permission.ACCESS_NOTIFICATION_POLICY",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.BIND_DEVICE_ADMIN",
            "android.permission.WRITE_SETTINGS"};

    /**
     * Special-access permissions whose grant flag in PackageInfo follows the user's choice, so
     * their real state can be shown.
     */
    public static final String[] GRANT_FLAG = {
            "android.permission.SCHEDULE_EXACT_ALARM",
            "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"};

    /**
     * Permission names that only mark a declaration of the app itself and say nothing about what
     * it may access; lists leave them out.
     */
    public static final String[] IGNORED = {
            "android.permission.BIND_JOB_SERVICE",
            "android.permission.BIND_REMOTEVIEWS",
            "android.permission.BIND_WALLPAPER",
            "android.permission.BIND_CHOOSER_TARGET_SERVICE",
            "android.permission.BIND_QUICK_SETTINGS_TILE",
            "android.permission.BIND_APPWIDGET",
            "android.permission.BIND_CONDITION_PROVIDER_SERVICE",
            "android.permission.BIND_PRINT_SERVICE",
            "android.permission.BIND_AUTOFILL_SERVICE",
            "android.permission.BIND_CARRIER_SERVICES",
            "android.permission.BIND_CONTROLS",
            "android.permission.BIND_QUICK_ACCESS_WALLET_SERVICE",
            "android.permission.BIND_TEXT_SERVICE",
            "android.permission.BIND_VOICE_INTERACTION",
            "android.permission.BIND_VPN_SERVICE",
            "android.permission.BIND_NFC_SERVICE",
            "android.permission.BIND_CREDENTIAL_PROVIDER_SERVICE",
            "com.google.android.c2dm.permission.RECEIVE",
            "com.google.android.c2dm.permission.SEND"};

    /**
     * Runtime (dangerous) permissions, including the ones a device may not report as dangerous.
     */
    public static final String[] RUNTIME = {
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR",
            "android.permission.CAMERA",
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.GET_ACCOUNTS",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_PHONE_NUMBERS",
            "android.permission.CALL_PHONE",
            "android.permission.ANSWER_PHONE_CALLS",
            "android.permission.ADD_VOICEMAIL",
            "android.permission.USE_SIP",
            "android.permission.ACCEPT_HANDOVER",
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "android.permission.PROCESS_OUTGOING_CALLS",
            "android.permission.BODY_SENSORS",
            "android.permission.BODY_SENSORS_BACKGROUND",
            "android.permission.ACTIVITY_RECOGNITION",
            "android.permission.SEND_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_WAP_PUSH",
            "android.permission.RECEIVE_MMS",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_MEDIA_LOCATION",
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT",
            "android.permission.BLUETOOTH_ADVERTISE",
            "android.permission.UWB_RANGING",
            "android.permission.NEARBY_WIFI_DEVICES",
            "android.permission.POST_NOTIFICATIONS"};

    /**
     * Permissions that give access to personal data or control over the device.
     */
    public static final String[] HIGH_RISK = {
            "android.permission.BIND_ACCESSIBILITY_SERVICE",
            "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE",
            "android.permission.BIND_DEVICE_ADMIN",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.PACKAGE_USAGE_STATS",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.SEND_SMS",
            "android.permission.READ_CALL_LOG",
            "android.permission.READ_CONTACTS",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA"};

    /**
     * Permissions reaching private data: messages, calls, contacts, location, microphone, camera,
     * calendar, body sensors and files.
     */
    public static final String[] SENSITIVE = {
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.SEND_SMS",
            "android.permission.RECEIVE_MMS",
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.GET_ACCOUNTS",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA",
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR",
            "android.permission.BODY_SENSORS",
            "android.permission.BODY_SENSORS_BACKGROUND",
            "android.permission.ACTIVITY_RECOGNITION",
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_PHONE_NUMBERS",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO"};

    /**
     * Privileged permissions an ordinary app cannot be granted; shown as elevated in the APK
     * details.
     */
    public static final String[] ELEVATED = {
            "android.permission.WRITE_SECURE_SETTINGS",
            "android.permission.READ_LOGS",
            "android.permission.DUMP",
            "android.permission.BATTERY_STATS",
            "android.permission.INTERACT_ACROSS_USERS",
            "android.permission.INTERACT_ACROSS_USERS_FULL",
            "android.permission.INSTALL_PACKAGES",
            "android.permission.DELETE_PACKAGES",
            "android.permission.CHANGE_COMPONENT_ENABLED_STATE",
            "android.permission.GRANT_RUNTIME_PERMISSIONS",
            "android.permission.REVOKE_RUNTIME_PERMISSIONS",
            "android.permission.MANAGE_USERS",
            "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER",
            "android.permission.PACKAGE_USAGE_STATS"};

    /**
     * Development permissions: not dangerous, yet granted and revoked like runtime permissions
     * (pm grant / pm revoke).
     */
    public static final String[] EXTRA_REVOCABLE = {
            "android.permission.WRITE_SECURE_SETTINGS",
            "android.permission.READ_LOGS",
            "android.permission.DUMP",
            "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER",
            "android.permission.BATTERY_STATS",
            "android.permission.PACKAGE_USAGE_STATS",
            "android.permission.CHANGE_CONFIGURATION",
            "android.permission.SET_ANIMATION_SCALE"};

    // The platform group of each runtime permission (PermissionInfo.group is empty on current
    // Android).
    public static final HashMap<String, String> GROUPS = new HashMap<>();

    static {
        // Each call files the listed short names under one group name; a key given twice would
        // keep the later group, since HashMap.put replaces the old value.
        putGroup("android.permission-group.CALENDAR", "READ_CALENDAR", "WRITE_CALENDAR");
        putGroup("android.permission-group.CAMERA", "CAMERA");
        putGroup("android.permission-group.CONTACTS", "READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS");
        putGroup("android.permission-group.LOCATION", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "ACCESS_BACKGROUND_LOCATION");
        putGroup("android.permission-group.MICROPHONE", "RECORD_AUDIO");
        putGroup("android.permission-group.PHONE", "READ_PHONE_STATE", "READ_PHONE_NUMBERS", "CALL_PHONE", "ANSWER_PHONE_CALLS",
                "ADD_VOICEMAIL", "USE_SIP", "ACCEPT_HANDOVER", "PROCESS_OUTGOING_CALLS");
        putGroup("android.permission-group.CALL_LOG", "READ_CALL_LOG", "WRITE_CALL_LOG");
        putGroup("android.permission-group.SENSORS", "BODY_SENSORS", "BODY_SENSORS_BACKGROUND");
        putGroup("android.permission-group.ACTIVITY_RECOGNITION", "ACTIVITY_RECOGNITION");
        putGroup("android.permission-group.SMS", "SEND_SMS", "RECEIVE_SMS", "READ_SMS", "RECEIVE_WAP_PUSH", "RECEIVE_MMS");
        // MANAGE_EXTERNAL_STORAGE is in SPECIAL rather than RUNTIME but is still filed here, so
        // getGroup and getGroupLabel answer for it as a storage permission.
        putGroup("android.permission-group.STORAGE", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "ACCESS_MEDIA_LOCATION",
                "MANAGE_EXTERNAL_STORAGE");
        putGroup("android.permission-group.READ_MEDIA_VISUAL", "READ_MEDIA_IMAGES", "READ_MEDIA_VIDEO", "READ_MEDIA_VISUAL_USER_SELECTED");
        putGroup("android.permission-group.READ_MEDIA_AURAL", "READ_MEDIA_AUDIO");
        putGroup("android.permission-group.NEARBY_DEVICES", "BLUETOOTH_SCAN", "BLUETOOTH_CONNECT", "BLUETOOTH_ADVERTISE",
                "UWB_RANGING", "NEARBY_WIFI_DEVICES");
        putGroup("android.permission-group.NOTIFICATIONS", "POST_NOTIFICATIONS");
    }

    /**
     * Adds the android.permission. prefix itself, so callers pass only the last part; e.g.
     * ("android.permission-group.CAMERA", "CAMERA") stores the key android.permission.CAMERA with
     * that group as its value. It writes into the shared GROUPS map and runs only from the static
     * block.
     */
    private static void putGroup(String group, String... permissions) {
        for (String permission : permissions) {
            GROUPS.put("android.permission." + permission, group);
        }
    }

    /**
     * Each call returns a separate copy, so a caller that adds, removes or sorts entries affects
     * neither the array nor other callers' lists.
     */
    public static ArrayList<String> list(String[] names) {
        return new ArrayList<>(Arrays.asList(names));
    }

    public static ArrayList<String> getSpecialPermissions() {
        return list(SPECIAL);
    }

    /**
     * Same SPECIAL copy as getSpecialPermissions; the two names are interchangeable.
     */
    public static ArrayList<String> specialPermissions() {
        return list(SPECIAL);
    }

    public static ArrayList<String> getIgnoredPermissions() {
        return list(IGNORED);
    }

    /**
     * Same IGNORED copy as getIgnoredPermissions.
     */
    public static ArrayList<String> ignoredPermissions() {
        return list(IGNORED);
    }

    public static ArrayList<String> getRuntimePermissions() {
        return list(RUNTIME);
    }

    /**
     * Returns the RUNTIME list, like getRuntimePermissions; PermissionsCardViewModel treats it as
     * the medium-risk set after HIGH_RISK names are checked first.
     */
    public static ArrayList<String> dangerousPermissions() {
        return list(RUNTIME);
    }

    /**
     * Returns the GRANT_FLAG pair, SCHEDULE_EXACT_ALARM and REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
     * exactly as getGrantablePermissions and grantFlagPermissions do.
     */
    public static ArrayList<String> getAllowedPermissions() {
        return list(GRANT_FLAG);
    }

    public static ArrayList<String> getGrantablePermissions() {
        return list(GRANT_FLAG);
    }

    public static ArrayList<String> grantFlagPermissions() {
        return list(GRANT_FLAG);
    }

    /**
     * PermissionsCardViewModel counts a user app as high risk when it requests any name in this
     * list.
     */
    public static ArrayList<String> getHighRiskPermissions() {
        return list(HIGH_RISK);
    }

    public static ArrayList<String> getSensitivePermissions() {
        return list(SENSITIVE);
    }

    /**
     * ELEVATED overlaps EXTRA_REVOCABLE (for example WRITE_SECURE_SETTINGS and
     * PACKAGE_USAGE_STATS), and PACKAGE_USAGE_STATS is also in SPECIAL, so one name can sit in
     * several lists.
     */
    public static ArrayList<String> getElevatedPermissions() {
        return list(ELEVATED);
    }

    public static ArrayList<String> getExtraRevocablePermissions() {
        return list(EXTRA_REVOCABLE);
    }

    /**
     * The permissions whose grant a switch can toggle: runtime ones and the revocable
     * development ones.
     */
    public static ArrayList<String> getToggleablePermissions() {
        // Copies RUNTIME first so addAll never writes into the constant; the result is RUNTIME's
        // 41 names followed by EXTRA_REVOCABLE's 8, 49 in all, with no duplicate check, and the
        // two arrays share no name, so each appears once.
        ArrayList<String> result = list(RUNTIME);
        result.addAll(Arrays.asList(EXTRA_REVOCABLE));
        return result;
    }

    /**
     * The platform group of a runtime permission, or null.
     */
    public static String getGroup(String permission) {
        // Keys are full names such as android.permission.CAMERA; a short name like CAMERA, a group
        // name or any permission that putGroup never filed gives null.
        return GROUPS.get(permission);
    }

    /**
     * Same map lookup as getGroup.
     */
    public static String getPermissionGroup(String permission) {
        return GROUPS.get(permission);
    }

    /**
     * The permission's label from the package manager, or null when it has none.
     */
    public static String getPermissionLabel(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPermissionInfo throws NameNotFoundException for a name no installed package
            // defines, which the catch turns into null like any other failure.
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            CharSequence label = info.loadLabel(pm);
            // loadLabel falls back to the name itself when there is no label.
            if (label == null || label.toString().equals(permission)) {
                return null;
            }
            // capitalize upper-cases only the first character, so a label such as read your
            // contacts becomes Read your contacts and the rest keeps its case.
            return capitalize(label.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLabel(Context context, String permission) {
        // Plain alias of getPermissionLabel, with the same null results.
        return getPermissionLabel(context, permission);
    }

    /**
     * The label, or the last part of the name when the system has none ("android.permission.CAMERA"
     * gives "CAMERA"). A group key reads as its group's label, and the risk tags unknown_installer,
     * background_location and old_target_sdk as their strings.
     */
    public static String describePermission(Context context, String permission) {
        // Group names are the map's values, so containsValue scans all entries; it is true for a
        // name like android.permission-group.CAMERA, which then gets its group label and skips the
        // steps below. permission must not be null, since equals is called on it next.
        if (GROUPS.containsValue(permission)) {
            return getPermissionGroupLabel(context, permission);
        }
        // The risk tags are plain words rather than permission names, so they are matched before
        // any package-manager lookup; 0 stands for no tag.
        int tag = permission.equals("unknown_installer") ? R.string.unknown_installer
                : permission.equals("background_location") ? R.string.background_location
                : permission.equals("old_target_sdk") ? R.string.old_target_sdk : 0;
        if (tag != 0) {
            return context.getString(tag);
        }
        String label = getPermissionLabel(context, permission);
        // An empty label counts as missing, the same as null.
        if (label != null && !label.isEmpty()) {
            return label;
        }
        // Example: android.permission.CAMERA has its last dot just before CAMERA, so substring(dot
        // + 1) gives CAMERA; a name with no dot has dot = -1 and comes back whole.
        int dot = permission.lastIndexOf('.');
        return dot >= 0 ? permission.substring(dot + 1) : permission;
    }

    /**
     * The permission's description, or null.
     */
    public static String getDescription(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            // A thrown NameNotFoundException or a null description both end as null; unlike
            // labels, descriptions are returned without capitalizing.
            CharSequence description = pm.getPermissionInfo(permission, 0).loadDescription(pm);
            return description != null ? description.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The label of a permission group; the last part of the group name when it has none.
     */
    public static String getPermissionGroupLabel(Context context, String group) {
        try {
            PackageManager pm = context.getPackageManager();
            // Failures here are swallowed so the name-based fallback below still produces a label.
            PermissionGroupInfo info = pm.getPermissionGroupInfo(group, 0);
            CharSequence label = info.loadLabel(pm);
            // A label equal to the group name itself means the group has no label of its own, so
            // control falls through to the fallback.
            if (label != null && !label.toString().equals(group)) {
                return capitalize(label.toString());
            }
        } catch (Exception ignored) {
        }
        // Only a null group yields null; every other name gets a derived label.
        if (group == null) {
            return null;
        }
        int dot = group.lastIndexOf('.');
        // Example: android.permission-group.CALL_LOG gives CALL_LOG, then call log after the
        // underscore swap and lowercasing in Locale.ROOT, then Call log after capitalize.
        String name = dot >= 0 ? group.substring(dot + 1) : group;
        return capitalize(name.replace('_', ' ').toLowerCase(Locale.ROOT));
    }

    public static String getGroupLabel(Context context, String permission) {
        // Maps a permission to its group first; anything not in GROUPS, including a group name, is
        // passed through unchanged, so the method accepts both kinds of key and always returns a
        // non-null label for a non-null input.
        String group = GROUPS.get(permission);
        return getPermissionGroupLabel(context, group != null ? group : permission);
    }

    /**
     * The description of the permission's group (or of the group itself when a group name is
     * given), or null.
     */
    public static String getGroupDescription(Context context, String permission) {
        // Resolves the group the same way as getGroupLabel but has no name-based fallback, so an
        // unknown group, or a permission that is neither filed nor a group name, yields null.
        String group = GROUPS.get(permission);
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence description = pm.getPermissionGroupInfo(group != null ? group : permission, 0).loadDescription(pm);
            return description != null ? description.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The icon of the permission's group, else the permission's own icon, else null.
     */
    public static Drawable getPermissionIcon(Context context, String permission, String group) {
        PackageManager pm = context.getPackageManager();
        // The group icon wins when a group is given; if that lookup throws, for example for an
        // unknown group, the permission's own icon is tried instead.
        if (group != null) {
            try {
                return pm.getPermissionGroupInfo(group, 0).loadIcon(pm);
            } catch (Exception ignored) {
            }
        }
        try {
            // A null group skips straight to this lookup; an unknown permission ends as null.
            return pm.getPermissionInfo(permission, 0).loadIcon(pm);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getIcon(Context context, String permission, String group) {
        return getPermissionIcon(context, permission, group);
    }

    /**
     * One entry per requested permission, in the order the package requests them: its name, label,
     * state (special-access permissions are SPECIAL unless their grant flag is meaningful) and
     * whether it is a special-access one (1) or not (0).
     */
    public static List<PermissionEntry> getPermissionEntries(Context context, PackageInfo packageInfo) {
        // Returned empty when the package reports no requested permissions, which is how
        // PackageInfo looks when it was fetched without GET_PERMISSIONS.
        ArrayList<PermissionEntry> entries = new ArrayList<>();
        String[] requested = packageInfo.requestedPermissions;
        if (requested == null) {
            return entries;
        }
        // Arrays.asList wraps the arrays without copying, giving contains() for the checks below;
        // the lists are only read.
        List<String> special = Arrays.asList(SPECIAL);
        List<String> grantFlag = Arrays.asList(GRANT_FLAG);
        // i also indexes requestedPermissionsFlags, which runs parallel to requestedPermissions; a
        // null flags array makes every permission count as not granted.
        for (int i = 0; i < requested.length; i++) {
            String permission = requested[i];
            // REQUESTED_PERMISSION_GRANTED
            boolean granted = packageInfo.requestedPermissionsFlags != null
                    && (packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0;
            // Example: SYSTEM_ALERT_WINDOW is in SPECIAL but not GRANT_FLAG, so it is SPECIAL
            // whatever its flag says; SCHEDULE_EXACT_ALARM is in both, so its flag picks ALLOWED
            // or NOT_ALLOWED; CAMERA is in neither and is decided by its flag alone.
            boolean isSpecial = special.contains(permission);
            AccessState state;
            if (isSpecial && !grantFlag.contains(permission)) {
                state = AccessState.SPECIAL;
            } else {
                state = granted ? AccessState.ALLOWED : AccessState.NOT_ALLOWED;
            }
            // One package-manager lookup per entry; without a label the raw permission name is
            // shown. The last argument is 1 for special-access permissions, whatever their state.
            String label = getPermissionLabel(context, permission);
            entries.add(new PermissionEntry(permission, label != null ? label : permission, state, isSpecial ? 1 : 0));
        }
        return entries;
    }

    /**
     * Opens the settings screen for a special-access permission, for this package when the screen
     * takes one. Falls back to the screen without a package, then to the app's details page.
     */
    public static void openSettings(Context context, String action, String packageName) {
        Intent intent = new Intent(action);
        // The first try names the package as a package: URI; NEW_TASK is added to every intent
        // because the context need not be an activity.
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException | SecurityException ignored) {
        }
        // Only ActivityNotFoundException and SecurityException move on to the next try; any other
        // exception reaches the caller. This try drops the package URI for screens that take none.
        try {
            Intent plain = new Intent(action);
            plain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(plain);
            return;
        } catch (ActivityNotFoundException | SecurityException ignored) {
        }
        try {
            // The last resort is the app's details page for the same package; if it also fails the
            // method returns without any sign to the caller.
            Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        } catch (ActivityNotFoundException | SecurityException ignored) {
        }
    }

    /**
     * The string under key, or null when the key is missing or holds JSON null.
     */
    public static String optStringOrNull(String key, JSONObject json) {
        // json must not be null. isNull is true for a missing key and for JSON null alike, and
        // catching both here keeps optString from turning JSON null into the text null.
        if (json.isNull(key)) {
            return null;
        }
        // Other values come back as text, e.g. the number 5 as "5".
        return json.optString(key, null);
    }

    private static String capitalize(String text) {
        // Empty text returns as is, since substring(0, 1) would throw on it.
        if (text.isEmpty()) {
            return text;
        }
        // Upper-casing follows the device's default locale, so the first letter may change
        // differently per language, e.g. i becomes İ under Turkish.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    // sect409 field arithmetic under the names its callers use (multiply and reduce are
    // SecT409Field's own).

    public static void squareN(int n, long[] x, long[] z) {
        // The count comes first here, while SecT409Field.squareN takes x, n, z; z receives x
        // squared n times in a row.
        SecT409Field.squareN(x, n, z);
    }

    public static void multiplyUnreduced(long[] x, long[] y, long[] zz) {
        // The product is left unreduced in zz, a double-width array, so it still has to go through
        // reduce before it is a field element.
        implMultiply(x, y, zz);
    }

    public static void squareUnreduced(long[] x, long[] zz) {
        // Same as multiplyUnreduced for a square: zz holds the unreduced result.
        implSquare(x, zz);
    }

    // kotlin.Result helpers.

    public static Object createFailure(Throwable exception) {
        // Wraps the exception in kotlin.Result's failure object; throwOnFailure rethrows it when
        // given that object back.
        return kotlin.ResultKt.createFailure(exception);
    }

    public static void throwOnFailure(Object result) {
        // Any value that is not such a failure object passes without effect, so success values go
        // through.
        kotlin.ResultKt.throwOnFailure(result);
    }
}
