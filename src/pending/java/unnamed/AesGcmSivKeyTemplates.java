/*
 * Builds, once at class load, four static registration entries for the AES-GCM-SIV key type. One
 * is keyed by the key class, one by the type URL, one names the key manager class, and one pairs
 * the type URL with a key factory.
 */
package unnamed;

public abstract class AesGcmSivKeyTemplates {
    public static final TypedKeyEntry KEY_TYPE_ENTRY;

    public static final TypeUrlKeyEntry KEY_TYPE_URL_ENTRY;

    public static final KeyManagerEntry KEY_MANAGER_ENTRY;

    public static final ConfigSourcePair KEY_TEMPLATE_ENTRY;


    static {
        TypeUrl AesGcmSivKeyTypeUrl =
                TypeUrls.of("type.googleapis.com/google.crypto.tink.AesGcmSivKey");

        KEY_TYPE_ENTRY =
                new TypedKeyEntry(AesGcmSivKey.class);

        KEY_TYPE_URL_ENTRY =
                new TypeUrlKeyEntry(AesGcmSivKeyTypeUrl);

        KEY_MANAGER_ENTRY =
                new KeyManagerEntry(AesGcmSivKeyManager.class);

        // The factory is picked by byte tag 6 and paired with the same TypeUrl instance that
        // KEY_TYPE_URL_ENTRY holds.
        KeyFactory2 rawFactory = new KeyFactory2((byte) 6);

        KEY_TEMPLATE_ENTRY = new ConfigSourcePair(
                AesGcmSivKeyTypeUrl, rawFactory);
    }
}
