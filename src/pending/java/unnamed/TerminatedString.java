/*
 * Reads and writes a zero-terminated string whose encoding is chosen by the name of
 * Charsets.DEFAULT. The UTF-16 variants use the byte order named by the charset, or for plain
 * UTF-16 the order of the reader or writer, and end with a two-byte zero. UTF-8 reads bytes up to
 * a single zero byte and writes the bytes plus one zero. Any other default charset throws
 * UnsupportedCharsetException in both directions.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public final class TerminatedString extends NegotiateContext {
    public String text;

    public TerminatedString(ElementContext elementContext) {
        super(elementContext);
    }

    @Override
    public final void readFrom(PacketWriter reader) throws SmbException {
        StringEncoder encoder = reader.endianness;
        // Dispatch is on the charset name, so only these four exact names are handled.
        String name = Charsets.DEFAULT.name();
        switch (name) {
            case "UTF-16BE":
                this.text = StringEncoder.readNullTerminated(reader, Charsets.UTF_16BE);
                return;
            case "UTF-16LE":
                this.text = StringEncoder.readNullTerminated(reader, Charsets.UTF_16LE);
                return;
            case "UTF-16":
                // plain UTF-16 follows the reader's byte order
                if (encoder.order == 0) {
                    this.text = StringEncoder.readNullTerminated(reader, Charsets.UTF_16BE);
                } else {
                    this.text = StringEncoder.readNullTerminated(reader, Charsets.UTF_16LE);
                }
                return;
            case "UTF-8":
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Bytes are collected until the first zero byte, which is consumed but not kept.
                for (byte b = reader.readByte(); b != 0; b = reader.readByte())
                    os.write(b);
                this.text = new String(os.toByteArray(), Charsets.DEFAULT);
                return;
        }
        throw new UnsupportedCharsetException(Charsets.DEFAULT.name());
    }

    @Override
    public final int writeTo(PacketWriter writer) {
        String str = this.text;
        Charset charset = Charsets.DEFAULT;
        byte[] nul = StringEncoder.NULL_TERMINATOR;
        String name = charset.name();
        switch (name) {
            case "UTF-8":
                byte[] dst = str.getBytes(charset);
                writer.putRawBytes(dst.length, dst);
                writer.putByte((byte)0);
                break;
            case "UTF-16BE":
                StringEncoder.BIG_ENDIAN.writeUtf16(writer, str);
                writer.putRawBytes(2, nul);
                break;
            case "UTF-16LE":
                StringEncoder.LITTLE_ENDIAN.writeUtf16(writer, str);
                writer.putRawBytes(2, nul);
                break;
            case "UTF-16":
                writer.endianness.writeUtf16(writer, str);
                writer.putRawBytes(2, nul);
                break;
            default:
                throw new UnsupportedCharsetException(Charsets.DEFAULT.name());
        }
        // The returned count is two bytes per character plus a two-byte terminator; for example,
        // "hello" gives 12.
        return this.text.length() * 2 + 2;
    }
}
