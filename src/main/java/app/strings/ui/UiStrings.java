/*
 * Collects one more set of string literals in public static fields that are not final, filled in
 * at class initialization and read directly by callers. Several repeat text held here or in the
 * other string classes, such as the color, device and calendar-constraints values. Because equal
 * literals are interned, those fields share a single String object until one is reassigned.
 */
package app.strings.ui;

public class UiStrings {
    /**
     * Includes the dot, unlike ApiStrings.apkExtension, so an endsWith check on a name such as
     * base.apk needs no separator added.
     */
    public static String apkSuffix = ".apk";
    public static String viewAssignmentLabel = "    view = ";
    public static String argumentsKey = "arguments";
    public static String unsupportedMetaVersionMessage = "Unsupported meta version";
    public static String developersKey = "developers";
    public static String closeBrace = "}";
    public static String trName = "tr";
    public static String libsuName = "LIBSU";
    public static String colorKey = "color";
    public static String configuredRootMessage = "Unable to find configured root for ";
    public static String developerNameLabel = "Developer(name=";
    public static String restoreViewStateMessage = "moveto RESTORE_VIEW_STATE: ";
    public static String shizukuApplicationInterface = "moe.shizuku.server.IShizukuApplication";
    public static String edgeOffsetMessage = "Invalid state to get outer edge offset: ";
    public static String transportTypesKey = "request.transportTypes";
    /**
     * Opens an XML or HTML end tag; the element name and a closing > must be appended.
     */
    public static String closeTagStart = "</";
    public static String signInClientImplName = "SignInClientImpl";
    public static String parentDirectory = "..";
    /**
     * Same text as colorKey, so both begin as the same interned String.
     */
    public static String colorAttrKey = "color";
    public static String applicationLocalesRecordFile = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";
    /**
     * Ends with the 0x prefix, so the attribute number appended should be hexadecimal, e.g.
     * Integer.toHexString(255) gives unused attribute 0xff.
     */
    public static String unusedAttributeMessage = "unused attribute 0x";
    public static String busIdKey = "bus.id";
    public static String nsbName = "nsb";
    public static String attrsKey = "attrs";
    public static String emptyText = "";
    public static String htmlName = "html";
    public static String toSeparator = " to ";
    /**
     * Same text as MiscStrings.calendarConstraintsKey, so both start as one interned String.
     */
    public static String calendarConstraintsKeyName = "CALENDAR_CONSTRAINTS_KEY";
    public static String asn1SetMessage = "Could not parse ASN.1 SET contents.";
    public static String deviceName = "device";
    public static String nisbName = "nisb";
    public static String equalsSign = "=";
    public static String foundBindingMessage = "Found binding in [";
    public static String anchorInfoPrefix = "AnchorInfo{mPosition=";
    public static String itemDecorationsScrollMessage = "Cannot invalidate item decorations during a scroll or layout";
    public static String ytransName = "ytrans";
    public static String javaLangShortName = "java.lang.Short";
    public static String saveStateAfterMessage = "Can not perform this action after onSaveInstanceState";
    public static String aesCmacFipsMessage = "Can not use AES-CMAC in FIPS-mode.";
    /**
     * The trailing space separates the scheme from the token, so appending a token abc123 gives
     * the Authorization value Bearer abc123.
     */
    public static String bearerPrefix = "Bearer ";
    public static String nameKey = "name";
    public static String spaceChar = " ";
    public static String idKey = "id";
    public static String initialUriExtra = "android.provider.extra.INITIAL_URI";
    public static String motionEasingMessage = "Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.";
    public static String errorCodeKey = "error_code";
    /**
     * The trailing space lets a directory path be appended as the ls argument.
     */
    public static String listAllCommandPrefix = "ls -a ";
    /**
     * The source escapes leave the regex (\$+.*)?, an optional group of one or more literal dollar
     * signs and any following text; appended to Foo it matches both Foo and Foo$1.
     */
    public static String dollarSuffixRegex = "(\\$+.*)?";
    public static String timezoneOffsetLabel = " timezoneOffsetSeconds";
    public static String fragmentManagerName = "FragmentManager";
    public static String changelogKey = "changelog";
}
