/*
 * Decodes standard Base64 text or bytes, turning malformed input into a checked exception.
 */
package net.schmizz.sshj.common;

import java.util.Base64;

/**
 * Base64 decoding using java.util.Base64, reporting malformed input as Base64DecodingException.
 */
public class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(String source) throws Base64DecodingException {
        try {
            // The basic decoder rejects any character outside the Base64 alphabet, including line
            // breaks.
            return Base64.getDecoder().decode(source);
        } catch (IllegalArgumentException e) {
            throw new Base64DecodingException(e);
        }
    }

    public static byte[] decode(byte[] bytes) throws Base64DecodingException {
        try {
            return Base64.getDecoder().decode(bytes);
        } catch (IllegalArgumentException e) {
            throw new Base64DecodingException(e);
        }
    }
}
