package unnamed;

import java.security.Provider;

/** Gets a JCA engine (MessageDigest, KeyAgreement, ...) by algorithm name from a provider, or the default one when null. */
public interface EngineProvider {
    Object getCryptoInstance(String name, Provider provider);
}
