/*
 * Holds another set of string constants as public, non-final static fields on a class with no
 * methods, read directly as MiscStrings.fieldName. Because nothing is final, any caller can
 * overwrite a value and all later readers see the change. Several entries are prefixes, suffixes
 * or templates with a %s or {} slot. Callers join them to other text or fill those slots to build
 * the final string.
 */
package constants.misc;

public class MiscStrings {
    public static String blockValue = "block";

    public static String deleteSkipFileResult = "RESULT_DELETE_SKIP_FILE_SUCCESS";

    public static String inAppBillingServiceName = "com.android.vending.billing.IInAppBillingService";

    public static String closeParen = ")";

    public static String notInitializedMessage = "Not initialized!";

    public static String componentActivityRegisteredKey = "KEY_COMPONENT_ACTIVITY_REGISTERED_RCS";

    public static String profileWrittenFileName = "profileinstaller_profileWrittenFor_lastUpdateTime.dat";

    public static String smbScheme = "smb://";

    public static String dayValue = "day";

    public static String mapClassName = "java.util.Map";

    public static String tagSizeTooShortMessage = "tag size too short";

    /**
     * The "{}" marks a slot left for the caller to fill with the packet text.
     */
    public static String cipherTextReadError = "Could not read cipherText from packet << {} >>";

    public static String uninstallPackageAction = "android.intent.action.UNINSTALL_PACKAGE";

    public static String httpsScheme = "https://";

    public static String missingKdfSeedMessage = "Missing Seed for KDF";

    public static String trTag = "tr";

    public static String initialDelayKey = "initial_delay";

    public static String ntlmRequestTargetFlag = "NTLMSSP_REQUEST_TARGET";

    public static String fileNotFoundMessage = "The system cannot find the file specified.";

    /**
     * Ends with a colon, so a key is appended directly after it to form the full lookup key.
     */
    public static String viewModelDefaultKeyPrefix = "androidx.lifecycle.ViewModelProvider.DefaultKey:";

    public static String metaJsonFileName = "meta.json";

    public static String intTypeName = "int";

    public static String noCreditsLogMessage = "There are no credits left to send {}, will block until there are more credits available.";

    /**
     * Ends with "(", and closeParen can close it, e.g. defaultDateAdapterPrefix + "x" + closeParen
     * gives "DefaultDateTypeAdapter(x)".
     */
    public static String defaultDateAdapterPrefix = "DefaultDateTypeAdapter(";

    public static String inTableTextType = "InTableText";

    /**
     * Combined with a tag name and ">" to form a closing tag, e.g. closeTagStart + trTag + ">"
     * gives "</tr>".
     */
    public static String closeTagStart = "</";

    public static String fifoOpenError = "Cannot open fifo";

    public static String floatListType = "FLOAT_LIST";

    public static String fileIdRequiredMessage = "Required parameter fileId must be specified.";

    /**
     * Transformation string in the algorithm/mode/padding form accepted by
     * javax.crypto.Cipher.getInstance.
     */
    public static String aesCcmTransformation = "AES/CCM/NoPadding";

    public static String pastThirtyDaysValue = "past_thirty_days";

    public static String valuesKey = "values";

    public static String loggingPayloadError = "Unable to create logging payload";

    public static String mValue = "m";

    /**
     * Template for String.format, e.g. with "a" it yields "Separator (a) cannot contain alphabet
     * characters".
     */
    public static String separatorAlphabetMessage = "Separator (%s) cannot contain alphabet characters";

    public static String decorationScrollMessage = "Cannot remove item decoration during a scroll  or layout";

    public static String textType = "Text";

    /**
     * Trailing space separates the key type name appended after it.
     */
    public static String newKeyNotPermittedMessage = "newKey-operation not permitted for key type ";

    public static String entryKey = "entry";

    public static String suspendedDuringCallState = "CONNECTION_SUSPENDED_DURING_CALL";

    public static String googleSignInAccountKey = "googleSignInAccount";

    /**
     * The package name follows directly, e.g. packageScheme + "a.b" gives "package:a.b".
     */
    public static String packageScheme = "package:";
}
