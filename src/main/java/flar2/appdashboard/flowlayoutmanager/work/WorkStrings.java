/*
 * Keeps string constants as public static, non-final fields, and the class has no methods, so all
 * use is direct field access from other code. The entries mix map and bundle keys, status names,
 * SQL, format patterns and message fragments. emptyString and emptyString2 are independent
 * variables, as are titleKey and appNameKey and the same-named fields elsewhere, so reassigning
 * one never changes another.
 */
package flar2.appdashboard.flowlayoutmanager.work;

public class WorkStrings {
    public static String returnResultExtra = "android.intent.extra.RETURN_RESULT";
    public static String requiredNetworkTypeKey = "required_network_type";
    public static String tooManyOpenedFilesStatus = "STATUS_TOO_MANY_OPENED_FILES";
    public static String workSpecIdKey = "KEY_WORKSPEC_ID";
    public static String titleKey = "title";
    /**
     * The three %s slots are filled in order with the token kind, the token text and the current
     * state.
     */
    public static String unexpectedTokenMessage = "Unexpected %s token [%s] when in state [%s]";
    public static String unknownInstallerKey = "unknown_installer";
    public static String nextScheduleTimeOverrideGenerationKey = "next_schedule_time_override_generation";
    public static String markKey = "mark";
    public static String translationFlag = "--translation";
    public static String recyclerViewKey = "recyclerView";
    public static String providerKey = "provider";
    public static String scriptKey = "script";
    public static String apksAdapterKey = "apksAdapter";
    public static String srvsvcName = "srvsvc";
    public static String navigationBackStackFailedMessage = "Restoring the Navigation back stack failed: destination ";
    public static String phtcCode = "phtc";
    public static String waitForAccessTokenRefreshAction = "com.google.android.gms.signin.internal.waitForAccessTokenRefresh";
    public static String eofInTagValueMessage = "EOF found inside tag value.";
    public static String fileAttributeCompressedName = "FILE_ATTRIBUTE_COMPRESSED";
    public static String batteryChangedAction = "android.intent.action.BATTERY_CHANGED";
    public static String hoursUnitName = "HOURS";
    /**
     * Leading and trailing spaces let it sit between two appended values, e.g. "call timedout
     * waiting for response to request".
     */
    public static String timedOutWaitingMessage = " timedout waiting for response to ";
    public static String unknownObjectInGetInstanceMessage = "unknown object in getInstance: ";
    public static String netWriteFaultStatus = "STATUS_NET_WRITE_FAULT";
    public static String instanceKey = "instance";
    public static String emptyString = "";
    /**
     * DDL for a join table whose primary key is the pair (tag, work_spec_id), which rejects a
     * duplicate pair. IF NOT EXISTS lets it run again without error. The cascade clauses delete
     * the tag rows when the referenced WorkSpec row is deleted, and update their work_spec_id when
     * its id changes.
     */
    public static String createWorkTagTableSql = "CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )";
    public static String asteriskWildcard = "*";
    public static String versionPrefix = "version_";
    public static String writeVoicemailPermission = "com.android.voicemail.permission.WRITE_VOICEMAIL";
    public static String urlLabel = ", URL=";
    public static String deepLinkPrefix = "Deep link ";
    public static String historyIdKey = "historyid";
    public static String highRiskName = "HIGH_RISK";
    public static String renderLambdaToStringExpression = "renderLambdaToString(this)";
    public static String googleAppIdKey = "com.google.app.id";
    public static String appNameKey = "appname";
    public static String forSeparator = " for ";
    public static String emptyString2 = "";
    /**
     * Ends with "0x", so a hex value is appended next, and the caller must format the number in
     * hex itself.
     */
    public static String createActionSuffix = ",createAction=0x";
    public static String capabilitiesLabel = ",capabilities=";
    public static String transitionNameKey = "transitionname";
    public static String recyclerViewName = "RecyclerView";
    public static String appSuspendedName = "AppSuspended";
}
