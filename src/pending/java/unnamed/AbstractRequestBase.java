/*
 * Request base class that passes 0 to the RequestSupport constructor; its static flags is always
 * 0.
 */
package unnamed;

public abstract class AbstractRequestBase extends RequestSupport implements RequestContract {

   public static final int flags;

   static {
      flags = 0;
   }

   protected AbstractRequestBase() {
      super(0);
   }
}
