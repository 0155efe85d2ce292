/*
 * Holds a flat set of string values as fields of a single object: message fragments, preference
 * and bundle keys, permission names, SQL statements and separators. Each field is a @JvmField var,
 * so Java code reads it as a public static field with no getter. Any code in the program can
 * reassign these fields at runtime, and readers get whatever value was last written. Nothing here
 * combines the values; callers join fragments such as prefixes and separators with their own data.
 */
package app.constants2

object StringConstants {
    @JvmField var listenerKey = "listener"
    @JvmField var releaseDateKey = "releasedate"
    @JvmField var emptyBraceOpen = "Empty{"
    @JvmField var thisLabel = "<this>"
    @JvmField var notEnoughCreditsMessage = "Not enough credits ("
    @JvmField var cannotHappenInMessage = "Cannot happen in "
    @JvmField var enabledAccessibilityServicesKey = "enabled_accessibility_services"
    @JvmField var channelClosedMessage = "Channel was closed"
    @JvmField var timestampKey = "timestamp"
    @JvmField var paddingTag = "padnd"
    @JvmField var dataKey = "data"
    @JvmField var chipGroupDividerWarning = "Changing divider modes has no effect. ChipGroup do not use divider drawables as spacing."
    @JvmField var spaceSeparator = " "
    @JvmField var doubleCloseBraces = "}}"
    @JvmField var validatorNullMessage = "validator cannot be null"
    @JvmField var hashSeparator = "#"
    @JvmField var invalidKeysetMessage = "invalid keyset, corrupted key material"
    @JvmField var subsValue = "subs"
    @JvmField var oidPrefix = "1.3.6.1.5.5.7"
    @JvmField var bracketNewlineSeparator = "],\n"
    @JvmField var elementsKey = "elements"
    /**
     * Opens with a single quote, so it closes a quoted value written just before it, and ends with
     * an equals sign so the column names follow directly.
     */
    @JvmField var columnNamesSeparator = "', columnNames="
    @JvmField var shellTestPattern = "[ -d @@ ]"
    @JvmField var changeBoundsTransitionKey = "android:changeBounds:bounds"
    /**
     * The raw string keeps its leading newline and indentation in the value, and SQL treats that
     * whitespace as blank. In SQLite, INSERT OR IGNORE skips any row that would break a uniqueness
     * constraint on worktag instead of failing the whole statement.
     */
    @JvmField var insertWorkTagQuery = """
                INSERT OR IGNORE INTO worktag(tag, work_spec_id)
                SELECT worker_class_name AS tag, id AS work_spec_id FROM workspec
                """
    @JvmField var windowKey = "window"
    @JvmField var appTag = "exampledev"
    @JvmField var invalidSmbPathMessage = "The given path name is not a valid SMB path"
    @JvmField var kitKatSuffix = " (Kit Kat)"
    @JvmField var contextNotCallableMessage = "Expected Context to be Callable"
    @JvmField var approximateOperator = "~="
    @JvmField var slashSeparator = " / "
    /**
     * Has exactly one ? placeholder, so the caller must bind one argument, the name matched
     * against workname.
     */
    @JvmField var selectWorkSpecStateQuery = "SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)"
    @JvmField var seeSuffix = "\nSee "
    @JvmField var emptyString = ""
    @JvmField var networkAccessDeniedMessage = "Network access is denied."
    @JvmField var teamDriveIdRequiredMessage = "Required parameter teamDriveId must be specified."
    @JvmField var tlsProtocol = "TLS"
    @JvmField var coroutineResumeMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var newline = "\n"
    @JvmField var newAndUpdatedAdapterKey = "newAndUpdatedAdpater"
    @JvmField var chipTag = "Chip"
    @JvmField var maxBufferSizeSeparator = ",maxBufferSize="
    @JvmField var mimeTypeKey = "mime_type"
    @JvmField var isCancellingSuffix = " is cancelling"
    @JvmField var activityRecognitionPermission = "android.permission.ACTIVITY_RECOGNITION"
    @JvmField var ignoreBatteryOptimizationsPermission = "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
    @JvmField var surlKey = "surl"
    @JvmField var neverHappensMessage = "This should never happen."
    @JvmField var keyName = "key"
    @JvmField var viewModelDefaultKeyPrefix = "androidx.lifecycle.ViewModelProvider.DefaultKey:"
    @JvmField var deleteFailedState = "DELETE_FAILED"
}
