/*
 * Holds plain public static strings for log and error message prefixes, selector fragments, single
 * punctuation marks, keys and names. The class has no methods, so callers read the fields directly
 * and build text by concatenation or formatting. None of the fields is final, so any code can
 * reassign a shared value.
 */
package app.text;

public class MessageConstants {

    /**
     * The {} placeholder takes one argument at log time.
     */
    public static String NTLM_AUTH_INIT_MESSAGE = "Initialized Authentication of {} using NTLM";

    public static String RUN_PREFIX = "Run: ";

    /**
     * Ends with ": " so a number can follow, giving e.g. "Illegal Capacity: -1".
     */
    public static String ILLEGAL_CAPACITY_PREFIX = "Illegal Capacity: ";

    public static String DOCTYPE_SELECTOR = "#doctype";

    public static String QUESTION_MARK = "?";

    public static String PHENOTYPE_URI_PREFIX = "content://com.google.android.gms.phenotype/";

    public static String CLOSE_BRACKET = "]";

    public static String INVALID_DROPOFF_MESSAGE = "Given invalid dropoff value: ";

    public static String UNKNOWN_VALUE = "UNKNOWN";

    /**
     * Needs one integer argument; String.format(EQ_SELECTOR_FORMAT, 3) gives ":eq(3)".
     */
    public static String EQ_SELECTOR_FORMAT = ":eq(%d)";

    public static String DOWNLOADS_NAME = "downloads";

    public static String LAST_OF_TYPE_SELECTOR = ":last-of-type";

    public static String PATH_KEY = "PATH";

    public static String ELEMENT_INDEX_PREFIX = "Element index ";

    public static String INTERNAL_QUERY_EXECUTOR_NAME = "internalQueryExecutor";

    public static String NO_BUFFER_TO_UNCONSUME_MESSAGE = "WTF: No buffer left to unconsume.";

    public static String FIRST_PARTY_KEY = "first_party";

    public static String HORIZONTAL_BEZIER_STYLE = "HORIZONTAL_BEZIER";

    public static String LETTER_I = "i";

    public static String SERVICE_DESCRIPTOR_MISMATCH = "service descriptor mismatch: ";

    /**
     * DOT, OPEN_PAREN and CLOSE_BRACKET are single characters meant to be concatenated into larger
     * strings.
     */
    public static String DOT = ".";

    public static String OPEN_PAREN = "(";

    public static String CLOSE_TAG_START = "</";

    public static String LABEL_TOKEN = "pbds";

    public static String ID_ATTRIBUTE_PREFIX = " id=";

    public static String LIFECYCLE_OBSERVER_API_WARNING = "The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.";

    public static String DUPLICATE_KEY_FACTORY_MESSAGE = "KeyTypeManager constructed with duplicate factories for primitive ";

    public static String INTERVAL_DURATION_KEY = "interval_duration";

    public static String WRITE_PROFILE_PERMISSION = "android.permission.WRITE_PROFILE";

    public static String APPDASH_SUFFIX = ".appdash";

    public static String TWENTY_FOUR = "24";

    public static String AUTO_RENEWING_KEY = "autoRenewing";

    public static String BOTTOM_KEY = "bottom";

    public static String ITEM_KEY = "item";

    /**
     * Opens a parenthesis that the caller closes after appending the index.
     */
    public static String TO_INDEX_PREFIX = "toIndex (";

    /**
     * Ends with "only " so the caller appends the actual tag length, e.g. "...but got only 12".
     */
    public static String GCM_TAG_SIZE_MESSAGE = "encryption failed; GCM tag must be 16 bytes, but got only ";

}
