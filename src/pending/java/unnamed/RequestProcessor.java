/*
 * Handler2 subtype that takes a lifecycle owner and the event it emitted.
 */
package unnamed;

public interface RequestProcessor extends Handler2 {
    void process(LifecycleHost owner, LifecycleEvent event);
}
