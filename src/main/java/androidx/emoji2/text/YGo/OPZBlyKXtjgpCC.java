/*
 * Holds a flat pool of string constants in public static fields with no methods, so other classes
 * read every value directly by field name. The fields are not final, so any code can reassign one,
 * and every later reader then sees the new value. Nothing here guards against that. The values mix
 * message fragments, map keys, type names, algorithm names and Android identifiers in no
 * particular order.
 */
package androidx.emoji2.text.YGo;

public class OPZBlyKXtjgpCC {
    /**
     * A complete sentence ending in a period, so it can be shown as-is without a prefix or suffix.
     */
    public static String testKeysBuildMessage = "Test-keys aren't accepted on this build.";
    public static String documentIdKey = "document_id";
    public static String versionTenPointOne = "10.1";
    public static String timestampKey = "timestamp";
    public static String fragmentKey = "fragment";
    /**
     * The trailing space lets the caller append the ID directly: the prefix plus "abc" gives
     * "Unable to schedule work ID abc".
     */
    public static String unableToScheduleWorkPrefix = "Unable to schedule work ID ";
    public static String leftTopName = "LEFT_TOP";
    public static String initialExtrasKey = "initialExtras";
    public static String usageStatsServiceName = "usagestats";
    public static String getLongMethodName = "getLong";
    public static String spaceSeparator = " ";
    public static String baseApkPath = "/base.apk";
    public static String comPrefix = "com.";
    public static String openRawResourceExpression = "ctx.resources.openRawResource(rawResId)";
    public static String doubleTypeName = "DOUBLE";
    public static String octetStreamMimeSubtype = "octet-stream";
    public static String hostLifecycleStateKey = "hostLifecycleState";
    public static String workerClassNameKey = "worker_class_name";
    public static String purchaseTokenRequiredMessage = "Purchase token must be set";
    public static String sint32ListTypeName = "SINT32_LIST";
    public static String bundleTypeName = "BUNDLE";
    public static String activityRecognitionPermissionGroup = "android.permission-group.ACTIVITY_RECOGNITION";
    /**
     * Starts with a comma and ends with a closing bracket, so it closes a bracketed listing that
     * is built by concatenation.
     */
    public static String ntlmDialectsSuffix = ",dialects=NT LM 0.12]";
    public static String googlePlayServicesPackage = "com.google.android.gms";
    public static String recyclerViewClassName = "RecyclerView";
    public static String prCode = "pr";
    public static String commaSeparator = ", ";
    public static String centerYName = "CENTER_Y";
    public static String notPreferenceScreenSuffix = " is not a PreferenceScreen";
    public static String extrasKey = "extras";
    public static String readSmsPermission = "android.permission.READ_SMS";
    public static String hmacMd5Algorithm = "HMACMD5";
    public static String centerName = "CENTER";
    /**
     * Carries its own leading semicolon and trailing space, so the package name can be appended
     * with no extra separator.
     */
    public static String packageNameSeparator = "; packageName: ";
    public static String keysetInfoPrefix = "keysetInfo_";
    public static String moduleIdName = "MODULE_ID";
    public static String selectedKey = "selected";
    /**
     * Begins with a closing quote and holds embedded newlines and indentation, so it is appended
     * after an opening quote and a name. The whitespace is part of the value.
     */
    public static String flowCatchProhibitedMessage = "' has been detected.\n                Emissions from 'catch' blocks are prohibited in order to avoid unspecified behaviour, 'Flow.catch' operator can be used instead.\n                For a more detailed explanation, please refer to Flow documentation.\n            ";
    public static String md2Algorithm = "MD2";
    public static String nullActionMessage = "Null action";
    /**
     * Format pattern with three %d slots, so String.format needs three integer arguments in the
     * order length, index, size, e.g. "buffer length=8, index=9, size=1".
     */
    public static String bufferFormatMessage = "buffer length=%d, index=%d, size=%d";
    public static String inputKey = "input";
    public static String packageNameKey = "packagename";
    public static String badAuthenticationName = "BadAuthentication";
    public static String scaleYName = "scaleY";
    public static String roomName = "ROOM";
}
