/*
 * Accepts a host only if it equals an entry of NetworkClient.allowedHosts ignoring case and the
 * platform default verifier also accepts it for the session.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * HTTPS连接的主机名检查：只接受NetworkClient.allowedHosts里的主机。
 */
final class PinnedHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        for (String host : NetworkClient.allowedHosts) {
            if (host.equalsIgnoreCase(hostname)) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }
        // No matching entry, including an empty list, rejects the host.
        return false;
    }
}
