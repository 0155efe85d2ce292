/*
 * Callback that receives a single result as an untyped Object.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Object result);
}
