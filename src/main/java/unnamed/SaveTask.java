/*
 * Refreshes SettingsState after a notes setting changes, whatever changed.
 */
package unnamed;

/**
 * Runs on SettingsState's executor after a notes summary setting or source changed (kind says
 * which: 0 "nam", 1 the dialog, 2 a source, 5 "nrs"); each rebuilds the list.
 */
public final class SaveTask implements Runnable {
    public final SettingsState host;
    public final byte kind;

    public SaveTask(SettingsState host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The kind does not change what happens: every kind runs the same refresh.
        host.refreshState();
    }
}
