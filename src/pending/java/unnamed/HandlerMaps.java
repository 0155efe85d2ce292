/*
 * Copies an EncoderFactory's type and tag encoder maps into new HashMaps, so later puts on either
 * side are not seen by the other.
 */
package unnamed;

import java.util.HashMap;

public final class HandlerMaps {
    public final HashMap typeMap;
    public final HashMap nameMap;

    public HandlerMaps(EncoderFactory encoderFactory) {
        this.typeMap = new HashMap(encoderFactory.typeEncoders);
        this.nameMap = new HashMap(encoderFactory.tagEncoders);
    }
}
