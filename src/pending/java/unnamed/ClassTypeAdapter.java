/*
 * A KeyManager subclass that only forwards its Class argument to the superclass constructor.
 */
package unnamed;

public final class ClassTypeAdapter extends KeyManager {
   public ClassTypeAdapter(Class type) {
      super(type);
   }
}
