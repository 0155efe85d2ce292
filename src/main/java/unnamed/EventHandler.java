/*
 * Declares a callback that subclasses implement to receive a SimpleMapEntry.
 */
package unnamed;

public abstract class EventHandler {
    public abstract void handle(SimpleMapEntry simpleMapEntry);
}
