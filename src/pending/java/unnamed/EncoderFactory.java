/*
 * Holds encoder maps keyed by type and by tag, and encodes a Message2 into a byte stream. encode
 * wraps the stream and both maps in a ProtobufEncoder, then runs the encoder registered for
 * Message2.class. If none is registered it throws EncodeException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class EncoderFactory {
    public final HashMap tagEncoders;
    public final HashMap typeEncoders;

    public EncoderFactory() {
        this.typeEncoders = new HashMap();
        this.tagEncoders = new HashMap();
    }

    /**
     * The given maps are kept as they are, so later changes by the caller show here; the
     * HandlerMaps constructor copies instead.
     */
    public EncoderFactory(HashMap typeEncoders, HashMap tagEncoders) {
        this.typeEncoders = typeEncoders;
        this.tagEncoders = tagEncoders;
    }

    public EncoderFactory(HandlerMaps handlers) {
        this.typeEncoders = new HashMap(handlers.typeMap);
        this.tagEncoders = new HashMap(handlers.nameMap);
    }

    public void encode(Message2 message, ByteArrayOutputStream stream) throws IOException {
        ProtobufEncoder protobufEncoder = new ProtobufEncoder(stream, this.typeEncoders, this.tagEncoders);
        Encoder encoder = (MessageEncoder)this.typeEncoders.get(Message2.class);
        if(encoder != null) {
            encoder.a(message, protobufEncoder);
            return;
        }
        throw new EncodeException("No encoder for " + Message2.class);
    }
}
