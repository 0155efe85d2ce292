/*
 * Groups string constants in public static, non-final fields with no methods, which other classes
 * read by name. The contents include a number-matching regular expression, dotted OIDs, SMB and
 * protocol names, file paths and message fragments. prCode, prCode2 and prCode3 hold the same text
 * but are separate fields.
 */
package net.renvatec.constants;

public class NetworkStrings {
    /**
     * Matches a JSON-style number: an optional minus, no leading zeros except a lone 0, an
     * optional fraction and an optional exponent. As whole input, "-0.5e+3" matches, while "01"
     * and ".5" do not.
     */
    public static String numberPattern = "-?(?:0|[1-9][0-9]*)(?:\\.[0-9]+)?(?:[eE][-+]?[0-9]+)?";
    public static String googleApiJavaClientName = "Google-API-Java-Client";
    public static String closeBrace = "}";
    /**
     * Dotted object identifier kept as text, so it is compared as a string rather than parsed.
     */
    public static String pkcs12Oid = "1.2.840.113549.1.12";
    public static String layoutManagerInstantiationMessage = ": Could not instantiate the LayoutManager: ";
    public static String recyclerViewName = "RecyclerView";
    public static String zzdCode = "zzd";
    public static String smb2OplockBreakName = "SMB2_OPLOCK_BREAK";
    public static String cmsAlgorithmOid = "1.2.840.113549.1.9.16.3.6";
    public static String apksExtension = ".apks";
    public static String tagName = "TAG";
    public static String requiresBatteryNotLowLabel = ", requiresBatteryNotLow=";
    public static String billingBroadcastManagerName = "BillingBroadcastManager";
    public static String integerTypeName = "INTEGER";
    public static String serialNumberKey = "serialnumber";
    public static String substringExpression = "this as java.lang.String).substring(startIndex)";
    public static String smbDialectRequiredMessage = "At least one SMB dialect should be specified";
    public static String byteTypeName = "byte";
    public static String cannotResolvePathPrefix = "Cannot resolve path ";
    public static String prCode2 = "pr";
    public static String associatedWithEntrySuffix = " associated with entry ";
    public static String capacityNegativeMessage = "capacity must be non-negative.";
    public static String cacheDeletedName = "CACHE_DELETED";
    public static String fragmentManagerTransactionMessage = "FragmentManager is already executing transactions";
    public static String eCode = "e";
    public static String prCode3 = "pr";
    public static String intermediateMatrixName = "android:changeTransform:intermediateMatrix";
    public static String closeIconEnabledKey = "closeIconEnabled";
    public static String emptyKey = "empty";
    public static String iconKey = "icon";
    /**
     * An absolute directory path ending in a slash, so a file or package name can be appended
     * directly.
     */
    public static String profilesRefPath = "/data/misc/profiles/ref/";
    public static String packageReplacedAction = "android.intent.action.PACKAGE_REPLACED";
    public static String smbName = "SMB";
    public static String boolListPackedName = "BOOL_LIST_PACKED";
    public static String colorKey = "color";
    public static String dashSeparator = "-";
    public static String jcifsNameServiceClientName = "JCIFS-NameServiceClient";
    public static String andxCommandSuffix = ",andxCommand=0x";
    public static String cpusAcquiredLabel = ", CPUs acquired = ";
    public static String closeBracket = "]";
    public static String pbdsfsCode = "pbdsfs";
    /**
     * The trailing space precedes the appended size, e.g. "Bad sequence size: 7".
     */
    public static String badSequenceSizePrefix = "Bad sequence size: ";
    public static String nameKey = "name";
}
