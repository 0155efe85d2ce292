/*
 * Holds two references that are fixed when the pair is constructed.
 */
package unnamed;

public final class ServicePair {
    public final sz0 first;
    public final vu0 second;

    public ServicePair(sz0 first, vu0 second) {
        this.first = first;
        this.second = second;
    }
}
