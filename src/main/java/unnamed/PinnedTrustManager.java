/*
 * Passes every certificate check to the platform's default X509 trust manager, which is rebuilt
 * from the system trust store on each call. If the manager cannot be built, the check throws
 * CertificateException instead of passing. Client and server checks use the same lookup, so both
 * follow the platform's rules.
 */
package unnamed;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS连接的证书检查：交给系统的信任库。
 */
final class PinnedTrustManager implements X509TrustManager {

    /**
     * Builds a fresh factory on every call; nothing is cached between checks.
     */
    private X509TrustManager platform() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the default system trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            // Any lookup failure, such as an unknown algorithm or key store error, is wrapped so
            // callers see only CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("no platform trust manager");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // A new empty array is returned on each call.
        return new X509Certificate[0];
    }
}
