/*
 * HTTP response hook that swaps a gzip-encoded body for a wrapper that decompresses it, and leaves
 * every other response untouched.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks gzip answers of the account server (HttpConnection.GzipResponseEntity).
 */
final class ResponseInterceptor implements HttpResponseInterceptor {
    @Override
    public final void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // A response without a body has nothing to unpack.
        if (entity == null) {
            return;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null) {
            // The encoding header may list several codings; names are matched ignoring case, so
            // "GZIP" counts too.
            for (HeaderElement element : encoding.getElements()) {
                if ("gzip".equalsIgnoreCase(element.getName())) {
                    response.setEntity(new HttpConnection.GzipResponseEntity(entity));
                    // Return after the first match so the entity is wrapped only once.
                    return;
                }
            }
        }
    }
}
