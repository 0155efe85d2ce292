/*
 * Response type with no encoded body: getEncodedLength reports 0, and toString wraps the parent's
 * text in the class name.
 */
package unnamed;

public final class TransWaitNamedPipeResponse extends SmbResponse {
    @Override
    public final int getEncodedLength(byte[] buf) {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("TransWaitNamedPipeResponse[");
        builder.append(super.toString());
        builder.append("]");
        return new String(builder);
    }
}
