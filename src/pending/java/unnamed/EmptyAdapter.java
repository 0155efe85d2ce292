package unnamed;

/**
 * Implements AdapterCallback and declares no members of its own.
 */
public final class EmptyAdapter implements AdapterCallback {
}
