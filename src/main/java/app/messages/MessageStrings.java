/*
 * Holds shared string constants as public static fields of one class, which other code reads
 * directly with no methods or instances involved. The fields are not final, so an assignment
 * anywhere changes the text that every later reader sees, and the compiler does not inline them as
 * constants.
 */
package app.messages;

public class MessageStrings {
    public static String nullPlaceholder = "__NULL__";
    public static String tfTag = "tf";
    public static String notifyManagerKey = "notify_manager";
    public static String liveDataComputeError = "Exception while computing database live data.";
    public static String appsEnabledState = "APPS_ENABLED";
    public static String factoryKey = "factory";
    public static String showIconPreferenceKey = "aboutLibraries_description_showIcon";
    public static String pkcs9ContentOid = "1.2.840.113549.1.9.16.3.10";
    public static String packagesKey = "packages";
    public static String moduleVersionKey = "MODULE_VERSION";
    /**
     * Same text as closeSquareBracket in MiscStrings, but a separate field, so reassigning one
     * leaves the other unchanged.
     */
    public static String closeBracket = "]";
    public static String kotlinLongTypeName = "kotlin.Long";
    public static String audioAttributesPrefix = "AudioAttributesCompat:";
    public static String apkExtension = "apk";
    public static String primaryKeyIdPrefix = "primaryKeyId_";
    public static String mimeTypeKey = "mime_type";
    public static String driveMetadataScope = "https://www.googleapis.com/auth/drive.metadata";
    public static String terminalTag = "terminal";
    public static String exceptionKey = "exception";
    public static String substringStartIndexText = "this as java.lang.String).substring(startIndex)";
    public static String uninstallPackageAction = "android.intent.action.UNINSTALL_PACKAGE";
    public static String accountNotPresentError = "AccountNotPresent";
    public static String colgroupTag = "colgroup";
    public static String lineDataSetName = "LineDataSet";
    /**
     * The table name is backtick-quoted for SQLite. With no IF EXISTS clause, running this against
     * a database that lacks the table raises an SQL error.
     */
    public static String dropWorkSpecTableSql = "DROP TABLE `WorkSpec`";
    public static String strongTag = "strong";
    /**
     * Built for String.format with three arguments in the order offset, length, array length; for
     * example, format(arrayBoundsFormat, 2, 5, 4) yields "offset 2, length 5, array length 4", and
     * fewer arguments throw MissingFormatArgumentException.
     */
    public static String arrayBoundsFormat = "offset %s, length %s, array length %s";
    public static String holderLabel = " holder ";
    public static String jksKeystoreType = "JKS";
    public static String mainThreadFragmentHostError = "Must be called from main thread of fragment host";
    public static String resultsPendingIntentBundleExtra = "android.speech.extra.RESULTS_PENDINGINTENT_BUNDLE";
    public static String sbToStringExpression = "sb.toString()";
    public static String invalidComputerNameError = "The format of the specified computer name is invalid.";
    public static String matchingArgsKeySetExpression = "matchingArgs.keySet()";
    /**
     * Ends in ": " so that text concatenated after it, such as a type name, reads as the subject
     * of the message.
     */
    public static String nonEqualParserError = "Attempt to register non-equal parser for already existing object of type: ";
    public static String miuiAdapterKey = "miuiAdapter";
    public static String writeSocialStreamPermission = "android.permission.WRITE_SOCIAL_STREAM";
    public static String colorKeyName = "color";
    public static String smb2HeaderError = "Could not find SMB2 Packet header";
    /**
     * Ends with "#", so digits concatenated after it read as a hex color, for example "80FF0000"
     * gives "background can not be translucent: #80FF0000".
     */
    public static String translucentBackgroundError = "background can not be translucent: #";
    public static String dataDeletedState = "DATA_DELETED";
}
