/*
 * Continuation for one suspending call. When resumed, it stores the result, sets label's high bit
 * and re-invokes the body with itself so the body can tell a resume from a first call.
 */
package unnamed;

public final class SuspendingCall extends ContinuationBase {

   public SuspendBody savedBody;
   public ValueTransform flow;
   public SuspendScope scope;
   public Object result;
   public int label;
   public final SuspendBody body;

   public SuspendingCall(SuspendBody body, Continuation completion) {
      super(completion);
      this.body = body;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      result = obj;
      // flag the call as resumed before re-entering the body
      label |= Integer.MIN_VALUE;

      return body.invoke(null, this);
   }
}
