/*
 * Callback that takes a Bundle and a string value to apply to it.
 */
package unnamed;

import android.os.Bundle;

public interface BundleStringSetter {
    public abstract void apply(Bundle bundle, String value);
}
