/*
 * Pairs a ConfigEntry with a ConfigSource in two final fields; the constructor takes the config
 * first.
 */
package unnamed;

public final class ConfigSourcePair {
    public final ConfigSource source;
    public final ConfigEntry config;

    public ConfigSourcePair(ConfigEntry config, ConfigSource source) {
        this.source = source;
        this.config = config;
    }
}
