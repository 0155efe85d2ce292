/*
 * Five branches of a run() switch keyed by kind, each casting a shared target and payload to the
 * types that kind expects and then making one callback. Branch 2 runs a payload action on a button
 * and puts back its saved layout params. Branch 24 notifies a snapshot of listeners, and branch 25
 * hands a typeface to a callback. Branches 26 and 27 report a null binding or a disconnect to a
 * ServiceConnection. Every branch returns right after its call, so none falls through to the next.
 */
package unnamed;

// Library internals merged into DispatchRunnable by the build, moved here unchanged: Material's MaterialButton
// width-change runnable (case 2), WorkManager's Processor listener notification (case 24), ResourcesCompat's
// FontCallback delivery (case 25) and a root-service library's ServiceConnection callbacks (cases 26, 27).
// Nothing in the app builds these kinds; the build uses the real libraries. Not in the build.

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.util.Pair;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Iterator;

final class DispatchRunnable_LibraryParts /* cases of DispatchRunnable.run(), switch (kind) */ {
            case 2: {
                // If kind and the stored objects disagree, these casts throw ClassCastException
                // before any callback runs.
                MaterialButton notInstalledQuickActionsMenu = (MaterialButton) target;
                Runnable action = (Runnable) payload;
                // The action runs first, then any saved layout params are restored once and
                // dropped. A relayout is requested in both cases.
                action.run();
                LinearLayout.LayoutParams layoutParams2 = notInstalledQuickActionsMenu.T2;
                if (layoutParams2 != null) {
                    notInstalledQuickActionsMenu.setLayoutParams(layoutParams2);
                    notInstalledQuickActionsMenu.T2 = null;
                    notInstalledQuickActionsMenu.Q2 = -2.1474836E9f;
                }
                notInstalledQuickActionsMenu.requestLayout();
                return;
            }
            case 24: {
                ValueNotifier notifier = (ValueNotifier) target;
                ValueSource source = (ValueSource) payload;
                // Listeners are copied under the lock and called outside it. A listener can then
                // add or remove listeners without concurrent modification or holding the lock.
                ArrayList listenersCopy = new ArrayList();
                synchronized (notifier.lock) {
                    listenersCopy.addAll(notifier.listeners);
                }

                Iterator it = listenersCopy.iterator();
                while (it.hasNext()) {
                    ((ValueListener) it.next()).onValueChanged(source, false);
                }
                return;
            }
            case 25: {
                ExceptionWithResource callback = (ExceptionWithResource) target;
                Typeface typeface = (Typeface) payload;
                callback.deliverTypeface(typeface);
                return;
            }
            case 26: {
                ServiceConnection connection = (ServiceConnection) target;
                // Only the first element of the payload pair is used, as the component name.
                connection.onNullBinding((ComponentName) ((ServiceBinding) payload).first);
                return;
            }
            case 27: {
                Pair record = (ConnectionRecord) target;
                ServiceConnection connection = (ServiceConnection) payload;
                // The component name sits two levels deep: the first element of the record gives
                // the key, and the first element of that key's component is the name.
                connection.onServiceDisconnected((ComponentName) ((ServiceKey) record.first).component.first);
                return;
            }
}
