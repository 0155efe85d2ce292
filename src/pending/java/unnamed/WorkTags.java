/*
 * Holds one shared log tag, built once by Logger2.tagFor from "WorkerFactory".
 */
package unnamed;

public abstract class WorkTags {
    public static final String TAG = Logger2.tagFor("WorkerFactory");
}
