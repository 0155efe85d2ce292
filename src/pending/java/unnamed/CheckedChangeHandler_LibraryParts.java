/*
 * Passes a chip's checked change to two places in order: first the chip group's ChipStateHandler,
 * reached through the chip's z2 Callback, then the chip's own listener in y2. Only kind 1 has a
 * branch, so other kinds do nothing.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Stays out of the build: CheckedChangeHandler kind 1, a copy of Material Chip's own checked-state
 * listener (the chip group's checkable helper, then the chip's user listener), moved unchanged out
 * of CheckedChangeHandler.onCheckedChanged. No app code builds kind 1 (the SMB screen's kind 1
 * takes the two-layout path first).
 */
final class CheckedChangeHandler_LibraryParts {
    void onCheckedChanged(CheckedChangeHandler h, CompoundButton compoundButton, boolean isChecked) {
        Object target = h.target;
        switch (h.kind) {
            case 1: {
                CompoundButton button = compoundButton;
                boolean checked = isChecked;
                // target must be the Chip, and z2 must be a Callback whose handler is a
                // ChipStateHandler, or the casts throw ClassCastException.
                Chip chip = (Chip)target;
                Rect rect = Chip.N2;
                ActionHandler z2 = chip.z2;
                // The group handler is updated first, and notifyChanged runs only when select or
                // deselect returns true. The chip's own listener is called afterwards with the
                // same arguments.
                if (z2 != null) {
                    ChipStateHandler c = (ChipStateHandler)((Callback)z2).handler;
                    if (checked
                            ? c.select(chip) : c.deselect(chip, c.selected)) {
                        c.notifyChanged();
                    }
                }
                // y2 is called whether or not the group state changed, and is skipped only when it
                // is null.
                CompoundButton.OnCheckedChangeListener l = chip.y2;
                if (l != null) {
                    l.onCheckedChanged(button, checked);
                }
                return;
            }

        }
    }
}
