/*
 * Finds a ServiceProvider by class, or checks whether one exists.
 */
package unnamed;

public interface ComponentLookup {
    ServiceProvider getProvider(Class cls);

    boolean hasProvider(Class cls);
}
