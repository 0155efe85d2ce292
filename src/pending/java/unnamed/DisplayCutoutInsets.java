/*
 * Adds display cutout support to the insets implementation by delegating to the platform
 * WindowInsets. It can consume the cutout into a new holder, and it returns the cutout wrapped in
 * CutoutInfo, or null when the platform reports none.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends ExtendedInsetsImpl {
    public DisplayCutoutInsets(BootstrapHolder windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public BootstrapHolder consumeDisplayCutout() {
        return BootstrapHolder.of(this.platformInsets.consumeDisplayCutout(), null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisplayCutoutInsets)) {
            return false;
        }
        InsetsImpl other = (DisplayCutoutInsets) o;
        // Equality compares the platform insets, the visible insets and the visibility flags,
        // while hashCode uses only the platform insets, so equal objects still hash alike.
        return Objects.equals(this.platformInsets, other.platformInsets) && Objects.equals(this.visibleInsets, other.visibleInsets) && InsetsImpl.flagsEqual(this.visibilityFlags, other.visibilityFlags);
    }

    @Override
    public CutoutInfo getDisplayCutout() {
        DisplayCutout displayCutout = this.platformInsets.getDisplayCutout();
        if (displayCutout == null) {
            return null;
        }
        return new CutoutInfo(displayCutout);
    }

    @Override
    public int hashCode() {
        return this.platformInsets.hashCode();
    }
}
