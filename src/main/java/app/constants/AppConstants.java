/*
 * Gathers string constants under readable names: map keys, tags, an SQL index name, HTTP and MIME
 * values and message pieces. Nothing in this class reads them.
 */
package app.constants;

public class AppConstants {

    public static String scheduleRequestedAtIndex = "index_WorkSpec_schedule_requested_at";
    public static String objectKey = "object";
    public static String canvasKey = "canvas";
    /**
     * Starts with a comma and ends with a space, so it sits between two appended values without
     * extra separators.
     */
    public static String sizeSeparator = ", size: ";
    public static String unexpectedValueMessage = "Unexpected value: ";
    public static String requiresBatteryNotLow = "requires_battery_not_low";
    public static String nameKey = "name";
    public static String forceCodeForRefreshTokenKey = "com.google.android.gms.signin.internal.forceCodeForRefreshToken";
    public static String pkixName = "PKIX";
    public static String smb2ReadFlag = "SMB2_READ";
    public static String hbwTag = "hbw";
    public static String appsUnhidden = "APPS_UNHIDDEN";
    public static String responseCodeKey = "RESPONSE_CODE";
    public static String cctTag = "cct";
    public static String multipartRelatedType = "multipart/related";
    public static String highRisk = "HIGH_RISK";
    public static String contextKey = "context";
    public static String openBracket = "[";
    public static String appPackageName = "flar2.appdashboard";
    /**
     * The leading space lets a name be placed directly before it.
     */
    public static String mustNotBeNullSuffix = " must not be null";
    /**
     * Opens a brace it does not close, so the closing brace must be appended after the entry
     * details.
     */
    public static String backStackEntryPrefix = "BackStackEntry{";
    public static String destinationTagsKey = "DESTINATION_TAGS";
    public static String deleteMethod = "DELETE";
    public static String ofSeparator = " of ";
    /**
     * Same text as MediaMetadata.METADATA_KEY_GENRE on Android.
     */
    public static String genreMetadataKey = "android.media.metadata.GENRE";
    public static String phsTag = "phs";
    public static String animatorOperationMessage = "Animator from operation ";
    public static String alternativeBillingChoiceData = "ALTERNATIVE_BILLING_USER_CHOICE_DATA";
    public static String finalStateKey = "finalState";

}
