/*
 * Adds "Accept-Encoding: gzip" to each outgoing request that does not already have that header, so
 * any value the caller set is kept.
 */
package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the account server for gzip answers on requests sent through HttpConnection's HttpClient.
 */
final class RequestHeaderInterceptor implements HttpRequestInterceptor {
    @Override
    public final void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }
}
