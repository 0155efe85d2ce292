/*
 * Holds string literals as public static fields and declares no methods: message fragments, lookup
 * keys, names, path pieces and one SQL update statement. Callers read each field through the class
 * name, so no instance is needed, and each value is a plain literal assigned when the class is
 * initialized.
 */
package app.constants2;

public class AndroidConstants {

    public static String BIND_ACCESSIBILITY_SERVICE_PERMISSION = "android.permission.BIND_ACCESSIBILITY_SERVICE";
    /**
     * Begins and ends with a space, so it is built to sit between two other pieces of text, with a
     * value appended after the colon.
     */
    public static String creditsAvailableMessage = " to be available. Credits available at this moment: ";
    public static String accessibilityActionCompatPrefix = "AccessibilityActionCompat: ";
    public static String elementKey = "element";
    public static String emptyString = "";
    /**
     * The literal holds two characters, a backslash and the letter v, not the vertical tab control
     * character.
     */
    public static String verticalTabEscape = "\\v";
    /**
     * The leading comma means it follows an earlier value instead of starting the text.
     */
    public static String fidSeparator = ",fid=";
    public static String oldBackupsDeletedKey = "OLD_BACKUPS_DELETED";
    public static String setMaxLifecycleOpKey = "OP_SET_MAX_LIFECYCLE";
    /**
     * Two positional placeholders: the first binds the new name and the second the name to match;
     * every matching row in tagdata is renamed, and with no match zero rows change.
     */
    public static String updateTagNameQuery = "UPDATE tagdata SET name=(?) WHERE name = (?)";
    public static String ppusValue = "ppus";
    public static String inputBufferTooShortMessage = "Input buffer too short";
    public static String reparentWithOverlayName = "reparentWithOverlay";
    /**
     * Ends with a colon and a space so the size can be appended directly after it.
     */
    public static String invalidPayloadSizePrefix = "Invalid payload size: ";
    public static String missingRequiredFieldsSuffix = " doesn't contain required fields.";
    public static String serviceUpdatingKey = "SERVICE_UPDATING";
    public static String exceptionKey = "exception";
    public static String arrayDequeEmptyMessage = "ArrayDeque is empty.";
    public static String localeKey = "locale";
    public static String colorKey = "color";
    public static String sbKey = "sb";
    public static String changeBoundsParentKey = "android:changeBounds:parent";
    /**
     * Ends with a space so the text appended after it does not run into the last word.
     */
    public static String connectWhileConnectedMessage = "Calling connect() while still connected, missing disconnect() for ";
    public static String indexPrefix = "index: ";
    public static String ratingMetadataKey = "android.media.metadata.RATING";
    public static String iconKey = "icon";
    public static String emptyKey = "empty";
    public static String psKey = "ps";
    public static String dashSeparator = "-";
    public static String thisPlaceholder = "<this>";
    public static String lastScheduledTaskKey = "lastScheduledTask";
    public static String compressedKey = "compressed";
    public static String stoppedStatePrefix = " mStopped=";
    public static String baseApkPath = "/base.apk";
    public static String tagIdKey = "tagid";
    public static String notChildHideMessage = "view is not a child, cannot hide ";
    public static String chromePackageName = "com.android.chrome";
    public static String unknownValue = "UNKNOWN";
    public static String operationSuccessMessage = "The operation completed successfully.";
    public static String renderLambdaToStringName = "renderLambdaToString(...)";
    public static String activityKey = "activity";
    public static String tdKey = "td";
    public static String viewPagerName = "ViewPager";
    public static String functionPrefix = "function ";
    public static String circleRadiusMessage = "Circle radius cannot be < 1";
    public static String systemPropertiesClassName = "android.os.SystemProperties";
    public static String noViewAtOffsetMessage = "No view at offset ";
    public static String encodingKey = "encoding";
    public static String updateDateKey = "updatedate";

}
