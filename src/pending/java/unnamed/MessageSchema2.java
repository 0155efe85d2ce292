/*
 * Acts as a message schema that works only on a message's unknown-field store. Hashing, equality
 * and size all look at that store alone, while writing, initialization checks, merging and
 * freezing end by throwing an unsupported-operation error. computeSizeOf caches its total in the
 * store's memoizedSize, and newInstance obtains a default or built message from the source given
 * at construction.
 */
package unnamed;

public final class MessageSchema2 implements MessageSchema3 {
    public final MessageItem messageSource;

    public MessageSchema2(FlexibleCipherHandler handler, MessageItem message) {
        this.messageSource = message;
    }

    @Override
    public final void writeTo(Object message, AppRepository2 writer) {
        throw RuntimeHelpers.unsupported(message);
    }

    @Override
    public final void mergeFrom(Object message, byte[] data, int position, int limit, TimedValue registers) {
        GeneratedMessageBase generated = (GeneratedMessageBase)message;
        // A store that is still the shared DEFAULT_INSTANCE is swapped for a new one before the
        // error is thrown.
        if (generated.unknownFields == UnknownFieldStore.DEFAULT_INSTANCE) {
            generated.unknownFields = UnknownFieldStore.create();
        }

        throw RuntimeHelpers.unsupported(message);
    }

    @Override
    public final void makeImmutable(Object message) {
        UnknownFieldStore unknownFields = ((GeneratedMessageBase)message).unknownFields;
        if (unknownFields.mutable) {
            unknownFields.mutable = false;
        }

        throw RuntimeHelpers.unsupported(message);
    }

    @Override
    public final boolean isInitialized(Object message) {
        throw RuntimeHelpers.unsupported(message);
    }

    @Override
    public final GeneratedMessageBase newInstance() {
        MessageItem source = this.messageSource;
        if (source instanceof GeneratedMessageBase) {
            // A source that is already a GeneratedMessageBase supplies its default instance
            // directly.
            return ((GeneratedMessageBase)source).getDefaultInstanceForType();
        } else {
            KgDelegateBase builder = (KgDelegateBase)((GeneratedMessageBase)source).dynamicMethod(5);
            boolean mutable = builder.message.isMutable();
            GeneratedMessageBase message = builder.message;
            // A built message that is already immutable is returned as is; otherwise it is first
            // frozen through its registered schema.
            if (!mutable) {
                return message;
            } else {
                SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
                message.markImmutable();
                return builder.message;
            }
        }
    }

    @Override
    public final int computeHash(GeneratedMessageBase message) {
        return message.unknownFields.hashCode();
    }

    @Override
    public final boolean isEquivalent(GeneratedMessageBase first, GeneratedMessageBase second) {
        if (!first.unknownFields.equals(second.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public final int computeSizeOf(MessageItem message) {
        UnknownFieldStore unknownFields = ((GeneratedMessageBase)message).unknownFields;
        int size = unknownFields.memoizedSize;
        // The value -1 marks a size not yet computed; any other value is returned without walking
        // the entries.
        if (size == -1) {
            int total = 0;

            for (int index = 0; index < unknownFields.count; ++index) {
                // Shifting out the low three bits leaves the field number; for example, a tag of
                // 42 gives field 5.
                int fieldNumber = unknownFields.tags[index] >>> 3;
                FieldData value = (FieldData)unknownFields.objects[index];
                int startTagSize = CodedWriter.varintSize(8);
                int typeIdTagSize = CodedWriter.varintSize(16);
                int typeIdSize = CodedWriter.varintSize(fieldNumber) + typeIdTagSize;
                int messageTagSize = CodedWriter.varintSize(24);
                int valueSize = value.computeSize();
                // Each entry adds the start tag size twice, the type-id part, and the value size
                // as combined by SizeMath.lengthPrefixed to the running total.
                total = RuntimeHelpers.sum(startTagSize + startTagSize, typeIdSize, SizeMath.lengthPrefixed(valueSize, valueSize, messageTagSize), total);
            }

            unknownFields.memoizedSize = total;
            return total;
        }

        return size;
    }

    @Override
    public final void assign(Object target, Object source) {
        FieldCopier.copy(target, source);
    }
}
