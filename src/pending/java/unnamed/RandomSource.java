/*
 * A KeyGenerator built with -1 and a SecureRandom that also keeps an AppConfig2 instance.
 */
package unnamed;

import java.security.SecureRandom;

public final class RandomSource extends KeyGenerator {
    public final AppConfig2 config;

    public RandomSource(SecureRandom random, AppConfig2 config) {
        super(-1, random);
        this.config = config;
    }
}
