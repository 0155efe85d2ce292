/*
 * Handles one dispatched kind by clearing the payload's pending flag and then refreshing the tag
 * widgets, using the application context taken from the MainApp target.
 */
package unnamed;

// App code of the tags home-screen widget, moved unchanged out of DispatchRunnable (case 0, where R8 had merged it)
// because the widget is not in the sources (flar2.appdashboard.widgets.tags.TagWidgetProvider is in no file) and
// nothing builds kind 0. Not in the build; it goes back beside the widget once that exists.

import java.util.concurrent.atomic.AtomicBoolean;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.widgets.tags.TagWidgetProvider;

final class DispatchRunnable_TagWidgetParts {
    // from DispatchRunnable.run(), switch (kind):
            case 0: {
                MainApp app = (MainApp) target;
                // AtomicBoolean.set is visible to other threads without a lock, so another thread
                // can read the cleared flag without synchronizing on anything.
                AtomicBoolean updatePending = (AtomicBoolean) payload;
                // The flag is cleared before the widgets update, so a change that arrives during
                // the update finds it clear again.
                updatePending.set(false);
                TagWidgetProvider.updateWidgets(app.getApplicationContext());
                return;
            }
}
