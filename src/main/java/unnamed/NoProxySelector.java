/*
 * ProxySelector that sends every connection direct, answering each non-null URI with a one-element
 * list holding Proxy.NO_PROXY, and ignoring reported failures.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
   public static final NoProxySelector INSTANCE = new NoProxySelector();

   /**
    * A null uri goes to KeyFactory2.throwIllegalArgumentText; null is returned only if that call
    * comes back.
    */
   public final List select(URI uri) {
      if (uri != null) {
         return java.util.Collections.singletonList(Proxy.NO_PROXY);
      } else {
         KeyFactory2.throwIllegalArgumentText("uri must not be null");
         return null;
      }
   }

   public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
   }
}
