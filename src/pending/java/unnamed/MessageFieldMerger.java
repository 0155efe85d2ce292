/*
 * Handles fields a message does not recognise. getMutableUnknownFields gives a message its own hr4
 * set before anything is written to it. mergeFieldFrom reads the field under the reader's current
 * tag into such a set, recursing for groups. Each value is stored under a tag rebuilt from its
 * field number and wire type.
 */
package unnamed;

public final class MessageFieldMerger {
    public static hr4 getMutableUnknownFields(Object message) {
        pl1 msg = (pl1) message;
        hr4 unknownFields = msg.unknownFields;
        // Compared by identity: a message still holding hr4.f gets a fresh hr4.c() stored on it,
        // so additions go into a set of its own rather than the static one.
        if (unknownFields == hr4.f) {
            unknownFields = hr4.c();
            msg.unknownFields = unknownFields;
        }
        return unknownFields;
    }

    // Reads one field, chosen by the wire type of the reader's current tag, into the given unknown-field set
    public static boolean mergeFieldFrom(Object obj, Reader2 reader) {
        boolean merged;
        try {
            CodedInput codedInput = (CodedInput) reader.input;
            int tag = reader.tag;
            // The low three bits are the wire type and the rest the field number: tag 26 gives
            // field 3, wire type 2.
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType != 0) {
                if (wireType != 1) {
                    if (wireType != 2) {
                        if (wireType != 3) {
                            if (wireType != 4) {
                                if (wireType != 5) {
                                    // Wire types 6 and 7 get the exception built by my1.c().
                                    throw my1.c();
                                }
                                reader.expectWireType(5);
                                int fixed32 = codedInput.readFixed32();
                                ((hr4) obj).d((fieldNumber << 3) | 5, Integer.valueOf(fixed32));
                                merged = true;
                            } else {
                                // An end-group tag returns false, which tells an enclosing group
                                // loop that its group is over.
                                merged = false;
                            }
                        } else {
                            hr4 newInstance = hr4.c();
                            // For field 7, the expected end tag is 7 << 3 | 4 = 60.
                            int endTag = (fieldNumber << 3) | 4;
                            while (true) {
                                int readTag = reader.readTag();
                                // Nested fields are merged until readTag returns Integer.MAX_VALUE
                                // or a nested call returns false at an end-group tag.
                                if (readTag == Integer.MAX_VALUE || !mergeFieldFrom(newInstance, reader)) {
                                    break;
                                }
                            }
                            // After the loop, reader.tag holds the tag that stopped it, which must
                            // be this group's end tag.
                            if (endTag == reader.tag) {
                                newInstance.e = false;
                                ((hr4) obj).d((fieldNumber << 3) | 3, newInstance);
                                merged = true;
                            } else {
                                throw new my1("Protocol message end-group tag did not match expected tag.");
                            }
                        }
                    } else {
                        u20 readBytes = reader.readBytes();
                        ((hr4) obj).d((fieldNumber << 3) | 2, readBytes);
                        merged = true;
                    }
                } else {
                    reader.expectWireType(1);
                    long fixed64 = codedInput.readFixed64();
                    ((hr4) obj).d((fieldNumber << 3) | 1, Long.valueOf(fixed64));
                    merged = true;
                }
            } else {
                reader.expectWireType(0);
                long varint = codedInput.readVarint64();
                ((hr4) obj).d(fieldNumber << 3, Long.valueOf(varint));
                merged = true;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged through rethrow.
            throw rethrow(thrown);
        }
        return merged;
    }
    /**
     * The cast to T is erased at run time, so t is thrown as it is while the compiler treats the
     * call as throwing whatever T is inferred to be; the RuntimeException return type only lets
     * callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
        throw (T)t;
    }
}
