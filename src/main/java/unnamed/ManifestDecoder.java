/*
 * Walks the chunks of Android's binary XML in file order and writes XML text into one
 * StringBuilder as it goes. The string pool chunk fills strings, and every later chunk refers to
 * text by index into it. Namespace chunks fill a uri-to-prefix map and a declaration buffer that
 * the next start element takes over. Element chunks track depth and whether the last start line is
 * still unclosed, so a childless element ends as " />". decodeManifest creates a fresh decoder for
 * each call because out and the buffers only grow.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Turns the binary AndroidManifest.xml of an APK (Android's compiled XML format) back into XML
 * text: one element per line, indented by depth, attributes in the element's line, namespace
 * declarations on the root element. Values that were compiled to numbers are written the way
 * aapt dumps them (references as @0x..., colours as #aarrggbb).
 */
public final class ManifestDecoder {
    /**
     * Chunk type values as stored in the first little-endian short of each chunk header.
     */
    public static final int CHUNK_STRING_POOL = 0x0001;
    public static final int CHUNK_XML = 0x0003;
    public static final int CHUNK_START_NAMESPACE = 0x0100;
    public static final int CHUNK_END_NAMESPACE = 0x0101;
    public static final int CHUNK_START_ELEMENT = 0x0102;
    public static final int CHUNK_END_ELEMENT = 0x0103;
    public static final int CHUNK_CDATA = 0x0104;

    /**
     * Empty until a string pool chunk is read, so string() gives "" for any index before then.
     */
    public String[] strings = new String[0];
    // Namespace uri -> prefix, for the attributes' prefixes
    public final HashMap<String, String> prefixes = new HashMap<>();
    // Declarations waiting for the next element
    public final StringBuilder pendingNamespaces = new StringBuilder();
    public final StringBuilder out = new StringBuilder();
    /**
     * Nesting level: raised after each start line, lowered before each end line, and used as the
     * number of four-space indents.
     */
    public int depth;
    // The previous element's start line is still open (no child written yet)
    public boolean openTag;

    /**
     * The manifest as XML text, or null when the bytes are not compiled XML.
     */
    public static String decodeManifest(byte[] data) {
        // A truncated or malformed buffer raises a RuntimeException, such as an out-of-range
        // absolute get or a negative array size; it becomes null rather than partial text.
        try {
            return new ManifestDecoder().decode(data);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public final String decode(byte[] data) {
        // Binary XML is little-endian throughout, and every absolute get below depends on this
        // order.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if ((buffer.getShort(0) & 0xffff) != CHUNK_XML) {
            return null;
        }
        out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        int headerSize = buffer.getShort(2) & 0xffff;
        // The file header's size bounds the walk, clipped to the array so that a size larger than
        // the data cannot drive reads past its end.
        int end = Math.min(buffer.getInt(4), data.length);
        int offset = headerSize;
        // Each chunk header is eight bytes (type, header size, total size); a remainder shorter
        // than that ends the walk.
        while (offset + 8 <= end) {
            int type = buffer.getShort(offset) & 0xffff;
            int chunkHeaderSize = buffer.getShort(offset + 2) & 0xffff;
            int chunkSize = buffer.getInt(offset + 4);
            // A zero or negative size would leave offset in place or move it back and loop
            // forever, so the walk stops.
            if (chunkSize <= 0) {
                break;
            }
            switch (type) {
                case CHUNK_STRING_POOL:
                    readStringPool(buffer, offset);
                    break;
                case CHUNK_START_NAMESPACE: {
                    // Namespace chunks have a 16-byte header (type, sizes, line number, comment),
                    // so the prefix and uri indexes sit at 16 and 20.
                    String prefix = string(buffer.getInt(offset + 16));
                    String uri = string(buffer.getInt(offset + 20));
                    prefixes.put(uri, prefix);
                    // Only buffered here: startElement writes these on the next start line, which
                    // puts leading declarations on the root element.
                    pendingNamespaces.append(" xmlns:").append(prefix).append("=\"").append(escape(uri)).append('"');
                    break;
                }
                case CHUNK_START_ELEMENT:
                    startElement(buffer, offset, chunkHeaderSize);
                    break;
                case CHUNK_END_ELEMENT:
                    endElement(buffer, offset);
                    break;
                case CHUNK_CDATA: {
                    // Text closes a start line that is still open, so the text lands on its own
                    // line inside the element.
                    closeOpenTag();
                    indent(depth);
                    out.append(escape(string(buffer.getInt(offset + 16)))).append('\n');
                    break;
                }
                default:
                    // Resource map and end-namespace chunks carry nothing to print.
                    break;
            }
            // Chunks are stepped over by their declared size, so ignored types are skipped whole.
            offset += chunkSize;
        }
        return out.toString();
    }

    public final void readStringPool(ByteBuffer buffer, int offset) {
        // Pool header fields relative to the chunk: string count at 8, flags at 16, start of
        // string data at 20; the offset table follows the chunk header with one int per string.
        int count = buffer.getInt(offset + 8);
        int flags = buffer.getInt(offset + 16);
        int stringsStart = buffer.getInt(offset + 20);
        boolean utf8 = (flags & 0x100) != 0;
        // A later pool replaces the earlier one entirely.
        strings = new String[count];
        int offsetsStart = offset + (buffer.getShort(offset + 2) & 0xffff);
        for (int i = 0; i < count; i++) {
            // Example: with the chunk at 8, stringsStart 0x60 and a table entry of 0x10, the
            // string starts at 8 + 0x60 + 0x10 = 0x78.
            int position = offset + stringsStart + buffer.getInt(offsetsStart + i * 4);
            strings[i] = utf8 ? readUtf8(buffer, position) : readUtf16(buffer, position);
        }
    }

    public static String readUtf8(ByteBuffer buffer, int position) {
        // The UTF-16 length comes first, then the UTF-8 byte length; each takes two bytes when
        // its high bit is set.
        int length = buffer.get(position) & 0xff;
        // Only the width of the UTF-16 length matters, so that it can be stepped over; its value
        // is not used.
        position += (length & 0x80) != 0 ? 2 : 1;
        length = buffer.get(position) & 0xff;
        if ((length & 0x80) != 0) {
            // The two-byte form keeps 15 bits: bytes 0x81 0x02 give (0x01 << 8) | 0x02 = 258
            // bytes.
            length = ((length & 0x7f) << 8) | (buffer.get(position + 1) & 0xff);
            position += 2;
        } else {
            position += 1;
        }
        // The byte count, not the character count, sizes the copy, since a UTF-8 character can
        // take several bytes.
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = buffer.get(position + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String readUtf16(ByteBuffer buffer, int position) {
        int length = buffer.getShort(position) & 0xffff;
        position += 2;
        // With the high bit set the length spans two shorts: 0x8001 then 0x0002 gives (1 << 16) |
        // 2 = 65538 units.
        if ((length & 0x8000) != 0) {
            length = ((length & 0x7fff) << 16) | (buffer.getShort(position) & 0xffff);
            position += 2;
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = buffer.getChar(position + i * 2);
        }
        return new String(chars);
    }

    /**
     * Indexes outside the pool, including the -1 that binary XML uses for none, give "" instead of
     * throwing.
     */
    public final String string(int index) {
        return index >= 0 && index < strings.length ? strings[index] : "";
    }

    public final void startElement(ByteBuffer buffer, int offset, int headerSize) {
        // A new element means the previous start line has a child, so that line is finished with >
        // first.
        closeOpenTag();
        // Element fields follow the 16-byte chunk header: namespace at 0, name at 4, then the
        // attribute start, size and count as shorts at 8, 10 and 12.
        int body = offset + headerSize;
        String name = string(buffer.getInt(body + 4));
        int attributeStart = buffer.getShort(body + 8) & 0xffff;
        int attributeSize = buffer.getShort(body + 10) & 0xffff;
        int attributeCount = buffer.getShort(body + 12) & 0xffff;
        indent(depth);
        out.append('<').append(name);
        if (pendingNamespaces.length() > 0) {
            out.append(pendingNamespaces);
            pendingNamespaces.setLength(0);
        }
        for (int i = 0; i < attributeCount; i++) {
            // attributeStart is relative to the body, and attributes lie attributeSize bytes
            // apart; with start 20 and size 20, attribute 2 begins at body + 60.
            int attribute = body + attributeStart + i * attributeSize;
            String namespace = string(buffer.getInt(attribute));
            String attributeName = string(buffer.getInt(attribute + 4));
            int rawValue = buffer.getInt(attribute + 8);
            // Each attribute holds a namespace, a name and a raw string index, then a Res_value
            // whose type byte is at 15 and whose data int is at 16.
            int dataType = buffer.get(attribute + 15) & 0xff;
            int data = buffer.getInt(attribute + 16);
            // An unknown or empty prefix writes the attribute name bare.
            String prefix = prefixes.get(namespace);
            out.append(' ');
            if (prefix != null && !prefix.isEmpty()) {
                out.append(prefix).append(':');
            }
            // A negative raw index means no original text was kept, so the value is rebuilt from
            // its type and data.
            String value = rawValue >= 0 ? string(rawValue) : formatValue(dataType, data);
            out.append(attributeName).append("=\"").append(escape(value)).append('"');
        }
        // The start line is left without >, so a following end chunk can close it as an empty
        // element.
        openTag = true;
        depth++;
    }

    public final void endElement(ByteBuffer buffer, int offset) {
        // Depth drops before indenting, so the closing tag lines up with its opening line.
        depth--;
        String name = string(buffer.getInt(offset + 20));
        // No child was written since the start line, so the element collapses to <name ... />.
        if (openTag) {
            out.append(" />\n");
            openTag = false;
            return;
        }
        indent(depth);
        out.append("</").append(name).append(">\n");
    }

    public final void closeOpenTag() {
        if (openTag) {
            out.append(">\n");
            openTag = false;
        }
    }

    public final void indent(int level) {
        for (int i = 0; i < level; i++) {
            out.append("    ");
        }
    }

    /**
     * A compiled attribute value as text, by its Res_value data type.
     */
    public final String formatValue(int dataType, int data) {
        // Types 0x01 and 0x02 print ids as eight hex digits (data 0x7f040001 gives @0x7f040001),
        // 0x03 reads the pool, and 0x04 reinterprets the bits as a float.
        switch (dataType) {
            case 0x03:
                return string(data);
            case 0x01:
                return String.format("@0x%08x", data);
            case 0x02:
                return String.format("?0x%08x", data);
            case 0x04:
                return Float.toString(Float.intBitsToFloat(data));
            case 0x05:
                return formatComplex(data, new String[]{"px", "dp", "sp", "pt", "in", "mm"});
            case 0x06:
                return formatComplex(data, new String[]{"%", "%p"});
            case 0x11:
                return String.format("0x%08x", data);
            case 0x12:
                return data != 0 ? "true" : "false";
            // 0x1c and 0x1d print all eight hex digits, while 0x1e and 0x1f mask off the top byte
            // and print six.
            case 0x1c:
            case 0x1d:
                return String.format("#%08x", data);
            case 0x1e:
            case 0x1f:
                return String.format("#%06x", data & 0xffffff);
            default:
                return Integer.toString(data);
        }
    }

    public static String formatComplex(int data, String[] units) {
        // Mantissa in the top 24 bits, radix in bits 4-5, unit in the low 4 bits.
        float[] radixMultipliers = {1.0f / (1 << 8), 1.0f / (1 << 15), 1.0f / (1 << 23), 1.0f / (1L << 31)};
        // Masking leaves the mantissa shifted left by 8, which each multiplier undoes along with
        // the radix: 16dp is 0x1001, and 0x1000 = 4096 times 1/256 gives 16.0, with unit 1
        // selecting dp.
        float value = (data & 0xffffff00) * radixMultipliers[(data >> 4) & 3];
        int unit = data & 0xf;
        // A unit code past the table, such as 7 for a dimension, prints with no suffix.
        String suffix = unit < units.length ? units[unit] : "";
        // Whole values drop the fraction, so 16.0 prints as 16dp while 1.5 stays 1.5dp.
        if (value == (int) value) {
            return (int) value + suffix;
        }
        return value + suffix;
    }

    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        // & is replaced first: done later, it would turn the entities just produced, such as &lt;,
        // into &amp;lt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
