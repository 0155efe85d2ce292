/*
 * Holds a second set of shared string literals as public static fields with no methods: error
 * messages, keys, MIME types, escape sequences and one SQL index statement. Some fields carry
 * identical text under different names, and because Java interns equal string literals, each such
 * pair starts out referring to the same String object.
 */
package app.messages2;

public class MiscConstants {

    public static String deleteValue = "DELETE";
    public static String extraDataDetectedMessage = "Extra data detected in stream";
    public static String resolutionKey = "resolution";
    /**
     * Starts with a closing parenthesis, so the text placed before it must have opened one.
     */
    public static String foregroundInfoMessageSuffix = ") but did not provide ForegroundInfo";
    public static String noPackageManagerMessage = "Context has no PackageManager.";
    public static String spaceSeparator = " ";
    public static String oldPosSeparator = ", oldPos=";
    public static String invalidOffsetLengthMessage = "invalid offset and/or length specified";
    public static String websiteKey = "website";
    public static String outputTooSmallMessage = "Given ByteBuffer output is too small";
    public static String serializingPrefix = "Serializing ";
    public static String directoryMimeType = "vnd.android.document/directory";
    public static String duplicateFactoriesMessage = "KeyTypeManager constructed with duplicate factories for primitive ";
    public static String organisationUrlSeparator = ", organisationUrl=";
    /**
     * Starts with a colon and ends with a space, so it sits between a leading name and an appended
     * value.
     */
    public static String uniqueIdRequiredMessage = ": Must specify unique android:id, android:tag, or have a parent with an id for ";
    public static String keepAliveFlagName = "kotlinx.coroutines.DefaultExecutor.keepAlive";
    public static String spansStartKeyName = "androidx.view.accessibility.AccessibilityNodeInfoCompat.SPANS_START_KEY";
    public static String folderValue = "FOLDER";
    public static String asn1LengthErrorMessage = "Unable to read the length of the ASN.1 object.";
    public static String showAdvancedExtra = "android.content.extra.SHOW_ADVANCED";
    public static String shellKey = "shell";
    public static String fragRegexToStringName = "fragRegex.toString()";
    /**
     * Java requires every platform to support this charset, so a lookup by this name does not fail
     * for lack of support.
     */
    public static String iso88591Charset = "ISO-8859-1";
    public static String watchFeatureName = "android.hardware.type.watch";
    public static String inputMergerClassNameKey = "input_merger_class_name";
    public static String primitiveNamePrefix = "primitiveName_";
    public static String phrjKey = "phrj";
    public static String appNameKey = "appname";
    public static String trKey = "tr";
    /**
     * Two characters, a backslash and n, rather than a line break; tabEscape below likewise holds
     * a backslash and t.
     */
    public static String newlineEscape = "\\n";
    public static String markNotSetMessage = "Mark not set";
    public static String blankString = "";
    public static String badFileSystemMessage = "The file system on the device is in a bad state. WorkManager cannot access the app's internal data store.";
    /**
     * The statement is wrapped in a leading newline and a trailing newline with spaces; IF NOT
     * EXISTS makes a repeat run on a database that already has the index do nothing instead of
     * failing.
     */
    public static String createIndexSql = "\n    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)\n    ";
    public static String invalidWireTypeMessage = "Protocol message tag had invalid wire type.";
    public static String characterReferenceName = "CharacterReferenceInRcdata";
    public static String edgeValue = "EDGE";
    public static String pbdsKey = "pbds";
    public static String slashSeparator = "/";
    public static String smbPasswordKey = "SMB_PASSWORD";
    /**
     * The quotes close the previous quoted value and open the title's, so a closing quote must
     * follow the appended title.
     */
    public static String titleSeparator = "', title='";
    public static String apksKey = "apks";
    /**
     * Same text as invalidWireTypeMessage, so either field gives the same message.
     */
    public static String invalidWireTypeTagMessage = "Protocol message tag had invalid wire type.";
    public static String suppressLayoutMessage = "Do not suppressLayout in layout or scroll";
    public static String htmlKey = "html";
    public static String serializerConflictMessage = "Attempt to register non-equal serializer for already existing object of type: ";
    /**
     * Same value as slashSeparator.
     */
    public static String pathSeparator = "/";
    public static String packageNameKey = "packagename";
    public static String questionMark = "?";
    public static String telephoneNumberName = "TelephoneNumber";
    /**
     * Same text as directoryMimeType.
     */
    public static String documentDirectoryMimeType = "vnd.android.document/directory";
    public static String tagKey = "TAG";
    public static String appCompatViewInflaterName = "AppCompatViewInflater";
    /**
     * Leaves its parenthesis open, so the text appended after it must close it.
     */
    public static String wrongOutputPrefixMessage = " has wrong output prefix (";
    public static String uninstallDateKey = "uninstalldate";
    public static String doesNotExistSuffix = " does not exist";
    public static String timezoneOffsetSeparator = ", timezoneOffsetSeconds=";
    public static String tabEscape = "\\t";
    public static String dispatchCallbacksMessage = "Adding and removing callbacks during dispatch to callbacks is not supported";

}
