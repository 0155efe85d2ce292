/*
 * Holds a second singleton of string values: map and bundle keys, permission and protocol names,
 * message prefixes and two SQL statements. As in the other string holder, each field is a public
 * mutable @JvmField var, so a reassignment made from Kotlin or Java changes the value for every
 * later reader. Several prefixes end in a space, a separator or an equals sign so that text
 * appended after them stays apart.
 */
package app.messages

object MessageStrings {
  @JvmField var tildeEqualsOperator = "~="

  @JvmField var pblExtension = "pbl"

  @JvmField var unknownVisibilityPrefix = "Unknown visibility "

  @JvmField var privacyPolicyKey = "privacypolicy"

  @JvmField var fragmentManagerName = "FragmentManager"

  @JvmField var shareSuffixPath = "/share"

  @JvmField var mediaKey = "media"

  @JvmField var outOfQuotaPolicyKey = "out_of_quota_policy"

  @JvmField var tabItemTypeMessage =
    "Only TabItem instances can be added to TabLayout"

  @JvmField var deleteMethodName = "DELETE"

  @JvmField var adapterSeparator = ",adapter="

  @JvmField var ratingKey = "rating"

  @JvmField var notificationKey = "notification"

  /**
   * IF EXISTS makes the statement succeed without an error when the WorkSpec table is absent.
   */
  @JvmField var dropWorkSpecTableSql =
    "DROP TABLE IF EXISTS `WorkSpec`"

  @JvmField var externalMediaPathName = "external-media-path"

  @JvmField var bundleResponseCodeMessage =
    "Unexpected type for bundle response code: "

  @JvmField var smbPathKey = "SMB_PATH"

  @JvmField var keyName = "key"

  @JvmField var apiCallRunnerName = "ApiCallRunner"

  @JvmField var sendSmsPermission = "android.permission.SEND_SMS"

  @JvmField var workSpecKey = "workSpec"

  @JvmField var certificateOidString = "1.3.6.1.4.1.311.2.2.10"

  @JvmField var appDashboardPackage = "com.example.appdashboard"

  @JvmField var orBuilderListSuffix = "OrBuilderList"

  /**
   * keyNameAlt, valueKeyAlt and newlineAlt repeat text that other fields already hold. Each is
   * still its own variable, so changing one does not change its twin.
   */
  @JvmField var keyNameAlt = "key"

  @JvmField var valueKey = "value"

  @JvmField var newlineAlt = "\n"

  @JvmField var smb2ShareCapAsymmetricName =
    "SMB2_SHARE_CAP_ASYMMETRIC"

  @JvmField var layoutScrollCounterMessage =
    "layout or scroll counter cannot go below zero." + "Some calls are not matching"

  @JvmField var upDirection = "up"

  @JvmField var smb2HeaderMissingMessage =
    "Could not find SMB2 Packet header"

  @JvmField var handlerCastMessage =
    "null cannot be cast to non-null type android.os.Handler"

  @JvmField var mimeTypeKey = "mime_type"

  @JvmField var periodCountKey = "period_count"

  @JvmField var ciphertextPrefixMessage =
    "ciphertext prefix matches a key, but cannot decrypt: "

  @JvmField var constraintOverrideName = "ConstraintOverride"

  /**
   * The three literals join into a single CREATE TABLE statement, and rows are keyed by the pair
   * (sequence_num, event_id). Because of ON DELETE CASCADE, deleting the events row whose _id is 5
   * also deletes every payload row whose event_id is 5.
   */
  @JvmField var createEventPayloadsSql =
    "CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT" +
      " NULL,FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE,PRIMARY KEY (sequence_num," +
      " event_id))"

  @JvmField var sansSerifFamily = "sans-serif"

  @JvmField var pricingPhaseKey = "pricingPhase"

  @JvmField var endNegativeMessage = "end cannot be negative"

  @JvmField var tabNotAttachedMessage =
    "Tab not attached to a TabLayout"

  @JvmField var stateKey = "state"

  @JvmField var gsonReflectionMessage =
    "Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers."

  @JvmField var valueKeyAlt = "value"

  @JvmField var seeNewlinePrefix = "\nSee "

  @JvmField var initialUriExtra = "android.provider.extra.INITIAL_URI"

  @JvmField var nthLastOfTypeSelector = "nth-last-of-type"
}
