/*
 * Holds a handler, a name and a kind byte, all fixed at construction.
 */
package unnamed;

public final class HandlerBinding {
    public final byte kind;
    public final AppContext handler;
    public final String name;

    public HandlerBinding(AppContext handler, String name, byte kind) {
        this.kind = kind;
        this.handler = handler;
        this.name = name;
    }
}
