/*
 * Receives results either as a ResultCallback or as a LiveData observer and, depending on its
 * kind, refreshes the host SettingsState or queues a SaveTask on the host's executor. Kinds 0 to 2
 * refresh, kinds 3 and 4 save with SaveTask kind 2, and every other kind saves with kind 1.
 */
package unnamed;

import java.text.Collator;
import java.util.List;
import java.util.Set;

/**
 * Reacts to observed changes by refreshing, updating or saving the settings state.
 */
public final class ListUpdateConsumer implements ResultCallback, androidx.lifecycle.Observer<Object> {
    /** As a LiveData observer: each new value is a result. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    /**
     * Set at construction and never changed, it picks the branch and so the type that the result
     * value must have.
     */
    public final byte kind;
    public final SettingsState host;

    public ListUpdateConsumer(SettingsState host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onResult(Object o) {
        byte kind = this.kind;
        SettingsState host = this.host;
        switch (kind) {
            case 0: {
                // The cast checks the value's type, so a value that is not a List throws
                // ClassCastException before the refresh happens.
                List apps = (List) o;
                Collator c = SettingsState.collator;
                host.refreshState();
                return;
            }

            case 1: {
                Set categoryApps = (Set) o;
                Collator c = SettingsState.collator;
                host.refreshState();
                return;
            }

            case 2: {
                List data = (List) o;
                Collator c = SettingsState.collator;
                host.refreshState();
                return;
            }

            case 3: {
                String pkg = (String) o;
                Collator c = SettingsState.collator;
                host.executor.submit(new SaveTask(host, (byte) 2));
                return;
            }

            case 4: {
                Set exclusions = (Set) o;
                Collator c = SettingsState.collator;
                host.executor.submit(new SaveTask(host, (byte) 2));
                return;
            }
            // Reached by kind 5 and by any other value, negative bytes included, and the value
            // must be a List.
            default: {
                List newExclusions = (List) o;
                Collator c = SettingsState.collator;
                host.executor.submit(new SaveTask(host, (byte) 1));
                return;
            }
        }
    }
}
