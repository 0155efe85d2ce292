/*
 * Holds string constants under the field names shown, read directly by other code; there are no
 * methods. The values range from message texts and keys to single separators. Every field is
 * public, static and not final, so it can be reassigned at run time.
 */
package com.google.android.gms.common.annotation.NEcG;

public class EQnudQWOxi {
    public static String AveQvYMSvEX = "FIXED64_LIST";
    public static String BLbmtFNsAHUIZjH = "DialogFragment can not be attached to a container view";
    public static String CJNYXjd = "SMB_2_0_2";
    public static String GSFsBQpU = "OVERRIDE_THEME_RES_ID";
    /**
     * Padded with a space on each side so it sits between two values: "a" + this + "b" gives "a :
     * b". doWqWtoTiNrYmYF pads " for " the same way.
     */
    public static String IgfylyCtbDxFWpa = " : ";
    public static String JRFwv = "Character";
    public static String OSRqXOOgixu = "name";
    public static String PVNoKNFQBz = "application/x-www-form-urlencoded";
    public static String RJDswWLvQsp = "kbd";
    public static String RQGtBZ = "Does not contain segment";
    public static String SfHUhOK = "Local and anonymous classes can not be ViewModels";
    public static String WNmtqu = "period_count";
    public static String WRRVOutVjbSQ = "android.permission-group.PHONE";
    public static String YNHiTWrXgV = "Expected name";
    public static String Yhxqz = "SMB2_SHAREFLAG_FORCE_LEVELII_OPLOCK";
    public static String YsHfAYTxr = "payloads";
    public static String ZKPVLWDHLkMo = "android:clipBounds:clip";
    public static String doWqWtoTiNrYmYF = " for ";
    public static String elJIBupjcVB = "end index";
    public static String fAYODv = ")";
    public static String hWZ = "NEGATIVE_BUTTON_TEXT_RES_ID_KEY";
    public static String hfnQFyMUwW = "logMissingMethod";
    public static String iewO = ".";
    public static String jZBIwLgebT = "v";
    public static String jgLiMLy = "]";
    public static String nTXyebpqUg = "Error on service connection.";
    /**
     * The digit is kept as a String, so it equals only the text "3" and not the int 3 unless it is
     * parsed first.
     */
    public static String rVyeRSOurMl = "3";
    public static String srvGfLHKP = "clientMetrics";
    public static String suanXujcYAZ = "oldText";
    public static String tiN = "  ";
    public static String vEXvrZeYBiAF = "VERTICAL";
    public static String vzJKIOC = "cancelled,";
    public static String wpYbexGUdKf = "Cannot remove Fragment attached to a different FragmentManager. Fragment ";
    public static String zKMdPI = "add from attach: ";
    /**
     * Holds the same text as SfHUhOK. The two fields start out equal and stay so only until one of
     * them is reassigned.
     */
    public static String zNcOCZFWr = "Local and anonymous classes can not be ViewModels";
    public static String zYC = "Could not encrypt data: ";
    public static String zqB = "clock";
}
