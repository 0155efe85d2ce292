/*
 * Decodes a base64 string into bytes through one shared Base64Decoder. Any decoding failure is
 * wrapped in a DecodingException that keeps the original cause.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public abstract class Base64Utils {

    public final static Base64Decoder decoder;

    static {
        Base64Decoder instance = new Base64Decoder((byte) 0);
        decoder = instance;
    }

    public static byte[] decode(String text) {
        // Initial size estimate: every 4 characters give at most 3 bytes, so 8 characters reserve
        // 6. The stream grows if more is needed.
        int capacity = (text.length() / 4) * 3;
        ByteArrayOutputStream stream = new ByteArrayOutputStream(capacity);

        try {
            Base64Utils.decoder.decode(text, stream);
        } catch (Exception e) {
            throw new DecodingException(NewRoundDelegate.appendMessage(e, new StringBuilder("unable to decode base64 string: ")), e, (byte) 1);
        }
        return stream.toByteArray();
    }
}
