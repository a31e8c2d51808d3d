/*
 * Provides the trust manager for PinnedSocketFactory's TLS context. It accepts a server chain only
 * when the auth type is RSA, the platform's default X509 trust managers accept the chain, and the
 * leaf certificate's public key, hex-encoded, equals a pinnedKeys entry ignoring case.
 * checkClientTrusted accepts every client chain.
 */
package unnamed;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PinningTrustManager
		implements
			X509TrustManager {


	/*
	 * 公钥
	 */
	private String[] pinnedKeys = null;
	final HttpConnection.PinnedSocketFactory owner;

	PinningTrustManager(HttpConnection.PinnedSocketFactory pinnedsocketfactory) {
		owner = pinnedsocketfactory;
		pinnedKeys = new String[]{
				""
		};
	}

	@Override
	public final void checkClientTrusted(X509Certificate ax509certificate[],
			String s) {
	}

	/**
	 * Checks run in order: null or empty arrays fail with IllegalArgumentException, a non-RSA auth
	 * type fails, then default validation runs, then the pin comparison.
	 */
	@Override
	public final void checkServerTrusted(X509Certificate ax509certificate[],
			String s) throws CertificateException {
		boolean flag = false;
        if (ax509certificate == null)
            throw new IllegalArgumentException(
                    "checkServerTrusted: X509Certificate array is null");
        if (ax509certificate.length <= 0)
            throw new IllegalArgumentException(
                    "checkServerTrusted: X509Certificate is empty");
        if (s == null || !s.equalsIgnoreCase("RSA"))
            throw new CertificateException(
                    "checkServerTrusted: AuthType is not RSA");
            
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance("X509");
			// Initialising with a null KeyStore makes the factory use the platform's default trust
			// store. Any failure of these managers is rethrown wrapped in a CertificateException.
			trustManagerFactory.init((KeyStore) null);
			TrustManager trustManagers[] = trustManagerFactory.getTrustManagers();
			for (int k = 0;k < trustManagers.length; k++) {
				((X509TrustManager) trustManagers[k]).checkServerTrusted(
						ax509certificate, s);
			}
		} catch (Exception ex) {
	
			throw new CertificateException(ex);
		}
        RSAPublicKey pkey = (RSAPublicKey) ax509certificate[0].getPublicKey();
        // getEncoded gives DER bytes starting with 0x30, so the positive BigInteger prints as
        // lowercase hex without losing a leading zero, which is why the comparison ignores case.
        String publicKey = new BigInteger(1, pkey.getEncoded()).toString(16);
		for (int i = 0; i < pinnedKeys.length; i ++) {
			flag = pinnedKeys[i].equalsIgnoreCase(publicKey);
			if (flag)
				break;
		}
        if (!flag)
            throw new CertificateException(
                    "checkServerTrusted: Expected public key: " + pinnedKeys
                    + ", got public key:" + publicKey);
        else
        	return;
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
