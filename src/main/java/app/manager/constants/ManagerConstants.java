/*
 * Holds shared string literals as public static fields of a single class with no methods, read by
 * name from other code. They include bundle and preference keys, state labels, SQL and shell
 * command text, message templates and log formats. Nothing here links one field to another.
 */
package app.manager.constants;

public class ManagerConstants {
    public static String forceSaveDialogKey = "force_save_dialog";
    public static String apiV23PermissionName = "moe.shizuku.manager.permission.API_V23";
    /**
     * The leading space lets this sit between two values when concatenated, e.g. "a" +
     * modeSeparator + "1" gives "a mode=1".
     */
    public static String modeSeparator = " mode=";
    public static String fragmentPrefix = "Fragment ";
    public static String setTouchModalMethod = "setTouchModal";
    public static String tabLayoutClassName = "TabLayout";
    public static String chineseLocaleTag = "zh_CN";
    public static String touchSelectNoDataMessage = "Can't select by touch. No data set.";
    public static String inProgressState = "in_progress";
    /**
     * In the stat format, %a prints access rights in octal, so a file with rw-r--r-- yields 644;
     * the @@ stays literal text in this string.
     */
    public static String statPermissionsCommand = "stat -c '%a' @@";
    public static String dataDeletedState = "DATA_DELETED";
    /**
     * The single ? marks one positional parameter to be bound to the work id, so this text holds
     * no id itself.
     */
    public static String resetRunAttemptCountQuery = "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
    public static String prerequisiteDependencyQuery = "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?";
    public static String smbLogoffAndXPrefix = "SmbComLogoffAndX[";
    public static String httpPut = "PUT";
    public static String statusBufferOverflowState = "STATUS_BUFFER_OVERFLOW";
    public static String payloadKey = "payload";
    public static String closeBraceNewline = "}\n";
    public static String hrefAttribute = "href";
    public static String powerService = "power";
    public static String titleTextResIdKey = "TITLE_TEXT_RES_ID_KEY";
    public static String emptyString = "";
    /**
     * Two characters: a backslash then a single quote, because the Java literal escapes the
     * backslash.
     */
    public static String escapedQuote = "\\'";
    public static String newline = "\n";
    public static String ignoreCaseFlag = "IGNORE_CASE";
    /**
     * {} marks where a logger that uses brace placeholders inserts its argument, e.g. "Worker
     * stopped.".
     */
    public static String stoppedLogFormat = "{} stopped.";
    public static String packagePrefix = "package:";
    public static String elementsKey = "elements";
    public static String developerErrorState = "DEVELOPER_ERROR";
    public static String openParen = "(";
    public static String notJsonArrayMessage = "Not a JSON Array: ";
    /**
     * %d takes the key length, so String.format with 20 gives "Invalid key size 20; only 16-byte,
     * ...".
     */
    public static String invalidAesKeySizeMessage = "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported";
    public static String illegalArrayTypeMessage = "Illegal value array type ";
    public static String cpuKey = "cpu";
    public static String clockKey = "clock";
    public static String recyclerFullInvalidateLabel = "RV FullInvalidate";
    public static String opIndexPrefix = "  Op #";
    public static String changeImageTransformMatrixName = "android:changeImageTransform:matrix";
    public static String readActivityIntensityPermission = "android.permission.health.READ_ACTIVITY_INTENSITY";
    public static String tryGetViewHolderDeadlinePrefix = "tryGetViewHolderForPositionByDeadline(";
    /**
     * Same text as elementsKey, so the two compare equal with equals.
     */
    public static String elementsName = "elements";
    public static String appListKey = "appList";
    public static String shizukuApplicationName = "ShizukuApplication";
    public static String idToStringExpression = "id.toString()";
    public static String stringListType = "STRING_LIST";
    public static String contextKey = "context";
    public static String usageOnlyMode = "usageonly";
    public static String requiredFileIdMessage = "Required parameter fileId must be specified.";
    public static String lmhostsName = "LMHOSTS";
}
