/*
 * Holds a flat table of public static strings with no methods or logic: SQL text, map and column
 * keys, HTML fragments, and pieces of log or exception messages. The fields are not final, so each
 * read fetches the current value at run time rather than a copy inlined at compile time. Several
 * pieces start or end with a space so they can be joined to other text without adding separators.
 */
package androidx.appcompat.app.Tz;

public class JiluuHImpNFaaW {

    public static String CXQxAGmfAN = "installdate";
    /**
     * IF NOT EXISTS lets this statement run again on a database that already has the index without
     * raising an error.
     */
    public static String EyyYrr = "CREATE INDEX IF NOT EXISTS `index_WorkSpec_last_enqueue_time` ON `WorkSpec` (`last_enqueue_time`)";
    public static String JxgRyA = "<this>";
    public static String MvgOEgHrGFI = "color";
    public static String OFVocJsDmt = "Context was not attached when detaching";
    public static String OTJIiLWvdF = "generic";
    public static String OXeamMWsyxXXls = "run_in_foreground";
    /**
     * The trailing space keeps text appended after it from running into the last word.
     */
    public static String QUGbjgNu = "Cannot invoke ";
    public static String RRGINJhuNYe = "Exception in resume onCancellation handler for ";
    public static String SAON = "2.5.4.8";
    public static String SHTxAfQYtp = " on a background thread";
    public static String VDjGOAgRiHSYYP = "td";
    public static String VOys = "name";
    public static String WmBonXZmKqXmK = "shareView";
    public static String XXoxpSXQEMAPl = "state";
    public static String ZFqGTDlx = "The given mimeType ";
    public static String bkZNfpHLJLvsXTC = "zh_TW";
    public static String cCxdQmcP = "android.intent.extra.RETURN_RESULT";
    public static String dtPRGdHGXv = " \n View Holder 2:";
    public static String eWKj = ".appdash";
    public static String fKTACfQmOl = "[Pool Size {core = ";
public static String gCPaNolMc = "-";
    public static String gdGlRiL = "signInAccount";
    public static String iANSp = "timestamp";
    public static String iUxduc = "package:";
    public static String jYMjFKaWVQ = "prerequisite_id";
    public static String jsZhmOnhoxBLqU = "html";
    public static String lhDhyrBplPltxGB = "Unable to grab file lock.";
    public static String mCJwgzF = "encountered a potentially transient KeyStore error, will wait and retry";
    public static String mbGp = "<br />";
    public static String oHIWtlYHuqrb = "actionIntent";
    public static String qJoKaAMMqddMsv = ":gt(";
    public static String tOfpYFJdsZVTlHh = " not found. Did any MotionEvents get skipped?";
    public static String uDMPRHcMl = "appinfo";
    /**
     * Begins by closing an ordered list, so it only forms valid HTML after list markup opened
     * elsewhere. It then adds an inline-styled paragraph holding a link.
     */
    public static String uhIExuRwKyWjYnn = "</ol><p style=\"font-family: Sans-Serif; margin-top: 10px;\">Created with <a style=\"text-decoration: none; font-weight: bold; font-family: Sans-Serif;\" href=\"https://play.google.com/store/apps/details?id=flar2.appdashboard\">AppDash</a></p>";
    public static String vrfzDDKL = "ACTION_START_FOREGROUND";
    public static String wygoN = "keyValue_";
}
