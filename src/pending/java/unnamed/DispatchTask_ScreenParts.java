/*
 * Handles one dispatched task kind by finishing the activity passed as payload and returning
 * Unit.INSTANCE.
 */
package unnamed;

// App code of an absent screen, moved unchanged out of DispatchTask (case 0, where R8 had merged it): the launcher
// shortcut picker activity flar2.appdashboard.utils.shortcuts.BottomSheetLauncherActivity is in no file and no code
// builds kind 0. Not in the build; it goes back once the activity exists.

import android.app.Activity;

import flar2.appdashboard.utils.shortcuts.BottomSheetLauncherActivity;

final class DispatchTask_ScreenParts /* case of DispatchTask.getValue(), switch (this.type) */ {
            case 0:
                Activity activity = (BottomSheetLauncherActivity) this.payload;
                int i = BottomSheetLauncherActivity.INIT_TRIGGER;
                activity.finish();
                /**
                 * Unit.INSTANCE is returned because this branch has no value to give, but getValue
                 * must return something.
                 */
                return Unit.INSTANCE;
}
