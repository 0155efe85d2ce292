/*
 * Groups unrelated string constants, including messages, markup tags, format patterns, command
 * prefixes and keys, as public static non-final fields with no behavior of their own. Some texts
 * appear twice under different names, and each copy is a separate field that can be reassigned
 * independently.
 */
package app.misc;

public class MiscStrings {
    public static String productTypeEmptyError = "Product type cannot be empty.";
    public static String purchaseHistoryUnsupported = "Client does not support get purchase history.";
    public static String closeSquareBracket = "]";
    public static String pptsTag = "ppts";
    public static String fontTag = "font";
    public static String closeParenSpaceLabel = ") ";
    /**
     * Uses %d, so String.format needs three integral arguments in this order, and passing a String
     * or double throws IllegalFormatConversionException; for example, format(bufferIndexFormat, 8,
     * 3, 2) gives "buffer length=8, index=3, size=2".
     */
    public static String bufferIndexFormat = "buffer length=%d, index=%d, size=%d";
    public static String spaceText = " ";
    public static String databaseTag = "database";
    public static String elegantTextHeightLabel = ", elegantTextHeight=";
    public static String animationOperationPrefix = "Animation from operation ";
    public static String blockquoteTag = "blockquote";
    public static String baselineAlignment = "BASELINE";
    /**
     * As a DecimalFormat pattern it groups digits by thousands and always prints at least one
     * digit because the last pattern character is 0: 1234567 becomes "1,234,567" and 0 becomes
     * "0".
     */
    public static String decimalFormatPattern = "###,###,###,##0";
    public static String installResultReceiverAction = "flar2.appdashboard.installservice.resultreceiver";
    /**
     * This charset maps each byte value 0 to 255 to exactly one char, so decoding with it never
     * fails and keeps the length.
     */
    public static String iso88591Charset = "ISO-8859-1";
    public static String openSquareBracket = "[";
    public static String notInFragmentManagerSuffix = " is not currently in the FragmentManager";
    public static String suggestionsAdapterName = "SuggestionsAdapter";
    public static String fragmentNavigatorName = "FragmentNavigator";
    public static String newlineText = "\n";
    public static String negTokenTargName = "NegTokenTarg";
    public static String libsBuilderName = "libsBuilder";
    public static String faTag = "fa";
    public static String byteSetConstructError = "failed to construct set from byte[]: ";
    public static String integerType = "INTEGER";
    public static String commentIdRequiredError = "Required parameter commentId must be specified.";
    public static String mediaIdKey = "android.media.metadata.MEDIA_ID";
    public static String readMode = "r";
    public static String invalidEscapeError = "Invalid escape sequence";
    public static String selfClosingEnd = "/>";
    /**
     * The {} placeholder is not a java.util.Formatter specifier, so String.format leaves it as
     * literal text.
     */
    public static String connectedLogMessage = "Successfully connected to: {}";
    public static String statusObjectNameInvalid = "STATUS_OBJECT_NAME_INVALID";
    public static String nirsTag = "nirs";
    public static String selectTag = "select";
    public static String thisPlaceholder = "<this>";
    /**
     * The trailing space separates the command from a path concatenated after it.
     */
    public static String rmRecursiveCommand = "rm -r ";
    public static String unknownErrorCodePrefix = "UNKNOWN_ERROR_CODE(";
    public static String twentyFiveLabel = "25";
    public static String allCommandsCompletedMessage = "All commands completed.";
    public static String abiKey = "abi";
    public static String purchaseStateKey = "purchaseState";
    public static String elementName = "element";
    public static String contextLabel = "context";
    /**
     * Identical text to verboseFlag below, but the two fields are independent.
     */
    public static String verboseFlagDashes = "-vn-";
    public static String inputTag = "input";
    public static String updateVersionLabel = "updateversion";
    /**
     * MessageDigest.getInstance with this name produces a 64-byte digest.
     */
    public static String sha512Algorithm = "SHA-512";
    public static String emptyLabel = "";
    public static String verboseFlag = "-vn-";
    public static String contentTriggerDelayLabel = ", contentTriggerUpdateDelayMillis=";
    public static String documentIdKey = "document_id";
    /**
     * Starts with ". " so it reads as the second half of a sentence concatenated after other text.
     */
    public static String invalidKeyLengthMessage = ". Valid keys must have 64 bytes.";
}
