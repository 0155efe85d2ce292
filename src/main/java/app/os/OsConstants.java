/*
 * Collects string constants with no logic: an SQL index statement, manifest and archive file
 * names, an intent action, keys, tags and message pieces. Several values, such as canvas, context,
 * html, run_in_foreground and colon-space, also appear in other constant classes as separate
 * fields, so a change here does not reach them.
 */
package app.os;

public class OsConstants {

    /**
     * Lacks IF NOT EXISTS, so executing it a second time against the same database raises an error
     * because the index already exists.
     */
    public static String createEventsIndexSql = "CREATE INDEX events_backend_id on events(context_id)";
    public static String manifestFileName = "AndroidManifest.xml";
    public static String gmsClientTag = "GmsClient";
    public static String versionNameKey = "versionname";
    public static String invalidParameterMessage = "The parameter is incorrect.";
    public static String apkInstallAdapterKey = "apkInstallAdapter";
    public static String guestSigningMessage = "Cannot require message signing when authenticating with a guest account";
    public static String documentIdKey = "document_id";
    public static String basefontTag = "basefont";
    /**
     * Includes the leading dot, so it can be appended straight to a base file name.
     */
    public static String apksExtension = ".apks";
    /**
     * Starts with a period and two spaces, so it finishes a sentence begun by the preceding text
     * before giving the meta-data declaration.
     */
    public static String metaDataHelpMessage = ".  You must have the following declaration within the <application> element:     <meta-data android:name=\"com.google.android.gms.version\" android:value=\"@integer/google_play_services_version\" />";
    public static String version52 = "52";
    public static String hashSymbol = "#";
    public static String peekByteArrayName = "peekByteArray";
    public static String smbUsernameKey = "SMB_USERNAME";
    public static String canvasTag = "canvas";
    public static String sequenceConstructMessage = "failed to construct sequence from byte[]: ";
    public static String pgstTag = "pgst";
    public static String captchaType = "CAPTCHA";
    public static String templateKey = "template";
    public static String mapTag = "map";
    public static String runInForegroundKey = "run_in_foreground";
    public static String grantedAccessSeparator = ",grantedAccess=";
    public static String ptTag = "pt";
    public static String reservedKeyMessage = " is a reserved key for the encryption keyset.";
    public static String md4Algorithm = "MD4";
    public static String offerTagsKey = "offerTags";
    public static String invokeOnCancellationMessage = "invokeOnCancellation should be called at most once";
    public static String stoppingForegroundServiceMessage = "Stopping foreground service";
    public static String contextTag = "context";
    /**
     * Matches the value of Intent.ACTION_POWER_CONNECTED.
     */
    public static String powerConnectedAction = "android.intent.action.ACTION_POWER_CONNECTED";
    public static String destinationAppListKey = "DESTINATION_APPLIST";
    public static String appdashBasicTag = "appdash.basic";
public static String subtypesKey = "subtypes";
    public static String colonSpace = ": ";
    public static String tagColorKey = "TAG_COLOR";
    /**
     * All lowercase; Boolean.parseBoolean ignores case, but an equals comparison against this
     * value would not.
     */
    public static String falseString = "false";
    public static String webSearchKey = "web_search";
    public static String htmlTag = "html";
    public static String listenerKey = "listener";
    public static String registryStateKey = "registryState";
}
