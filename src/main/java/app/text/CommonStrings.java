/*
 * Collects string constants such as error messages, bundle and map keys, selector fragments, shell
 * command prefixes and file suffixes, as mutable public static fields read directly by other code.
 * Texts that end in a space, comma, colon or open parenthesis are fragments that need a value
 * concatenated after them, and nothing here checks that pairing.
 */
package app.text;

public class CommonStrings {
    public static String savedStateAttachedError = "SavedStateRegistry was already attached.";
    public static String pluralMarker = "s#";
    public static String workSpecKey = "workSpec";
    public static String bytesSuffix = " bytes";
    public static String dcTag = "DC";
    public static String hashKey = "hash";
    public static String debugNullResponseMessage = "getDebugMessageFromBundle() got null response code, assuming OK";
    public static String tinkTag = "TINK";
    public static String destinationKey = "destination";
    public static String menuListStateKey = "android:menu:list";
    public static String pbdsfsTag = "pbdsfs";
    public static String selfClosingTagEnd = " />";
    /**
     * Ends in ": ", so the rejected input follows when it is concatenated.
     */
    public static String invalidDateTimeZoneMessage = "Invalid date/time format, cannot specify time zone shift without specifying time: ";
    public static String apiVersionTooLowMessage = "API version too low. Cannot convert network type value ";
    public static String nonFiniteNumberMessage = "Numeric values must be finite, but was ";
    public static String emptyString = "";
    public static String tagIdKey = "tagid";
    public static String getLongMethodName = "getLong";
    public static String nextScheduleOverrideKey = "next_schedule_time_override";
    /**
     * Opens a parenthesis without closing it, so an index and ")" must be appended to form text
     * like ":gt(2)".
     */
    public static String gtSelectorPrefix = ":gt(";
    /**
     * Begins with "'" to close a quoted value that the preceding text opened, and ends with "="
     * for the next value.
     */
    public static String subscriptionOfferSuffix = "', subscriptionOfferDetails=";
    public static String historyIdKey = "historyid";
    public static String unknownEnumValueMessage = "Can't get the number of an unknown enum value.";
    public static String reservedKeysetKeyMessage = " is a reserved key for the encryption keyset.";
    public static String emptyValue = "";
    public static String endIndexLabel = "end index";
    public static String appNameKey = "appname";
    public static String contextKey = "ctx";
    public static String lastDisconnectReasonLabel = " Last reason for disconnect: ";
    /**
     * The trailing space keeps an appended package name a separate shell argument.
     */
    public static String pmUninstallCommand = "pm uninstall ";
    public static String highRiskLabel = "HIGH_RISK";
    public static String resumingByReceiverState = "S_RESUMING_BY_RCV";
    public static String failingClientIdKey = "failing_client_id";
    public static String notListeningCallingNameError = "ERR_SSN_SRVC/Not listening for calling name";
    public static String colorKey = "color";
    public static String msvAvTargetNameKey = "MsvAvTargetName";
    public static String byteArrayLabel = "byte array";
    public static String playStorePackageName = "com.android.vending";
    public static String titleKey = "title";
    public static String smbClientLocalPortKey = "jcifs.smb.client.lport";
    public static String atIndexLabel = " at index ";
    /**
     * In Java source "\\pipe" is one backslash followed by "pipe", which is five characters at
     * runtime.
     */
    public static String pipePathPrefix = "\\pipe";
    /**
     * The leading comma makes it a continuation after another key=value pair.
     */
    public static String padParamLabel = ",pad=";
    public static String hgroupTag = "hgroup";
    public static String nthChildPseudo = "nth-child";
    public static String openAngleBracket = "<";
    public static String onFragmentLabel = " on Fragment ";
    public static String matchTextSelectorPrefix = ":matchText";
    public static String pendingIntentLaunchError = "Failed to launch pendingIntent";
    public static String rootAidlInterfaceName = "flar2.appdashboard.root.IRootAidlInterface";
    /**
     * Same text as substringStartIndexText in MessageStrings, but held in a separate field.
     */
    public static String substringSuffixText = "this as java.lang.String).substring(startIndex)";
    /**
     * Includes the leading dot, unlike apkExtension in MessageStrings, so it appends directly to a
     * base name: "app" gives "app.apks".
     */
    public static String apksExtension = ".apks";
    public static String viewLifecycleDestroyedMessage = " view lifecycle reaching DESTROYED";
    public static String primaryLabel = "primary";
}
