/*
 * Holds one AtomicInteger counter, shared by reference, that a coroutine step increments.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Carries a counter that a coroutine step bumps (ShortcutListLoader kind 0).
 */
public final class LambdaCarrier {
    public final AtomicInteger counter = new AtomicInteger();
}
