/*
 * Reads a payload that may span several frames. G copies bytes from the current frame until
 * remainingLength is used up, then skips that frame's padding and either stops at flag bit 4 or
 * reads the next frame header. That header must have type 9 and the same stream id, or Errors.fail
 * is called. remainingLength, flags, streamId and padding carry state between calls, and once the
 * flag-4 frame is drained every call returns -1.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class FrameReader implements u44 {
   public final ya3 source;
   public int remainingLength;
   public int flags;
   public int streamId;
   public int padding;
   public FrameReader(ya3 input) {
      this.source = input;
   }

   public final long G(r10 sink, long byteCount) {
      sink.getClass();

      while(true) {
         while(this.remainingLength == 0) {
            ya3 input = this.source;
            // The drained frame's padding is skipped before the next header is read; padding is
            // then reset to zero, so later calls skip nothing.
            input.A(this.padding);
            this.padding = 0;
            if ((this.flags & 4) != 0) {
               return -1L;
            }

            int previousStreamId = this.streamId;
            // The header is read in this order: length, type byte, flags byte, stream id.
            this.remainingLength = FrameCodec.readMedium(this.source);
            int rawFrameType = this.source.k() & 0xFF;
            this.flags = this.source.k() & 0xFF;
            Logger logger = FrameLogging.logger;
            if (logger.isLoggable(Level.FINE)) {
               t20 formatter = FrameLogFormatter.formatter;
               logger.fine(FrameLogFormatter.format(true, this.streamId, this.remainingLength, rawFrameType, this.flags));
            }

            // The top bit is cleared, so 0x80000005 gives stream 5.
            this.streamId = this.source.o() & 0x7FFFFFFF;
            if (rawFrameType == 9) {
               if (this.streamId != previousStreamId) {
                  Errors.fail("TYPE_CONTINUATION streamId changed");
                  return 0L;
               }
            } else {
               Errors.fail(v93.p(rawFrameType, " != TYPE_CONTINUATION"));
               return 0L;
            }
         }

         // Reads at most what is left of this frame: with byteCount 8192 and 100 bytes left, at
         // most 100 bytes are copied.
         long result = this.source.G(sink, Math.min(byteCount, (long)this.remainingLength));
         if (result == -1L) {
            return -1L;
         }

         this.remainingLength -= (int)result;
         return result;
      }
   }

   public final void close() {
   }

   public final ih4 e() {
      return this.source.a.e();
   }
}
