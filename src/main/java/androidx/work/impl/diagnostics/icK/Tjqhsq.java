/*
 * Lists string constants with no executable code: preference and intent keys, short tags, SQL
 * text, type names and message fragments. FATVdp and NpZ carry the same text as colonSpace and
 * lBoSqmEFs in other classes. Each is still its own field, so the values can drift apart after an
 * edit.
 */
package androidx.work.impl.diagnostics.icK;

public class Tjqhsq {

    public static String BOJD = "onViewDetachedFromWindow: ";
    public static String FATVdp = ": ";
    public static String HiUH = "tagid";
    public static String MJoz = "pbdsfs";
    public static String NLo = "$this$forEachObject";
    public static String NfHsMZaPWHwMEiY = "SINT64";
    public static String NkueHwJgAXbT = " by your slf4j binding is not compatible with ";
    public static String NpZ = "\n";
    public static String NzxoLWgz = "enableAlternativeBilling";
    public static String OLyaAIbC = "unresolved";
    public static String OWaHoWDMYZck = "CIRCLE";
    public static String OnNSmQmL = "pbabt";
    /**
     * Literal text of a call expression; the ellipsis is part of the string, not an argument list.
     */
    public static String PMFkc = "substring(...)";
    public static String QoyxsvlXgYW = "Could not invoke setTouchModal() on PopupWindow. Oh well.";
    public static String QvtdjOUShlvPg = "icon";
    public static String RRADJwEpzc = "fa";
    public static String RvLfrQK = "phrs";
    public static String TyaFlPYN = "Argument with type ";
    public static String USbEFcLYoniycj = "pbm";
public static String VYgrnbvLqJUAAsw = "/share";
    public static String WxDtQMXy = "contentrating";
    /**
     * Ends with the hex prefix 0x, so the value appended next only reads correctly if it is
     * formatted in hexadecimal.
     */
    public static String XleNpljxq = ",type=0x";
    public static String YKzxfzlJx = "SMB_PASSWORD";
    public static String ZpThfCn = "Type1Message[suppliedDomain=";
    public static String bpVmwCoJYWwCXl = "INAPP_DATA_SIGNATURE_LIST";
    public static String fEDxSgSZdqd = "Async task throws exception!";
    public static String gPtQuHlTomxD = "Active";
    public static String hJavt = "AppDash";
    public static String iATaVVPfca = "NetworkRequestCompat";
    public static String iJEHAu = "- ";
    public static String jTMGyP = "AfterDoctypeSystemKeyword";
    public static String kqHYBHUUeOfQICj = "FOLDER";
/**
 * A dotted numeric identifier stored as text, so its periods are part of the value and it cannot
 * be read as a number.
 */
public static String krsAAoQyVxRwa = "2.5.29.17";
    public static String oHbvsytrrbUhHyU = "ListPreferenceDialogFragment.index";
    public static String pwkllUWOdg = "SYNCHRONIZED";
    public static String qPvDRlvebOgOm = "Client is already in the process of connecting to billing service.";
    /**
     * Has no IF NOT EXISTS guard, so running it on a table that already has the contentrating
     * column fails. The double space before ADD does not affect parsing.
     */
    public static String qrOH = "ALTER TABLE appdata  ADD COLUMN contentrating TEXT";
    public static String rSZIq = "INTEGER";
    public static String svXxJZEBZbBTLD = "mFragmentManager=";
    public static String uislKpUxvqN = "extra_refresh_backup_location";
    public static String vAmzaPkptuxHyM = "flar2.appdashboard.shizuku.IShizukuAidlInterface";
    public static String vzSp = "Could not find destination ";
    public static String wsHCiC = ",addrEntry=";
    public static String yHx = "'obj' cannot be null";
    public static String yjrVFUYuPFkM = "Unable to read the value of the ASN.1 object";
    public static String yqMuZOgZ = "lifecycle";
}
