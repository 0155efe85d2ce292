/*
 * Holds a HashMap created fresh for each instance. Every switch branch, including the default for
 * unknown bytes, stores a new empty map, and a shared TypedFactory is exposed as INSTANCE.
 */
package unnamed;

import java.util.HashMap;

public final class TypedMapHolder {
   public final HashMap map;
   public static final TypedFactory INSTANCE = new TypedFactory((byte)1);


   public TypedMapHolder(final byte i) {
      switch(i) {
         case 1:
            this.map = new HashMap();
            break;
         case 2:
            this.map = new HashMap();
            new HashMap();
            break;
         case 3:
            this.map = new HashMap();
            break;
         default:
            this.map = new HashMap();
      }

   }
}
