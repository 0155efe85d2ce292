/*
 * Stores string constants as public static, non-final fields with no behavior, and readers pull
 * each value by field name. Several entries are labels or suffixes that carry their own
 * punctuation and spacing, so they only read correctly when joined to a neighboring value. Because
 * the fields can be reassigned, a change made anywhere is visible to every later reader.
 */
package app.keys;

public class KeyStrings {
    /**
     * The leading comma and trailing equals sign let a caller write label plus number, e.g. ",
     * maxReadSize=4096".
     */
    public static String maxReadSizeLabel = ", maxReadSize=";
    public static String fetchFontsFailedMessage = "fetchFonts failed (empty result)";
    public static String suggestIntentExtraDataKey = "suggest_intent_extra_data";
    public static String manualLoadStrategyHint = "Set metadataLoadStrategy to LOAD_STRATEGY_MANUAL to execute manual loading";
    public static String nameKey = "name";
    public static String imageButtonClassName = "ImageButton";
    public static String remoteConnectionLimitMessage = "No more connections can be made to this remote computer at this time because there are already as many connections as the computer can accept.";
    /**
     * Hex color in #RRGGBB form, the shape android.graphics.Color.parseColor accepts.
     */
    public static String accentColorHex = "#3498db";
    public static String usageOnlyMode = "usageonly";
    public static String booleanTypeName = "BOOLEAN";
    public static String aboutLibrariesSpecialNameKey = "aboutLibraries_description_special2_name";
    public static String phenotypeFlagName = "PhenotypeFlag";
    public static String tinkKeysetName = "TINK";
    public static String keyName = "key";
    public static String dataNotNullMessage = "'data' cannot be null";
    public static String contentsMismatchSuffix = " contents, not: ";
    public static String scopeUriEmptyMessage = "scopeUri must not be null or empty";
    public static String unterminatedArrayMessage = "Unterminated array";
    public static String serializationTypeSuffix = " with serialization type: ";
    public static String titleKey = "title";
    public static String utf8Charset = "UTF-8";
    public static String navigationDestinationPrefix = "Navigation destination ";
    public static String multiItemPurchaseMessage = "Current client doesn't support multi-item purchases.";
    /**
     * Dotted object identifier kept as text, so it is compared as a string, not as a number.
     */
    public static String dnQualifierOid = "2.5.4.46";
    public static String ppusKey = "ppus";
    public static String greaterThanSuffix = " >";
    public static String apkExtension = "apk";
    public static String jobSchedulerServiceName = "jobscheduler";
    public static String greaterOrEqualSuffix = " >= ";
    public static String contentUriTriggersKey = "content_uri_triggers";
    public static String saveStateActionMessage = "Can not perform this action after onSaveInstanceState";
    /**
     * Has one %s slot inside the brackets, so formatting needs exactly one argument, the tag name,
     * e.g. "[/div]".
     */
    public static String endTagAttributesMessage = "Attributes incorrectly present on end tag [/%s]";
    public static String zeroTerminationMessage = "zero termination not found";
    public static String queryKey = "query";
    public static String recordBackgroundAudioPermission = "android.permission.RECORD_BACKGROUND_AUDIO";
    public static String conditionKey = "condition";
    /**
     * A run of spaces whose length is the value itself, so trimming or re-indenting it changes the
     * output.
     */
    public static String indentationSpaces = "                    ";
    public static String stringTypeName = "STRING";
    public static String documentDirectoryMimeType = "vnd.android.document/directory";
    public static String psCode = "ps";
    /**
     * Opens a quoted name with a single quote that this field does not close. The closing quote
     * has to come from text appended later.
     */
    public static String tableInfoNamePrefix = "TableInfo{name='";
    public static String typeInstancesGetExpression = "typeInstances.get(type)";
    public static String lastEnqueueTimeKey = "last_enqueue_time";
    public static String supCode = "sup";
    public static String activityKey = "activity";
    /**
     * Holds the same text as keyName but is a separate field, so reassigning one leaves the other
     * unchanged.
     */
    public static String keyAlias = "key";
}
