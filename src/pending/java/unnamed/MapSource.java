/*
 * Supplies a map, and holds one shared default ConfigStore built from ConfigDefaults.values when
 * the interface is initialized.
 */
package unnamed;

import java.util.Map;

public interface MapSource {
    ConfigStore defaults = createDefaults();

    static ConfigStore createDefaults() {
        return new ConfigStore(ConfigDefaults.values);
    }

    Map getMap();
}
