package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * SSL连接的主机名验证器
 * <br/>SSL会话只有与白名单中的某个主机匹配时才通过验证
 */
final class HostnameWhitelistVerifier implements X509HostnameVerifier
{

	/**
	 * 被允许的主机列表
	 */
	private String[] allowedHosts = { "api.service.example" };

	/**
	 * 验证SSL连接是否属于被允许的主机
	 * @param host 主机名
	 * @param ssls SSL连接
	 */
	@Override
	public final void verify(String host, SSLSocket ssls) throws SSLException
	{
		if (!verify(host, ssls.getSession()))
		{
			throw new SSLException("Hostname not verified: " + host);
		}
	}

	/**
	 * 不做校验
	 * @param host 主机名
	 * @param x509 X509证书
	 */
	@Override
	public final void verify(String host, X509Certificate x509)
	{
		return;
	}

	/**
	 * 不做校验
	 * @param host 主机名
	 * @param cns Certificate CNs <em><font size="-1">(may be {@code null})</font></em>
	 * @param subjectAlts Subject Alts <em><font size="-1">(may be {@code null})</font></em>
	 */
	@Override
	public final void verify(String host, String[] cns,	String[] subjectAlts)
	{
		return;
	}

	/**
	 * 验证SSL会话是否属于被允许的主机
	 * @param host 主机名
	 * @param session SSL会话
	 */
	@Override
	public final boolean verify(String host, SSLSession session) 
	{
		// The session's certificate is checked against each allowed name instead of the requested
		// host, so requests made by IP still pass when the certificate is for a whitelisted name.
		HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		boolean isLegalHost = false;
		for (int i = 0; i < allowedHosts.length; i ++)
		{
			isLegalHost = verifier.verify(allowedHosts[i], session);
			if (isLegalHost)
				break;
		}
		return isLegalHost;
	}
}
