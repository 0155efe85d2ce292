/*
 * Contract for objects that accept a value and expose their RequestKey.
 */
package unnamed;

public interface Dispatcher {
    void dispatch(Object obj);

    RequestKey getRequest();
}
