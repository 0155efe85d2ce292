/*
 * Stores string constants only, with no behaviour: SQL statements for tables such as workname and
 * SystemIdInfo, algorithm and charset names, dotted numeric identifiers, a layout class name and
 * message fragments. EKsbkEAerRTI and mvakdLFYl hold the same text, as do OORLUBfMYEYH and iANSp
 * in JiluuHImpNFaaW. Each is still a separate field, so changing one leaves the other as it was.
 */
package androidx.lifecycle.BjR;

public class BqFuavyRA {
    public static String Azt = "SIMPLE";
    public static String DdiPVEMucVPgA = "requires_storage_not_low";
    public static String EKsbkEAerRTI = "FragmentManager";
    public static String GiU = "com.google.android.gms.signin.internal.ISignInCallbacks";
    public static String JDMME = " ";
    public static String JfTddtXSIheBAh = " scrollPosition=";
    public static String JqSmRdLSH = "1.2.840.113549.1.9.16.5.1";
    public static String LEni = "SV_TYPE_ALL";
    /**
     * The single ? placeholder means exactly one bind argument, the work spec id, must be supplied
     * when this query runs.
     */
    public static String LOfcMiEhs = "SELECT name FROM workname WHERE work_spec_id=?";
    public static String LWdhb = "/>";
    public static String NKECnHEHI = ",fid=";
    public static String OORLUBfMYEYH = "timestamp";
    public static String OXkhap = "com.google.android.gms";
    public static String RAnaOatxDc = "X509";
    public static String ShAgG = "androidx.appcompat.widget.LinearLayoutCompat";
    public static String UfpJsNRSpzKwj = "The media is write protected.";
    /**
     * Copies rows from SystemIdInfo into _new_SystemIdInfo. The two column lists are matched by
     * position, so reordering one list without the other would store each value in the wrong
     * column.
     */
    public static String WIKRKXQsFYRdL = "INSERT INTO `_new_SystemIdInfo` (`work_spec_id`,`system_id`) SELECT `work_spec_id`,`system_id` FROM `SystemIdInfo`";
    /**
     * Charset.forName accepts ASCII as an alias of US-ASCII.
     */
    public static String XGBhZc = "ASCII";
    public static String XTd = "summary";
    public static String ZQOFxWc = "tag prefix matches a key, but cannot verify: ";
    public static String ZRaCTNzuPWcLfIS = "NameQueryRequest[";
    public static String ZZpxsSkRL = "Current client doesn't support subscriptions.";
    public static String aZzwzenkOUmTH = "offerIdToken";
    public static String dDMuzSCru = "timeUnit";
    public static String dNItoCc = "There is no previous value in this bundle.";
    public static String dNLviN = "android:changeImageTransform:bounds";
    public static String eIa = "SHA-512";
    public static String eMQKfVKKQicp = "networkAdapter";
    public static String eTax = "Activity state:";
    public static String ero = "organization";
    public static String gZBaEdGAuVJQBG = " ";
    /**
     * Holds the literal text of a Java expression; nothing evaluates it.
     */
    public static String iHYLfBROPHHLpAf = "sb.toString()";
    public static String iwSKkRsd = "androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY";
    public static String jKLJhXyy = "type.googleapis.com/google.crypto.tink.AesGcmSivKey";
    public static String jKjdkhZvAPMVbW = "suggest_text_2_url";
    /**
     * Consists only of spaces, so its length is the padding width it supplies.
     */
    public static String jmC = "              ";
    public static String joxRtBFFWxInBb = "\"}";
    public static String kUqzCmbPi = "offsetPositionRecordsForInsert attached child ";
    public static String kpwrSHVMtVC = "Permission.getRole()";
public static String lBoSqmEFs = "\n";
    public static String lbwgliR = "usagestats";
    public static String mVhMQrjnj = "Mismatched number of dex files found in metadata";
    public static String mgDBPC = ".appdash";
    public static String mvakdLFYl = "FragmentManager";
    public static String oHpjNzkj = ", squareSizeRes=";
    public static String oNYSqrpTYXw = "doAfterTextChanged";
    /**
     * Opens a bracket it never closes, so the range bounds and the closing bracket have to be
     * appended after it.
     */
    public static String pfoGhyH = " must be in range [";
    public static String pyNxIstMdaLPrpQ = "DisposeOnCancel[";
    public static String sXlRnUsJoMKU = "Got ACTION_POINTER_DOWN event but have an invalid action index.";
    public static String wqPiiMuNUP = "backoff_policy";
    public static String ymcUZVFUNoLzs = "packagename";
    public static String zIH = "SMB2_SHAREFLAG_AUTO_CACHING";
}
