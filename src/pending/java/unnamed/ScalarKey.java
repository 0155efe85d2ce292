/*
 * Context element used through two shared instances, ZERO and ONE. fold, plus, minusKey and get
 * pass this element to the given operation or to the ContextElements helpers, so the kind value
 * only changes getKey.
 */
package unnamed;

public final class ScalarKey implements ContextElement, ContextKey {
   public static final ScalarKey ZERO = new ScalarKey((byte) 0);
   public static final ScalarKey ONE = new ScalarKey((byte) 1);
   public final byte type;

   public ScalarKey(byte b) {
      this.type = b;
   }

   @Override 
   public final Object fold(Object initial, BinaryOperation operation) {
      switch (this.type) {
         case 0 -> {
            return operation.apply(initial, this);
         }
         default -> {
            return operation.apply(initial, this);
         }
      }
   }

   @Override 
   public final ContextKey getKey() {
      // Any kind-0 instance reports the shared ZERO as its key, while other kinds are their own
      // key, so ONE's key is ONE.
      switch (this.type) {
         case 0 -> {
            return ZERO;
         }
         default -> {
            return this;
         }
      }
   }

   @Override 
   public final ExecutionContext plus(final ExecutionContext context) {
      switch (this.type) {
         case 0 -> {
            return ContextElements.plus(this, context);
         }
         default -> {
            return ContextElements.plus(this, context);
         }
      }
   }

   @Override 
   public final ExecutionContext minusKey(final ContextKey key) {
      switch (this.type) {
         case 0 -> {
            return ContextElements.minusKey(this, key);
         }
         default -> {
            return ContextElements.minusKey(this, key);
         }
      }
   }

   @Override 
   public final ContextElement get(final ContextKey key) {
      switch (this.type) {
         case 0 -> {
            return ContextElements.get(this, key);
         }
         default -> {
            return ContextElements.get(this, key);
         }
      }
   }
}
