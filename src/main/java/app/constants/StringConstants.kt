/*
 * Holds shared string literals in one object, each exposed with @JvmField so Java code reads and
 * writes it as a plain static field, without a getter or setter. Because every field is a var, any
 * caller can reassign one at runtime, and later readers then see the new text.
 */
package app.constants

/**
 * As a Kotlin object, this is a single instance that is created on first access.
 */
object StringConstants {
    @JvmField var noActivityMessage: String = "Can't find activity to handle intent; ignoring"
    @JvmField var patternEndMessage: String = "pattern must not end at the starting point"
    @JvmField var packageName: String = "example.appdashboard"
    @JvmField var resumeBeforeInvokeMessage: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var emptyText: String = ""
    @JvmField var emptyValue: String = ""
    /**
     * Starts with a closing ol tag, so it only forms valid HTML when appended after markup that
     * has opened an ordered list.
     */
    @JvmField var htmlFooter: String = "</ol><p style=\"font-family: Sans-Serif; margin-top: 10px;\">Created with <a style=\"text-decoration: none; font-weight: bold; font-family: Sans-Serif;\" href=\"https://play.google.com/store/apps/details?id=example.appdashboard\">AppDash</a></p>"
    @JvmField var emptyLabel: String = ""
    /**
     * A zone ID that both TimeZone.getTimeZone and ZoneId.of accept.
     */
    @JvmField var gmtZoneId: String = "GMT"
    @JvmField var nsbTag: String = "nsb"
    @JvmField var protoMessageError: String = "Message classes must extend GeneratedMessage or GeneratedMessageLite"
    @JvmField var googlePlayServicesUtilTag: String = "GooglePlayServicesUtil"
    @JvmField var fragmentManagerTag: String = "FragmentManager"
    @JvmField var emptyPrefix: String = ""
    @JvmField var nextEventError: String = "Next event must be ON_CREATE"
    @JvmField var invalidDirectoryMessage: String = "The directory name is invalid."
    @JvmField var smbPathKey: String = "SMB_PATH"
    @JvmField var fragmentKey: String = "fragment"
    /**
     * Its two {} placeholders are filled in order, first the nested session and then the outer
     * one.
     */
    @JvmField var loggingOffSessionMessage: String = "Logging off nested session {} for session {}"
    @JvmField var appKey: String = "app"
    @JvmField var workDbPathHelperTag: String = "WrkDbPathHelper"
    @JvmField var kotlinFloatName: String = "kotlin.Float"
    @JvmField var closeBracket: String = "]"
    @JvmField var readOnlyCollectionMessage: String = "Operation is not supported for read-only collection"
    /**
     * The spaces inside the brackets are required by shell test syntax.
     */
    @JvmField var testReadableCommand: String = "[ -r @@ ]"
    /**
     * The leading and trailing spaces let this be concatenated between other command parts without
     * extra separators.
     */
    @JvmField var dashCOption: String = " -C "
    @JvmField var contentUriTriggersKey: String = "contentUriTriggers"
    @JvmField var prKey: String = "pr"
    @JvmField var iconKey: String = "icon"
    /**
     * Uses a single {} placeholder for the length value.
     */
    @JvmField var asn1LengthMessage: String = "Read ASN.1 object length: {}"
    @JvmField var ipcKey: String = "IPC"
    @JvmField var getInstanceName: String = "getInstance"
    @JvmField var constraintLayoutIdMessage: String = "All children of ConstraintLayout must have ids to use ConstraintSet"
    /**
     * The trailing space lets appended text follow directly.
     */
    @JvmField var playServicesOutOfDatePrefix: String = "Google Play services out of date for "
}
