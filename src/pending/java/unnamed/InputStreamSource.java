/*
 * Adapts a blocking InputStream to ReadSource by reading into the tail segment of a SegmentBuffer.
 * Each read checks the timeout, fills at most the free room in one segment, and raises both the
 * segment's limit and the buffer's size by the number of bytes read. At end of stream it returns
 * -1. close and timeout delegate to the stream and to the IoTimeout it was given.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements ReadSource {

   public final InputStream input;

   public final IoTimeout timeout;

   @Override
   public final long read(SegmentBuffer sink, long byteCount) {
      try {
         sink.getClass();
         long result = 0;
         if (byteCount != 0) {
            // A byteCount of zero returns 0 without touching the stream; a negative byteCount
            // fails through throwIllegalArgumentObject.
            if (byteCount >= 0) {
               try {
                  this.timeout.throwIfReached();
                  BufferSegment tail = sink.writableSegment(1);
                  // 8192 minus the tail's limit is the room left in the segment; for example, with
                  // a limit of 8000 at most 192 bytes are read, however large byteCount is.
                  int maxToCopy = (int) Math.min(byteCount, (long)(8192 - tail.limit));
                  int bytesRead = input.read(tail.data, tail.limit, maxToCopy);
                  if (bytesRead == -1) {
                     // Return an unused segment to the pool.
                     if (tail.pos == tail.limit) {
                        sink.head = tail.pop();
                        SegmentRecycler.recycle(tail);
                     }
                     result = -1;
                  } else {
                     tail.limit += bytesRead;
                     sink.size += (long) bytesRead;
                     result = (long) bytesRead;
                  }
               } catch (AssertionError e) {
                  // An AssertionError that ErrorUtil classes as IO-related becomes an IOException;
                  // any other AssertionError propagates unchanged.
                  if (ErrorUtil.isIoRelated(e)) {
                     throw new IOException(e);
                  }

                  throw e;
               }
            } else {
               KeyFactory2.throwIllegalArgumentObject(DateUtil.concat("byteCount < 0: ", byteCount));
            }
         }

         return result;
      } catch (Throwable t) {
         // rethrow erases the checked type, so an IOException can leave a method that declares no
         // throws clause.
         throw rethrow(t);
      }
   }

   public InputStreamSource(InputStream input, IoTimeout timeout) {
      this.input = input;
      this.timeout = timeout;
   }

   @Override
   public final void close() throws IOException {
      input.close();
   }


   @Override
   public final IoTimeout timeout() {
      return timeout;
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("source(");
      sb.append(input);
      sb.append(")");
      return sb.toString();
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
