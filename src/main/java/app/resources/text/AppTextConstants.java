/*
 * Collects display text, keys, SQL, action names and message fragments as public static string
 * fields of one class with no methods, for other code to read by name. Several fields are pieces
 * meant for concatenation, such as prefixes, separators and punctuation.
 */
package app.resources.text;

public class AppTextConstants {
    public static String navDeepLinkRequestPrefix = "NavDeepLinkRequest{";
    public static String comma = ",";
    public static String getObjectMethodName = "getObject";
    public static String installSuccessResult = "RESULT_INSTALL_SUCCESS";
    public static String resourcesCompatName = "ResourcesCompat";
    /**
     * Two characters, a single quote then a closing parenthesis.
     */
    public static String closeQuoteParen = "')";
    public static String unsupportedMessageTypeMessage = "Unsupported message type: ";
    public static String profileUrlKey = "profileurl";
    public static String phtcName = "phtc";
    public static String resourcesKey = "resources";
    public static String emptyText = "";
    public static String errorMessageKey = "error_message";
    /**
     * Same text as unsupportedMessageTypeMessage, ending in a space so a type name can follow.
     */
    public static String unsupportedMessageTypePrefix = "Unsupported message type: ";
    public static String viewHolderAttachedMessage = "ViewHolder views must not be attached when created. Ensure that you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean attachToRoot)";
    public static String appNameKey = "appname";
    public static String jClassName = "jClass";
    public static String apkExtension = "apk";
    public static String fragmentManagerName = "FragmentManager";
    public static String batteryOkayAction = "android.intent.action.BATTERY_OKAY";
    public static String httpPost = "POST";
    public static String noDecisionResult = "NO_DECISION";
    public static String cmsAlgorithmOid = "1.2.840.113549.1.9.16.3.6";
    public static String invalidPositionMessage = "invalid position ";
    public static String unexpectedSessionStateMessage = "Unexpected session setup state: ";
    public static String installDateKey = "installdate";
    public static String parseMessageFailedMessage = "Failed to parse the message.";
    /**
     * Ends with a colon so appended text follows it directly, e.g. this prefix + "X" ends in
     * "DefaultKey:X".
     */
    public static String viewModelDefaultKeyPrefix = "androidx.lifecycle.ViewModelProvider.DefaultKey:";
    public static String nameKey = "name";
    public static String dash = "-";
    public static String googleSignatureVerifierName = "GoogleSignatureVerifier";
    public static String arrayDefaultValuesMessage = "Arrays don't support default values.";
    /**
     * The four-letter word, not a null reference.
     */
    public static String nullText = "null";
    public static String activityIntentExpression = "activity!!.intent";
    /**
     * IF NOT EXISTS makes running this again a no-op on an existing table, and the composite
     * primary key allows each (tagid, appid) pair only once.
     */
    public static String createCrossRefsTableSql = "CREATE TABLE IF NOT EXISTS `crossRefs` (`tagid` INTEGER NOT NULL, `appid` INTEGER NOT NULL, PRIMARY KEY(`tagid`, `appid`))";
    public static String appDashboardPackageName = "com.example.appdashboard";
    public static String hash = "#";
    public static String recurrenceModeKey = "recurrenceMode";
    public static String scheduleWorkAction = "ACTION_SCHEDULE_WORK";
    public static String questionMark = "?";
    public static String actionNotImplementedMessage = "Action not implemented";
    public static String closeParen = ")";
    /**
     * The leading comma separates this field from the one before it in a joined string, e.g.
     * "...,remark=note".
     */
    public static String remarkSeparator = ",remark=";
    public static String commentName = "Comment";
}
