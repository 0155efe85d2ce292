/*
 * Declares two setters that each return a ChainableConfig so calls can be chained, and either may
 * throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ChainableConfig {

    ChainableConfig setTag(String tagKey) throws IOException;

    ChainableConfig setEnabled(boolean enabled) throws IOException;

}
