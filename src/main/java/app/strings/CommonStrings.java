/*
 * Collects shared string constants: separators, message prefixes and suffixes, preference and
 * bundle keys, and system property names. The fields are public, static and not final, so callers
 * see whatever value is current at the moment they read it.
 */
package app.strings;

public class CommonStrings {
    public static String VIEW_MODEL_ATTACH_ERROR_MESSAGE = "Your activity is not yet attached to the Application instance. You can't request ViewModel before onCreate call.";
    public static String HMAC_SHA512_256_RAW_TAG_NAME = "HMAC_SHA512_256BITTAG_RAW";
    public static String PSEUDONYM_LABEL = "Pseudonym";
    public static String INBOX_STYLE_CLASS_NAME = "androidx.core.app.NotificationCompat$InboxStyle";
    public static String URL_SCHEME_SEPARATOR = "://";
    public static String NETBIOS_SCOPE_PROPERTY = "jcifs.netbios.scope";
    public static String THIS_PARAMETER_LABEL = "<this>";
    public static String MKDIR_COMMAND_PREFIX = "mkdir ";
    public static String MPANDROIDCHART_NAME = "MPAndroidChart";
    public static String COMMA_SEPARATOR = ",";
    public static String SPACE = " ";
    public static String EXCEPTION_PREFIX = "EXCEPTION : ";
    /**
     * Works as plain appended text. Used alone as a String.format pattern, a lone '%' is an
     * incomplete format specifier and format throws.
     */
    public static String PERCENT_SIGN = "%";
    /**
     * EMPTY_STRING and EMPTY_TEXT start with the same text, but they are separate fields and
     * differ once either is reassigned.
     */
    public static String EMPTY_STRING = "";
    public static String MOVETO_STARTED_PREFIX = "moveto STARTED: ";
    public static String COMMA_SPACE = ", ";
    public static String FRAGMENT_STATE_PREFIX = "mState=";
    public static String SIZE_SUFFIX = "_size";
    public static String WRK_TIMER_RUNNABLE_NAME = "WrkTimerRunnable";
    public static String UNKNOWN_PREFERENCE_DIALOG_MESSAGE = "Cannot display dialog for an unknown Preference type: ";
    public static String AT_SIGN = "@";
    public static String APK_EXTENSION = "apk";
    public static String SMB_RESPONSE_TIMEOUT_PROPERTY = "jcifs.smb.client.responseTimeout";
    public static String KEY_NAME = "key";
    public static String SEMICOLON = ";";
    public static String CHIP_ICON_VISIBLE_KEY = "chipIconVisible";
    public static String DISABLE_ACTION = "disable";
    public static String READ_CONTACTS_PERMISSION = "android.permission.READ_CONTACTS";
    /**
     * Begins with a comma and a space so it can follow a number directly: "index " + -2 + this
     * gives "index -2, should be >=0".
     */
    public static String NON_NEGATIVE_MESSAGE_SUFFIX = ", should be >=0";
    public static String USAGE_ONLY_KEY = "usageonly";
    public static String NAME_KEY = "name";
    public static String DEFAULT_VIEW_MODEL_KEY_PREFIX = "androidx.lifecycle.ViewModelProvider.DefaultKey:";
    public static String PARAMETERS_KEY = "parameters";
    public static String EMPTY_TEXT = "";
    public static String FOREGROUND_LOCATION_SERVICE_TYPE = "FOREGROUND_SERVICE_TYPE_LOCATION";
    public static String FOR_FRAGMENT_INFIX = " for Fragment ";
    public static String FONT_FAMILY_TAG_ERROR = "Failed to find font-family tag";
    /**
     * Opens with a closing quote, so the text before it should end with an opened quote and a
     * name: "key 'x" + this + 5 gives "key 'x' with value 5".
     */
    public static String WITH_VALUE_INFIX = "' with value ";
    public static String SMB_USE_NT_STATUS_PROPERTY = "jcifs.smb.client.useNtStatus";
    public static String WEBVIEW_FAST_SCROLL_MESSAGE = " instead of WebViewfor fast scroll";
}
