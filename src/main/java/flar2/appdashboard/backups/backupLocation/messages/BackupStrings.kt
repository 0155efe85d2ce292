/*
 * Collects string values for keys, tags, permission names, message fragments and separators in one
 * object, exposed to Java as public static fields through @JvmField. Every field is a var, so any
 * caller can replace a value at runtime and later readers see the change. Several entries are
 * fragments meant to be joined with other text, which is why many of them start or end with
 * spaces, commas or equals signs.
 */
package flar2.appdashboard.backups.backupLocation.messages

object BackupStrings {
    @JvmField var elevationKey = "elevation"
    @JvmField var superStateNullMessage = "superState must be null"
    @JvmField var readVoicemailPermission = "com.android.voicemail.permission.READ_VOICEMAIL"
    @JvmField var keystoreDisabledMessage = "cannot use Android Keystore, it'll be disabled"
    @JvmField var deviceIdKey = "devid"
    @JvmField var visibilityPropagationKey = "android:visibilityPropagation:visibility"
    @JvmField var hrTag = "hr"
    @JvmField var keyValuePrefix = "keyValue_"
    @JvmField var vTag = "v"
    @JvmField var directoryMimeType = "vnd.android.document/directory"
    @JvmField var installPackagesPermission = "android.permission.REQUEST_INSTALL_PACKAGES"
    @JvmField var couldNotCreatePrefix = "Could not create "
    @JvmField var yearSeparator = ", year="
    @JvmField var sdkIntKey = "SDK_INT"
    @JvmField var byteTagAndSeparator = "-byte tag, and "
    @JvmField var tokenRefactorFlag = "getTokenRefactor__gaul_accounts_api_evolved"
    @JvmField var aesEaxFipsMessage = "Can not use AES-EAX in FIPS-mode."
    @JvmField var nativeOsSeparator = ",nativeOs="
    @JvmField var ntlmNegotiate128Flag = "NTLMSSP_NEGOTIATE_128"
    @JvmField var configKey = "config"
    /**
     * Begins with a space and contains a newline, so text joined on either side of it lands on
     * separate lines of one message.
     */
    @JvmField var jobLimitExceededMessage = " job limit exceeded.\nIn JobScheduler there are "
    @JvmField var viewHolderDragMessage = "Must pass a ViewHolder when dragging"
    @JvmField var packageNameKey = "packagename"
    @JvmField var pblTag = "pbl"
    @JvmField var codedValue = "IayckHiZRO1EFl1aGoK"
    @JvmField var reinstallKey = "reinstall"
    @JvmField var trans2FindNext2ResponsePrefix = "Trans2FindNext2Response["
    @JvmField var protectKey = "protect"
    @JvmField var hfsTag = "hfs"
    @JvmField var fileIdKey = "file_id"
    @JvmField var dashSeparator = "-"
    @JvmField var restoreStateFailedPrefix = "Restore State failed: destination "
    @JvmField var ntStatusNotFoundCode = "NT_STATUS_NOT_FOUND"
    /**
     * Has the same value as keyName in StringConstants, but the two are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    @JvmField var keyName = "key"
    @JvmField var averageTimeSeparator = " ms, average: "
    @JvmField var workUtilIdKey = "androidx.work.util.id"
    @JvmField var isShuttingDownSuffix = " is shutting down"
    @JvmField var emptyHeaderNameMessage = "Header name must not be empty"
    @JvmField var constraintsChangedAction = "ACTION_CONSTRAINTS_CHANGED"
    @JvmField var coroutineResumeWarning = "call to 'resume' before 'invoke' with coroutine"
    /**
     * The backslash escapes Kotlin's string template, so the stored value is the literal text
     * this$0 rather than an interpolated variable.
     */
    @JvmField var outerInstanceField = "this\$0"
    @JvmField var setTouchModalMethod = "setTouchModal"
    @JvmField var gsonReflectionModule = "reflection-inaccessible-to-module-gson"
    @JvmField var noViewSuffix = " does not have a view"
    @JvmField var recyclingCachedViewMessage = "Recycling cached view at index "
    @JvmField var osBuildSeparator = ", osBuild="
    @JvmField var writeHistoryBookmarksPermission = "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS"
}
