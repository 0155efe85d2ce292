/*
 * Maps each remote backend type to one provider instance, built once in the static block, and
 * answers lookups by type or by the location saved under pbl. No lookup throws: a null type, a
 * type without a provider, a missing preference or an unknown name all give null.
 */
package unnamed;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * The remote backup locations and the provider that reaches each: S3, SFTP, SMB and WebDAV
 * (StorageBackend kinds 0 to 3), Google Drive, OneDrive and Dropbox (CloudBackend kinds 0 to 2). FOLDER (device storage) and EMPTY have none.
 */
public final class BackupProviderRegistry {
    /**
     * EnumMap keeps its entries in enum order, so all() iterates the providers in BackendType
     * declaration order.
     */
    public static final Map<BackendType, BackupProvider> providers = new EnumMap<>(BackendType.class);

    static {
        providers.put(BackendType.S3, new StorageBackend((byte) 0));
        providers.put(BackendType.SFTP, new StorageBackend((byte) 1));
        providers.put(BackendType.SMB, new StorageBackend((byte) 2));
        providers.put(BackendType.WEBDAV, new StorageBackend((byte) 3));
        providers.put(BackendType.GDRIVE, new CloudBackend((byte) 0));
        providers.put(BackendType.ONEDRIVE, new CloudBackend((byte) 1));
        providers.put(BackendType.DROPBOX, new CloudBackend((byte) 2));
    }

    private BackupProviderRegistry() {
    }

    /**
     * The provider of this location, or null for a location without one.
     */
    public static BackupProvider forType(BackendType type) {
        return type == null ? null : providers.get(type);
    }

    /**
     * The provider of the chosen backup location ("pbl"), or null when none is chosen or the
     * chosen one has no provider.
     */
    public static BackupProvider getProvider() {
        String name = Prefs.getString("pbl");
        if (name == null) {
            return null;
        }
        try {
            // valueOf requires the exact constant name: a stored SMB yields the SMB provider,
            // while smb throws here and becomes null.
            return forType(BackendType.valueOf(name));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static BackupProvider getDefault() {
        return getProvider();
    }

    public static BackupProvider getFactory() {
        return getProvider();
    }

    public static Collection<BackupProvider> all() {
        return providers.values();
    }
}
