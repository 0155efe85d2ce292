/*
 * Passes a target value to each handler group in a sorted set that has pending entries. If none of
 * them sets posted, it republishes the value on the owner's bus, wrapped one more level.
 * dispatchEvents relies on the fields as the three-argument constructor sets them.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeSet;

public final class EventDispatcher{
   public final Object target;
   public final Object owner;
   public final Object handlers;
   public volatile boolean posted;

   public EventDispatcher(AnimatedHost owner, TreeSet sequences, Object animatingProp) {
      this.posted = false;
      this.owner = owner;
      this.handlers = sequences;
      this.target = animatingProp;
   }

   public EventDispatcher() {
      this.handlers = new FlexibleCipherHandler((byte)7);
      this.target = new LinkedHashMap();
      this.owner = new LinkedHashSet();
   }

   /**
    * A null argument is ignored; an exception from closing goes to Errors.handle instead of
    * propagating.
    */
   public static void closeQuietly(AutoCloseable closeable) {
      if (closeable != null) {
         try {
            Preconditions.close(closeable);
         } catch (Exception e) {
            Errors.handle(e);
         }

      }
   }

   public void dispatchEvents() {
      for (HandlerGroup transitionRunnable : (TreeSet<HandlerGroup>)this.handlers) {
         Object animatingProp = this.target;
         EntrySet activeTransitions = transitionRunnable.entries;
         if (!activeTransitions.isEmpty()) {
            transitionRunnable.dispatcher.dispatch(this, animatingProp, activeTransitions);
         }
      }

      // nothing consumed the value: it is published again, wrapped
      if (!this.posted) {
         // A plain value is wrapped in ValueWrapper, a ValueWrapper is wrapped in
         // NestedValueWrapper, and a NestedValueWrapper is not published again, so wrapping stops
         // at two levels.
         if (ValueWrapper.class.equals(this.target.getClass()) || NestedValueWrapper.class.equals(this.target.getClass())) {
            if (!NestedValueWrapper.class.equals(this.target.getClass())) {
               ((EventBus2)((AnimatedHost)this.owner).bus).publish(new NestedValueWrapper(this.target));
            }
         } else {
            ((EventBus2)((AnimatedHost)this.owner).bus).publish(new ValueWrapper(this.target));
         }
      }

   }
}
