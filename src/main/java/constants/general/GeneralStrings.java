/*
 * Holds shared string constants as public static fields of a class with no methods, so callers
 * read them directly as GeneralStrings.fieldName. None of the fields is final, so any code can
 * reassign one at run time and every later reader sees the new value. All readers therefore share
 * this mutable state, and nothing here orders writes against reads. Several values are fragments
 * meant to be joined to other text or passed to String.format rather than used alone.
 */
package constants.general;

public class GeneralStrings {
    public static String keyNullMessage = "Key cannot be null";

    /**
     * Format template whose %s takes the inner selector, e.g. String.format(notSelectorFormat,
     * "p") yields ":not(p)".
     */
    public static String notSelectorFormat = ":not(%s)";

    public static String durationUnitDays = "d";

    /**
     * Starts with a comma and ends with '=', so it is appended after earlier text and before a
     * value, e.g. "x" + endOfFileSuffix + true gives "x,endOfFile=true".
     */
    public static String endOfFileSuffix = ",endOfFile=";

    public static String elementName = "element";

    public static String getContentAction = "android.intent.action.GET_CONTENT";

    public static String valueName = "value";

    public static String payloadsName = "payloads";

    public static String appsHiddenState = "APPS_HIDDEN";

    /**
     * Leading and trailing spaces let a name go before it and a value after it without extra
     * separators.
     */
    public static String presentButNullSuffix = " is present but null: ";

    public static String outNullMessage = "out == null";

    public static String savedStateSuffix = " into saved state";

    public static String notLoggedPlaceholder = "<Not Logged>";

    public static String enumListPacked = "ENUM_LIST_PACKED";

    public static String displayNameColumn = "_display_name";

    public static String dashSeparator = "-";

    public static String workDatabaseKey = "workManager.workDatabase";

    public static String actionIntentKey = "actionIntent";

    /**
     * emptyString, emptyText and emptyValue start with equal contents but are separate fields, so
     * reassigning one leaves the other two unchanged.
     */
    public static String emptyString = "";

    public static String openBrace = "{";

    public static String packetReaderPrefix = "Packet Reader for ";

    public static String manageMediaPermission = "android.permission.MANAGE_MEDIA";

    public static String usageStatsName = "usagestats";

    public static String gcmLabel = "GCM";

    public static String aboutLibrariesSpecialText = "aboutLibraries_description_special2_text";

    /**
     * Begins by closing a quote and ends by opening one, so "\"k" + this + "p\"" produces "k" not
     * found for preference "p".
     */
    public static String notFoundForPreferenceSuffix = "\" not found for preference \"";

    public static String networkAdapterKey = "networkAdapter";

    public static String fragmentManagerTag = "FragmentManager";

    public static String usageOnlyMode = "usageonly";

    public static String spaceString = " ";

    public static String rowsPerStripKey = "RowsPerStrip";

    public static String emptyText = "";

    /**
     * Charset name in the form accepted by java.nio.charset.Charset.forName.
     */
    public static String utf16BeCharset = "UTF-16BE";

    public static String emptyValue = "";

    public static String maxContentDelayKey = "trigger_max_content_delay";

    public static String nameKey = "name";

    public static String unknownMagicNumberMessage = "Parser doesn't handle magic number: ";

    public static String customTabsSessionExtra = "android.support.customtabs.extra.SESSION";

    public static String phonePermissionGroup = "android.permission-group.PHONE";

    public static String connectFailedMessage = "Failed to connect or obtain data";

    public static String viewAction = "android.intent.action.VIEW";

    public static String withViewSuffix = " with view ";

    /**
     * Algorithm name in the form accepted by javax.crypto.Mac.getInstance.
     */
    public static String hmacMd5Algorithm = "HmacMD5";

    public static String cmsAlgorithmOid = "1.2.840.113549.1.9.16.3.6";

    public static String grantedScopesKey = "grantedScopes";

    public static String boxBackgroundModeMessage = "The current box background mode ";

    public static String smsPermissionGroup = "android.permission-group.SMS";

    public static String slash = "/";
}
