/*
 * Builds and serializes an SMB2 CREATE request. The constructor replaces null sets and lists with
 * empty ones and a zero disposition with 4, and writeTo writes the fixed fields, then the UTF-16LE
 * file name and any create contexts. Each context holds a 16-byte header, its name and
 * 8-byte-aligned data, and the contexts are chained by patching each header's next-offset once its
 * padded length is known. The name and context offsets are derived from the structure size so that
 * they point past the fixed part.
 */
package unnamed;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class Smb2CreateRequest extends RequestEntry {

    public final int dialect = 2;
    public final PathEntry fileName;
    public final Set accessMask;
    public final Set shareAccess;
    public final Set fileAttributes;
    public final int createDisposition;
    public final Set createOptions;
    public final List contexts;
    public final SecurityInfo securityInfo;

    public Smb2CreateRequest(SmbConnectionContext tc, long split, long nextStart, Set shareAccess, Set fileAttributes, Set accessMask, int createDisposition, Set createOptions, PathEntry fileName, SecurityInfo securityInfo, List contexts) {
        super(57, tc, SmbCommand.SMB2_CREATE, split, nextStart);
        this.shareAccess = shareAccess;
        if (fileAttributes == null) fileAttributes = EnumSet.noneOf(FileAttributes2.class);
        this.fileAttributes = fileAttributes;
        if (accessMask == null) accessMask = EnumSet.noneOf(AccessMask.class);
        this.accessMask = accessMask;
        // A value of 0 is treated as unset and becomes 4, which writeTo encodes as 3; any value
        // outside 1 to 6 makes writeTo throw a NullPointerException through throw null.
        this.createDisposition = createDisposition != 0 ? createDisposition : 4;
        if (createOptions == null) createOptions = EnumSet.noneOf(CreateOption.class);
        this.createOptions = createOptions;
        this.fileName = fileName;
        this.securityInfo = securityInfo;
        if (contexts == null) contexts = Collections.EMPTY_LIST;
        this.contexts = contexts;
    }

    @Override
    public final void writeTo(PacketWriter out) {
        out.putUInt16(this.structureSize);
        out.putByte((byte)0);
        out.putByte((byte)(int)this.securityInfo.level);

        // dialect is fixed at 2, so this always writes 1.
        out.putUInt32(switch (this.dialect) {
            case 1: yield 0;
            case 2: yield 1;
            case 3: yield 2;
            case 4: yield 3;
            default: throw null;
        });
        out.putReserved(8);
        out.putReserved(8);
        out.putUInt32(Enums.toMask(this.accessMask));
        out.putUInt32(Enums.toMask(this.fileAttributes));
        out.putUInt32(Enums.toMask(this.shareAccess));

        out.putUInt32(switch (this.createDisposition) {
            case 1 -> 0;
            case 2 -> 1;
            case 3 -> 2;
            case 4 -> 3;
            case 5 -> 4;
            case 6 -> 5;
            default -> throw null;
        });
        out.putUInt32(Enums.toMask(this.createOptions));
        // Both branches below write this value as the name offset, even when the name is empty.
        int nn = this.structureSize + 63;
        String fileName2 = this.fileName.path;
        byte[] namebuf;
        // A null or blank path writes a length of 0 but still appends one zero byte, and that byte
        // counts toward where the contexts start.
        if (fileName2 != null && fileName2.trim().length() != 0) {
            namebuf = fileName2.getBytes(Charsets.UTF_16LE);
            out.putUInt16(nn);
            out.putUInt16(namebuf.length);
        } else {
            out.putUInt16(nn);
            out.putUInt16(0);
            namebuf = new byte[1];
        }

        int contextLen = 0;
        int pad8 = 0;
        int contextOffset = 0;
        byte[] contextBuf = null;

        List contexts2 = this.contexts;
        if (!contexts2.isEmpty()) {
            PacketWriter contextOut = new PacketWriter();
            if (!contexts2.isEmpty()) {
                for (int i = 0; i < contexts2.size(); i++) {
                    BytePair context = (BytePair)contexts2.get(i);
                    boolean last = i == contexts2.size() - 1;
                    int headerStart = contextOut.writePosition;

                    byte[] tag = context.first;
                    byte[] buffer = context.second;
                    int tl = tag.length;
                    int bl = buffer.length;
                    // data offset follows the 16-byte header and the name, aligned to 8 bytes
                    int ol = bl == 0
                            ? 0
                            : ((16 + tl + 7) & ~7);
                    // The next-offset is written as 0 first and patched below for every context
                    // except the last, which keeps 0 to end the chain.
                    contextOut.putUInt32(0L);
                    contextOut.putUInt16(16);
                    contextOut.putUInt16(tl);
                    contextOut.putReserved(2);
                    contextOut.putUInt16(ol);
                    contextOut.putUInt32(bl);
                    contextOut.putRawBytes(context.first.length, context.first);
                    if (bl > 0) {
                        // Padding runs from the end of header plus name to the aligned data
                        // offset; for example, a 4-byte name gives 24 - 20 = 4 pad bytes.
                        contextOut.putReserved(ol - (tl + 16));
                        contextOut.putRawBytes(context.second.length, context.second);
                    }
                    if (!last) {
                        int nextOffset = contextOut.writePosition - headerStart;
                        // Rounds this context's length up to a multiple of 8, for example 30 to
                        // 32, so the next header starts aligned; the rounded value becomes the
                        // next-offset.
                        int pad = nextOffset + 7 & ~7;

                        contextOut.putReserved(pad - nextOffset);

                        // go back and patch the "next" field of this context header
                        int posEnd = contextOut.writePosition;
                        contextOut.seekBy(headerStart - posEnd);
                        contextOut.writePosition = headerStart;
                        contextOut.putUInt32(pad);
                        contextOut.seekBy(posEnd - contextOut.writePosition);
                        contextOut.writePosition = posEnd;
                    }
                }
            }
            contextBuf = contextOut.toByteArray();
            contextLen = contextBuf.length;
            int nameEnd = nn + namebuf.length;
            // The context block starts at the name's end rounded up to 8; for example, a name
            // ending at 125 gives offset 128 and 3 pad bytes.
            contextOffset = nameEnd + 7 & ~7;
            pad8 = contextOffset - nameEnd;
        }
        // With no contexts, both offset and length stay 0.
        out.putUInt32(contextOffset);
        out.putUInt32(contextLen);

        out.putRawBytes(namebuf.length, namebuf);
        if (contextBuf != null) {
            out.putReserved(pad8);
            out.putRawBytes(contextBuf.length, contextBuf);
        }
    }
}
