/*
 * Message codec whose working operations deal only with a message's unknown-field store. Hashing
 * and equality compare that store alone, and sizeOf counts each entry as a message-set item and
 * caches the total on the store. Merging delegates to UnsafeHelper with the lite merger, and
 * newInstance builds a fresh message from the prototype.
 */
package unnamed;

public final class MessageSetFieldSchema implements MessageCodec {
  public final MessageFieldMerger lite;
  public final ExtensionRegistryHelper extensions;
  public final MessagePrototype messageInfo;

  public MessageSetFieldSchema(
      MessageFieldMerger lite, ExtensionRegistryHelper extensions, MessagePrototype messageInfo) {
    this.lite = lite;
    this.extensions = extensions;
    this.messageInfo = messageInfo;
  }

  @Override
  public final int hashOf(LiteMessage message) {
    // Only unknown fields take part in the hash, in step with equalsOf.
    return message.unknownFields.hashCode();
  }

  @Override
  public final void mergeFrom(Object targetMessage, Object sourceMessage) {
    UnsafeHelper.mergeFields(lite, targetMessage, sourceMessage);
  }

  @Override
  public final void writeTo(Object message, RangeState writer) {
    Checks.checkNotNull(message);
    throw new NullPointerException();
  }

  @Override
  public final void makeImmutable(Object message) {
    ((LiteMessage) message).unknownFields.isMutable = false;

    Checks.checkNotNull(message);
    throw new NullPointerException();
  }

  @Override
  public final int sizeOf(LiteMessage message) {
    UnknownFieldStore unknownFields = message.unknownFields;
    // -1 marks a size not yet computed; any other value is returned without recounting.
    int totalSize = unknownFields.cachedSize;
    if (totalSize != -1) {
      return totalSize;
    }

    int size = 0;
    for (int i = 0; i < unknownFields.count; i++) {
      int tag = unknownFields.tags[i];
      // The low three bits of a tag hold the wire type; shifting them off leaves the field number,
      // e.g. tag 26 gives field 3.
      int fieldNumber = tag >>> 3;
      ByteChunk value = (ByteChunk) unknownFields.values[i];

      // Each entry is written as an item group: two group tags, the type id and the payload.
      int messageSetSize = CodedOutputHelper.computeTagSize(1) * 2;
      // Field 2 carries the type id, which is the field number encoded as a varint.
      messageSetSize +=
          CodedOutputHelper.computeTagSize(2) + CodedOutputHelper.computeVarintSize(fieldNumber);
      // Field 3 carries the payload as length-delimited bytes.
      messageSetSize += CodedOutputHelper.computeBytesSize(3, value);
      size += messageSetSize;
    }

    unknownFields.cachedSize = size;
    return size;
  }

  @Override
  public final boolean isInitialized(Object message) {
    Checks.checkNotNull(message);
    throw new NullPointerException();
  }

  @Override
  public final void mergeFromBytes(Object message, byte[] data, int offset, int limit, SearchResultHandler registers) {
    LiteMessage generatedMessage = (LiteMessage) message;
    // The shared EMPTY store is swapped for a new one before parsing, so that shared instance is
    // not written into.
    if (generatedMessage.unknownFields == UnknownFieldStore.EMPTY) {
      generatedMessage.unknownFields = UnknownFieldStore.create();
    }
    throw ParseErrors.unsupported(message);
  }

  @Override
  public final boolean equalsOf(LiteMessage message, LiteMessage other) {
    if (!message.unknownFields.equals(other.unknownFields)) {
      return false;
    }
    return true;
  }

  @Override
  public final void mergeFromReader(Object message, FieldReader reader, ExtensionLookup registry) {
    MessageFieldMerger.getMutableUnknownFields(message);
    throw new ClassCastException();
  }

  @Override
  public final Object newInstance() {
    // A prototype that is itself a LiteMessage copies its default; otherwise its default instance
    // creates the message.
    return messageInfo instanceof LiteMessage
        ? ((LiteMessage) messageInfo).copyDefault()
        : messageInfo.defaultInstance().newInstance();
  }
}
