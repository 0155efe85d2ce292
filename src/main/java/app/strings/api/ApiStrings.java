/*
 * Holds a flat set of string literals, each in a public static String field that is not final,
 * with no methods or logic of its own. All values are assigned when the class is initialized, on
 * first access to any field, and callers read the fields directly. Because no field is final,
 * javac does not inline these as compile-time constants, and an assignment from anywhere replaces
 * the value for every later reader.
 */
package app.strings.api;

public class ApiStrings {
    public static String appListName = "applist";
    public static String requestDeniedStatus = "REQUEST_DENIED";
    public static String alternativeBillingAction = "com.android.vending.billing.ALTERNATIVE_BILLING";
    public static String nonDisposableHandleName = "NonDisposableHandle";
    public static String destKey = "dest";
    public static String coroutineContextName = "coroutineContext";
    public static String closeIconEnabledKey = "closeIconEnabled";
    /**
     * Starts with a space so it can follow a type name directly, e.g. a class name plus this text
     * reads as one sentence.
     */
    public static String enumTypeWarning = " is an Enum. You should use EnumType instead.";
    /**
     * A full HTTP Content-Type value, media type and charset parameter joined by a semicolon, so
     * it can be set as is without appending a charset.
     */
    public static String jsonContentType = "application/json; charset=UTF-8";
    public static String fmName = "fm";
    public static String fragmentPrefix = "fragment ";
    /**
     * The {} marker is not a java.util.Formatter specifier, so String.format leaves it unchanged;
     * only a formatter that replaces brace pairs fills in the packet.
     */
    public static String packetCompressedMessage = "Packet {} is compressed.";
    public static String priorityKey = "priority";
    public static String textSizeLabel = "textSize=";
    public static String cascadeAction = "CASCADE";
    public static String fileAttributeTemporaryFlag = "FILE_ATTRIBUTE_TEMPORARY";
    public static String textScaleTag = "android:textscale:scale";
    public static String cancelledStatus = "Cancelled";
    public static String activityManagerInterface = "android.app.IActivityManager";
    public static String mediumRiskLevel = "MEDIUM_RISK";
    public static String itName = "it";
    public static String apiVersionUpdateRequired = "API_VERSION_UPDATE_REQUIRED";
    public static String jcifsReadAndXName = "jcifs.smb.client.OpenAndX.ReadAndX";
    public static String doubleDash = "--";
    public static String apkExtension = "apk";
    public static String rentalDetailsKey = "rentalDetails";
    public static String viewIntentActionName = "android.intent.action.VIEW";
    public static String anyMimeType = "*/*";
    public static String setSelectedPositionIntName = "setSelectedPositionInt";
    public static String appInfoKey = "appinfo";
    public static String decryptKeyErrorPrefix = "Could not decrypt key. ";
    /**
     * The escaped quotes make the runtime text a quote, a space, (title: and a quote, so it closes
     * one quoted value and opens a quoted title.
     */
    public static String titleQuoteSeparator = "\" (title: \"";
    public static String hasAdsKey = "hasads";
    public static String implicitEncodingMessage = "unexpected implicit constructed encoding";
    public static String thisTokenOne = "<this>";
    public static String isSeparator = " is ";
    public static String categoryKey = "category";
    public static String foundLineMessage = "\n Found:\n";
    /**
     * Same text as mediumRiskLevel; equal string literals are interned, so both fields start out
     * referencing one String object and == between them holds until either is reassigned.
     */
    public static String mediumRiskLabel = "MEDIUM_RISK";
    public static String verticalBiasLabel = "    verticalBias";
    public static String embedKey = "embed";
    public static String badPasswordMessage = "Bad password.";
    public static String versionSanityCheckMessage = "Unexpected problem occured during version sanity check";
    public static String emailKey = "email";
    public static String binderKey = "binder";
    /**
     * Same text as thisTokenOne, so the two begin as the same interned String instance.
     */
    public static String thisTokenTwo = "<this>";
    public static String scheduleWorkAction = "ACTION_SCHEDULE_WORK";
    public static String modelKey = "model";
    public static String endArrayToken = "END_ARRAY";
    public static String contentsNullMessage = "'contents' cannot be null";
    public static String backupExtension = ".backup";
    /**
     * Kept as text, so String.compareTo orders versions character by character: "6.31" compares
     * greater than "6.100" because '3' follows '1', though 6.31 is the lower release number.
     */
    public static String versionNumber = "6.31";
    public static String enabledKey = "enabled";
    public static String toStringPlaceholder = "toString(...)";
    public static String getByteName = "getByte";
    public static String corruptedStreamMessage = "corrupted stream detected";
}
