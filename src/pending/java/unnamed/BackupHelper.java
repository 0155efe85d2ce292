/*
 * Holds several unrelated helpers in one class: the constructor that builds an instance sets kind
 * and fills the three untyped slots primary, secondary and tertiary, and each method casts those
 * slots back to the types that its matching constructor stored. The largest part writes and reads
 * an AES-encrypted zip backup of the tag database, its WAL and SHM files, icons of uninstalled
 * packages and selected preferences, with an HMAC entry over the main database file. Other methods
 * turn a parsed keyset into a wrapped primitive, compute AES-CMAC, seed a hash DRBG, probe image
 * headers over a rewindable stream, react to chart selections and park threads on per-thread
 * semaphores. A method called on an instance built by a different constructor fails with
 * ClassCastException.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.bumptech.glide.load.ImageHeaderParser;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackupHelper implements OnChartValueSelectedListener, SourceProvider, EncoderProvider, CmacProvider, ImageReader, DrbgProvider, DimensionProvider {
    public static BackupHelper instance;

    /**
     * Records which constructor built the instance; toString and onValueSelected branch on it, and
     * the values used here are 0, 1, 4, 5, 12, 13, 16, 17, 19, 21 and 22.
     */
    public final byte kind;

    /**
     * The meaning of these three slots depends on the constructor used; every reader casts them,
     * so the slot contents and the method being called must come from the same constructor.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    /**
     * Kind 17 gets two empty lists in primary and tertiary and leaves secondary null; every other
     * kind gets three 16-element int arrays.
     */
    public BackupHelper(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                this.primary = new ArrayList<>();
                this.tertiary = new ArrayList<>();
                return;
            default:
                this.primary = new int[16];
                this.secondary = new int[16];
                this.tertiary = new int[16];
                return;
        }
    }

    /**
     * Sets only kind and leaves all three slots null.
     */
    public BackupHelper(byte kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Backup configuration, kind 1: primary is the Context used for assets, the content resolver
     * and the files dir, secondary is the repository whose dao backupTo checkpoints, and tertiary
     * is the set of preference keys that addPrefsToZip copies into the archive.
     */
    public BackupHelper(Context context) {
        this.kind = 1;
        this.tertiary = new HashSet<>(Arrays.asList(new String[]{"pt", "pl", "pr", "ps", "piq", "pals", "palss", "psnl", "pbm",
                "pbabt", "ptcl", "pat", "pssla", "pssra", "pbab", "pbabd", "pbl", "pbdsmb", "pbdsfs", "pbdsgd",
                "pbdgwo", "pbdswo", "pbdsgdu", "pbdssmbu", "pbdn"}));
        this.primary = context;
        this.secondary = new AppRepository2((Application) context.getApplicationContext());
    }

    public BackupHelper(Context context, LocationManager locationManager) {
        this.kind = 22;
        this.tertiary = new LocationTracker();
        this.primary = context;
        this.secondary = locationManager;
    }

    /**
     * Kind 19, used by postTask: the handler posts to the main looper, and tertiary starts null
     * and later holds the last task that postTask posted.
     */
    public BackupHelper(SystemForegroundService systemForegroundService) {
        this.kind = 19;
        this.primary = new Lifecycle(systemForegroundService);
        this.secondary = new Handler(Looper.getMainLooper());
    }

    /**
     * Kind 13, used by getPrimitive and toString: primitives must be parallel to keyset.getKeys(),
     * so entry i belongs to key i, and tertiary starts as the empty annotation set.
     */
    public BackupHelper(Keyset keyset, List primitives) {
        this.kind = 13;
        this.primary = keyset;
        this.secondary = primitives;
        this.tertiary = KeysetData.EMPTY;
    }

    /**
     * Kind 5: getSource and getSink return the adapters built here around the channel's source and
     * sink.
     */
    public BackupHelper(Channel channel) {
        this.kind = 5;
        this.primary = channel;
        SourceDelegate source = (SourceDelegate) channel.source;
        this.secondary = new SourceAdapter(source);
        SinkDelegate sink = (SinkDelegate) channel.sink;
        this.tertiary = new SinkAdapter(sink);
    }

    /**
     * Unlike the overload below, the first argument goes to tertiary and the next two to primary
     * and secondary, so swapping the two overloads reorders every slot.
     */
    public BackupHelper(Object obj, Object obj2, Object obj3, byte kind) {
        this.kind = kind;
        this.tertiary = obj;
        this.primary = obj2;
        this.secondary = obj3;
    }

    /**
     * Stores the three arguments in order into primary, secondary and tertiary.
     */
    public BackupHelper(Object obj, Object obj2, Object obj3, byte kind, boolean flag) {
        this.kind = kind;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    /**
     * Kind 0, the per-thread semaphore registry: primary is the logger used when
     * acquireWithTimeout is interrupted, secondary the name printed by toString, and tertiary maps
     * each waiting thread to its own semaphore, with an initial capacity of 50.
     */
    public BackupHelper(String name) {
        this.kind = 0;
        this.primary = LogFactory.get(BackupHelper.class);
        this.secondary = name;
        this.tertiary = new ConcurrentHashMap<>(50);
    }

    /**
     * Kind 12, the image probe: the null check on arrayPool runs first, the stream is wrapped with
     * the pool so it can be marked and reset, and tertiary holds the header parsers tried in order
     * by the probe methods.
     */
    public BackupHelper(RawStream stream, ArrayList parsers, ArrayPool arrayPool) {
        this.kind = 12;
        Checks.checkNotNull("Argument must not be null", arrayPool);
        this.secondary = arrayPool;
        this.tertiary = parsers;
        this.primary = new MarkableStream(stream, arrayPool);
    }

    /**
     * Kind 21, used by dispatchRequest; the writer argument is not stored in any slot.
     */
    public BackupHelper(BackendName backendName, Encoding payload, ByteWriter writer, BackendContext context) {
        this.kind = 21;
        this.primary = backendName;
        this.secondary = payload;
        this.tertiary = context;
    }

    /**
     * Kind 16, AES-CMAC: the key length is validated before use, then the two subkeys are derived
     * once here so computeCmac only has to pick one per message.
     */
    public BackupHelper(byte[] keyBytes) {
        try {
            this.kind = 16;
            AesKeySize.validate(keyBytes.length);
            SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
            this.primary = spec;
            if (!Preconditions.isFipsMode(1)) {
                Errors.raise("Can not use AES-CMAC in FIPS-mode.");
                throw null;
            }
            Cipher cipher = (Cipher) CipherFactory.CIPHER.provider.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            // Subkeys derived from the encrypted zero block
            byte[] firstSubKey = CmacUtil.doubleBlock(cipher.doFinal(new byte[16]));
            // Secondary holds the first subkey, used when the message ends on a full 16-byte
            // block, and tertiary holds it doubled again, used for a padded final block.
            this.secondary = firstSubKey;
            this.tertiary = CmacUtil.doubleBlock(firstSubKey);
        } catch (Throwable thrown) {
            // Any checked exception from the cipher setup leaves the constructor unchanged but
            // undeclared, through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the stream in chunks of at most 4096 bytes until read returns -1 and returns
     * everything as one array, so the whole content sits in memory; for example a 10000-byte file
     * read in full chunks arrives as 4096, 4096 and 1808 bytes. The stream is left open for the
     * caller to close.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        int nRead;
        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
            byteArrayOutputStream.write(data, 0, nRead);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Writes one file as one entry of the given name, copying 1024 bytes at a time, and closes the
     * entry; only the file stream is closed, so the zip stream stays usable for further entries.
     */
    public static void addFileToZip(ZipOutputStream zos, File file, String entryName) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {

            zos.putNextEntry(new ZipEntry(entryName));

            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
            }

            zos.closeEntry();
        }
    }

    /**
     * Turns each key of a non-empty keyset into a parsed entry while keeping the list exactly
     * parallel to the keys, because getPrimitive looks the entries up by the same index. A key
     * whose serialization cannot be built aborts the whole call with KeySerializationException,
     * while a key that fails to parse or has an unaccepted status only leaves null at its index.
     */
    public static final BackupHelper fromKeyset(Keyset keyset) {
        if (keyset.size() > 0) {
            int size = keyset.size();
            ArrayList entries = new ArrayList<>(size);
            for (KeysetKey keyEntry : (List<KeysetKey>) keyset.getKeys()) {
                int keyId = keyEntry.getKeyId();
                // RAW keys carry no ID requirement, so they get null; every other prefix type
                // passes the key's own ID.
                Integer idRequirement = keyEntry.getOutputPrefixType() == OutputPrefixType.RAW ? null : Integer.valueOf(keyId);
                KeySerialization serialization;
                try {
                    if (false) {
                        throw (GeneralSecurityException) null;
                    }
                    serialization = KeySerialization.create(
                            keyEntry.getKeyData().getTypeUrl(),
                            keyEntry.getKeyData().getValue(),
                            keyEntry.getKeyData().getKeyMaterialType(),
                            keyEntry.getOutputPrefixType(),
                            idRequirement);
                } catch (GeneralSecurityException e) {
                    throw new KeySerializationException("Creating a protokey serialization failed", e);
                }
                try {
                    ParsedKey parsedKey = KeyParserRegistry.INSTANCE.parseKey(serialization);
                    int ordinal = keyEntry.getStatus().ordinal();
                    // Only status ordinals 1, 2 and 3 are accepted; any other ordinal is thrown
                    // here and caught below, so it becomes a null entry instead of failing the
                    // keyset.
                    if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                        throw new GeneralSecurityException("Unknown key status");
                    }
                    entries.add(new PrimitiveEntry(parsedKey));
                } catch (GeneralSecurityException e) {
                    // Adding null instead of skipping keeps index i aligned with key i.
                    entries.add(null);
                }
            }
            List primitives = Collections.unmodifiableList(entries);
            return new BackupHelper(keyset, primitives);
        }
        Errors.raise("empty keyset");
        return null;
    }

    private final void resetState() {
    }

    private final void clearState() {
    }

    /**
     * Parses the encrypted keyset message from the holder's payload, closing that stream even when
     * parsing fails, decrypts the keyset bytes with empty associated data, parses the result as a
     * Keyset and hands it to fromKeyset. An empty ciphertext or an empty decrypted keyset is
     * rejected.
     */
    public static final BackupHelper readKeyset(TaggedHolder taggedHolder, Decryptor decryptor) throws IOException, GeneralSecurityException {
        byte[] associatedData = new byte[0];
        ByteArrayInputStream stream = (ByteArrayInputStream) taggedHolder.payload;
        EncryptedKeysetProto encryptedKeyset;
        try {
            encryptedKeyset = EncryptedKeysetProto.parseFrom(stream, ExtensionRegistries.getEmpty());
        } finally {
            stream.close();
        }
        if (encryptedKeyset.getEncryptedKeyset().size() != 0) {
            Keyset keyset;
            try {
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                keyset = Keyset.parseFrom(decryptor.decrypt(encryptedKeyset.getEncryptedKeyset().toByteArray(), associatedData), ExtensionRegistries.getEmpty());
                // This GeneralSecurityException is not caught by the
                // InvalidProtocolBufferException handler below, so it reaches the caller as is.
                if (keyset.size() <= 0) {
                    throw new GeneralSecurityException("empty keyset");
                }
            } catch (InvalidProtocolBufferException e) {
                // Corrupt key material is reported here as an invalid keyset, whereas a decryption
                // failure escapes from decrypt to the caller.
                Errors.raise("invalid keyset, corrupted key material");
                return null;
            }
            return fromKeyset(keyset);
        }
        Errors.raise("empty keyset");
        return null;
    }

    /**
     * Restores a backup written by backupTo: the stream is decrypted with the key from
     * loadElementsJson and read as a zip, the main database and its WAL and SHM files are buffered
     * in memory and written only after the hmac.txt comparison, while prefs.json and icon entries
     * are applied as soon as they are read. Every failure is rethrown as an IOException with no
     * message or cause.
     */
    public void restoreBackup(Uri backupUri) throws IOException {
        // The MAC is set up before the file is opened, so a missing or undecodable hmac_key fails
        // before the archive is touched.
        Mac hmac = null;
        Context context = (Context) this.primary;
        try {
            JSONObject elements = loadElementsJson();
            byte[] hmacKeyBytes = Base64.getDecoder().decode(elements.getString("hmac_key"));
            hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(hmacKeyBytes, "HmacSHA256"));
        } catch (Exception e) {
            throw new IOException();
        }
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(backupUri, "r");
             FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {

            // Decrypt content
            JSONObject elements = loadElementsJson();
            byte[] keyBytes = Base64.getDecoder().decode(elements.getString("encryption_key"));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            // The transformation string must match the one backupTo uses for encryption, since
            // both rely on the provider's default mode and padding for "AES".
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            try (CipherInputStream cis = new CipherInputStream(fis, cipher);
                 ZipInputStream zis = new ZipInputStream(cis)) {

                // Close the existing database connection
                TagDatabase.closeDatabase();
                // SQLite keeps the WAL and SHM files beside the main file with these suffixes, so
                // their paths are derived from the database path.
                File dbFile = context.getDatabasePath("tag_database");
                File walFile = new File(dbFile.getAbsolutePath() + "-wal");
                File shmFile = new File(dbFile.getAbsolutePath() + "-shm");

                ZipEntry entry;
                String expectedHmac = null;
                byte[] dbBytes = null;
                byte[] walBytes = null;
                byte[] shmBytes = null;

                // Each branch reads its entry to the end; the branches that continue skip
                // closeEntry, which is harmless because getNextEntry closes the current entry
                // before moving on.
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.getName().equals("hmac.txt")) {
                        // Read the expected HMAC
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = zis.read(buffer)) > 0) {
                            baos.write(buffer, 0, len);
                        }
                        // Trim drops any trailing newline or space, so the text compares with the
                        // Base64 string computed below.
                        expectedHmac = new String(baos.toByteArray(), StandardCharsets.UTF_8).trim();

                    } else if (entry.getName().equals("tag_database")) {
                        // Hold the main database file until it is verified
                        byte[] buffer = readAllBytes(zis);
                        // Only the main database bytes feed the MAC, matching backupTo, which
                        // updates its MAC with the main database file alone.
                        hmac.update(buffer);
                        dbBytes = buffer;

                    } else if (entry.getName().equals("tag_database-wal")) {

                        // WAL and SHM contents are held unchanged and never fed into the MAC, as
                        // in backupTo.
                        walBytes = readAllBytes(zis);

                    } else if (entry.getName().equals("tag_database-shm")) {

                        shmBytes = readAllBytes(zis);

                    } else if (entry.getName().equals("prefs.json")) {
                        // Preferences are committed right here, before the loop ends and before
                        // the HMAC comparison.
                        restorePrefs(zis);
                        continue;
                    } else if (entry.getName().startsWith("icons/")) {
                        File iconsDir = new File(context.getFilesDir(), "icons");
                        if (!iconsDir.exists()) {
                            iconsDir.mkdirs();
                        }

                        String iconFileName = entry.getName().substring(6); // Remove "icons/" prefix
                        // For example the entry "icons/pkg.png" becomes the file pkg.png inside
                        // the app's icons folder.
                        File destFile = new File(iconsDir, iconFileName);

                        // Reject entries that would resolve outside the icons folder
                        if (!destFile.getCanonicalPath().startsWith(iconsDir.getCanonicalPath() + File.separator)) {
                            // The separator is appended before comparing, so an entry such as
                            // "icons/../x" resolves to the files dir and is skipped, and a sibling
                            // folder whose name merely starts with "icons" is skipped too.
                            continue;
                        }

                        // Skip if file already exists
                        if (destFile.exists()) {
                            continue;
                        }

                        // The file stream is closed by the try block, but the zip stream stays
                        // open for the next entry.
                        try (FileOutputStream fos = new FileOutputStream(destFile)) {
                            int count;
                            byte[] buffer = new byte[1024];
                            while ((count = zis.read(buffer)) > 0) {
                                fos.write(buffer, 0, count);
                            }
                        }
                    } else {
                        // Entries with any other name are ignored.
                        continue;
                    }
                    zis.closeEntry();
                }
                if (expectedHmac != null) {
                    // Compute the actual HMAC
                    byte[] hmacBytes = hmac.doFinal();
                    String computedHmac = Base64.getEncoder().encodeToString(hmacBytes);

                    // HMAC over no data, also accepted
                    Mac hmacOld = Mac.getInstance("HmacSHA256");
                    byte[] hmacKeyBytes = Base64.getDecoder().decode(loadElementsJson().getString("hmac_key"));
                    hmacOld.init(new SecretKeySpec(hmacKeyBytes, "HmacSHA256"));
                    String computedHmacOld = Base64.getEncoder().encodeToString(hmacOld.doFinal());

                    // A mismatch throws before any database, WAL or SHM file is deleted or
                    // written, so the current database files stay in place; the outer catch turns
                    // this into a message-less IOException.
                    if (!expectedHmac.equals(computedHmacOld) && !expectedHmac.equals(computedHmac)) {
                        throw new IOException();
                    }
                }

                // Delete existing WAL and SHM files if they exist
                if (walFile.exists()) {
                    if (!walFile.delete()) {
                        throw new IOException("Failed to delete WAL file");
                    }
                }
                if (shmFile.exists()) {
                    if (!shmFile.delete()) {
                        throw new IOException("Failed to delete SHM file");
                    }
                }
                // Each file is written only when its entry was present, so an archive without
                // tag_database keeps the current main file while its WAL and SHM have already been
                // deleted.
                if (dbBytes != null) {
                    try (FileOutputStream fos = new FileOutputStream(dbFile)) {
                        fos.write(dbBytes);
                    }
                }
                if (walBytes != null) {
                    try (FileOutputStream fos = new FileOutputStream(walFile)) {
                        fos.write(walBytes);
                    }
                }
                if (shmBytes != null) {
                    try (FileOutputStream fos = new FileOutputStream(shmFile)) {
                        fos.write(shmBytes);
                    }
                }
            }
        } catch (Exception e) {
            // Nothing in this method reopens the database after closeDatabase, whether it succeeds
            // or fails.
            e.printStackTrace();
            throw new IOException();
        }
    }

    /**
     * Reads prefs.json as written by addPrefsToZip, a map from key to its runtime class name and
     * value, and writes every entry into the app's preference file in one commit. Keys missing
     * from the file keep their current values, because the editor is never cleared, and an entry
     * without a type makes the switch throw NullPointerException.
     */
    public void restorePrefs(ZipInputStream inputStream) throws IOException {
        Context context = (Context) this.primary;
        SharedPreferences prefs = context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        BillingSyncRequest gson = new BillingSyncRequest((byte) 6);
        TypeToken mapToken = new MapTypeToken();
        InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        // The JSON parser returns every number as Double, which is why the numeric cases below
        // cast to Double before narrowing; for example an Integer 3 comes back as 3.0 and is
        // stored as 3.
        Map<String, Map<String, Object>> allPrefs = (Map<String, Map<String, Object>>) gson.fromJson(reader, new TypeToken<>(mapToken.type));

        for (Map.Entry<String, Map<String, Object>> entry : allPrefs.entrySet()) {
            String key = entry.getKey();
            Map<String, Object> data = entry.getValue();
            String type = (String) data.get("type");
            Object value = data.get("value");

            switch (type) {
                case "java.lang.Integer":
                    editor.putInt(key, ((Double) value).intValue());
                    break;
                // HashSet is the class name addPrefsToZip records for string sets; the value
                // arrives as a generic collection, so it is written back to JSON and parsed again
                // as Set<String>.
                case "java.util.HashSet":
                case "java.util.Set":
                    // Handle Set<String>
                    TypeToken setToken = new SetTypeToken();
                    String json = gson.toJson(value);
                    Set<String> set = (Set<String>) gson.fromJson(new StringReader(json), new TypeToken<>(setToken.type));
                    editor.putStringSet(key, set);
                    break;
                case "java.lang.Float":
                    editor.putFloat(key, ((Double) value).floatValue());
                    break;
                case "java.lang.Boolean":
                    editor.putBoolean(key, (Boolean) value);
                    break;
                case "java.lang.Long":
                    // Longs pass through Double, which stores integers exactly only up to 2^53.
                    editor.putLong(key, ((Double) value).longValue());
                    break;
                default:
                    // Strings and any type not listed above are stored through toString.
                    editor.putString(key, value.toString());
                    break;
            }
        }

        // Commit writes synchronously and returns false on failure, which is turned into an
        // IOException.
        if (!editor.commit()) {
            throw new IOException();
        }
    }

    /**
     * Builds a transport event from the two clock readings, the request payload and the stored
     * encoding, and hands it to the client's executor for the stored backend at default priority.
     * A null backend name goes to throwNullPointer instead of sending anything.
     */
    public void dispatchRequest(PurchaseRequest request) {
        TabConfigurer callback = new TabConfigurer((byte) 21);
        BackendContext ctx = (BackendContext) this.tertiary;
        BackendName backendName = (BackendName) this.primary;
        Encoding payload = (Encoding) this.secondary;
        ClientConfig config = ctx.config;
        String name = backendName.name;
        if (name != null) {
            BackendName target = new BackendName(name, backendName.bytes, Priority.DEFAULT);
            BillingSyncRequest builder = new BillingSyncRequest((byte) 3);
            builder.extras = new HashMap<>();
            builder.sourceA = ctx.sinkA.getTime();
            builder.sourceB = ctx.sinkB.getTime();
            builder.libraryName = "PLAY_BILLING_LIBRARY";
            builder.clientInfo = new ClientInfo(payload, request.payload.toBytes());
            builder.tag = null;
            TransportEvent event = builder.build();
            config.executor.execute(new BackgroundTask5(config, target, callback, event));
            return;
        }
        KeyFactory2.throwNullPointer("Null backendName");
    }

    /**
     * Releases one permit on every parked thread's semaphore and removes it from the map, so each
     * waiter in acquireWithTimeout wakes and the next call from that thread creates a fresh
     * semaphore. Removing during this loop is allowed because values of a ConcurrentHashMap are
     * iterated weakly consistently.
     */
    public void releaseAllPermits() {
        Collection<Semaphore> permits = ((ConcurrentHashMap<Thread, Semaphore>) this.tertiary).values();
        for (Semaphore semaphore : permits) {
            semaphore.release();
            permits.remove(semaphore);
        }
    }

    /**
     * Parks the calling thread for up to timeoutMS milliseconds on its own semaphore, returning
     * early when releaseAllPermits releases it. The return value of tryAcquire is dropped, so the
     * caller cannot tell a release from a timeout.
     */
    public void acquireWithTimeout(long timeoutMS) {
        Thread currentThread = Thread.currentThread();
        ConcurrentHashMap<Thread, Semaphore> semaphores = (ConcurrentHashMap<Thread, Semaphore>) this.tertiary;
        if (semaphores.get(currentThread) == null) {
            Semaphore newPermit = new Semaphore(1, true);
            // A fair semaphore created with one permit is drained to zero, so the first tryAcquire
            // really waits.
            newPermit.drainPermits();
            // putIfAbsent plus the lookup below make every path use the same semaphore for the
            // thread even if an entry appeared in between.
            semaphores.putIfAbsent(currentThread, newPermit);
        }
        Semaphore permit = semaphores.get(currentThread);
        try {
            permit.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            ((ClassLogger) this.primary).log("Exception ", e);
        }
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        // Rewinds to the mark before decoding so bytes consumed by earlier header probes are read
        // again.
        BufferedStream stream = (BufferedStream) ((MarkableStream) this.primary).target;
        stream.reset();
        return BitmapDecoder.decode(stream, options, this);
    }

    @Override
    public Source getSource() {
        return (SourceAdapter) this.secondary;
    }

    /**
     * Instantiates a hash DRBG at security strength 256, with primary as the digest, secondary as
     * the nonce and tertiary as the personalization string. It first checks that 256 is within the
     * listed maximum for SHA-512 and that the entropy source claims at least 256 bits, then
     * requires at least (256 + 7) / 8 = 32 bytes of actual entropy.
     */
    @Override
    public DerivedState deriveState(EntropyInput entropySource) {
        Object one = HashDrbg.ONE;
        Digest digest = (Digest) this.primary;
        byte[] personalization = (byte[]) this.tertiary;
        byte[] nonce = (byte[]) this.secondary;
        HashDrbg drbg = new HashDrbg();
        if (256 <= ((Integer) DrbgUtil.MAX_SECURITY_STRENGTHS.get("SHA-512")).intValue()) {
            if (entropySource.entropySize() >= 256) {
                drbg.digest = digest;
                drbg.entropySource = entropySource;
                drbg.securityStrength = 256;
                int seedLength = (Integer) HashDrbg.SEED_LENGTHS.get("SHA-512");
                drbg.seedLength = seedLength;
                byte[] entropy = entropySource.getEntropy();
                if (entropy.length >= (256 + 7) / 8) {
                    // The state value is the derivation function applied to entropy, nonce and
                    // personalization concatenated in that order, stretched to the seed length.
                    byte[] seed = DrbgUtil.hashDf(digest, ArrayUtil.concatenate(entropy, nonce, personalization), seedLength);
                    drbg.value = seed;
                    // A new Java array is zero-filled, so the constant is derived from a leading
                    // 0x00 byte followed by the state value.
                    byte[] prefixedSeed = new byte[seed.length + 1];
                    System.arraycopy(seed, 0, prefixedSeed, 1, seed.length);
                    drbg.constant = DrbgUtil.hashDf(digest, prefixedSeed, seedLength);
                    // Starting the reseed counter at 1 marks the state as freshly seeded.
                    drbg.reseedCounter = 1L;
                    return drbg;
                }
                KeyFactory2.throwIllegalState("Insufficient entropy provided by entropy source");
                return null;
            }
            KeyFactory2.throwIllegalArgumentText("Not enough entropy for security strength required");
            return null;
        }
        KeyFactory2.throwIllegalArgumentText("Requested security strength is not supported by the derivation function");
        return null;
    }

    /**
     * Computes AES-CMAC of data and truncates it to outputLength bytes, so at most 16 and rejected
     * above that. The message is split into m blocks with m at least 1: 32 bytes gives m = 2 and
     * the last full block is XORed with the first subkey, while 20 bytes also gives m = 2 and the
     * last 4 bytes are padded with 0x80 and zeros and XORed with the second subkey. Empty data
     * gives m = 1 and a single padded block.
     */
    @Override
    public byte[] computeCmac(int outputLength, byte[] data) {
        try {
            if (outputLength <= 16) {
                if (Preconditions.isFipsMode(1)) {
                    Cipher c = (Cipher) CipherFactory.CIPHER.provider.getInstance("AES/ECB/NoPadding");
                    c.init(Cipher.ENCRYPT_MODE, (SecretKeySpec) this.primary);
                    int m = Math.max(1, (int) Math.ceil(data.length / 16.0));
                    byte[] x;
                    if (m * 16 == data.length) {
                        x = BaseTask.xorBlock(data, (m - 1) * 16, 0, (byte[]) this.secondary, 16);
                    } else {
                        byte[] p = Arrays.copyOfRange(data, (m - 1) * 16, data.length);
                        if (p.length >= 16) {
                            KeyFactory2.throwIllegalArgumentText("x must be smaller than a block.");
                            return null;
                        }
                        byte[] padded = Arrays.copyOf(p, 16);
                        padded[p.length] = -128;
                        x = BaseTask.xorBlocks(padded, (byte[]) this.tertiary);
                    }
                    byte[] intermediate = new byte[16];
                    // A CBC chain with a zero start value: each of the first m - 1 blocks is XORed
                    // into the running value and encrypted as one ECB block.
                    for (int i = 0; i < m - 1; i++) {
                        intermediate = c.doFinal(BaseTask.xorBlock(intermediate, 0, i * 16, data, 16));
                    }
                    // The prepared last block is XORed with the chain value and encrypted once
                    // more, and the copy keeps only the first outputLength bytes of the 16-byte
                    // tag.
                    return Arrays.copyOf(c.doFinal(BaseTask.xorBlocks(x, intermediate)), outputLength);
                }
                Errors.raise("Can not use AES-CMAC in FIPS-mode.");
                return null;
            }
            Errors.raiseInvalidArgument("outputLength too large, max is 16 bytes");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks each header parser in list order whether the image carries a JPEG MPF segment and
     * returns true at the first yes, or false when none says so or the list is empty.
     */
    @Override
    public boolean hasJpegMpf() throws HeaderParseException {
        ArrayList parsers = (ArrayList) this.tertiary;
        BufferedStream stream = (BufferedStream) ((MarkableStream) this.primary).target;
        stream.reset();
        ArrayPool arrayPool = (ArrayPool) this.secondary;
        // Sets the mark at the current start with a read limit of 5 * 1024 * 1024 bytes, so each
        // probe may read that far and still be rewound.
        stream.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            HeaderParser parser = (HeaderParser) parsers.get(i);
            boolean hasMpf;
            try {
                hasMpf = parser.hasJpegMpf(stream, arrayPool);
            } finally {
                // Rewinding in finally gives the next parser, and any later decode, the stream
                // from its start even when a parser throws.
                stream.reset();
            }
            if (hasMpf) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caps the mark limit at the current buffer length under the stream's lock, the same lock the
     * stream's own reads use.
     */
    @Override
    public void stopGrowingBuffers() {
        BufferedStream stream = (BufferedStream) ((MarkableStream) this.primary).target;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    /**
     * For example, a digest whose name is SHA-512 gives "HASH-DRBG-SHA-512".
     */
    @Override
    public String getAlgorithm() {
        return "HASH-DRBG-".concat(DigestUtil.getName((Digest) this.primary));
    }

    /**
     * Height rule in Android layout terms: -1, MATCH_PARENT, defers to the size source in primary;
     * any other nonzero value other than -2 is an explicit size returned as is; 0 or -2,
     * WRAP_CONTENT, falls back to the button's measured height.
     */
    @Override
    public int getHeight() {
        int height = ((ExtendedFloatingActionButton) this.tertiary).w3;
        if (height == -1) {
            return ((SizeSource) this.primary).getHeight();
        }
        if (height != 0 && height != -2) {
            return height;
        }
        return ((ExtendedFloatingActionButton) ((MarkableStream) this.secondary).target).getMeasuredHeight();
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.tertiary).p3;
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.tertiary).o3;
    }

    /**
     * Same rule as getHeight applied to the width field, except that the fallback for 0 or -2 is
     * the width reported by the object in secondary.
     */
    @Override
    public int getWidth() {
        int width = ((ExtendedFloatingActionButton) this.tertiary).v3;
        if (width == -1) {
            return ((SizeSource) this.primary).getWidth();
        }
        if (width != 0 && width != -2) {
            return width;
        }
        return ((MarkableStream) this.secondary).getWidth();
    }

    /**
     * Like the other probes, rewinds the stream first so the parsers read the header from the
     * start.
     */
    @Override
    public int getImageOrientation() {
        ArrayList parsers = (ArrayList) this.tertiary;
        BufferedStream stream = (BufferedStream) ((MarkableStream) this.primary).target;
        stream.reset();
        return ImageParsers.getOrientation(parsers, stream, (ArrayPool) this.secondary);
    }

    /**
     * A BitmapDrawable is unwrapped and its bitmap passed, wrapped in a resource backed by the
     * bitmap pool in primary, to the bitmap transcoder; an AnimatedDrawable goes whole to the
     * transcoder in tertiary; any other drawable yields null.
     */
    @Override
    public ResourceRef transcode(ResourceRef resource, TranscodeOptions options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            BitmapTranscoder bitmapTranscoder = (BitmapTranscoder) this.secondary;
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmapTranscoder.transcode(BitmapResource.obtain((BitmapPool) this.primary, bitmap), options);
        }
        if (drawable instanceof AnimatedDrawable) {
            return ((AnimatedDrawableTranscoder) this.tertiary).transcode(resource, options);
        }
        return null;
    }

    @Override
    public Sink getSink() {
        return (SinkAdapter) this.tertiary;
    }

    @Override
    public ImageHeaderParser.ImageType getImageType() {
        ArrayList parsers = (ArrayList) this.tertiary;
        BufferedStream stream = (BufferedStream) ((MarkableStream) this.primary).target;
        stream.reset();
        return ImageParsers.getType(parsers, stream, (ArrayPool) this.secondary);
    }

    public void addIconsToZip(ZipOutputStream zos, File iconDir) throws IOException {
        File[] files = iconDir.listFiles();
        if (files != null) {
            Context context = (Context) this.primary;
            PackageManager pm = context.getPackageManager();

            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".png")) {
                    // Extract package name from icon file name
                    String packageName = file.getName().replaceFirst("\\.png$", "");

                    // Check if the package is installed
                    boolean isInstalled = true;
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // which is the only way this test marks an icon for the archive.
                        pm.getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        isInstalled = false;
                    }

                    // Only include icon if the package is not installed
                    if (!isInstalled) {
                        addFileToZip(zos, file, "icons/" + file.getName());
                    }
                }
            }
        }
    }

    /**
     * Stores each configured key that exists in preferences together with its runtime class name,
     * such as java.lang.Integer or java.util.HashSet, because restorePrefs chooses the typed
     * setter from that name. Keys not present are left out, so restoring never creates them.
     */
    public void addPrefsToZip(ZipOutputStream zos) throws IOException {
        Context context = (Context) this.primary;
        SharedPreferences prefs = context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE);
        Map<String, Map<String, Object>> backupPrefs = new HashMap<>();

        for (String key : (HashSet<String>) this.tertiary) {
            if (prefs.contains(key)) {
                Object value = prefs.getAll().get(key);
                Map<String, Object> prefData = new HashMap<>();
                prefData.put("type", value.getClass().getName());
                prefData.put("value", value);
                backupPrefs.put(key, prefData);
            }
        }

        BillingSyncRequest gson = new BillingSyncRequest((byte) 6);
        String prefsJson = gson.toJson(backupPrefs);

        zos.putNextEntry(new ZipEntry("prefs.json"));
        zos.write(prefsJson.getBytes(StandardCharsets.UTF_8));
        zos.closeEntry();
    }

    /**
     * Checks the parameters in primary, the key material in secondary and the optional Integer ID
     * in tertiary, then derives the output prefix. NO_PREFIX requires no ID and gets an empty
     * prefix; every other variant requires an ID. TINK writes byte 1 and LEGACY or CRUNCHY write
     * byte 0, each followed by the ID as four big-endian bytes, so ID 0x01020304 under TINK gives
     * 01 01 02 03 04.
     */
    public CmacKey buildCmacKey() {
        CmacParams params = (CmacParams) this.primary;
        if (params != null) {
            SecretBytes keyMaterial = (SecretBytes) this.secondary;
            if (keyMaterial != null) {
                // The key size in the parameters must equal the length of the key material, for
                // example 32 for a 32-byte key.
                if (params.keySize == ((Bytes) keyMaterial.bytes).array.length) {
                    CmacVariant variant = params.variant;
                    CmacVariant noPrefix = CmacVariant.NO_PREFIX;
                    if (variant != noPrefix && this.tertiary == null) {
                        Errors.raise("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    if (variant != noPrefix || this.tertiary == null) {
                        Bytes outputPrefix;
                        if (variant == noPrefix) {
                            outputPrefix = Bytes.copyFrom(new byte[0]);
                        } else if (variant != CmacVariant.LEGACY && variant != CmacVariant.CRUNCHY) {
                            if (variant != CmacVariant.TINK) {
                                Errors.raiseWith("Unknown AesCmacParametersParameters.Variant: ", ((CmacParams) this.primary).variant);
                                return null;
                            }
                            outputPrefix = Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.tertiary).intValue()).array());
                        } else {
                            outputPrefix = Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.tertiary).intValue()).array());
                        }
                        return new CmacKey((CmacParams) this.primary, outputPrefix);
                    }
                    Errors.raise("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                }
                Errors.raise("Key size mismatch");
                return null;
            }
        }
        Errors.raise("Cannot build without parameters and/or key material");
        return null;
    }

    /**
     * Runs the same null, size and ID checks as buildCmacKey. Only CRUNCHY and TINK are accepted
     * as prefixed variants here, so LEGACY reaches the unknown-variant error.
     */
    public GcmKey buildGcmKey() {
        GcmParams params = (GcmParams) this.primary;
        if (params != null) {
            SecretBytes keyMaterial = (SecretBytes) this.secondary;
            if (keyMaterial != null) {
                if (params.keySize == ((Bytes) keyMaterial.bytes).array.length) {
                    GcmVariant variant = params.variant;
                    GcmVariant noPrefix = GcmVariant.NO_PREFIX;
                    if (variant != noPrefix && this.tertiary == null) {
                        Errors.raise("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    if (variant != noPrefix || this.tertiary == null) {
                        if (variant == noPrefix) {
                            Bytes.copyFrom(new byte[0]);
                        } else if (variant == GcmVariant.CRUNCHY) {
                            Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.tertiary).intValue()).array());
                        } else {
                            if (variant != GcmVariant.TINK) {
                                Errors.raiseWith("Unknown AesGcmParameters.Variant: ", ((GcmParams) this.primary).variant);
                                return null;
                            }
                            Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.tertiary).intValue()).array());
                        }
                        return new GcmKey((byte) 9);
                    }
                    Errors.raise("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                }
                Errors.raise("Key size mismatch");
                return null;
            }
        }
        Errors.raise("Cannot build without parameters and/or key material");
        return null;
    }

    /**
     * Clearing the chart selection leaves the displayed day as it is.
     */
    @Override
    public void onNothingSelected() {
        byte kind = this.kind;
    }

    /**
     * The chart's x value doubles as the index into the row's day list, so x = 6 reads the seventh
     * day and labels it today, and 5 is labelled yesterday. Kind 4 uses the medium date style for
     * other days, while the default branch also labels x = 7 as the daily average and uses the
     * full date style. Any exception, such as an out-of-range index or a holder without an adapter
     * position, is swallowed; the lookup runs first, so such a failure leaves the texts unchanged.
     */
    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        switch (this.kind) {
            case 4: {
                Context context = (Context) this.secondary;
                UsageAdapter adapter = (UsageAdapter) this.tertiary;
                UsageViewHolder holder = (UsageViewHolder) this.primary;
                TextView dateView = holder.dateText;
                try {
                    DayUsage day = (DayUsage) ((UsageItem) adapter.items.get(holder.getAdapterPosition())).days.get((int) entry.getX());
                    if (entry.getX() == 6.0F) {
                        dateView.setText(context.getString(R.string.today));
                    } else if (entry.getX() == 5.0F) {
                        dateView.setText(context.getString(R.string.yesterday));
                    } else {
                        dateView.setText(DateFormat.getDateInstance(2, Locale.getDefault()).format(Long.valueOf(day.date)));
                    }
                    holder.durationText.setText(Tools.formatTime(context, day.duration));
                    holder.countText.setText("" + day.count);
                    adapter.dayAdapter.setSelected((int) entry.getX());
                    adapter.updateHolder(holder);
                } catch (Exception e) {
                }
                return;
            }
            default: {
                Context context = (Context) this.secondary;
                StatsAdapter adapter = (StatsAdapter) this.tertiary;
                StatsViewHolder holder = (StatsViewHolder) this.primary;
                TextView dateView = holder.dateText;
                try {
                    StatsEntry stats = (StatsEntry) ((StatsDay) adapter.items.get(holder.getAdapterPosition())).entries.get((int) entry.getX());
                    if (entry.getX() == 6.0F) {
                        dateView.setText(context.getString(R.string.today));
                    } else if (entry.getX() == 5.0F) {
                        dateView.setText(context.getString(R.string.yesterday));
                    } else if (entry.getX() == 7.0F) {
                        dateView.setText(context.getString(R.string.daily_average));
                    } else {
                        dateView.setText(DateFormat.getDateInstance(0, Locale.getDefault()).format(Long.valueOf(stats.date)));
                    }
                    holder.firstText.setText(stats.first);
                    holder.secondText.setText(stats.second);
                    holder.thirdText.setText(stats.third);
                    holder.fourthText.setText(stats.fourth);
                    holder.fifthText.setText(stats.fifth);
                    adapter.dayAdapter.setSelected((int) entry.getX());
                    StatsHost host = adapter.host;
                    int position = (int) entry.getX();
                    host.selectedDay.update(position);
                } catch (Exception e) {
                }
                return;
            }
        }
    }

    /**
     * Same rules and prefix layout as buildCmacKey, applied to HMAC parameters, including the ID
     * requirement tied to the variant and the key size check.
     */
    public HmacKey buildHmacKey() {
        HmacParams params = (HmacParams) this.primary;
        if (params != null) {
            SecretBytes keyMaterial = (SecretBytes) this.secondary;
            if (keyMaterial != null) {
                if (params.keySize == ((Bytes) keyMaterial.bytes).array.length) {
                    HmacVariant variant = params.variant;
                    HmacVariant noPrefix = HmacVariant.NO_PREFIX;
                    if (variant != noPrefix && this.tertiary == null) {
                        Errors.raise("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    if (variant != noPrefix || this.tertiary == null) {
                        Bytes outputPrefix;
                        if (variant == noPrefix) {
                            outputPrefix = Bytes.copyFrom(new byte[0]);
                        } else if (variant != HmacVariant.LEGACY && variant != HmacVariant.CRUNCHY) {
                            if (variant != HmacVariant.TINK) {
                                Errors.raiseWith("Unknown HmacParameters.Variant: ", ((HmacParams) this.primary).variant);
                                return null;
                            }
                            outputPrefix = Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.tertiary).intValue()).array());
                        } else {
                            outputPrefix = Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.tertiary).intValue()).array());
                        }
                        return new HmacKey((HmacParams) this.primary, outputPrefix);
                    }
                    Errors.raise("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                }
                Errors.raise("Key size mismatch");
                return null;
            }
        }
        Errors.raise("Cannot build without parameters and/or key material");
        return null;
    }

    /**
     * Writes the encrypted backup that restoreBackup reads, with entries tag_database,
     * tag_database-wal and tag_database-shm when present, icons/, prefs.json and finally hmac.txt.
     * The database is checkpointed and closed before its files are copied, and the finally block
     * reopens it whether or not the backup succeeds.
     */
    public void backupTo(Uri outputUri) throws IOException {
        AppRepository2 app = (AppRepository2) this.secondary;
        Context context = (Context) this.primary;
        Mac hmac = null;
        try {
            JSONObject elements = loadElementsJson();
            byte[] hmacKeyBytes = Base64.getDecoder().decode(elements.getString("hmac_key"));
            hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(hmacKeyBytes, "HmacSHA256"));
        } catch (Exception e) {
            throw new IOException();
        }
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(outputUri, "w");
             FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {

            // Encrypt content
            JSONObject elements = loadElementsJson();
            byte[] keyBytes = Base64.getDecoder().decode(elements.getString("encryption_key"));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // Try-with-resources closes the zip stream first, which finishes the archive, then the
            // cipher stream writes the final padded block, then the file, so the order of these
            // resources matters.
            try (CipherOutputStream cos = new CipherOutputStream(fos, cipher);
                 ZipOutputStream zos = new ZipOutputStream(cos)) {

                // Checkpointing moves committed WAL pages into the main file before it is copied,
                // so the MAC, which covers only the main file, covers as much data as possible.
                try {
                    ((DatabaseDao) app.dao).walCheckpoint(new ByteWriter((byte) 0));
                } catch (Exception e) {
                    // A failed checkpoint does not stop the backup
                }

                TagDatabase.closeDatabase();
                // Add tag_database
                File dbFile = context.getDatabasePath("tag_database");
                addFileToZip(zos, dbFile, "tag_database");
                // The main file is read a second time to feed the MAC with exactly the bytes just
                // archived; restoreBackup recomputes it over the same entry.
                try (FileInputStream dbStream = new FileInputStream(dbFile)) {
                    byte[] buffer = readAllBytes(dbStream);
                    hmac.update(buffer);
                }

                // Check if WAL and SHM files exist and add them if they do
                File walFile = new File(dbFile.getAbsolutePath() + "-wal");
                if (walFile.exists()) {
                    // The file name is used as the entry name, which yields exactly
                    // tag_database-wal and tag_database-shm, the names restoreBackup looks for.
                    addFileToZip(zos, walFile, walFile.getName());
                }
                File shmFile = new File(dbFile.getAbsolutePath() + "-shm");
                if (shmFile.exists()) {
                    addFileToZip(zos, shmFile, shmFile.getName());
                }

                // Add icons folder
                File iconsFolder = new File(context.getFilesDir(), "icons");
                if (iconsFolder.exists() && iconsFolder.isDirectory()) {
                    addIconsToZip(zos, iconsFolder);
                }

                // Add prefs.json
                addPrefsToZip(zos);

                zos.closeEntry();
                byte[] hmacBytes = hmac.doFinal();
                String computedHmac = Base64.getEncoder().encodeToString(hmacBytes);

                // Add the HMAC to the zip
                zos.putNextEntry(new ZipEntry("hmac.txt"));
                zos.write(computedHmac.getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        } finally {
            // Re-open the database
            TagDatabase.getInstance(context);
        }
    }

    /**
     * Builds a wrapped primitive of the requested class from this keyset in two passes. The first
     * pass validates every ENABLED key, requiring key data, a known prefix and at most one key
     * with the primary ID, and a primary at all unless every enabled key is ASYMMETRIC_PUBLIC. The
     * second pass creates, for each enabled key, a primitive from the registry and one from the
     * parallel parsed entry, and adds both to a set whose primary is marked by ID, then wraps the
     * set.
     */
    public Object getPrimitive(Class primitiveClass) throws GeneralSecurityException {
        AtomicReference keyManagers = PrimitiveRegistry.keyManagers;
        Class inputClass = null;
        try {
            HashMap wrappers = ((WrapperMap) WrapperRegistry.INSTANCE.current.get()).wrappers;
            if (!wrappers.containsKey(primitiveClass)) {
                throw new GeneralSecurityException(Preconditions.concat("No input primitive class for ", primitiveClass, " available"));
            }
            inputClass = ((PrimitiveWrapper) wrappers.get(primitiveClass)).getInputPrimitiveClass();
        } catch (GeneralSecurityException e) {
        }
        if (inputClass == null) {
            throw new GeneralSecurityException("No wrapper found for ".concat(primitiveClass.getName()));
        }
        List primitives = (List) this.secondary;
        Keyset keyset = (Keyset) this.primary;
        int version = KeysetInfo.VERSION;
        int primaryKeyId = keyset.getPrimaryKeyId();
        Iterator iterator = keyset.getKeys().iterator();
        int enabledCount = 0;
        boolean foundPrimary = false;
        boolean onlyAsymmetricPublic = true;
        SignState enabled;
        while (true) {
            boolean hasNext = iterator.hasNext();
            enabled = SignState.ENABLED;
            if (!hasNext) {
                break;
            }
            KeysetKey key = (KeysetKey) iterator.next();
            if (key.getStatus() != enabled) {
                continue;
            }
            if (!key.hasKeyData()) {
                throw new GeneralSecurityException(String.format("key %d has no key data", Integer.valueOf(key.getKeyId())));
            }
            if (key.getOutputPrefixType() == OutputPrefixType.UNKNOWN_PREFIX) {
                throw new GeneralSecurityException(String.format("key %d has unknown prefix", Integer.valueOf(key.getKeyId())));
            }
            if (key.getStatus() == SignState.UNKNOWN_STATUS) {
                throw new GeneralSecurityException(String.format("key %d has unknown status", Integer.valueOf(key.getKeyId())));
            }
            if (key.getKeyId() == primaryKeyId) {
                if (foundPrimary) {
                    Errors.raise("keyset contains multiple primary keys");
                    return null;
                }
                foundPrimary = true;
            }
            if (key.getKeyData().getKeyMaterialType() != KeyFormat.ASYMMETRIC_PUBLIC) {
                onlyAsymmetricPublic = false;
            }
            enabledCount++;
        }
        if (enabledCount != 0) {
            if (!foundPrimary && !onlyAsymmetricPublic) {
                Errors.raise("keyset doesn't contain a valid primary key");
                return null;
            }
            PrimitiveSet primitiveSet = new PrimitiveSet(inputClass);
            KeysetData annotations = (KeysetData) this.tertiary;
            // Entries becomes null once the set is built, so these two null checks keep the set
            // from being annotated or built twice.
            if ((ConcurrentHashMap) primitiveSet.entries != null) {
                primitiveSet.tag = annotations;
                for (int i = 0; i < keyset.size(); i++) {
                    KeysetKey keyEntry = keyset.getKeyAt(i);
                    if (keyEntry.getStatus().equals(enabled)) {
                        Object fullPrimitive;
                        try {
                            KeyData keyData = keyEntry.getKeyData();
                            AtomicReference registry = PrimitiveRegistry.keyManagers;
                            fullPrimitive = PrimitiveRegistry.createPrimitive(keyData.getTypeUrl(), keyData.getValue(), inputClass);
                        } catch (GeneralSecurityException e) {
                            // Only a missing key manager or an unsupported key type leaves the
                            // registry primitive null; every other failure aborts the whole call.
                            if (!e.getMessage().contains("No key manager found for key type ")
                                    && !e.getMessage().contains(" not supported by key manager of type ")) {
                                throw e;
                            }
                            fullPrimitive = null;
                        }
                        Object entryPrimitive;
                        // A null entry, from a key that fromKeyset could not parse, simply yields
                        // no parsed-key primitive for that index.
                        if (primitives.get(i) != null) {
                            ParsedKey parsedKey = ((PrimitiveEntry) primitives.get(i)).key;
                            try {
                                entryPrimitive = PrimitiveRegistry.extractPrimitive(parsedKey, inputClass);
                            } catch (GeneralSecurityException e) {
                                entryPrimitive = null;
                            }
                        } else {
                            entryPrimitive = null;
                        }
                        if (keyEntry.getKeyId() == keyset.getPrimaryKeyId()) {
                            primitiveSet.addPrimitive(entryPrimitive, fullPrimitive, keyEntry, true);
                        } else {
                            primitiveSet.addPrimitive(entryPrimitive, fullPrimitive, keyEntry, false);
                        }
                    }
                }
                ConcurrentHashMap primitiveMap = (ConcurrentHashMap) primitiveSet.entries;
                if (primitiveMap != null) {
                    Class setClass;
                    PrimitiveCollection collection = new PrimitiveCollection(primitiveMap, (PrimitiveSetEntry) primitiveSet.primaryEntry,
                            (KeysetData) primitiveSet.tag, setClass = (Class) primitiveSet.primitiveClass);
                    primitiveSet.entries = null;
                    AtomicReference registry = PrimitiveRegistry.keyManagers;
                    HashMap wrappers = ((WrapperMap) WrapperRegistry.INSTANCE.current.get()).wrappers;
                    if (wrappers.containsKey(primitiveClass)) {
                        PrimitiveWrapper wrapper = (PrimitiveWrapper) wrappers.get(primitiveClass);
                        // The wrapper is accepted only when its input class matches the class the
                        // set was built for.
                        if (setClass.equals(wrapper.getInputPrimitiveClass()) && wrapper.getInputPrimitiveClass().equals(setClass)) {
                            return wrapper.wrap(collection);
                        }
                        Errors.raise("Input primitive type of the wrapper doesn't match the type of primitives in the provided PrimitiveSet");
                        return null;
                    }
                    Errors.raiseFor("No wrapper found for ", primitiveClass);
                    return null;
                }
                KeyFactory2.throwIllegalState("build cannot be called twice");
                return null;
            }
            KeyFactory2.throwIllegalState("setAnnotations cannot be called after build");
            return null;
        }
        Errors.raise("keyset must contain at least one ENABLED key");
        return null;
    }

    /**
     * The read lock lets several readers fetch sessions at the same time while excluding writers
     * that hold the write lock on the same map.
     */
    public TraceSession getSession(Long id) {
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) this.primary;
        lock.readLock().lock();
        try {
            return (TraceSession) ((HashMap) this.secondary).get(id);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public String toString() {
        // Kind 0 lists each thread that has a semaphore with its state, kind 13 describes the
        // keyset, and every other kind falls back to Object.toString.
        switch (this.kind) {
            case 0: {
                StringBuilder builder = new StringBuilder(1000);
                builder.append("Semaphore: ");
                builder.append((String) this.secondary);
                ConcurrentHashMap<Thread, Semaphore> semaphores = (ConcurrentHashMap<Thread, Semaphore>) this.tertiary;
                if (semaphores.isEmpty()) {
                    builder.append(" no semaphores.");
                } else {
                    builder.append(" semaphores:\n");
                    for (Map.Entry<Thread, Semaphore> thread : semaphores.entrySet()) {
                        builder.append("\tThread: ");
                        builder.append(thread.getKey().getName());
                        builder.append(' ');
                        builder.append(thread.getValue());
                        builder.append('\n');
                    }
                }
                return builder.toString();
            }
            case 13:
                return KeysetInfo.describe((Keyset) this.primary).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Reads the bundled asset elements.dat in full, decrypts it in one step with an AES key built
     * from Tools.emptyBytes and parses the UTF-8 text as JSON. backupTo and restoreBackup take
     * hmac_key and encryption_key from it, both Base64; every call reads and decrypts the asset
     * again, so restoreBackup does it three times.
     */
    public JSONObject loadElementsJson() throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        InputStream is = ((Context) this.primary).getAssets().open("elements.dat");
        byte[] encryptedBytes = BackupHelper.readAllBytes(is);
        SecretKeySpec secretKey = new SecretKeySpec(Tools.emptyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        String jsonContent = new String(decryptedBytes, StandardCharsets.UTF_8);
        return new JSONObject(jsonContent);
    }

    /**
     * A zero size field becomes -2, WRAP_CONTENT, and any other value is used as is; for example
     * width 0 and height 120 give (-2, 120).
     */
    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        final ExtendedFloatingActionButton t = (ExtendedFloatingActionButton) this.tertiary;
        final int x = t.v3 == 0 ? -2 : t.v3;
        final int y = t.w3 != 0 ? t.w3 : -2;
        return new ViewGroup.LayoutParams(x, y);
    }

    /**
     * Runs the task from the previous call directly before replacing it, so the earlier event is
     * delivered before the new one, then posts the new task at the front of the main looper's
     * queue. The new task stays in tertiary until the next call.
     */
    public void postTask(final LifecycleEvent event) {
        final LifecycleTask lastTask = (LifecycleTask) this.tertiary;
        if (lastTask != null) {
            lastTask.run();
        }
        final LifecycleTask lifecycleTask = new LifecycleTask((Lifecycle) this.primary, event);
        this.tertiary = lifecycleTask;
        ((Handler) this.secondary).postAtFrontOfQueue(lifecycleTask);
    }

    /**
     * T is inferred as RuntimeException at the call sites and the cast is erased, so the original
     * checked exception is thrown unchanged; writing throw sneakyThrow(...) tells the compiler the
     * statement never completes.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
