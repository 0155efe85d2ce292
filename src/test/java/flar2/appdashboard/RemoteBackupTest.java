/*
 * Drives the app's remote backup screens, services and backups tab against real SFTP, SMB, WebDAV
 * and S3 servers that run as child processes on loopback ports. Each server starter (sshd, smbd,
 * webdav, s3) runs at most once per class, guarded by its static port field, and adds its process
 * to servers so stopServers can end them all after the last test. Before every test, online
 * installs the in-memory AndroidKeyStore provider, drops two app singletons and reports Wi-Fi, so
 * the app can encrypt its saved passwords and sees a network. A test then starts its server, fills
 * in the location's screen through connect, installs an app and runs backUp, listed, restore or
 * the worker, checking results straight in the server's folder on disk.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.service.BackupServiceRemote;
import flar2.appdashboard.backups.service.RestoreServiceRemote;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.smb.SMBActivity;
import flar2.appdashboard.backups.service.BackupServiceSMB;
import flar2.appdashboard.backups.service.RestoreServiceSMB;
import flar2.appdashboard.backups.webdav.WebDAVActivity;
import flar2.appdashboard.backups.s3.S3Activity;
import unnamed.BackupItem;
import unnamed.BackupRepository;
import unnamed.BackupService;
import unnamed.FeatureFlags;
import unnamed.NetworkUtils;
import unnamed.RestoreService;

/**
 * Remote backup locations against real servers on loopback, each started by this class on a free port with its
 * own config in a temp folder and stopped after the class: SFTP with Debian's openssh-server (`sshd -D`, password
 * and key login, SFTP only), SMB with Debian's samba (`smbd --foreground`, share "backups"), WebDAV with Debian's
 * apache2 (mod_dav, basic auth), S3 with the stand-in stubs/s3server/s3server.py (python3). The servers log in
 * the system user `appdashtest`, which the class adds when missing (root; .ci/run installs the packages). Each
 * location is set up in its own settings screen, its connection tested (and its errors shown), then an app is
 * backed up there, listed in the backups tab, restored through the restore sheet and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteBackupTest {

    /**
     * Package every test installs and backs up; the APK names checked on the server are built from
     * it, e.g. "com.example.notes-4.2.apk".
     */
    static final String PKG = "com.example.notes";
    static final String USER = "appdashtest";
    /**
     * New for each JVM run: "Remote-" followed by the hex of System.nanoTime(), e.g. 255 gives
     * "Remote-ff". The same value becomes the system account's password, the Samba password, the
     * htpasswd entry and the S3 secret key.
     */
    static final String PASSWORD = "Remote-" + Long.toHexString(System.nanoTime());

    /**
     * Holds the installed APKs; JUnit makes and removes it around each test, while serverDir lives
     * for the whole class.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Every started server process in start order, so stopServers can end them; startS3 adds
     * processes here too, including one that a test stops itself.
     */
    static final List<Process> servers = new ArrayList<>();
    /**
     * Made lazily by serverDir() and kept for the class; null until the first server needs a
     * folder.
     */
    static File serverDir;

    @AfterClass
    public static void stopServers() throws Exception {
        // destroy asks each process to end, then up to five seconds are given for it to exit
        // before the next one is handled.
        for (Process p : servers) {
            p.destroy();
            p.waitFor(5, TimeUnit.SECONDS);
        }
        servers.clear();
        // Only when a server made the folder: the whole tree goes, including files the servers
        // wrote as other users.
        if (serverDir != null) run("rm", "-rf", serverDir.getAbsolutePath());
    }

    /**
     * Binding port 0 on loopback lets the OS pick an unused port; the socket is closed on return,
     * so the port is free for a server or, in the unreachable-host tests, refuses connections.
     */
    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /**
     * Merges stderr into stdout and reads all output before waitFor, so a command that writes a
     * lot can't fill the pipe and stall; a nonzero exit throws IOException with the command and
     * its output, e.g. "chown appdashtest /tmp/...: <message>".
     */
    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + ": " + out);
    }

    /**
     * This JVM resolves the names to 127.0.0.1 (a hosts file in dir) and trusts a certificate made for them (dir/cert.pem,
     * its key dir/key.pem), which a stand-in server on 127.0.0.1:443 then serves.
     */
    static void trustLoopbackHttps(File dir, String... names) throws Exception {
        File hosts = new File(dir, "hosts");
        Files.write(hosts.toPath(), ("127.0.0.1 " + String.join(" ", names) + "\n").getBytes(StandardCharsets.UTF_8));
        // jdk.net.hosts.file makes the JDK's resolver look names up in this file instead of the
        // system's resolver.
        System.setProperty("jdk.net.hosts.file", hosts.getPath());
        // Self-signed certificate with an unencrypted key (-nodes), valid two days, its CN the
        // first name and its subjectAltName listing all names: x and y give "DNS:x,DNS:y". names
        // needs at least one entry, since names[0] is read.
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-subj", "/CN=" + names[0],
                "-addext", "subjectAltName=DNS:" + String.join(",DNS:", names),
                "-keyout", new File(dir, "key.pem").getPath(), "-out", new File(dir, "cert.pem").getPath());
        File trust = new File(dir, "trust.p12");
        // keytool refuses to import under an alias already present in an existing store, so the
        // old store file is deleted first and repeated calls still work.
        trust.delete();
        run("keytool", "-importcert", "-noprompt", "-alias", "standin", "-file", new File(dir, "cert.pem").getPath(),
                "-keystore", trust.getPath(), "-storetype", "PKCS12", "-storepass", "changeit");
        // With these JSSE properties the default SSL context, once built, trusts the certificates
        // in this store in place of the JDK's own set.
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    /**
     * The input is written, then stdin is closed so the command sees end of input before its
     * output is read; e.g. chpasswd receives "appdashtest:<password>" and a newline.
     */
    static void runWithInput(String input, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + ": " + out);
    }

    /**
     * Created on first call and reused after; made readable and executable by everyone so server
     * processes running as other users can reach the folders under it.
     */
    static File serverDir() throws IOException {
        if (serverDir == null) {
            serverDir = Files.createTempDirectory("remote-servers").toFile();
            serverDir.setReadable(true, false);
            serverDir.setExecutable(true, false);
        }
        return serverDir;
    }

    /** The test user the servers log in (a system account with this run's password). */
    static void testUser() throws Exception {
        // id exits nonzero when the account is missing, so useradd runs only once per machine;
        // chpasswd runs on every call, giving the account this run's PASSWORD even when it was
        // made by an earlier run.
        if (new ProcessBuilder("id", USER).start().waitFor() != 0) {
            // No home directory and a nologin shell: the account exists only for the servers'
            // password and key checks.
            run("useradd", "-M", "-d", "/nonexistent", "-s", "/usr/sbin/nologin", USER);
        }
        runWithInput(USER + ":" + PASSWORD + "\n", "chpasswd");
    }

    /** A folder the test user owns, under the servers' temp folder. */
    static File userFolder(String name) throws Exception {
        // mkdirs does nothing for an existing folder, so the same name returns the same folder;
        // chown makes it writable by servers that log in as USER.
        File f = new File(serverDir(), name);
        f.mkdirs();
        run("chown", USER, f.getAbsolutePath());
        return f;
    }

    /**
     * Up to 200 tries 50 ms apart, about ten seconds; a server that has exited fails at once with
     * its output instead of waiting out the tries.
     */
    static void waitForPort(int port, Process p) throws Exception {
        for (int i = 0; i < 200; i++) {
            // A successful connect proves the port is listening; the socket is closed right away.
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (!p.isAlive()) throw new IOException("server ended: " + new String(p.getInputStream().readAllBytes()));
                Thread.sleep(50);
            }
        }
        throw new IOException("no server on port " + port);
    }

    /**
     * Zero until sshd() has a listening server; it is assigned last, so a nonzero value means
     * sftpRoot and sftpUserKey are set too.
     */
    static int sftpPort;
    static File sftpRoot;
    /**
     * Private ed25519 key without a passphrase whose .pub file is sshd's authorized keys file; the
     * key-picker test hands this file to the app.
     */
    static File sftpUserKey;

    /** sshd on a loopback port: password login, SFTP only (internal-sftp). */
    static void sshd() throws Exception {
        // The server is started once per class; later calls reuse it.
        if (sftpPort != 0) return;
        testUser();
        File dir = new File(serverDir(), "sshd");
        dir.mkdirs();
        File hostKey = new File(dir, "host_key");
        // -N with an empty argument gives the host key no passphrase; -q keeps ssh-keygen quiet.
        run("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-f", hostKey.getAbsolutePath());
        // OpenSSH's sshd refuses to start without its privilege separation folder /run/sshd.
        new File("/run/sshd").mkdirs();
        sftpUserKey = new File(dir, "user_key");
        run("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-f", sftpUserKey.getAbsolutePath());
        int port = freePort();
        File config = new File(dir, "sshd_config");
        // UsePAM no makes sshd check passwords against the account chpasswd set; StrictModes no
        // lets it accept the key file in the temp folder whatever its owner and mode; ForceCommand
        // makes every login an SFTP session.
        Files.writeString(config.toPath(), "ListenAddress 127.0.0.1\nPort " + port + "\nHostKey " + hostKey + "\nPidFile " + dir + "/pid\n"
                + "UsePAM no\nPasswordAuthentication yes\nKbdInteractiveAuthentication no\nAllowUsers " + USER + "\n"
                + "Subsystem sftp internal-sftp\nForceCommand internal-sftp\nStrictModes no\n"
                + "AuthorizedKeysFile " + sftpUserKey + ".pub\n"
                // Every handshake is served, also more than ten at once (the default starts dropping them there).
                + "MaxStartups 100\n");
        // -D keeps sshd as this process, so destroy stops it; -e sends its log to stderr, merged
        // into the output waitForPort shows if sshd exits.
        Process p = new ProcessBuilder("/usr/sbin/sshd", "-D", "-e", "-f", config.getAbsolutePath()).redirectErrorStream(true).start();
        servers.add(p);
        waitForPort(port, p);
        // Folder owned by USER; the SFTP tests type it as the location path.
        sftpRoot = userFolder("sftp");
        sftpPort = port;
    }

    /**
     * The device's key store ("AndroidKeyStore"), which Robolectric lacks: keys made by KeyGenerator with a
     * KeyGenParameterSpec are kept in memory under their alias. The app keeps its location passwords in
     * preferences encrypted with these keys (EncryptedPrefs).
     */
    public static final class KeyStoreStandIn extends java.security.Provider {
        /**
         * Static, so it is shared by every Generator and Store and by each provider instance
         * online() installs; keys made in one test stay for later ones. A concurrent map, so
         * generators and stores on different threads see each other's entries.
         */
        static final java.util.Map<String, java.security.Key> keys = new java.util.concurrent.ConcurrentHashMap<>();

        KeyStoreStandIn() {
            // The name matches the platform's provider, so KeyStore.getInstance("AndroidKeyStore")
            // and KeyGenerator.getInstance(alg, "AndroidKeyStore") find this one.
            super("AndroidKeyStore", "1.0", "in-memory stand-in of the device key store");
            // newInstance is overridden so each engine object is built here rather than by
            // reflection from the class name.
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
                @Override public Object newInstance(Object p) { return new Store(); }
            });
            // Only AES and HmacSHA256 key generators are offered; any other algorithm asked of
            // this provider is not found. Each anonymous Service captures its own alg, so each
            // Generator knows its algorithm.
            for (String alg : new String[] {"AES", "HmacSHA256"}) {
                putService(new Service(this, "KeyGenerator", alg, Generator.class.getName(), null, null) {
                    @Override public Object newInstance(Object p) { return new Generator(alg); }
                });
            }
        }

        /**
         * Takes the alias and size from the spec in engineInit, then makes a real key in
         * engineGenerateKey and files it under that alias so Store returns the same key.
         */
        static final class Generator extends javax.crypto.KeyGeneratorSpi {
            final String algorithm;
            String alias;
            int size;
            Generator(String algorithm) { this.algorithm = algorithm; }
            @Override protected void engineInit(java.security.SecureRandom random) { }
            /**
             * Only a KeyGenParameterSpec is accepted; another spec type throws ClassCastException.
             * Its alias names the map entry.
             */
            @Override protected void engineInit(java.security.spec.AlgorithmParameterSpec spec, java.security.SecureRandom random) {
                android.security.keystore.KeyGenParameterSpec k = (android.security.keystore.KeyGenParameterSpec) spec;
                alias = k.getKeystoreAlias();
                size = k.getKeySize();
            }
            @Override protected void engineInit(int keySize, java.security.SecureRandom random) { size = keySize; }
            /**
             * SunJCE makes the key for the same algorithm; a size of 0 or less keeps SunJCE's
             * default, otherwise e.g. 256 gives a 256-bit AES key. Filing it under the alias lets
             * a later KeyStore.getKey(alias, ...) return it, so preferences encrypted in one step
             * can be decrypted later.
             */
            @Override protected javax.crypto.SecretKey engineGenerateKey() {
                try {
                    javax.crypto.KeyGenerator gen = javax.crypto.KeyGenerator.getInstance(algorithm, "SunJCE");
                    if (size > 0) gen.init(size);
                    javax.crypto.SecretKey key = gen.generateKey();
                    keys.put(alias, key);
                    return key;
                } catch (java.security.GeneralSecurityException e) {
                    // Unchecked because engineGenerateKey can't throw checked exceptions.
                    throw new IllegalStateException(e);
                }
            }
        }

        /**
         * Key entries only, read from and written to the shared map; passwords are ignored, no
         * certificates are held, and load and store do nothing, so KeyStore.load before use
         * succeeds and nothing is written to disk.
         */
        static final class Store extends java.security.KeyStoreSpi {
            @Override public java.security.Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
            @Override public java.security.cert.Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public java.security.cert.Certificate engineGetCertificate(String alias) { return null; }
            @Override public java.util.Date engineGetCreationDate(String alias) { return new java.util.Date(); }
            @Override public void engineSetKeyEntry(String alias, java.security.Key key, char[] password, java.security.cert.Certificate[] chain) { keys.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, java.security.cert.Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, java.security.cert.Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
            @Override public java.util.Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
            @Override public int engineSize() { return keys.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(java.security.cert.Certificate cert) { return null; }
            @Override public void engineStore(java.io.OutputStream out, char[] password) { }
            @Override public void engineLoad(java.io.InputStream in, char[] password) { }
        }
    }

    /**
     * Zero until smbd() has a listening server; smbShare is the folder behind share "backups",
     * where tests look for the files sent.
     */
    static int smbPort;
    static File smbShare;

    /** smbd on a loopback port (SMB2/3 only, no NetBIOS) with share "backups" for the test user. */
    static void smbd() throws Exception {
        // The server is started once per class; later calls reuse it.
        if (smbPort != 0) return;
        testUser();
        File dir = new File(serverDir(), "samba");
        // Samba's working folders, all under the class's temp folder; the config points each one
        // here.
        for (String sub : new String[] {"lock", "state", "cache", "private", "pid", "ncalrpc"}) new File(dir, sub).mkdirs();
        File share = userFolder("share");
        int port = freePort();
        File config = new File(dir, "smb.conf");
        // map to guest = never makes a wrong password fail with a logon error instead of opening a
        // guest session, which the wrong-password test relies on. server min protocol refuses
        // SMB1, smb ports plus disable netbios leave only this one port, and the printing lines
        // keep smbd from loading printers.
        Files.writeString(config.toPath(), "[global]\n  server role = standalone server\n  smb ports = " + port + "\n"
                + "  interfaces = 127.0.0.1\n  bind interfaces only = yes\n  disable netbios = yes\n"
                + "  lock directory = " + dir + "/lock\n  state directory = " + dir + "/state\n  cache directory = " + dir + "/cache\n"
                + "  private dir = " + dir + "/private\n  pid directory = " + dir + "/pid\n  ncalrpc dir = " + dir + "/ncalrpc\n"
                + "  passdb backend = tdbsam:" + dir + "/private/passdb.tdb\n  log file = " + dir + "/log\n"
                + "  map to guest = never\n  server min protocol = SMB2\n  load printers = no\n  printing = bsd\n  printcap name = /dev/null\n"
                + "[backups]\n  path = " + share + "\n  read only = no\n  valid users = " + USER + "\n");
        // Samba checks its own password database (the tdbsam file in the config), so USER gets
        // PASSWORD there as well; -s reads the new password and its confirmation from stdin, hence
        // twice.
        runWithInput(PASSWORD + "\n" + PASSWORD + "\n", "smbpasswd", "-c", config.getAbsolutePath(), "-a", "-s", USER);
        // --foreground keeps smbd as this process so destroy stops it; --debug-stdout sends its
        // log to the output waitForPort shows.
        Process p = new ProcessBuilder("smbd", "--foreground", "--configfile=" + config, "--debug-stdout")
                .redirectErrorStream(true).start();
        servers.add(p);
        waitForPort(port, p);
        smbShare = share;
        smbPort = port;
    }

    /**
     * davRoot is the DocumentRoot; paths typed in the WebDAV screen land under it, e.g.
     * "backups/AppDash".
     */
    static int davPort;
    static File davRoot;

    /** Apache httpd (Debian's apache2) on a loopback port: mod_dav over a folder, basic auth for the test user. */
    static void webdav() throws Exception {
        // No testUser here: Apache checks the htpasswd file, not system accounts.
        if (davPort != 0) return;
        File dir = new File(serverDir(), "apache");
        File dav = new File(dir, "dav");
        File lock = new File(dir, "lock");
        dav.mkdirs();
        lock.mkdirs();
        // The config folder must be reachable by the Apache children, which run as www-data.
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
        // www-data owns the served folder and the lock folder so mod_dav can write files and its
        // lock database.
        run("chown", "www-data", dav.getAbsolutePath(), lock.getAbsolutePath());
        // -c creates the htpasswd file afresh and -b takes the password from the arguments.
        run("htpasswd", "-cb", dir + "/htpasswd", USER, PASSWORD);
        int port = freePort();
        String modules = "/usr/lib/apache2/modules/";
        StringBuilder conf = new StringBuilder();
        // Modules loaded by path, e.g. "dav_fs" gives "LoadModule dav_fs_module
        // /usr/lib/apache2/modules/mod_dav_fs.so"; mpm_event is included because httpd will not
        // start without an MPM.
        for (String m : new String[] {"mpm_event", "authn_core", "authn_file", "authz_core", "authz_user", "auth_basic", "dav", "dav_fs"}) {
            conf.append("LoadModule ").append(m).append("_module ").append(modules).append("mod_").append(m).append(".so\n");
        }
        // Every request under DocumentRoot needs basic auth from a user in htpasswd, so a wrong
        // password is refused while the right one can read and write.
        conf.append("Listen 127.0.0.1:").append(port).append("\nServerName localhost\nUser www-data\nGroup www-data\n")
                .append("PidFile ").append(dir).append("/httpd.pid\nErrorLog ").append(dir).append("/error.log\n")
                .append("DefaultRuntimeDir ").append(dir).append("\nDAVLockDB ").append(lock).append("/DAVLock\n")
                .append("DocumentRoot ").append(dav).append("\n<Directory ").append(dav).append(">\n  Dav On\n  AuthType Basic\n")
                .append("  AuthName backups\n  AuthUserFile ").append(dir).append("/htpasswd\n  Require valid-user\n</Directory>\n");
        File config = new File(dir, "httpd.conf");
        Files.writeString(config.toPath(), conf.toString());
        // -DFOREGROUND keeps the parent httpd as this process so destroy stops it.
        Process p = new ProcessBuilder("/usr/sbin/apache2", "-f", config.getAbsolutePath(), "-DFOREGROUND").redirectErrorStream(true).start();
        servers.add(p);
        waitForPort(port, p);
        davRoot = dav;
        davPort = port;
    }

    static int s3Port;
    static File s3Root;
    /**
     * Passed to the server as its access key and typed into the S3 screen's username field;
     * PASSWORD is the secret key.
     */
    static final String ACCESS_KEY = "APPDASHTESTKEY";

    /** Starts the stand-in S3 server (stubs/s3server/s3server.py) on a free loopback port with bucket "backups" in root; returns it. */
    static Process startS3(File root) throws Exception {
        // The script path is resolved against the working directory, and python3 must be on the
        // PATH.
        Process p = new ProcessBuilder("python3", new File("stubs/s3server/s3server.py").getAbsolutePath(), "--root", root.getAbsolutePath(),
                "--bucket", "backups", "--access-key", ACCESS_KEY, "--secret-key", PASSWORD).redirectErrorStream(true).start();
        servers.add(p);
        // The first output line must be "listening <port>"; any other line, or none if the server
        // exits first, fails the assertion with that line as the message.
        String line = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)).readLine();
        assertTrue(line, line != null && line.startsWith("listening "));
        // The server's log goes on to its stderr (merged here): keep reading so it never blocks.
        Thread drain = new Thread(() -> { try { p.getInputStream().transferTo(java.io.OutputStream.nullOutputStream()); } catch (IOException ignored) { } });
        // Daemon, so it never keeps the JVM alive; it ends when the server's output reaches end of
        // stream.
        drain.setDaemon(true);
        drain.start();
        // "listening 40123" gives 40123. The port goes into the static startedPort, so a caller
        // must read it before starting another server.
        startedPort = Integer.parseInt(line.substring("listening ".length()).trim());
        return p;
    }

    /**
     * Port of the most recent startS3 call; each call overwrites it.
     */
    static int startedPort;

    /** The class's S3 server, bucket "backups" in a folder. */
    static void s3() throws Exception {
        // The server is started once per class; later calls reuse it.
        if (s3Port != 0) return;
        File root = new File(serverDir(), "s3");
        startS3(root);
        // The server keeps bucket "backups" as a folder of that name in root, so objects such as
        // AppDash/... appear as files under it.
        s3Root = new File(root, "backups");
        s3Port = startedPort;
    }

    @Before
    public void online() {
        // Security.addProvider ignores a provider whose name is already installed, so the previous
        // test's instance is removed first for this one to take effect.
        java.security.Security.removeProvider("AndroidKeyStore");
        java.security.Security.addProvider(new KeyStoreStandIn());
        unnamed.DigestFactory.prefs = null; // opened again in this test's application
        BackupRepository.instance = null; // the app's singleton would outlive this test's application
        // Runs for each test's application, before the test opens any screen.
        onWifi();
    }

    /** The device is online on Wi-Fi (an SMB share is reached on the local network). */
    static void onWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network's capabilities then include INTERNET and the WIFI transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Up to 1500 polls 10 ms apart, at least 15 seconds; between polls the main looper is idled so
     * main-thread work posted by background threads (toasts, adapter updates, finishing) runs.
     */
    static void waitFor(BooleanSupplier condition, String what) throws Exception {
        for (int i = 0; i < 1500; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Installs an app whose sourceDir is a real APK in the temp folder, as BackupsTabTest does. */
    File install(String pkg, String label, int code, String name) throws Exception {
        return BackupsTabTest.install(temp, pkg, label, code, name);
    }

    /**
     * layout is the id of a TextInputLayout; the text goes into its EditText.
     */
    static void type(Activity activity, int layout, String text) {
        ((TextInputLayout) activity.findViewById(layout)).getEditText().setText(text);
    }

    /** Opens the location's settings screen as the location list does, fills it in and taps connect/save. */
    static <T extends Activity> T connect(Class<T> screen, String... fields) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
        T activity = controller.get();
        for (int i = 0; i < fields.length; i += 2) {
            type(activity, activity.getResources().getIdentifier(fields[i], "id", activity.getPackageName()), fields[i + 1]);
        }
        // Clears the latest toast so only a toast from this connection test ends the wait.
        ShadowToast.reset();
        ((Button) activity.findViewById(R.id.connect)).performClick();
        // Success finishes the screen and failure shows a toast; either ends the wait, and the
        // caller checks which happened.
        waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null, "the connection test");
        return activity;
    }

    /** The first toast the screen showed (the error; a general "unknown error" follows it). */
    static String firstToast() {
        // The application's shadow records every toast shown, in order; the assertion fails when
        // none was.
        List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertTrue(!shown.isEmpty());
        // The text is read by reflection from the shadow's "text" field.
        return org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(0)), "text");
    }

    /** Starts the backup service the app picks for the location and runs it to the end. */
    static void backUp(Context context, Class<? extends BackupService> expected, String... packages) throws Exception {
        // createBackupIntent chooses the service for the current location; the assertion proves
        // the expected class before it runs.
        Intent intent = NetworkUtils.createBackupIntent(context).putExtra("packages", packages);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // create then startCommand runs the service as the platform would, with start id 1.
        ServiceController<? extends BackupService> controller = Robolectric.buildService(expected, intent).create().startCommand(0, 1);
        BackupService service = controller.get();
        // activeJobs counts the service's running backups; zero ends the wait.
        waitFor(() -> service.activeJobs.get() == 0, "the backup");
    }

    /** Opens the backups tab, pulls to refresh (the list was first read before the backup) and returns its rows once read from the location (no status row). */
    static List<BackupItem> listed(MainActivity activity, int expected) throws Exception {
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        // Selecting the tab navigates to the backups fragment once the main looper runs.
        tabs.setSelectedItemId(R.id.action_backups);
        shadowOf(Looper.getMainLooper()).idle();
        // One-element array so the lambda below can hand the fragment out.
        BackupFragment[] tab = new BackupFragment[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment host : activity.getSupportFragmentManager().getFragments()) {
                if (host instanceof androidx.navigation.fragment.NavHostFragment) {
                    androidx.fragment.app.Fragment shown = ((androidx.navigation.fragment.NavHostFragment) host).getChildFragmentManager().getPrimaryNavigationFragment();
                    // Taken only once its adapter is set, so the rows can be read.
                    if (shown instanceof BackupFragment && ((BackupFragment) shown).adapter != null) tab[0] = (BackupFragment) shown;
                }
            }
            return tab[0] != null;
        }, "the backups tab");
        // The list loaded when the tab opened predates the backup, so it is read again through the
        // pull-to-refresh entry point.
        tab[0].onRefreshRequested((byte) 0); // pull to refresh
        waitFor(() -> {
            List<BackupItem> rows = BackupsTabTest.rows(tab[0]);
            // With rows expected, the first must be neither a status nor a loading row; with 0
            // expected, an empty list ends the wait. The timeout message names the rows seen when
            // the wait began.
            return rows.size() == expected && (expected == 0 || !rows.get(0).source.isStatus && !rows.get(0).source.loading);
        }, "the backups list " + BackupsTabTest.rows(tab[0]).stream().map(r -> r.packageName).collect(java.util.stream.Collectors.toList()));
        return BackupsTabTest.rows(tab[0]);
    }

    /**
     * The round trip at the location set up as the backup location: the app's APK backed up into packageFolder
     * byte for byte, listed in the backups tab, restored byte for byte, then deleted.
     */
    static void backUpListRestoreDelete(MainActivity activity, Class<? extends BackupService> backup,
            Class<? extends RestoreService> restore, File packageFolder, File apk) throws Exception {
        // The app must have been installed as version "4.2", since the file checked below is PKG +
        // "-4.2.apk".
        backUp(activity, backup, PKG);
        // Exactly one version folder must sit in packageFolder, and its APK must equal the
        // installed one byte for byte.
        File[] versions = packageFolder.listFiles(File::isDirectory);
        assertEquals(1, versions.length);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(versions[0], PKG + "-4.2.apk").toPath()));

        List<BackupItem> rows = listed(activity, 1);
        assertEquals(PKG, rows.get(0).packageName);
        // "Notes" is the label every caller installs the app with.
        assertEquals("Notes", rows.get(0).title);

        File restored = restore(activity, restore, PKG);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(restored.toPath()));

        // Deleted through the app's code for the current location; the wait below then checks the
        // server's folder.
        BackupFragment.deleteBackups(activity, Collections.singletonList(PKG));
        // Samba removes a folder deleted over SMB when its last open handle closes.
        waitFor(() -> !packageFolder.exists(), "the deleted folder");
    }

    /**
     * Restores the app's backup as the backups tab does: its restore sheet loads the backups from the location, and
     * its restore button (APK part) starts the location's restore service, run here with the intent the sheet sent.
     * Returns the downloaded APK.
     */
    static File restore(MainActivity activity, Class<? extends RestoreService> expected, String pkg) throws Exception {
        // A sheet for one package, shown through the activity's fragment manager.
        unnamed.RestoreOptionsSheet sheet = unnamed.RestoreOptionsSheet.createForUri(null, new ArrayList<>(Collections.singletonList(pkg)));
        sheet.show(activity.getSupportFragmentManager(), "restore");
        shadowOf(Looper.getMainLooper()).idle();
        Button restoreButton = sheet.getView().findViewById(R.id.button_restore);
        // The restore button is enabled only after the sheet has loaded the backups from the
        // location.
        waitFor(restoreButton::isEnabled, "the restore sheet's backups");
        restoreButton.performClick();
        // The click starts a service that Robolectric does not run; its intent is taken from the
        // application's started-service queue and that service is built with it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Android's clock (android.icu Calendar, which names the notification) at the real time, as on a device.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        RestoreService restore = Robolectric.buildService(expected, started).create().startCommand(0, 1).get();
        // downloadUrls fills in once the APK is downloaded; its first entry is a file URI, turned
        // into a File.
        waitFor(() -> !restore.downloadUrls.isEmpty(), "the downloaded APK");
        return new File(java.net.URI.create(restore.downloadUrls.get(0).toString()));
    }

    // ---- SFTP ----

    @Test
    public void sftpConnectionIsTestedAndSavedWithTheServersHostKey() throws Exception {
        sshd();
        // The typed path is the user's folder; the saved path below has "/AppDash" added and that
        // folder is made on the server.
        SFTPActivity screen = connect(SFTPActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + sftpPort,
                "path_layout", sftpRoot.getAbsolutePath(), "username_layout", USER, "password_layout", PASSWORD);
        assertTrue(screen.isFinishing());
        assertEquals("SFTP", FeatureFlags.getString("pbl"));
        Intent saved = Intent.parseUri(FeatureFlags.getString("pbdsftp"), 0);
        assertEquals(sftpRoot.getAbsolutePath() + "/AppDash", saved.getStringExtra("SFTP_PATH"));
        // The server's host key is saved with the location.
        assertNotNull(saved.getStringExtra("SFTP_HOSTKEY"));
        assertTrue(new File(sftpRoot, "AppDash").isDirectory());
    }

    @Test
    public void sftpKeyChosenInThePickerLogsInWithoutAPassword() throws Exception {
        sshd();
        // Built here rather than through connect because the key is chosen before connecting and
        // no password is typed.
        SFTPActivity screen = Robolectric.buildActivity(SFTPActivity.class, new Intent(RuntimeEnvironment.getApplication(), SFTPActivity.class)).setup().get();
        type(screen, R.id.server_layout, "127.0.0.1");
        type(screen, R.id.port_layout, "" + sftpPort);
        type(screen, R.id.path_layout, sftpRoot.getAbsolutePath());
        type(screen, R.id.username_layout, USER);
        screen.findViewById(R.id.key_button).performClick();
        // The key button starts a document picker for a result; the test answers it with the file
        // URI of the generated user key.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sftpUserKey)));
        // The key passphrase field appears once a key is chosen.
        assertEquals(View.VISIBLE, screen.keyPassLayout.getVisibility());
        ShadowToast.reset();
        ((Button) screen.findViewById(R.id.connect)).performClick();
        // Only finishing ends this wait, since a key login that fails must not pass.
        waitFor(screen::isFinishing, "the key login");
        Intent saved = Intent.parseUri(FeatureFlags.getString("pbdsftp"), 0);
        assertNotNull(saved.getStringExtra("SFTP_KEY"));
        assertTrue(new File(sftpRoot, "AppDash").isDirectory());
    }

    @Test
    public void sftpWrongPasswordShowsAccessDenied() throws Exception {
        sshd();
        // The typed password is wrong, so the screen shows the access-denied string and stays
        // open.
        SFTPActivity screen = connect(SFTPActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + sftpPort,
                "username_layout", USER, "password_layout", "wrong");
        assertEquals(screen.getString(R.string.access_denied), firstToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void sftpUnreachableHostShowsTheConnectionError() throws Exception {
        // No sshd() call: a freshly freed port has no listener, so the connection is refused.
        SFTPActivity screen = connect(SFTPActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + freePort(),
                "username_layout", USER, "password_layout", PASSWORD);
        // The toast names the exception's simple class and its message.
        assertEquals("ConnectException: Connection refused", firstToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void sftpBackupIsListedRestoredAndDeleted() throws Exception {
        sshd();
        MainActivity activity = StartTest.launch();
        connect(SFTPActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + sftpPort,
                "path_layout", sftpRoot.getAbsolutePath(), "username_layout", USER, "password_layout", PASSWORD);
        File apk = install(PKG, "Notes", 42, "4.2");
        // SFTP uses the same remote backup and restore services as WebDAV and S3; SMB has its own.
        backUpListRestoreDelete(activity, BackupServiceRemote.class, RestoreServiceRemote.class, new File(sftpRoot, "AppDash/" + PKG), apk);
    }

    @Test
    public void sftpSecondBackupOfTheSameVersionIsSkippedAndTheLimitPrunesTheOldVersion() throws Exception {
        sshd();
        MainActivity activity = StartTest.launch();
        // Its own folder, so version counts aren't mixed with other tests' backups.
        File root = userFolder("sftp-prune");
        connect(SFTPActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + sftpPort,
                "path_layout", root.getAbsolutePath(), "username_layout", USER, "password_layout", PASSWORD);
        install(PKG, "Notes", 42, "4.2");
        backUp(activity, BackupServiceRemote.class, PKG);
        backUp(activity, BackupServiceRemote.class, PKG);
        // Two backups of the same version code leave one version folder.
        assertEquals(1, new File(root, "AppDash/" + PKG).listFiles(File::isDirectory).length);

        FeatureFlags.setInt(1, "pbm"); // keep one version
        install(PKG, "Notes", 43, "4.3");
        backUp(activity, BackupServiceRemote.class, PKG);
        File[] versions = new File(root, "AppDash/" + PKG).listFiles(File::isDirectory);
        assertEquals(1, versions.length);
        // The version folder's name starts with the version code, 43; next to it lies a marker
        // named from the label, the version name and that folder name, e.g.
        // ".Notes-vn-4.3-vc-<folder>.appdash".
        assertTrue(versions[0].getName().startsWith("43"));
        assertTrue(new File(versions[0], PKG + "-4.3.apk").exists());
        assertTrue(new File(root, "AppDash/" + PKG + "/.Notes-vn-4.3-vc-" + versions[0].getName() + ".appdash").exists());
    }

    @Test
    public void sftpBackupInRootModeWhoseApkCannotBeReadKeepsTheOlderBackupUntilOneIsMade() throws Throwable {
        sshd();
        MainActivity activity = StartTest.launch();
        File root = userFolder("sftp-keep");
        connect(SFTPActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + sftpPort,
                "path_layout", root.getAbsolutePath(), "username_layout", USER, "password_layout", PASSWORD);
        // The backup step is passed as a lambda so the same check runs for the service here and
        // the worker below.
        keepsTheOlderBackupUntilOneIsMade(new File(root, "AppDash/" + PKG), () -> backUp(activity, BackupServiceRemote.class, PKG));
    }

    /**
     * In root mode with one version kept: a backup whose APK can't be read keeps the older backup in
     * the folder, and a readable one replaces it.
     */
    void keepsTheOlderBackupUntilOneIsMade(File folder, org.junit.function.ThrowingRunnable backUp) throws Throwable {
        FeatureFlags.putBoolean("pr", true); // root mode: the backup is made in a local work folder, then sent
        try {
            install(PKG, "Notes", 42, "4.2");
            backUp.run();
            // Name of the only version folder after the first backup.
            String old = folder.listFiles(File::isDirectory)[0].getName();

            FeatureFlags.setInt(1, "pbm"); // keep one version
            // install returns the APK file; true from delete confirms it is gone before the backup
            // runs.
            assertTrue(install(PKG, "Notes", 43, "4.3").delete()); // the new version's APK can't be read
            backUp.run();
            File[] versions = folder.listFiles(File::isDirectory);
            assertEquals(1, versions.length);
            // The failed backup left the older version in place instead of pruning it.
            assertEquals(old, versions[0].getName());

            install(PKG, "Notes", 44, "4.4"); // a readable APK: the new backup replaces the old one
            backUp.run();
            versions = folder.listFiles(File::isDirectory);
            assertEquals(1, versions.length);
            assertTrue(versions[0].getName().startsWith("44"));
        } finally {
            // The finally block resets both flags even when an assertion fails.
            FeatureFlags.putBoolean("pr", false);
            FeatureFlags.remove("pbm");
        }
    }

    /** Runs the backup worker once for the packages, as WorkManager runs it, to the end. */
    static void backUpWithTheWorker(Context context, String... packages) throws Exception {
        // One-time request for the backup worker with the packages and "onetime" set.
        androidx.work.OneTimeWorkRequest request = new androidx.work.OneTimeWorkRequest.Builder(flar2.appdashboard.backups.worker.BackupWorker.class)
                .setInputData(new androidx.work.Data.Builder().putStringArray("packages", packages).putBoolean("onetime", true).build()).build();
        androidx.work.WorkManager wm = androidx.work.WorkManager.getInstance(context);
        // Blocks until WorkManager has recorded the request.
        wm.enqueue(request).getResult().get();
        // isFinished is true for succeeded, failed and cancelled alike, so callers judge the
        // outcome from the files. Exceptions are rethrown unchecked because a BooleanSupplier
        // can't throw checked ones.
        waitFor(() -> { try { return wm.getWorkInfoById(request.getId()).get().getState().isFinished(); } catch (Exception e) { throw new IllegalStateException(e); } }, "the worker");
    }

    @Test
    public void sftpWorkerBackupInRootModeWhoseApkCannotBeReadKeepsTheOlderBackupUntilOneIsMade() throws Throwable {
        sshd();
        MainActivity activity = StartTest.launch();
        File root = userFolder("sftp-worker");
        connect(SFTPActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + sftpPort,
                "path_layout", root.getAbsolutePath(), "username_layout", USER, "password_layout", PASSWORD);
        keepsTheOlderBackupUntilOneIsMade(new File(root, "AppDash/" + PKG), () -> backUpWithTheWorker(activity, PKG));
    }

    @Test
    public void backupSyncedFromTheDeviceFolderToAnSftpLocationGetsItsMarkerThere() throws Exception {
        sshd();
        MainActivity activity = StartTest.launch();
        File root = userFolder("sftp-sync");
        connect(SFTPActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + sftpPort,
                "path_layout", root.getAbsolutePath(), "username_layout", USER, "password_layout", PASSWORD);
        FeatureFlags.putBoolean("pbdsftpwo", true); // its Wi-Fi only box, as BackupsTabTest's sync test sets it
        try {
            // The device folder, chosen in the picker, is the current location.
            BackupsTabTest device = new BackupsTabTest();
            // storage() prepares BackupsTabTest's device folder; its tree URI returns to the
            // activity as an activity result with read and write grants.
            device.storage();
            activity.onActivityResult(329, Activity.RESULT_OK, new Intent().setData(device.tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            install(PKG, "Notes", 42, "4.2");
            BackupsTabTest.backUp(activity, PKG);
            // Opens the details of the first row in a backups tab that shows one row.
            flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment details = BackupsTabTest.openDetails(activity, BackupsTabTest.backupsTab(activity, 1), 0);
            ((unnamed.BackupApkViewHolder) details.backupRecycler.findViewHolderForAdapterPosition(0)).moreAction.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            details.popupMenu.getMenu().performIdentifierAction(R.id.action_sync, 0);
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.ListView locations = details.alertDialog.getListView();
            for (int i = 0; i < locations.getCount(); i++) {
                // Clicks each entry whose label contains the sftp-sync folder's path, choosing
                // that location.
                if (String.valueOf(locations.getItemAtPosition(i)).contains(root.getPath())) locations.performItemClick(null, i, i);
            }
            details.alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The positive button starts the sync service; Robolectric does not run it, so it is
            // built here from the started intent.
            Intent sync = shadowOf(activity.getApplication()).getNextStartedService();
            Robolectric.buildService(flar2.appdashboard.backups.service.SyncService.class, sync).create().startCommand(0, 1);
            android.app.NotificationManager nm = activity.getSystemService(android.app.NotificationManager.class);
            // Polls until the notification manager holds notification 68.
            waitFor(() -> shadowOf(nm).getNotification(68) != null, "the sync");

            File[] copies = new File(root, "AppDash/" + PKG).listFiles(File::isDirectory);
            // One copy folder at the SFTP location, with a marker named after that folder.
            assertEquals(1, copies.length);
            assertTrue(new File(root, "AppDash/" + PKG + "/.Notes-vn-4.2-vc-" + copies[0].getName() + ".appdash").exists());
        } finally {
            FeatureFlags.remove("pbdsftpwo");
        }
    }

    // ---- SMB ----

    @Test
    public void smbSameLocationSavedTwiceIsKeptOnce() throws Exception {
        smbd();
        // The same fields are saved twice; the second save must not add a second entry.
        for (int i = 0; i < 2; i++) {
            connect(SMBActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + smbPort,
                    "path_layout", "/backups/", "username_layout", USER, "password_layout", PASSWORD);
        }
        java.util.Set<String> saved = FeatureFlags.getStringSet("pbdssmbu");
        assertEquals(1, saved.size());
        // The typed "/backups/" is saved as "backups/AppDash", the same path the next test gets
        // from "backups".
        assertEquals("backups/AppDash", Intent.parseUri(saved.iterator().next(), 0).getStringExtra("SMB_PATH"));
    }

    @Test
    public void smbConnectionIsTestedAndSavedWithItsFolderMade() throws Exception {
        smbd();
        SMBActivity screen = connect(SMBActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + smbPort,
                "path_layout", "backups", "username_layout", USER, "password_layout", PASSWORD);
        assertTrue(screen.isFinishing());
        assertEquals("SMB", FeatureFlags.getString("pbl"));
        assertEquals("backups/AppDash", Intent.parseUri(FeatureFlags.getString("pbds"), 0).getStringExtra("SMB_PATH"));
        // "backups" is the share name, so AppDash is made at the top of the share's folder on
        // disk.
        assertTrue(new File(smbShare, "AppDash").isDirectory());
    }

    @Test
    public void smbWrongPasswordShowsTheServersRefusal() throws Exception {
        smbd();
        SMBActivity screen = connect(SMBActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + smbPort,
                "path_layout", "backups", "username_layout", USER, "password_layout", "wrong");
        // The toast, shown if the assertion fails, must begin with the SMB library's logon-failure
        // exception, including the leading space.
        assertTrue(firstToast(), firstToast().startsWith(" com.hierynomus.mssmb2.SMBApiException STATUS_LOGON_FAILURE"));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void smbUnreachableHostShowsTheConnectionError() throws Exception {
        // No smbd() call: nothing listens on a freshly freed port.
        SMBActivity screen = connect(SMBActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + freePort(),
                "path_layout", "backups", "username_layout", USER, "password_layout", PASSWORD);
        assertEquals(" java.net.ConnectException Connection refused", firstToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void smbBackupIsListedRestoredAndDeleted() throws Exception {
        smbd();
        MainActivity activity = StartTest.launch();
        connect(SMBActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + smbPort,
                "path_layout", "backups", "username_layout", USER, "password_layout", PASSWORD);
        File apk = install(PKG, "Notes", 42, "4.2");
        // SMB locations are backed up and restored by their own services.
        backUpListRestoreDelete(activity, BackupServiceSMB.class, RestoreServiceSMB.class, new File(smbShare, "AppDash/" + PKG), apk);
    }

    @Test
    public void smbBackupInRootModeWhoseApkCannotBeReadKeepsTheOlderBackupUntilOneIsMade() throws Throwable {
        smbd();
        MainActivity activity = StartTest.launch();
        connect(SMBActivity.class, "server_layout", "127.0.0.1", "port_layout", "" + smbPort,
                "path_layout", "backups/keep", "username_layout", USER, "password_layout", PASSWORD);
        keepsTheOlderBackupUntilOneIsMade(new File(smbShare, "keep/AppDash/" + PKG), () -> backUp(activity, BackupServiceSMB.class, PKG));
    }

    // ---- WebDAV ----

    @Test
    public void webdavConnectionIsTestedAndSavedWithItsFolderMade() throws Exception {
        webdav();
        // The server field takes the full URL with a trailing slash; the path is typed separately
        // and resolves under DocumentRoot.
        WebDAVActivity screen = connect(WebDAVActivity.class, "server_layout", "http://127.0.0.1:" + davPort + "/",
                "path_layout", "backups", "username_layout", USER, "password_layout", PASSWORD);
        assertTrue(screen.isFinishing());
        assertEquals("WEBDAV", FeatureFlags.getString("pbl"));
        assertEquals("backups/AppDash", Intent.parseUri(FeatureFlags.getString("pbdwd"), 0).getStringExtra("WEBDAV_PATH"));
        assertTrue(new File(davRoot, "backups/AppDash").isDirectory());
    }

    @Test
    public void webdavWrongPasswordShowsTheError() throws Exception {
        webdav();
        WebDAVActivity screen = connect(WebDAVActivity.class, "server_layout", "http://127.0.0.1:" + davPort + "/",
                "path_layout", "backups", "username_layout", USER, "password_layout", "wrong");
        // Apache refuses the wrong password, and the screen shows the access-denied string.
        assertEquals(screen.getString(R.string.access_denied), firstToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void webdavUnreachableHostShowsTheConnectionError() throws Exception {
        WebDAVActivity screen = connect(WebDAVActivity.class, "server_layout", "http://127.0.0.1:" + freePort() + "/",
                "path_layout", "backups", "username_layout", USER, "password_layout", PASSWORD);
        // With nothing listening, the PROPFIND for the location folder fails, and the toast names
        // the method and path.
        assertEquals("IllegalStateException: PROPFIND backups/AppDash failed", firstToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void webdavBackupIsListedRestoredAndDeleted() throws Exception {
        webdav();
        MainActivity activity = StartTest.launch();
        connect(WebDAVActivity.class, "server_layout", "http://127.0.0.1:" + davPort + "/",
                "path_layout", "backups", "username_layout", USER, "password_layout", PASSWORD);
        File apk = install(PKG, "Notes", 42, "4.2");
        backUpListRestoreDelete(activity, BackupServiceRemote.class, RestoreServiceRemote.class, new File(davRoot, "backups/AppDash/" + PKG), apk);
    }

    @Test
    public void webdavBackupOfAnAppWithAPlusInItsNameIsListedUnderThatName() throws Exception {
        webdav();
        MainActivity activity = StartTest.launch();
        connect(WebDAVActivity.class, "server_layout", "http://127.0.0.1:" + davPort + "/",
                "path_layout", "plus", "username_layout", USER, "password_layout", PASSWORD);
        install(PKG, "Notes+", 42, "4.2");
        backUp(activity, BackupServiceRemote.class, PKG);
        // The title must come back as "Notes+" exactly after the backup is written and read again
        // over WebDAV.
        assertEquals("Notes+", listed(activity, 1).get(0).title);
    }

    // ---- S3 ----

    @Test
    public void s3ConnectionIsTestedAndSaved() throws Exception {
        s3();
        // The endpoint has no path; the bucket is typed separately, the access key as username and
        // the secret key as password.
        S3Activity screen = connect(S3Activity.class, "endpoint_layout", "http://127.0.0.1:" + s3Port, "bucket_layout", "backups",
                "username_layout", ACCESS_KEY, "password_layout", PASSWORD);
        assertTrue(screen.isFinishing());
        assertEquals("S3", FeatureFlags.getString("pbl"));
        Intent saved = Intent.parseUri(FeatureFlags.getString("pbds3"), 0);
        // The saved location keeps the "AppDash" prefix and the bucket as separate extras.
        assertEquals("AppDash", saved.getStringExtra("S3_PATH"));
        assertEquals("backups", saved.getStringExtra("S3_BUCKET"));
    }

    @Test
    public void s3WrongSecretKeyShowsTheServersRefusal() throws Exception {
        s3();
        S3Activity screen = connect(S3Activity.class, "endpoint_layout", "http://127.0.0.1:" + s3Port, "bucket_layout", "backups",
                "username_layout", ACCESS_KEY, "password_layout", "wrong");
        assertEquals(screen.getString(R.string.access_denied), firstToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void s3UnreachableEndpointShowsTheConnectionError() throws Exception {
        int port = freePort();
        S3Activity screen = connect(S3Activity.class, "endpoint_layout", "http://127.0.0.1:" + port, "bucket_layout", "backups",
                "username_layout", ACCESS_KEY, "password_layout", PASSWORD);
        // The connection test's first request is a ListObjectsV2 GET of the bucket with delimiter
        // "/" and max-keys=1, and the toast names it.
        assertEquals("RuntimeException: GET http://127.0.0.1:" + port + "/backups?list-type=2&encoding-type=url&delimiter=%2F&max-keys=1 failed", firstToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void backupToALocationThatCannotBeReachedReportsTheFailure() throws Exception {
        // Its own server in its own folder, so stopping it leaves the class's S3 server running
        // for other tests.
        Process server = startS3(new File(serverDir(), "s3-gone"));
        // Read at once, before any other startS3 call overwrites it.
        int port = startedPort;
        MainActivity activity = StartTest.launch();
        connect(S3Activity.class, "endpoint_layout", "http://127.0.0.1:" + port, "bucket_layout", "backups",
                "username_layout", ACCESS_KEY, "password_layout", PASSWORD);
        assertEquals("S3", FeatureFlags.getString("pbl"));
        // The server is stopped after the location is saved, so the backup finds it unreachable.
        server.destroy();
        server.waitFor(5, TimeUnit.SECONDS);
        install(PKG, "Notes", 42, "4.2");
        backUp(activity, BackupServiceRemote.class, PKG);
        android.app.NotificationManager nm = activity.getSystemService(android.app.NotificationManager.class);
        String failed = activity.getString(R.string.backups_failed);
        // Passes once any posted notification has the backups_failed title.
        waitFor(() -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> failed.equals(String.valueOf(n.extras.get(android.app.Notification.EXTRA_TITLE)))), "the failed-backup notification");
    }

    @Test
    public void s3BackupIsListedRestoredAndDeleted() throws Exception {
        s3();
        MainActivity activity = StartTest.launch();
        connect(S3Activity.class, "endpoint_layout", "http://127.0.0.1:" + s3Port, "bucket_layout", "backups",
                "username_layout", ACCESS_KEY, "password_layout", PASSWORD);
        File apk = install(PKG, "Notes", 42, "4.2");
        backUpListRestoreDelete(activity, BackupServiceRemote.class, RestoreServiceRemote.class, new File(s3Root, "AppDash/" + PKG), apk);
        // The AppDash prefix went with its last object: the tab lists no backups (it said "not found"), with its prompt to back some up.
        listed(activity, 0);
        // The tab's no-backups layout is on screen once the list is empty.
        assertTrue(BackupsTabTest.backupsTab(activity, 0).noBackupsLayout.isShown());
    }
}
