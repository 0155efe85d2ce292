/*
 * Handles one dispatched kind. It clears the fragment's refreshPending flag, then passes the
 * payload list to showProcesses only while i0() returns true.
 */
package unnamed;

// App code of an absent screen, moved unchanged out of DispatchRunnable (case 23, where R8 had merged it): the
// process detail sheet ProcessDetailFragment is in no file (no layout either) and no code builds kind 23. Not in
// the build; it goes back once the screen exists.

import java.util.List;

final class DispatchRunnable_ScreenParts /* case of DispatchRunnable.run(), switch (kind) */ {
            case 23: {
                ProcessDetailFragment fragment = (ProcessDetailFragment) target;
                List processes = (List) payload;
                // The pending flag is cleared even when the fragment no longer shows the list.
                fragment.refreshPending = false;
                if (fragment.i0()) {
                    fragment.showProcesses(processes);
                    return;
                }
                // When i0() is false nothing else happens, and the list is not kept for a later
                // call.
                return;
            }
}
