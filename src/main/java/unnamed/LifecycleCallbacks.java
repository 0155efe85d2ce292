/*
 * Declares start, stop and destroy callbacks for implementers to receive.
 */
package unnamed;

public interface LifecycleCallbacks {

    void onStart();

    void onStop();

    void onDestroy();
}
