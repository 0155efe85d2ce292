/*
 * An interface extending tw3 that declares constant f and four methods.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface k70 extends tw3 {

   j70 f = j70.a;

   void g(CancellationException cause);

   w10 iterator();

   Object j();

   Object l(eb0 continuation);
}
