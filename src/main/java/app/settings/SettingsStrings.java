/*
 * Collects string constants in public static, non-final fields, with no methods or setup beyond
 * the literals. The values include preference keys, Android action and permission names, class
 * names and message prefixes, which other code reads by field name. Assigning to any field
 * replaces that value for all readers.
 */
package app.settings;

public class SettingsStrings {
    public static String titleKey = "title";
    public static String contextKey = "context";
    public static String powerKey = "power";
    public static String letterLValue = "l";
    public static String appIdKey = "appid";
    public static String rotateName = "ROTATE";
    public static String indeterminateKey = "indeterminate";
    public static String defaultKey = "default";
    /**
     * The trailing space after "for" lets the target's description be appended directly.
     */
    public static String clearNonConfigStatePrefix = "Clearing non-config state for ";
    public static String htuhCode = "htuh";
    public static String summaryKey = "summary";
    public static String notificationListenerSettingsAction = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    public static String backupApkKey = "backup_apk";
    public static String slf4jLoggerName = "Slf4jAndroidLogger";
    public static String classesDexName = "classes.dex";
    public static String colorStateListDrawableClass = "android.graphics.drawable.ColorStateListDrawable";
    public static String unregisteredOnApiConsoleCode = "UNREGISTERED_ON_API_CONSOLE";
    public static String hfsCode = "hfs";
    /**
     * Three %s slots, so String.format needs three arguments. Passing fewer raises
     * MissingFormatArgumentException.
     */
    public static String duplicateBindingMessage = "Duplicate binding with the same ServiceConnection: %s, %s, %s.";
    public static String changeBoundsClipName = "android:changeBounds:clip";
    public static String changeTransformParentName = "android:changeTransform:parent";
    public static String foregroundName = "FOREGROUND";
    public static String writeExternalStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static String longArrayTypeName = "long[]";
    public static String manifestFileName = "AndroidManifest.xml";
    public static String peekIntMethodName = "peekInt";
    public static String runInForegroundKey = "run_in_foreground";
    public static String captionKey = "caption";
    public static String messageClassRequirement = "Message classes must extend GeneratedMessage or GeneratedMessageLite";
    /**
     * The Java literal has four backslashes, which yields two backslash characters at runtime.
     * Used as a regex, that matches one literal backslash.
     */
    public static String doubleBackslash = "\\\\";
    public static String appNameKey = "appname";
    public static String eightValue = "8";
    public static String googleApiManagerName = "GoogleApiManager";
    public static String suCode = "su";
    /**
     * Ends with "be " so the required byte count is appended, e.g. "...must be 12".
     */
    public static String nonceLengthMessage = "The nonce length (in bytes) must be ";
    public static String updateEnabledCallbacksName = "updateEnabledCallbacks";
    public static String iconKey = "icon";
    public static String executedOnJobSchedulerSuffix = " executed on JobScheduler";
    public static String deviceKey = "device";
    public static String dialectNotNullMessage = "Dialect may not be null";
    public static String deepLinkHandledKey = "android-support-nav:controller:deepLinkHandled";
    /**
     * The leading space lets it follow a product token directly inside a user-agent string.
     */
    public static String googleApiClientUserAgentSuffix = " Google-API-Java-Client";
    public static String valueKey = "value";
}
