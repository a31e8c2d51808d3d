/*
 * Lazily builds one Apache HttpClient and returns that same instance to every caller. The client
 * uses a ThreadSafeClientConnManager, with http on port 80 and https on port 443.
 */
package unnamed;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One HttpClient shared by the plain HTTP callers (XHR bridge, DNS lookups, gzip uploads); its
 * connection manager is thread safe, and connect and read time out after 20 s.
 */
public final class HttpClientHolder {
    private static HttpClient client;

    private HttpClientHolder() {
    }

    /**
     * synchronized so two first callers cannot each build a client; later calls only return the
     * stored one.
     */
    public static synchronized HttpClient getClient() {
        if (client == null) {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            HttpParams params = new BasicHttpParams();
            // Both values are in milliseconds: 20000 allows 20 s to connect and 20 s of silence
            // while reading.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            // The same params object serves both the connection manager and the client.
            client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        }
        return client;
    }
}
