/*
 * Keeps a third batch of string literals as public static fields that are not final, initialized
 * together when the class is first used and read directly by other code. Among them are shell
 * command prefixes that end in a space for an argument to be appended, SQL text, and format
 * templates.
 */
package app.strings.resources;

public class ResourceStrings {
    public static String unconsumeBufferMessage = "WTF: No buffer left to unconsume.";
    public static String profileWrittenForFileName = "profileinstaller_profileWrittenFor_lastUpdateTime.dat";
    /**
     * Ends in a space so a path can be appended as stat's argument; %C asks stat for the file's
     * SELinux security context, and a path containing spaces must be quoted by the caller first.
     */
    public static String statContextCommand = "stat -c '%C' ";
    public static String migrationsName = "migrations";
    public static String stateSuffix = "_state";
    public static String noBackupFilesDirKey = "context.noBackupFilesDir";
    public static String iteratorReplaceMessage = "Call next() or previous() before replacing element from the iterator.";
    public static String monitorName = "monitor";
    /**
     * The trailing space separates the pm tool name from the subcommand appended after it.
     */
    public static String pmCommandPrefix = "pm ";
    public static String sizeLabel = ", Size:";
    public static String rootUrlNullMessage = "root URL cannot be null.";
    /**
     * The source escape yields a single backslash character at runtime, so its length is 1.
     */
    public static String backslash = "\\";
    public static String codeCacheDir = "/code_cache";
    public static String localClassViewModelMessage = "Local and anonymous classes can not be ViewModels";
    public static String pokeByteName = "pokeByte";
    public static String idNotFoundPrefix = "Could not find id of \"";
    /**
     * IF NOT EXISTS makes a repeated run a no-op once the index on WorkName(work_spec_id) exists.
     */
    public static String workNameIndexSql = "CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)";
    public static String facebookPackage = "com.facebook";

    public static String dfsRootConnectErrorPrefix = "Could not connect to DFS root ";
    public static String noTableMessagePrefix = "There is no table with name ";
    public static String nanosecondsSuffix = " nanoseconds ";
    public static String directoryLabel = ",directory=";
    public static String devIdKey = "devid";
    public static String inAppType = "inapp";
    public static String figureName = "figure";
    public static String suggestText1Name = "suggest_text_1";
    public static String prName = "pr";
    public static String deviceKey = "device";
    public static String ioExceptionByteArrayMessage = "IOException converting stream to byte array: ";
    public static String bindInputMethodPermission = "android.permission.BIND_INPUT_METHOD";
    public static String versionKey = "version";
    public static String numReviewsKey = "numreviews";
    /**
     * String.format fills the three %d specifiers in order position, limit, len; each must be an
     * integral value, e.g. 3, 10, 7 gives Pos: 3, limit: 10, len: 7, and fewer than three
     * arguments throws MissingFormatArgumentException.
     */
    public static String bufferPositionFormat = "Pos: %d, limit: %d, len: %d";
    public static String doubleQuote = "\"";
    public static String psName = "ps";
    /**
     * Same text as ApiStrings.thisTokenOne and thisTokenTwo, so all three begin as one interned
     * String.
     */
    public static String thisPlaceholder = "<this>";
    public static String chipMultiLineMessage = "Chip does not support multi-line text";
    public static String listenerKey = "listener";
    public static String inputName = "input";
    public static String bytesPerSectorLabel = ",bytesPerSect=";
    public static String smbUsernameKey = "SMB_USERNAME";
    public static String closeBracket = "]";
    public static String accountManagerTimeoutFlag = "getTokenRefactor__account_manager_timeout_seconds";
    public static String emptyString = "";
    public static String playServicesEmulatorMessage = " This may occur when resolving Google Play services connection issues on emulators with Google APIs but not Google Play Store.";
    public static String xChaCha20Poly1305KeyType = "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    public static String textType = "TEXT";
}
