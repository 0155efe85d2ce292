/*
 * Forwards writes and flushes to the owner's underlying sink until closed, then rejects writes and
 * detaches its timeout.
 */
package unnamed;

public final class SinkWrapper implements x14 {
   public final ws1 owner;
   public final le1 timeout;
   public boolean closed;

   public SinkWrapper(ws1 owner) {
      this.owner = owner;
      this.timeout = new le1(((xa3) this.owner.c_2.d).a.e());
   }

   @Override
   public final void E(r10 source, long byteCount) {
      // Once closed, writes go to KeyFactory2.throwIllegalState instead of the sink.
      if (this.closed) {
         KeyFactory2.throwIllegalState("closed");
      } else {
         f65.a(source.b_2, 0L, byteCount);
         ((xa3) this.owner.c_2.d).E(source, byteCount);
      }
   }

   @Override
   public final void close() {
      // A second close does nothing, so the final flush and timeout detachment run once.
      if (this.closed) {
         return;
      }

      this.closed = true;
      ((xa3) this.owner.c_2.d).flush();
      // Detach the forwarding timeout from its delegate
      le1 forwarding = this.timeout;
      // The timeout is pointed at ih4.d before a and b run on the old delegate.
      ih4 delegate = forwarding.e;
      forwarding.e = ih4.d;
      delegate.a();
      delegate.b();
      // Owner state becomes 3 last, after the final flush.
      this.owner.d = 3;
   }

   @Override
   public final ih4 e() {
      return this.timeout;
   }

   @Override
   public final void flush() {
      if (!this.closed) {
         ((xa3) this.owner.c_2.d).flush();
      }
   }
}
