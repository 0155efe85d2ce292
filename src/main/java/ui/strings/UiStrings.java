/*
 * Supplies string constants such as diagnostic messages, metadata and intent keys, SQL, type names
 * and label fragments, as public static fields that other code reads directly, with no methods.
 * Because the fields are not final, every reader sees whatever value was last assigned. Entries
 * such as apksSuffix, mimeTypeLabel and updateVersionKey repeat text held in other classes, and
 * each one is an independent copy.
 */
package ui.strings;

public class UiStrings {
    /**
     * Starts with "}" and ends with "(", so it only balances when placed between text that opened
     * a brace and text that closes the parenthesis.
     */
    public static String viewModelStoresDump = "} ViewModelStores (";
    /**
     * Contains an embedded newline and ends with "ViewHolder 1:", so a description concatenated
     * after it starts on the second line.
     */
    public static String duplicateChangeIdError = "Two different ViewHolders have the same change ID. This might happen due to inconsistent Adapter update events or if the LayoutManager lays out the same View multiple times.\n ViewHolder 1:";
    /**
     * The leading ", " and trailing "=" make it one field of a toString-style listing, with the
     * value appended after it.
     */
    public static String startLineLabel = ", mStartLine=";
    public static String doubleListPackedType = "DOUBLE_LIST_PACKED";
public static String mediaArtMetadataKey = "android.media.metadata.ART";
    public static String closeParenSpace = ") ";
    public static String pbdsTag = "pbds";
    /**
     * SQLite adds the column as nullable TEXT, so existing rows read NULL for categoryid, and the
     * parser ignores the double space.
     */
    public static String addCategoryIdColumnSql = "ALTER TABLE appdata  ADD COLUMN categoryid TEXT";
    public static String fragmentPrefix = "Fragment ";
    public static String fourSpaceIndent = "    ";
    public static String levelKey = "level";
    public static String deleteStatement = "DELETE";
    public static String singletonListExpression = "singletonList(element)";
    public static String typeUrlLabel = "typeUrl (";
    /**
     * The escaped "\\" is a single backslash character at runtime.
     */
    public static String backslashText = "\\";
    public static String phaseKey = "phase";
    public static String packageNameExtra = "android.content.pm.extra.PACKAGE_NAME";
    public static String sectionKey = "section";
    public static String sdkIntKey = "SDK_INT";
    public static String searchIntentAction = "android.intent.action.SEARCH";
    public static String changeScrollYKey = "android:changeScroll:y";
    public static String inflateClassErrorPrefix = ": Error inflating class ";
    public static String aesGcmKeyTypeUrl = "type.googleapis.com/google.crypto.tink.AesGcmKey";
    public static String pmInstallCommitCommand = "pm install-commit ";
    public static String apiNotNullMessage = "Api must not be null";
    /**
     * Ends with "(", so the id and a closing ")" must follow.
     */
    public static String delayMetCommandMessage = "Creating a delay_met command for workSpec with id (";
    public static String mimeTypeLabel = "mime_type";
    public static String applicationKey = "application";
    public static String challengeParamLabel = ",challenge=";
    public static String newTagLabel = "New tag";
    public static String totalLabel = "Total: ";
    public static String destroyingDispatcherMessage = "Destroying SystemAlarmDispatcher";
    public static String suggestIntentQueryKey = "suggest_intent_query";
    public static String nullGetInstanceMessage = "null value in getInstance()";
    public static String noKmsClientError = "No KMS client does support: ";
    public static String packageAddedAction = "android.intent.action.PACKAGE_ADDED";
    public static String packageNameKey = "packagename";
    public static String stableIdsRequiredMessage = "All sub adapters must have stable ids when stable id mode is ISOLATED_STABLE_IDS or SHARED_STABLE_IDS";
    public static String compressionHeaderError = "Could not load compression header";
    public static String messageKey = "message";
    public static String mediaAlbumArtistKey = "android.media.metadata.ALBUM_ARTIST";
    public static String appletKey = "applet";
    public static String mutableCollectionTypeName = "kotlin.collections.MutableCollection";
    public static String aesCmacTagSizeError = "Invalid tag size for AesCmacParameters: ";
    public static String freeParamLabel = ",free=";
    public static String serverAuthCodeKey = "serverAuthCode";
    public static String updateVersionKey = "updateversion";
    public static String fragmentManagerName = "FragmentManager";
    public static String packagePrefix = "package:";
    public static String exceptionLabel = "exception";
    public static String anchorDescendantError = "Anchor must not be a descendant of the anchored view";
    public static String sfixed64ListType = "SFIXED64_LIST";
    public static String psTag = "ps";
    public static String afterAfterFramesetMode = "AfterAfterFrameset";
    public static String apksSuffix = ".apks";
    public static String bindTvInputPermission = "android.permission.BIND_TV_INPUT";
    public static String htmlTag = "html";
    public static String reportFullyDrawnMessage = "reportFullyDrawn() for ComponentActivity";
    public static String keyTemplateRegisteredError = "Attempted overwrite of a registered key template ";
    /**
     * Like challengeParamLabel and freeParamLabel, a ",name=" fragment for appending to a
     * parameter list.
     */
    public static String lenParamLabel = ",len=";
    public static String pssraTag = "pssra";
}
