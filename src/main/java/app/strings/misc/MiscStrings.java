/*
 * Stores another group of string literals in public static fields that are not final, set once
 * during class initialization and read directly by callers. Some values repeat text held
 * elsewhere, such as the VIEW intent action in ApiStrings and the single-space strings here. Equal
 * literals are interned by the JVM, so such fields begin pointing at one shared String object
 * until one of them is reassigned.
 */
package app.strings.misc;

public class MiscStrings {
    public static String nullValue = "null";
    public static String recyclerViewName = "RecyclerView";
    public static String numRatingsKey = "numratings";
    public static String colonSeparator = ": ";
    public static String mimeTypeKey = "mime_type";
    public static String cachePathPattern = "/cache/*";
    public static String smbScheme = "smb://";
    public static String interpolatorDurationMessage = "If you provide an interpolator, you must set a positive duration";
    public static String protoName = "proto";
    public static String billingLoggerTag = "BillingLogger";
    public static String elevationKey = "elevation";
    public static String invalidSlideDirectionMessage = "Invalid slide direction";
    public static String closeParen = ")";
    public static String completedOperationsPrefix = "Completed executing operations from ";
    public static String ddPattern = "dd";
    /**
     * Same text as ApiStrings.viewIntentActionName, so both start as the same interned String.
     */
    public static String viewIntentAction = "android.intent.action.VIEW";
    public static String textKey = "Text";
    public static String containsDataSuffix = ":containsData(";
    public static String refHolderName = "refHolder";
    public static String spacePadding = " ";

    public static String googleApiAvailabilityName = "GoogleApiAvailability";
    public static String toIndexPrefix = "toIndex (";
    /**
     * Matches the custom ID form accepted by java.util.TimeZone.getTimeZone, giving a zone with
     * zero offset from GMT.
     */
    public static String gmtUtcZone = "GMT+00:00";
    public static String deferKey = "defer";
    public static String withExecutorText = " with executor ";
    public static String traceTagKey = "trace_tag";
    /**
     * Same single space as spacePadding, so both refer to one interned String at start.
     */
    public static String spaceDelimiter = " ";
    public static String centerValue = "CENTER";

    /**
     * %3A is the percent-encoded colon, so the tree document ID named here is primary:Download;
     * the encoding must stay in place for the URI's path segment to parse as one segment.
     */
    public static String downloadTreeUri = "content://com.android.externalstorage.documents/tree/primary%3ADownload";
    public static String trialMessageKey = "TRIAL_MSG";
    public static String brokerNullMessage = "mServiceBroker is null, client disconnected";
    public static String defaultAccountName = "<<default account>>";
    public static String packageFullyRemovedAction = "android.intent.action.PACKAGE_FULLY_REMOVED";
    public static String popupAnchorMessage = "StandardMenuPopup cannot be used without an anchor";
    public static String fileNonDirectoryFlag = "FILE_NON_DIRECTORY_FILE";
    /**
     * The leading comma and trailing equals sign let it sit between an earlier field and the next
     * value when a key=value list is built by concatenation.
     */
    public static String endOfSearchLabel = ",isEndOfSearch=";
    public static String scrollPositionLabel = " scrollPosition=";
    public static String accountAuthenticatorSamplePercentageFlag = "getTokenRefactor__gms_account_authenticator_sample_percentage";
    public static String calendarConstraintsKey = "CALENDAR_CONSTRAINTS_KEY";
    public static String resPackageMethodName = "getResPackage";
    public static String intentKey = "intent";
    /**
     * The double space before ADD is ignored by SQL; the statement adds a TEXT column
     * contentrating to appdata, and with no existence check it can succeed only once per table,
     * since a duplicate column name is rejected.
     */
    public static String addContentRatingSql = "ALTER TABLE appdata  ADD COLUMN contentrating TEXT";
    public static String toInvisibleSuffix = " to INVISIBLE";
    public static String customAttributeName = "CustomAttribute";
    public static String smb2NegotiateName = "SMB2_NEGOTIATE";
    public static String androidKeyStoreName = "AndroidKeyStore";
    public static String equalsSeparator = " = ";
    public static String uint32ListName = "UINT32_LIST";
    public static String specialValue = "SPECIAL";
    public static String obbExtension = "obb";
    public static String popEnterAnimLabel = "getPopEnterAnim=";
    public static String cameraPermissionGroup = "android.permission-group.CAMERA";
    public static String emptyHeaderNameMessage = "Header name must not be empty";
}
