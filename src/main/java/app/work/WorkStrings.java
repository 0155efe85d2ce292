/*
 * Gathers string constants used as keys, tags, log and error messages, and pieces of composed text
 * such as prefixes, infixes and bracket characters. Several pieces pair up when a message is
 * built: a prefix ending in a bracket or an equals sign is followed by a value and then by a
 * closer such as RIGHT_BRACKET or CLOSE_BRACE. All fields are public, static and not final, so any
 * reader sees the value current at that moment.
 */
package app.work;

public class WorkStrings {
    public static String DRIVE_FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    public static String TRIGGER_MAX_CONTENT_DELAY_KEY = "trigger_max_content_delay";
    public static String MESSAGE_TAG = "MESSAGE";
    public static String TABLE_ROW_TAG = "tr";
    public static String PGST_TAG = "pgst";
    public static String SHELL_CREATE_ERROR_MESSAGE = "Unable to create a shell!";
    public static String SMB_DELETE_DIRECTORY_COMMAND = "SMB_COM_DELETE_DIRECTORY";
    public static String CONNECTIVITY_SERVICE = "connectivity";
    public static String REQUEST_FOCUS_SAVED_VIEW_PREFIX = "requestFocus: Saved focused view ";
    public static String CLOSE_BRACE = "}";
    public static String ACCESS_DENIED_MESSAGE = "Access is denied.";
    public static String KEY_TAG = "key";
    public static String ELEMENTS_KEY = "elements";
    public static String QUESTION_THREE = "?3";
    public static String SWITCH_WIDGET_CLASS = "android.widget.Switch";
    public static String NULL_TEXT = "NULL";
    public static String BOOLEAN_TYPE = "BOOLEAN";
    public static String WORK_MANAGER_RETRY_MESSAGE = "WorkManager is not initialized; requesting retry.";
    public static String NOT_ON_BACK_STACK_MESSAGE = "Not on back stack";
    public static String CONFIGURATION_CONTENT_LOADER_NAME = "ConfigurationContentLdr";
    public static String MULTI_SELECT_ENTRY_VALUES_KEY = "MultiSelectListPreferenceDialogFragmentCompat.entryValues";
    public static String PLAY_BILLING_LIBRARY_VERSION_KEY = "playBillingLibraryVersion";
    public static String SETTINGS_PACKAGE = "com.android.settings";
    public static String IT_TAG = "it";
    public static String RIGHT_BRACKET = "]";
    public static String UNKNOWN_AES_CMAC_VARIANT_PREFIX = "Unknown AesCmacParametersParameters.Variant: ";
    public static String DELEGATE_TAG = "delegate";
    public static String SERIALIZABLE_DEFAULT_MESSAGE = "Serializables don't support default values.";
    public static String FRAGMENT_MANAGER_TAG = "FragmentManager";
    public static String STATEMENT_KEY = "statement";
    public static String BASEFONT_TAG = "basefont";
    public static String LMHOSTS_URL_PREFIX = "lmhosts URL: ";
    public static String CONTENTS_NULL_MESSAGE = "'contents' cannot be null";
    public static String CLOSE_PAREN = ")";
    public static String LEFT_GRAVITY = "LEFT";
    public static String WORK_SPEC_SET_PREFIX = "WorkSpec SET ";
    public static String SMOOTH_SCROLL_OVERSHOOT_MESSAGE = "Passed over target position while smooth scrolling.";
    public static String COLON = ":";
    /**
     * SINGLE_SPACE, SPACE_CHAR and CommonStrings.SPACE all hold one space, so any of them gives
     * identical output when concatenated.
     */
    public static String SINGLE_SPACE = " ";
    public static String LOGON_FAILURE_MESSAGE = "Logon failure: unknown user name or bad password.";
    public static String UNRECOGNIZED_ENUM_NAME = "UNRECOGNIZED";
    /**
     * Starts with a comma and a space and ends with an equals sign, so it goes after a preceding
     * field and before the number it labels: this + 500 gives ", nextRequestWaitMillis=500".
     */
    public static String NEXT_REQUEST_WAIT_MILLIS_PREFIX = ", nextRequestWaitMillis=";
    public static String PANE_TITLE_KEY = "androidx.view.accessibility.AccessibilityNodeInfoCompat.PANE_TITLE_KEY";
    public static String APP_NAME_KEY = "appname";
    public static String COPY_OF_TAG = "copyOf(...)";
    public static String RECEIVED_INTENT_PREFIX = "Received intent ";
    public static String PERIOD = ".";
    public static String SPACE_CHAR = " ";
    public static String NAVIGATOR_SOURCE_KEY = "android-support-navigation:ActivityNavigator:source";
    public static String IO_EXCEPTION_BYTE_ARRAY_MESSAGE = "IOException converting stream to byte array: ";
    public static String LESS_THAN = "<";
    /**
     * Ends with a query parameter name and an equals sign, so an appended identifier becomes that
     * parameter's value. Nothing here encodes it, so the appended text goes into the address
     * exactly as given.
     */
    public static String SUBSCRIPTIONS_URL_PREFIX = "https://play.google.com/store/account/subscriptions?sku=";
    public static String GREATER_THAN = ">";
    public static String SERIALIZATION_TYPE_PREFIX = " with serialization type: ";
    public static String CONSTRAINT_HELPER_NAME = "ConstraintHelper";
    public static String PHTC_TAG = "phtc";
    public static String APPDASH_PREFIX = "AppDash_";
    public static String PACKAGE_KEY = "package";
    public static String GOOGLE_SIGN_IN_ACCOUNT_KEY = "googleSignInAccount";
    public static String CONTENT_URI_TRIGGERS_KEY = "content_uri_triggers";
    /**
     * Opens a bracket that RIGHT_BRACKET closes, with ANDX_COMMAND_PREFIX placed between them.
     * That prefix supplies only the "0x", so the appended command must already be in hex digits:
     * appending Integer.toHexString(255) gives ",andxCommand=0xff".
     */
    public static String SMB_RESPONSE_PREFIX = "SmbComReadAndXResponse[";
    public static String ANDX_COMMAND_PREFIX = ",andxCommand=0x";
    public static String HIGHEST_SUPPORTED_LEVEL_PREFIX = "highestLevelSupportedForSubs: ";
    public static String EMPTY_VALUE = "";
    public static String GOOGLE_SIGN_IN_SERVICE_ACTION = "com.google.android.gms.auth.api.signin.service.START";
}
