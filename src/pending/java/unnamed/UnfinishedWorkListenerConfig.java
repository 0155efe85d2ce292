/*
 * Holds the log tag for the unfinished-work listener and a timeout of 3,600,000 ms, which is one
 * hour.
 */
package unnamed;

public abstract class UnfinishedWorkListenerConfig {
    public static final String TAG = Logger2.tagFor("UnfinishedWorkListener");
    public static final int TIMEOUT_MS = 3600000;
}
