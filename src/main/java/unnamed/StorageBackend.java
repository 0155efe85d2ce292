/*
 * Implements BackupProvider for four remote storage kinds picked by the kind byte: 0 is S3, 1
 * SFTP, 2 SMB and any other value WebDAV. Each location's settings are kept as an Intent URI
 * string under a FeatureFlags key. createRoot and getRootNode parse that URI and read its extras.
 * createRootFromIntent turns the extras into a RemoteSession, and createNode or getRootNode then
 * resolves the backup directory in that session and creates it. The other methods return per-kind
 * constants: preference keys, display name, setup activity, icon and BackendType.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.s3.S3Activity;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.smb.SMBActivity;
import flar2.appdashboard.backups.webdav.WebDAVActivity;

import java.io.IOException;
import java.net.URISyntaxException;

public final class StorageBackend implements BackupProvider {

    /**
     * Selects the branch in every switch below, so values other than 0, 1 and 2 all behave as
     * WebDAV.
     */
    public final byte kind;

    public StorageBackend(byte k) {
        this.kind = k;
    }

    @Override
    public RemoteSession createRoot(Context context) throws IOException {
        // A stored URI that fails to parse prints its stack trace and yields null rather than an
        // exception. Callers must therefore handle a null session, which createRootFromIntent can
        // also return when required extras are missing.
        switch (kind) {
            case 0:
                Intent intent;
                try {
                    intent = Intent.parseUri(FeatureFlags.getString("pbds3"), 0);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
                return createRootFromIntent(context, intent);
            case 1:
                try {
                    intent = Intent.parseUri(FeatureFlags.getString("pbdsftp"), 0);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
                return createRootFromIntent(context, intent);
            case 2:
                try {
                    intent = Intent.parseUri(FeatureFlags.getString("pbds"), 0);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
                // SMB goes straight to ColorUtils2.createSmbSession with the parsed intent, the
                // same call createRootFromIntent makes for kind 2.
                return ColorUtils2.createSmbSession(context, intent);
            default:
                try {
                    intent = Intent.parseUri(FeatureFlags.getString("pbdwd"), 0);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
                return createRootFromIntent(context, intent);
        }
    }

    /**
     * The preference key of the location's Wi-Fi only switch.
     */
    @Override
    public String getTag() {
        switch (kind) {
            case 0:
                return "pbds3wo";
            case 1:
                return "pbdsftpwo";
            case 2:
                return "pbdswo";
            default:
                return "pbdwdwo";
        }
    }

    @Override
    public String getDataKey() {
        switch (kind) {
            case 0:
                return "S3_DATA";
            case 1:
                return "SFTP_DATA";
            case 2:
                return "SMB_DATA";
            default:
                return "WEBDAV_DATA";
        }
    }

    /**
     * The string set stored under this key also decides isConfigured: a non-empty set means the
     * location is set up.
     */
    @Override
    public String getUploadTag() {
        switch (kind) {
            case 0:
                return "pbds3u";
            case 1:
                return "pbdsftpu";
            case 2:
                return "pbdssmbu";
            default:
                return "pbdwdu";
        }
    }

    @Override
    public String displayName() {
        switch (kind) {
            case 0:
                return "S3";
            case 1:
                return "SFTP";
            case 2:
                return "SMB";
            default:
                return "WebDAV";
        }
    }

    @Override
    public RemoteSession createRootFromIntent(Context context, Intent intent) throws IOException {
        // These locals are shared by the branches. In the S3 branch sambaEndpoint holds the
        // endpoint, sambaRegion the bucket and sambaKey the region. In the WebDAV branch the same
        // three hold the URL, username and password.
        String sambaEndpoint;
        String sambaRegion;
        String sambaKey;
        String sambaUsername;
        int sambaPort;
        String sambaPassword;
        String sambaKeyPath;
        switch (kind) {
            case 0:
                sambaEndpoint = intent.getStringExtra("S3_ENDPOINT");
                sambaRegion = intent.getStringExtra("S3_BUCKET");
                // Endpoint and bucket are both required; without either the method returns null.
                if (sambaEndpoint != null && sambaRegion != null) {
                    sambaKey = intent.getStringExtra("S3_REGION");
                    // An absent or empty S3_REGION falls back to us-east-1.
                    if (sambaKey == null || sambaKey.isEmpty()) {
                        sambaKey = "us-east-1";
                    }
                    String keyId = intent.getStringExtra("S3_ACCESS_KEY");
                    String keySecret = intent.getStringExtra("S3_SECRET_KEY");
                    if (keySecret != null) {
                        // stored credentials are decoded before use
                        new DigestFactory(context);
                        keySecret = DigestFactory.getPref(keySecret);
                    }
                    // The access key id and the processed secret must both be present, otherwise
                    // the method returns null.
                    if (keyId != null && keySecret != null) {
                        return new S3Storage(context, sambaEndpoint, sambaKey, sambaRegion, keyId, keySecret);
                    }
                }
                return null;
            case 1:
                sambaEndpoint = intent.getStringExtra("SFTP_HOST");
                if (sambaEndpoint == null) {
                    return null;
                }
                // Integer.parseInt throws on a null or non-numeric SFTP_PORT, and the catch keeps
                // 22. For example, "2222" gives 2222, while a missing or non-numeric port stays
                // 22.
                sambaPort = 22;
                try {
                    sambaPort = Integer.parseInt(intent.getStringExtra("SFTP_PORT"));
                } catch (Exception ignored) {
                }
                // Username and host key are passed on as read and may be null. Password, private
                // key and passphrase each go through DigestFactory.getPref only when present.
                sambaUsername = intent.getStringExtra("SFTP_USERNAME");
                sambaPassword = intent.getStringExtra("SFTP_PASSWORD");
                if (sambaPassword != null) {
                    new DigestFactory(context);
                    sambaPassword = DigestFactory.getPref(sambaPassword);
                }
                String sambaHostKey = intent.getStringExtra("SFTP_HOSTKEY");
                sambaKeyPath = intent.getStringExtra("SFTP_KEY");
                if (sambaKeyPath != null) {
                    new DigestFactory(context);
                    sambaKeyPath = DigestFactory.getPref(sambaKeyPath);
                }
                String keyPass = intent.getStringExtra("SFTP_KEY_PASSPHRASE");
                if (keyPass != null) {
                    new DigestFactory(context);
                    keyPass = DigestFactory.getPref(keyPass);
                }
                return new SftpFileSystem(sambaEndpoint, sambaPort, sambaUsername, sambaPassword, sambaKeyPath, keyPass, sambaHostKey);
            case 2:
                return ColorUtils2.createSmbSession(context, intent);
            default:
                // Only the URL is required. Username, password and WEBDAV_CERT may reach
                // WebDavClient as null.
                sambaEndpoint = intent.getStringExtra("WEBDAV_URL");
                sambaRegion = intent.getStringExtra("WEBDAV_USERNAME");
                sambaKey = intent.getStringExtra("WEBDAV_PASSWORD");
                if (sambaKey != null) {
                    new DigestFactory(context);
                    sambaKey = DigestFactory.getPref(sambaKey);
                }
                if (sambaEndpoint != null) {
                    return new WebDavClient(sambaEndpoint, sambaRegion, sambaKey, intent.getStringExtra("WEBDAV_CERT"));
                }
                return null;
        }
    }

    @Override
    public DocumentNode createNode(RemoteSession root, Intent intent) throws IOException {
        // Every branch resolves a directory under the session root and calls mkdirs on it before
        // returning it.
        DocumentNode r;
        switch (kind) {
            case 0:
                String p = intent.getStringExtra("S3_PATH");
                // An absent or empty S3_PATH falls back to the AppDash directory, and SFTP and
                // WebDAV do the same below.
                r = root.directory((p == null || p.isEmpty()) ? "AppDash" : p);
                r.mkdirs();
                return r;
            case 1:
                p = intent.getStringExtra("SFTP_PATH");
                r = root.directory((p == null || p.isEmpty()) ? "AppDash" : p);
                r.mkdirs();
                return r;
            case 2:
                // For example, SMB_PATH share/backups/app gives /backups/app with its leading
                // slash kept, while share alone or null gives the empty path.
                p = intent.getStringExtra("SMB_PATH");
                // the SMB path starts with the share name; only the part after it is a directory
                r = root.directory((p == null || !p.contains("/")) ? "" : p.substring(p.indexOf("/")));
                r.mkdirs();
                return r;
            default:
                p = intent.getStringExtra("WEBDAV_PATH");
                r = root.directory((p == null || p.isEmpty()) ? "AppDash" : p);
                r.mkdirs();
                return r;
        }
    }

    @Override
    public String buildDisplayPath(Intent intent) {
        switch (kind) {
            case 0:
                String host = intent.getStringExtra("S3_ENDPOINT");
                String bucket = intent.getStringExtra("S3_BUCKET");
                String path = intent.getStringExtra("S3_PATH");
                // A null or unparsable endpoint leaves host null, which is then shown as s3. For
                // example, an endpoint URL with host h, bucket b and path p gives h/b/p.
                try {
                    host = Uri.parse(host).getHost();
                } catch (Exception ignored) {
                }
                if (host == null) host = "s3";
                if (bucket != null && !bucket.isEmpty()) {
                    host = host + "/" + bucket;
                }
                if (path != null && !path.isEmpty()) {
                    host = host + "/" + path;
                }
                return host;
            case 1:
                String h = intent.getStringExtra("SFTP_HOST");
                String pt = intent.getStringExtra("SFTP_PORT");
                String pp = intent.getStringExtra("SFTP_PATH");
                String u = intent.getStringExtra("SFTP_USERNAME");
                String disp = ((u != null && !u.isEmpty()
                        ? ("sftp://" + u + "@") : "sftp://") + h);
                if (pt != null && !pt.equals("") && !pt.equals("22")) {
                    disp = disp + ":" + pt;
                }
                if (pp != null && !pp.isEmpty()) {
                    if (!pp.startsWith("/")) pp = "/" + pp;
                    disp += pp;
                }
                return disp;
            case 2:
                String smbHost = intent.getStringExtra("SMB_HOST");
                String smbPort = intent.getStringExtra("SMB_PORT");
                String smbP = intent.getStringExtra("SMB_PATH");
                String smbDisplay = "smb://" + smbHost;
                if (smbPort != null && !smbPort.equals("") && !smbPort.equals("445")) {
                    smbDisplay = smbDisplay + ":" + smbPort;
                }
                if (smbP != null && !smbP.equals("")) {
                    smbDisplay = smbDisplay + "/" + smbP;
                }
                return smbDisplay;
            default:
                String url = intent.getStringExtra("WEBDAV_URL");
                String wp = intent.getStringExtra("WEBDAV_PATH");
                if (url == null) url = "webdav";
                // One trailing slash is trimmed before the path is appended, so URL u/ with path p
                // gives u/p. A null URL is shown as webdav.
                if (url.endsWith("/")) url = url.substring(0, url.length() - 1);
                if (wp != null && !wp.isEmpty()) {
                    url = url + "/" + wp;
                }
                return url;
        }
    }

    /**
     * Returns the raw stored intent URI for this kind; getIntentKey gives the FeatureFlags key it
     * is read from.
     */
    @Override
    public String getIntentUri() {
        switch (kind) {
            case 0:
                return FeatureFlags.getString("pbds3");
            case 1:
                return FeatureFlags.getString("pbdsftp");
            case 2:
                return FeatureFlags.getString("pbds");
            default:
                return FeatureFlags.getString("pbdwd");
        }
    }

    @Override
    public String getIntentKey() {
        switch (kind) {
            case 0:
                return "pbds3";
            case 1:
                return "pbdsftp";
            case 2:
                return "pbds";
            default:
                return "pbdwd";
        }
    }

    @Override
    public Class getActivityClass() {
        switch (kind) {
            case 0:
                return S3Activity.class;
            case 1:
                return SFTPActivity.class;
            case 2:
                return SMBActivity.class;
            default:
                return WebDAVActivity.class;
        }
    }

    @Override
    public BackendType type() {
        switch (kind) {
            case 0:
                return BackendType.S3;
            case 1:
                return BackendType.SFTP;
            case 2:
                return BackendType.SMB;
            default:
                return BackendType.WEBDAV;
        }
    }

    @Override
    public int getIconRes() {
        switch (kind) {
            case 0:
                return R.drawable.ic_s3;
            case 1:
                return R.drawable.ic_sftp;
            case 2:
                return R.drawable.ic_lan;
            default:
                return R.drawable.ic_webdav;
        }
    }

    @Override
    public DocumentNode getRootNode(RemoteSession root) throws IOException {
        Intent intent;
        switch (kind) {
            case 0:
                try {
                    intent = Intent.parseUri(FeatureFlags.getString("pbds3"), 0);
                } catch (URISyntaxException e) {
                    return null;
                }
                return createNode(root, intent);
            case 1:
                try {
                    intent = Intent.parseUri(FeatureFlags.getString("pbdsftp"), 0);
                } catch (URISyntaxException e) {

                    return null;
                }
                return createNode(root, intent);

            case 2:
                try {
                    intent = Intent.parseUri(FeatureFlags.getString("pbds"), 0);
                } catch (URISyntaxException e) {

                    return null;
                }
                // SMB differs from createNode here: a null SMB_PATH returns null, and a path with
                // no slash maps to /AppDash instead of the empty path. share/dir still gives /dir.
                String p = intent.getStringExtra("SMB_PATH");
                if (p != null) {
                    DocumentNode r = root.directory((p.contains("/") ? p.substring(p.indexOf("/")) : "/AppDash"));
                    r.mkdirs();
                    return r;
                }
                return null;
            default:
                try {
                    intent = Intent.parseUri(FeatureFlags.getString("pbdwd"), 0);
                } catch (URISyntaxException e) {
                    return null;
                }
                return createNode(root, intent);
        }
    }

    /**
     * Set up once its setup screen has saved a location (its upload tag).
     */
    @Override
    public boolean isConfigured() {
        return !FeatureFlags.getStringSet(getUploadTag()).isEmpty();
    }
}
