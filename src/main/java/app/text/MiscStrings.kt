/*
 * Holds another flat set of named string constants as mutable static fields, read directly by
 * Kotlin and Java callers alike. The fields share no state, and no order of access is required.
 * Several of them begin or end with spaces, separators or brackets, so they can be joined to other
 * text. Some fields hold identical text, but each is a separate field that can be reassigned on
 * its own.
 */
package app.text

object MiscStrings {

    @JvmField var localClassViewModelError: String = "Local and anonymous classes can not be ViewModels"
    /**
     * coroutineResumeMessage below holds the same text in a separate field, so changing one does
     * not update the other.
     */
    @JvmField var coroutineResumeError: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var onReceiveLogPrefix: String = "onReceive: "
    @JvmField var keySizeMismatchMessage: String = "Key size mismatch"
    @JvmField var lastCancelAllTimeMs: String = "last_cancel_all_time_ms"
    /**
     * Starts with a space so it can follow a key name directly in a concatenated message.
     */
    @JvmField var reservedKeysetKeyMessage: String = " is a reserved key for the encryption keyset."
    /**
     * Holds an opening bracket with no closing one, so any closing bracket has to come from text
     * appended after it.
     */
    @JvmField var nameQueryRequestPrefix: String = "NameQueryRequest["
    @JvmField var emptyValue: String = ""
    @JvmField var genericType: String = "generic"
    @JvmField var typeKey: String = "type"
    /**
     * The leading space and trailing equals sign let it sit between earlier text and an appended
     * value without extra separators.
     */
    @JvmField var inLayoutLogPrefix: String = " mInLayout="
    /**
     * The leading space lets it follow a field description directly when the two are concatenated.
     */
    @JvmField var fieldAccessibleMessage: String = " accessible; either increase its visibility or write a custom TypeAdapter for its declaring type."
    /**
     * The comma and space separate it from the preceding text, and the trailing equals sign
     * expects the value to follow immediately.
     */
    @JvmField var iconLogSeparator: String = ", mIcon="
    @JvmField var iconUriContextMessage: String = "Context is required to resolve the file uri of the icon: "
    /**
     * The backslashes escape the dollar signs, so the stored value contains literal dollar
     * characters instead of triggering string template lookups.
     */
    @JvmField var dp2PxReceiverName: String = "\$this\$dp2Px"
    @JvmField var pbdsType: String = "pbds"
    @JvmField var keysetNameNullMessage: String = "keysetName cannot be null"
    @JvmField var smb2ShareFlagDfs: String = "SMB2_SHAREFLAG_DFS"
    @JvmField var minusOne: String = "-1"
    @JvmField var chipMultiLineMessage: String = "Chip does not support multi-line text"
    @JvmField var searchSuggestionsErrorMessage: String = "Search suggestions cursor threw exception."
    @JvmField var delTag: String = "del"
    @JvmField var metaJsonFileName: String = "meta.json"
    @JvmField var nullTransportNameMessage: String = "Null transportName"
    @JvmField var emptyPlaceholder: String = ""
    @JvmField var subfileTypeKey: String = "SubfileType"
    @JvmField var usageStatsService: String = "usagestats"
    @JvmField var gdriveType: String = "GDRIVE"
    @JvmField var specialEffectsRemovingLogPrefix: String = "SpecialEffectsController: Removing view "
    @JvmField var nonceLengthMessage: String = "nonce must have length from 7 to 13 octets"
    @JvmField var marketDetailsUri: String = "market://details"
    @JvmField var smbPortKey: String = "SMB_PORT"
    @JvmField var tooManyOpenedFilesStatus: String = "STATUS_TOO_MANY_OPENED_FILES"
    @JvmField var callbackKey: String = "callback"
    /**
     * Contains one ? placeholder, so running it needs exactly one bind argument, while kind is
     * compared against a literal written into the text.
     */
    @JvmField var videoKindQuery: String = "kind = 1 AND video_id = ?"
    @JvmField var utf8CharsetName: String = "UTF-8"
    @JvmField var aes256EaxName: String = "AES256_EAX"
    @JvmField var indexLogPrefix: String = "index: "
    @JvmField var networkConstraintRegisterCallbackMessage: String = "NetworkRequestConstraintController register callback"
    @JvmField var portRangeMessage: String = "expected port >= -1"
    @JvmField var coroutineResumeMessage: String = "call to 'resume' before 'invoke' with coroutine"
    /**
     * A single closing parenthesis, presumably appended after text that opened one elsewhere.
     */
    @JvmField var closeParen: String = ")"
    @JvmField var installOlderSdkStatus: String = "INSTALL_FAILED_OLDER_SDK"
    @JvmField var markTag: String = "mark"
    @JvmField var rightAlignment: String = "RIGHT"
}
