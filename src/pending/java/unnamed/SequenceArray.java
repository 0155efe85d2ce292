/*
 * Holds a fixed array of elements, each a tu2 or null, and exposes it through iteration and c().
 */
package unnamed;

import java.util.Iterator;

public final class SequenceArray extends a1 implements Iterable {
   public final m0[] elements;

   public SequenceArray(r1 sequence) {
      this.elements = new m0[sequence.size()];

      for (int i = 0; i != this.elements.length; i++) {
         m0 obj = sequence.A(i);
         if (obj instanceof tu2) {
            this.elements[i] = (tu2) obj;
         } else {
            // Other elements are converted through r1.z and wrapped; nulls stay null.
            this.elements[i] = (obj != null) ? new tu2(r1.z(obj)) : null;
         }
      }
   }

   public SequenceArray(tu2[] items) {
      this.elements = new m0[items.length];
      // Copies into a new array, so later changes to the caller's array do not reach this one.
      System.arraycopy(items, 0, this.elements, 0, items.length);
   }

   @Override
   public final n1 c() {
      // Both this and iterator wrap the internal array itself rather than a copy.
      return new ni0(this.elements);
   }

   @Override
   public final Iterator iterator() {
      return new nl(this.elements);
   }
}
