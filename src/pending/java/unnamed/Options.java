/*
 * Bundles parsing options and copies them with clone, giving the copy charset and syntax values
 * looked up again by name.
 */
package unnamed;

import java.nio.charset.Charset;

public final class Options implements Cloneable {
   public o21 syntax = o21.base;
   public Charset charset = rm0.a;
   public boolean flag = true;
   public byte defaultByte = 1;
   public int x = 1;

   @Override
   public final Options clone() {
      // The class implements Cloneable, so super.clone does not throw here; the catch only
      // satisfies the checked exception.
      try {
         Options copy = (Options)super.clone();
         Charset current = this.charset;
         copy.charset = Charset.forName(current.name());
         copy.syntax = o21.valueOf(this.syntax.name());
         return copy;
      } catch (CloneNotSupportedException e) {
         Errors.rethrow(e);
         return null;
      }
   }
}
