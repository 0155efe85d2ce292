/*
 * Static table mapping two cipher names to CipherSpiFactory instances, filled once when the class
 * loads.
 */
package unnamed;

import java.util.HashMap;

public abstract class AlgorithmRegistry {
    public static final HashMap registry = new HashMap();

    static {
        registry.put("DES/ECB/NoPadding", new CipherSpiFactory((byte) 2));
        registry.put("RC4", new CipherSpiFactory((byte) 3));
    }
}
