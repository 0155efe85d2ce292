/*
 * Picks a Handler2 by type byte: 1 stores a MainHandler, and every other value stores a Monitor
 * built with the byte 6. The type is kept in a field.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class TypedHandler {
    public final Handler2 handler;
    public final byte type;


    public TypedHandler(final byte type) {
        this.type = type;
        switch(type) {
            case 1:
                this.handler = new MainHandler();
                new ConcurrentHashMap<>();
                new Lock();
                break;
            default:
                this.handler = new Monitor((byte)6);
                new ConcurrentHashMap<>();
                break;
        }

    }
}
