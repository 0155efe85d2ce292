/*
 * Fills, once at class initialization, a map from digest names to DigestFactory objects, each
 * built with the same byte.
 */
package unnamed;

import java.util.HashMap;

public abstract class DigestNames
{
    public static final int DEFAULT_DIGEST_FLAG = 0;

    static
    {
        HashMap<String, DigestFactory> digests = new HashMap<>();
        // Reading DigestFactory.instance and nl2.a makes those classes initialize before the map
        // is filled.
        Object shared = DigestFactory.instance;
        e1 identifier = nl2.a;
        // Each name gets its own factory instance, all made with byte 6.
        digests.put("SHA256", new DigestFactory((byte) 6));
        digests.put("SHA512", new DigestFactory((byte) 6));
        digests.put("SHAKE128", new DigestFactory((byte) 6));
        digests.put("SHAKE256", new DigestFactory((byte) 6));
        digests.put("SHA256/192", new DigestFactory((byte) 6));
        digests.put("SHAKE256/256", new DigestFactory((byte) 6));
        digests.put("SHAKE256/192", new DigestFactory((byte) 6));
    }
}
