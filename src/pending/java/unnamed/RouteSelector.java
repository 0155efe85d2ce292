/*
 * Chooses the proxies to try for a connection to address, and fixes that list once in the
 * constructor. A URL with no host gets only a direct connection. Otherwise the address's
 * ProxySelector is asked and its answer copied, falling back to a direct connection when it throws
 * IllegalArgumentException or returns nothing. nextProxyIndex walks the list, and routes in
 * failedRoutes still count as remaining in hasNextRoute.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class RouteSelector {
    public final Address address;
    public final AppRepository2 routeDatabase;
    public final HttpCall call;
    public final boolean useCache;
    public List proxies;
    public final ArrayList failedRoutes;
    public int nextProxyIndex;

    public RouteSelector(
            Address address, AppRepository2 routeDatabase, HttpCall call, boolean useCache) {
        // getClass() here and below only forces a NullPointerException on a null value.
        routeDatabase.getClass();
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.useCache = useCache;
        this.proxies = EmptyCollections.LIST;
        this.failedRoutes = new ArrayList();
        WebDavUrl url = address.url;
        call.transmitter.getClass();
        URI uriUrl = url.toUri();

        if (uriUrl.getHost() == null) {
            this.proxies = ProxyUtils.listOf(new Proxy[]{Proxy.NO_PROXY});
        } else {
            java.net.ProxySelector selector = address.proxySelector;
            List proxyList = null;
            
            try {
                // ProxySelector.select throws IllegalArgumentException for an argument it rejects,
                // and that case falls through to a direct connection below.
                proxyList = selector.select(uriUrl);
            } catch (IllegalArgumentException e) {
                // ignored, fall back to NO_PROXY
            }

            if (proxyList != null && !proxyList.isEmpty()) {
                this.proxies = ProxyUtils.copyOf(proxyList);
            } else {
                this.proxies = ProxyUtils.listOf(new Proxy[]{Proxy.NO_PROXY});
            }
        }

        this.nextProxyIndex = 0;
        this.call.transmitter.getClass();
        this.proxies.getClass();
    }

    public final boolean hasNextRoute() {
        // Two proxies with the index at 2 and no failed routes give false; one failed route left
        // makes it true.
        return nextProxyIndex < proxies.size() || !failedRoutes.isEmpty();
    }
}
