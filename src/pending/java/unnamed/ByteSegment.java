/*
 * A fixed 8192-byte buffer segment linked into a circular doubly linked list, whose readable bytes
 * lie between pos and limit. share() returns a second segment over the same array and marks this
 * one shared. Only owner segments, made by the no-argument constructor, may receive writes;
 * writeTo moves bytes from this segment's front to a sink's end.
 */
package unnamed;

public final class ByteSegment {

  public boolean shared;
  public final boolean owner;
  public final byte[] data;
  public int pos;
  public int limit;
  public ByteSegment next;
  public ByteSegment prev;

  public ByteSegment() {
    this.data = new byte[8192];
    this.owner = true;
    this.shared = false;
  }

  public ByteSegment(byte[] data, int pos, int limit, boolean shared) {
    data.getClass();
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = false;
  }

  /**
   * Unlinks this segment and returns its successor, or null when it was alone in its ring.
   */
  public final ByteSegment pop() {
    ByteSegment segment = this.next;
    ByteSegment result = segment;
    if(segment == this) {
      result = null;
    }

    segment = this.prev;
    segment.getClass();
    segment.next = this.next;
    segment = this.next;
    segment.getClass();
    segment.prev = this.prev;
    this.next = null;
    this.prev = null;
    return result;
  }

  /**
   * Inserts segment directly after this one. This segment must already be linked, because its next
   * field is dereferenced.
   */
  public final void push(ByteSegment segment) {
    segment.getClass();
    segment.prev = this;
    segment.next = this.next;
    ByteSegment next = this.next;
    next.getClass();
    next.prev = segment;
    this.next = segment;
  }

  public final ByteSegment share() {
    this.shared = true;
    int pos = this.pos;
    int limit = this.limit;
    return new ByteSegment(this.data, pos, limit, true);
  }

  public final void writeTo(ByteSegment sink, int byteCount) {
    sink.getClass();
    byte[] sinkData = sink.data;
    boolean sinkOwner = sink.owner;
    if(!sinkOwner) {
      KeyFactory2.throwIllegalState("only owner can write");
    } else {
      int limit = sink.limit;
      int end = limit + byteCount;
      // Example: a sink with pos 3000 and limit 8000 receives byteCount 2000. The end of 10000
      // passes 8192, but only 5000 + 2000 = 7000 bytes would be live, so the sink is compacted to
      // pos 0 and limit 5000 and ends at limit 7000.
      if(end > 8192) {
        if(sink.shared) {
          TabConfigurer.throwEmpty();
          return;
        }

        int sinkPos = sink.pos;
        if(limit + byteCount - sinkPos > 8192) {
          TabConfigurer.throwEmpty();
          return;
        }

        // Move the sink's unread bytes to the start of its array
        ArrayHelpers.copyRange(sinkData, 0, sinkPos, sinkData, limit);
        limit = sink.limit - sink.pos;
        sink.limit = limit;
        sink.pos = 0;
      }

      int pos = this.pos;
      ArrayHelpers.copyRange(this.data, sink.limit, pos, sinkData, pos + byteCount);
      sink.limit += byteCount;
      this.pos += byteCount;
    }

  }
}
