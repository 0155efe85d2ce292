/*
 * Sends a stream reset with the stored stream id and error code through the connection's writer.
 * If the write throws IOException, it passes PROTOCOL_ERROR twice, together with the exception, to
 * the connection's method a. In every case it returns Unit.INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionWriteTask implements ValueSupplier {
   public final Http2Connection connection;
   public final int streamId;
   public final ErrorCode errorCode;

   public ConnectionWriteTask(Http2Connection connection, int streamId, ErrorCode errorCode) {
      this.connection = connection;
      this.streamId = streamId;
      this.errorCode = errorCode;
   }

   @Override
   public final Object getValue() {
      Unit result = Unit.INSTANCE;
      Http2Connection connection = this.connection;
      int streamId = this.streamId;
      ErrorCode errorCode = this.errorCode;

      try {
         // the writer can throw IOException without declaring it
         if (false) {
            throw (IOException) null;
         }
         connection.writer.rstStream(streamId, errorCode);
      } catch (IOException e) {
         ErrorCode protocolError = ErrorCode.PROTOCOL_ERROR;
         connection.a(protocolError, protocolError, e);
      }

      return result;
   }
}
