/*
 * Holds a flat set of named string constants as mutable static fields. Kotlin code reads them as
 * SharedStrings.name, and Java code reads the same field directly without a getter. No method
 * connects the fields and they share no state. Each field keeps its literal until some caller
 * assigns a new value, and every later reader then sees that value.
 */
package app.shared

/**
 * As an object, the single instance is set up on first access, and these fields are initialised
 * then, in declaration order.
 */
object SharedStrings {

    @JvmField var statusFileDeleted: String = "STATUS_FILE_DELETED"
    @JvmField var exportedRequiredMessage: String = "android:exported must be true"
    @JvmField var installUpdateIncompatible: String = "INSTALL_FAILED_UPDATE_INCOMPATIBLE"
    @JvmField var lastEnqueueTime: String = "last_enqueue_time"
    @JvmField var extension: String = "ext"
    @JvmField var enumType: String = "ENUM"
    @JvmField var stringCompanionClassName: String = "kotlin.jvm.internal.StringCompanionObject"
    @JvmField var displayName: String = "displayName"
    @JvmField var loadedResourceLog: String = "Loaded resource from active resources"
    /**
     * emptyString and emptyText start out equal but are separate fields, so reassigning one leaves
     * the other unchanged.
     */
    @JvmField var emptyString: String = ""
    @JvmField var dataTooShort: String = "data too short"
    @JvmField var openBrace: String = "{"
    @JvmField var stringType: String = "string"
    @JvmField var indentMixedWhitespaceMessage: String = "Only combinations of spaces and tabs are allowed in indent."
    @JvmField var serviceUnavailableMessage: String = "Service unavailable."
    @JvmField var tbodyTag: String = "tbody"
    @JvmField var appThemeDeprecatedMessage: String = "app:theme is now deprecated. Please move to using android:theme instead."
    @JvmField var drawableEndAttr: String = "drawableEnd"
    @JvmField var descriptionKey: String = "description"
    @JvmField var contextKey: String = "context"
    @JvmField var gmsCallbacksDescriptor: String = "com.google.android.gms.common.internal.IGmsCallbacks"
    @JvmField var preTag: String = "pre"
    @JvmField var imgTag: String = "img"
    @JvmField var stringCastErrorMessage: String = "null cannot be cast to non-null type kotlin.String"
    @JvmField var appCompatInstalledMessage: String = "AppCompat has already installed itself into the Window"
    /**
     * A complete statement with no bind placeholders, so it can run as given; the trailing
     * semicolon is part of the stored text.
     */
    @JvmField var invalidationLogQuery: String = "SELECT * FROM room_table_modification_log WHERE invalidated = 1;"
    @JvmField var openBracket: String = "["
    @JvmField var afterDoctypeNameState: String = "AfterDoctypeName"
    @JvmField var emptyText: String = ""
    /**
     * Ends with an equals sign, so a value appended directly after it follows the sign with no
     * separator.
     */
    @JvmField var bitmapParamPrefix: String = "bitmap="
    @JvmField var backoffDelayDuration: String = "backoff_delay_duration"
    @JvmField var deviceKey: String = "device"
    /**
     * Holds digits as text rather than an Int, so any numeric use must parse it first.
     */
    @JvmField var apiLevelString: String = "19"
    /**
     * Ends in a space, so whatever is appended directly after it reads as a separate word.
     */
    @JvmField var dfsRootErrorMessage: String = "Could not connect to DFS root "
    @JvmField var uninstallAction: String = "uninstall"
    @JvmField var questionMark: String = "?"
    @JvmField var diskLruCacheWrapperName: String = "DiskLruCacheWrapper"
    @JvmField var userDirProperty: String = "user.dir"
}
