/*
 * Holds shared string values used elsewhere as log tags, bundle and metadata keys, resource path
 * templates, separators and message fragments. Every field is public, static and not final, so any
 * code can reassign one and all later readers see the new value.
 */
package app.constants2;

public class Constants {
    public static String revokeText = "revoke";
    public static String dashSeparator = "-";
    public static String psTag = "ps";
    /**
     * Ends in "0x" and a space-free tail, so it reads as the start of a message that a hexadecimal
     * value completes.
     */
    public static String expectedHeaderMessage = "Expected object header. Got 0x";
    public static String inputContentInfoExtra = "androidx.core.view.extra.INPUT_CONTENT_INFO";
    public static String fragmentManagerTag = "FragmentManager";
    public static String workNameIndexColumn = "index_WorkName_work_spec_id";
    public static String permissionGetTypeText = "Permission.getType()";
    public static String psppTag = "PSPP";
    public static String newlineEscape = "\\n";
    public static String inappDataSignatureList = "INAPP_DATA_SIGNATURE_LIST";
    public static String ignoringPrefix = "Ignoring ";
    public static String dsbTag = "dsb";
    public static String fieldPrefix = "Field ";
    public static String bottomSheetBehaviorName = "BottomSheetBehavior";
    public static String colonSeparator = ":";
    /**
     * Braced names such as {fileId} are placeholders to be replaced by real identifiers before
     * use.
     */
    public static String commentsPathTemplate = "files/{fileId}/comments/{commentId}";
    public static String downloadUrlListKey = "download_url_list";
    public static String bracketArrowSeparator = "] -> ";
    public static String multiplePrimaryKeysMessage = "keyset contains multiple primary keys";
    public static String thisPlaceholder = "<this>";
    public static String constraintSetName = "ConstraintSet";
    public static String lateinitPropertyPrefix = "lateinit property ";
    public static String activityKey = "activity";
    public static String slashSeparator = "/";
    /**
     * Uses the same braced-placeholder form as the comments path template.
     */
    public static String teamDrivePathTemplate = "teamdrives/{teamDriveId}";
    public static String uTag = "u";
    public static String displaySubtitleKey = "android.media.metadata.DISPLAY_SUBTITLE";
    public static String timestampKey = "timestamp";
    public static String noWifiValue = "NO_WIFI";
    /**
     * Starts with a comma and ends with an open parenthesis, so it only forms a sentence when
     * joined between other text.
     */
    public static String backStackTopMessage = ", which is not the top of the back stack (";
    public static String foregroundServicePhoneCallType = "FOREGROUND_SERVICE_TYPE_PHONE_CALL";
    /**
     * The trailing space leaves room for the view's description to follow directly.
     */
    public static String notChildHideMessage = "view is not a child, cannot hide ";
}
