/*
 * Keeps one process-wide object of string values, such as messages, map keys, type, permission and
 * algorithm names, and separators, which other code reads by field. Each field is a @JvmField var,
 * so Java callers see a plain public static field with no getter or setter, and any caller can
 * reassign it. Because there is only one instance, a reassignment is seen by every later reader.
 * The fields are set in declaration order when the object is first initialized.
 */
package app.strings

object AppStrings {
  @JvmField var unknownMarker = "?"

  @JvmField var outputBufferTooShortMessage = "Output buffer too short"

  @JvmField var fullPriceMicrosKey = "fullPriceMicros"

  @JvmField var rc4Algorithm = "RC4"

  @JvmField var multiItemPurchaseMessage = "Client does not support multi-item purchases."

  @JvmField var recyclerViewName = "RecyclerView"

  @JvmField var channelConsumedMessage = "Channel was consumed, consumer had failed"

  @JvmField var idKey = "id"

  @JvmField var prioritiesNotConfiguredMessage = "Not all priorities have been configured"

  @JvmField var popUpToKey = "popUpTo"

  @JvmField var zeroString = "0"

  @JvmField var android13Suffix = " (Android 13)"

  @JvmField var stateDescriptionKey =
    "androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY"

  @JvmField var applicationCastMessage =
    "null cannot be cast to non-null type android.app.Application"

  @JvmField var elementsKey = "elements"

  @JvmField var sfixed32ListPackedName = "SFIXED32_LIST_PACKED"

  @JvmField var thisLabel = "<this>"

  @JvmField var aes256SivName = "AES256_SIV"

  @JvmField var scheduleOverrideGenerationKey = "next_schedule_time_override_generation"

  @JvmField var listName = "List"

  /**
   * Holds the same text as thisLabel but is a separate variable, so reassigning one leaves the
   * other unchanged.
   */
  @JvmField var thisLabelAlt = "<this>"

  @JvmField var resumeBeforeInvokeMessage =
    "call to 'resume' before 'invoke' with coroutine"

  @JvmField var manifestFileName = "AndroidManifest.xml"

  @JvmField var resolutionKey = "resolution"

  @JvmField var spaceString = " "

  @JvmField var tagNameKey = "tagname"

  @JvmField var protobufLoadErrorMessage =
    "Protobuf runtime is not correctly loaded."

  @JvmField var javaUtilSetName = "java.util.Set"

  @JvmField var gDriveName = "GDRIVE"

  @JvmField var newlineString = "\n"

  @JvmField var navKey = "nav"

  @JvmField var cameraPermissionGroup = "android.permission-group.CAMERA"

  @JvmField var closingBraceSuffix = " }"

  @JvmField var base32HexCallName = "base32Hex()"

  @JvmField var smbScheme = "smb://"

  @JvmField var styleKey = "style"

  /**
   * Follows the JCA transformation form of algorithm/mode/padding, so it can be passed unchanged
   * wherever a Cipher transformation string is expected.
   */
  @JvmField var aesGcmSivTransform = "AES/GCM-SIV/NoPadding"

  @JvmField var toAddingSuffix = " to ADDING."

  @JvmField var goneName = "GONE"

  @JvmField var usageStatsPermission = "android:get_usage_stats"

  @JvmField var fragmentInstantiationError =
    "Unable to instantiate fragment "

  @JvmField var writeProfilePermission = "android.permission.WRITE_PROFILE"

  @JvmField var openParenString = "("

  @JvmField var emptyString = ""

  @JvmField var unknownKeyStatusMessage = "Unknown key status"

  @JvmField var rotateName = "ROTATE"

  @JvmField var androidKeyStoreName = "AndroidKeyStore"

  @JvmField var workManagerDirectBootMessage =
    "Cannot initialize WorkManager in direct boot mode"

  /**
   * In a curl command line, -d '@-' reads the request body from standard input. The leading space
   * keeps it apart when it is appended straight after earlier arguments.
   */
  @JvmField var curlStdinArgs = " -d '@-'"

  /**
   * Text of a call expression kept as a plain string. Nothing in this object runs it.
   */
  @JvmField var cursorStringCall = "cursor.getString(tableColumnIndex)"

  @JvmField var reasonUnknownName = "REASON_UNKNOWN"

  @JvmField var pendingActionsLabel = "Pending Actions:"
}
