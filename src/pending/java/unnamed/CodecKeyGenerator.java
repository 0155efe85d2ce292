/*
 * Passes 256 and the given random source to z72, and keeps the codec configuration.
 */
package unnamed;

import java.security.SecureRandom;

public final class CodecKeyGenerator extends z72 {
    public final CodecConfig config;
    public CodecKeyGenerator(SecureRandom r, CodecConfig codecConfig) {
        super(256, r);
        this.config = codecConfig;
    }
}
