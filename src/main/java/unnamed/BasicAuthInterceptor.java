/*
 * An OkHttp interceptor that rebuilds each outgoing request with the stored Authorization value
 * and passes it down the chain.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Adds the given Authorization header (HTTP basic auth) to every request of the client. */
public final class BasicAuthInterceptor implements Interceptor {
    public final String authHeader;

    public BasicAuthInterceptor(String authHeader) {
        this.authHeader = authHeader;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing Authorization header rather than adding a second one.
        return chain.proceed(chain.request().newBuilder().header("Authorization", authHeader).build());
    }
}
