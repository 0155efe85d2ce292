/*
 * Holds a flat table of string constants (message texts, tags, keys, property names and
 * separators) that other code reads by field name. Every field is public, static and not final, so
 * each read fetches the current value, and an assignment anywhere changes it for every reader. The
 * class has no methods and no state beyond these fields.
 */
package app.libraries;

public class LibraryStrings {
    /**
     * Ends in a colon and a space so a value can be appended: concatenating -1 gives "size cannot
     * be negative but was: -1".
     */
    public static String NEGATIVE_SIZE_MESSAGE = "size cannot be negative but was: ";
    public static String LAZY_NOT_INITIALIZED_MESSAGE = "Lazy value not initialized yet.";
    public static String PHNC_TAG = "phnc";
    public static String DT_TAG = "dt";
    public static String DOUBLE_SPACE = "  ";
    public static String ACTION_VIEW_INTENT = "android.intent.action.VIEW";
    public static String NULL_REFERENCE_MESSAGE = "null reference";
    public static String STORE_KEY = "store";
    public static String RECENTLY_UNINSTALLED_ADAPTER_NAME = "recentlyUninstalledAdapter";
    public static String ACTIVE_STATE = "Active";
    public static String INPUT_METHOD_SERVICE = "input_method";
    public static String DRIVE_TAG = "drive";
    public static String OPEN_PAREN = "(";
    public static String META_JSON_FILE = "meta.json";
    public static String ABOUT_LIBRARIES_SEARCH_KEY = "ABOUT_LIBRARIES_SEARCH_ENABLED";
    public static String BACKOFF_POLICY_KEY = "backoff_policy";
    public static String NETBIOS_LOOKUP_RESP_LIMIT_PROPERTY = "jcifs.netbios.lookupRespLimit";
    public static String MODE_PREFIX = " mode=";
    /**
     * Starts with a space and is appended verbatim; its digits are part of the text and are not
     * parsed here.
     */
    public static String ZERO_RESOURCE_SUFFIX = " to 0, 2132082984";
    public static String INTEGER_TYPE = "INTEGER";
    public static String BYTES_SUFFIX = ", bytes=[...]}";
    public static String NO_INTENT_SENDERS_MESSAGE = "No IntentSenders were started for ";
    public static String HTTP_GET_METHOD = "GET";
    /**
     * As a java.text.DecimalFormat pattern, it groups digits by threes and keeps at least one
     * integer digit and exactly one fraction digit, so 1234567.89 formats as 1,234,567.9 and 0.04
     * as 0.0.
     */
    public static String DECIMAL_FORMAT_PATTERN = "###,###,##0.0";
    public static String DETACHED_HOLDER_BIND_ERROR = "Attempting to bind attached holder with no parent (AKA temp detached): ";
    public static String CLOSE_BRACKET_LESS_THAN = "] <";
    public static String PAYMENT_DIALOG_PENDING_INTENT_KEY = "external_payment_dialog_pending_intent";
    public static String QUESTION_MARK = "?";
    public static String ONETIME_KEY = "onetime";
    public static String BATTERY_OPTIMIZATION_PERMISSION = "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS";
    public static String INVALID_ZIP_DATA_MESSAGE = "Invalid zip data. Stream ended after $totalBytesRead bytes. Expected ";
    public static String RATING_PREFIX = " rating=";
    public static String PERMISSION_DENIED_STATUS = "PERMISSION_DENIED";
    public static String CANNOT_RESOLVE_PATH_PREFIX = "Cannot resolve path ";
    public static String SIZE_PREFIX = ", size: ";
    public static String DEVICE_NAME_KEY = "device_name";
    /**
     * Holds the same text as WorkStrings.TABLE_ROW_TAG. As identical literals they start out as
     * the same interned String, but either field can later be reassigned on its own.
     */
    public static String TR_TAG = "tr";
    public static String CALLING_UID_PREFIX = "Calling UID ";
    public static String BASE_APK_NAME = "base.apk";
    public static String TEXT_APPEARANCE_TAG = "TextAppearance";
    public static String DECOR_VIEW_PATH = "window.decorView";
    public static String REQUIRED_VALUE_NULL_MESSAGE = "Required value was null.";
    public static String OPTGROUP_TAG = "optgroup";
}
