/*
 * Singleton subclass of qg0 adding no members, shared through INSTANCE.
 */
package unnamed;

public final class NoOpHolder extends qg0 {
    public static final NoOpHolder INSTANCE = new NoOpHolder();
}
