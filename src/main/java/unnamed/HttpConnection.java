/*
 * Sends a byte array as an HTTP POST and returns the response body, using either HttpURLConnection
 * or an Apache HttpClient depending on the platform SDK level and proxy state. postData is the
 * entry point. When UcdnsHelper already offers a rewritten URL, it tries that first with the
 * original host in a Host header and falls back to the plain URL. Otherwise it tries the plain URL
 * first and, only on failure, asks UcdnsHelper for an address and retries against it. Every
 * attempt goes through dispatchPost into one of the two post methods. Both record statusCode and
 * reset cancelled, connection and httpClient in their finally blocks, so these fields hold only
 * the state of the request in progress.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 联网模块, 提供HTTP POST请求接口。
 * 
 */
public final class HttpConnection {

	/**
	 * Shared by all instances; createHttpClient installs it on the https scheme of every client it
	 * builds.
	 */
	private static X509HostnameVerifier hostnameVerifier = new HostnameWhitelistVerifier();
	/**
	 * 用户代理
	 */
	protected String userAgent;
	/**
	 * 代理
	 */
	protected HttpHost proxyHost;
	/**
	 * 用来判断代理的
	 */
	protected Context context;
	/**
	 * http状态码
	 */
	protected int statusCode;
	private String cachedHost;

	/**
	 * http状态码
	 */
	private int lastStatusCode;
	/**
	 * 连接
	 */
	private HttpURLConnection connection;
	/**
	 * http连接
	 */
	private HttpClient httpClient;
	/**
	 * 取消网络访问标记
	 */
	private boolean cancelled;

	/**
	 * context is set from AccountGlobals.appContext before getProxy runs, because the proxy lookup
	 * needs it.
	 */
	public HttpConnection() {
		userAgent = "";
		proxyHost = null;
		cachedHost = null;
		context = null;
		lastStatusCode = -1;
		connection = null;
		httpClient = null;
		cancelled = false;
		context = AccountGlobals.appContext;
		proxyHost = NetworkChecker.getProxy(context);
	}

	/**
	 * Used for both the connect and the read timeout in both request paths: 40000 ms through a
	 * proxy, 20000 ms otherwise.
	 */
	private static int getTimeout(Context context) {
		return NetworkChecker.isUsingProxy(context) ? 40000 : 20000;
	}

	/**
	 * Holds the HTTP code of the last attempt, or -1 when the network was unavailable, -2 when the
	 * HttpClient path got no response, or -4 when the request was cancelled.
	 */
	public final int getStatusCode() {
		return statusCode;
	}

	public final byte[] postData(String scheme, byte[] data)
			throws IOException {
		// The original host name is kept so it can be sent as the Host header when the URL's host
		// is replaced by an address.
		String host = UcdnsHelper.getHostName(scheme);
		String proxyScheme = UcdnsHelper.replaceUrlHostWithIp(scheme);
		// 是否已有可替换主机的地址

		if (proxyScheme != null) {

			// A non-null proxyScheme means an address is already known, so it is tried first.
			// Failures here are only logged, so the plain URL is tried next.
			try {
				return dispatchPost(proxyScheme, host, data);
			} catch (ClientProtocolException e) {
				Logger.logException(e);

			} catch (IOException ex) {
				Logger.logException(ex);
			}
			// 失败后，走原始的url
			try {
				// A stat is recorded only for this fallback attempt, on success or failure, with
				// proxyScheme as the replaced URL. The exception is then rethrown unchanged.
				byte[] result = dispatchPost(scheme, null, data);
				UcdnsHelper.addStat(true, scheme, scheme, proxyScheme);
				return result;

			} catch (ClientProtocolException e) {
				// ClientProtocolException is a subclass of IOException, so this block and the next
				// one handle the same failures in the same way.
				UcdnsHelper.addStat(false, scheme, scheme, proxyScheme);
				throw e;
			} catch (IOException ex) {
				UcdnsHelper.addStat(false, scheme, scheme, proxyScheme);
				throw ex;
			}
		}

		// Without a known address, the plain URL is tried first. A retry happens only if it fails
		// and requestIpForHost returns non-null; otherwise the original exception propagates.
		String newHost = null;
		try {
			return dispatchPost(scheme, null, data);
		} catch (ClientProtocolException e1) {
			Logger.logException(e1);
			newHost = UcdnsHelper.requestIpForHost(UcdnsHelper.getHostName(scheme));
			if (newHost == null) {
				throw e1;
			}
		} catch (IOException e1) {
			Logger.logException(e1);
			newHost = UcdnsHelper.requestIpForHost(UcdnsHelper.getHostName(scheme));
			if (newHost == null) {
				throw e1;
			}
		}
		// 用解析到的地址替换url中的主机
		proxyScheme = UcdnsHelper.replaceHost(scheme, newHost);

		// This retry against the resolved address is recorded with proxyScheme as both the
		// requested and the replaced URL.
		try {
			Logger.log("UCDNSHelper# request add Host " + host);
			byte[] result = dispatchPost(proxyScheme, host, data);
			UcdnsHelper.addStat(true, proxyScheme, scheme, proxyScheme);
			return result;
		} catch (ClientProtocolException e1) {
			UcdnsHelper.addStat(false, proxyScheme, scheme, proxyScheme);
			throw e1;
		} catch (IOException ex) {
			UcdnsHelper.addStat(false, proxyScheme, scheme, proxyScheme);
			throw ex;
		}

	}


	/**
	 * SDK 9 and above always use HttpURLConnection. Below 9, a proxy forces HttpClient; without a
	 * proxy, SDK 7 and below use HttpClient and exactly SDK 8 uses HttpURLConnection. For example,
	 * SDK 8 behind a proxy goes to HttpClient.
	 */
	private byte[] dispatchPost(String url, String host, byte[] data)
			throws IOException {
		return Integer.parseInt(Build.VERSION.SDK) >= 9 ? postViaUrlConnection(url,
				host, data) : NetworkChecker.isUsingProxy(context) ? postViaHttpClient(url,
				host, data) : Integer.parseInt(Build.VERSION.SDK) <= 7 ? postViaHttpClient(
				url, host, data) : postViaUrlConnection(url, host, data);
	}

	/**
	 * Returns null with statusCode -1 when no network is available. Otherwise it builds a fresh
	 * client for this call and reads the whole body before shutting down its connection manager.
	 */
	private byte[] postViaHttpClient(String url, String host, byte[] data)
			throws IOException {

		if (!NetworkChecker.isNetworkAvailable(context)) {
			statusCode = -1;
			return null;
		}
		byte[] result = null;
		HttpResponse response = null;

		try {
			httpClient = createHttpClient(context, userAgent);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Accept-Encoding",
					"application/x-www-form-urlencoded");

			if (host != null) {
				httpPost.setHeader("Host", host);
			}
			Logger.log("UCDNSHelper# request add Host " + host);

			httpPost.setEntity(new ByteArrayEntity(data));
			// A request already flagged cancelled is never executed, so result stays null.
			if (!cancelled) {
				response = httpClient.execute(httpPost);
				result = EntityUtils.toByteArray(response.getEntity());
				httpClient.getConnectionManager().shutdown();
			}
		} catch (ClientProtocolException e) {
			// While cancelled, an exception is only logged and the caller receives null. Otherwise
			// it propagates.
			if (cancelled)
				LogUtil.debug("HttpConnection", "getBodyStrByPostHttpClient",
						"主动断开HTTP连接");
			else
				throw e;

		} catch (IOException e) {
			if (cancelled)
				LogUtil.debug("HttpConnection", "getBodyStrByPostHttpClient",
						"主动断开HTTP连接");
			else
				throw e;

		} finally {
			// statusCode comes from the response when one arrived, else it is -2. Cancellation
			// then overrides it to -4 and discards the body, and the flag is cleared so the next
			// call starts clean.
			if (response != null) {
				statusCode = response.getStatusLine().getStatusCode();
				lastStatusCode = statusCode;
			} else
				statusCode = -2;
			if (cancelled) {
				statusCode = -4;
				result = null;
			}
			cancelled = false;
			connection = null;
			httpClient = null;
		}
		return result;
	}

	/**
	 * Registers plain http on port 80 and https on port 443, using PinnedSocketFactory with the
	 * whitelist verifier. If building the SSL factory throws, the exception is dropped and the
	 * registry holds only the http scheme.
	 */
	private static DefaultHttpClient createHttpClient(Context context,
			String userAgent) {

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		try {
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null initialises an empty keystore, which a KeyStore requires before it
			// can be used.
			trusted.load(null, null);
			final SSLSocketFactory sslSocketFactory = new PinnedSocketFactory(
					trusted);
			sslSocketFactory.setHostnameVerifier(hostnameVerifier);
			schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		} catch (Exception e) {

		}
		HttpParams params = new BasicHttpParams();
		ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		// With an empty agent, the library's default user agent is kept.
		if (userAgent.length() > 0) {
			params.setParameter("http.useragent", userAgent);
		}
		HttpConnectionParams.setConnectionTimeout(params, getTimeout(context));
		HttpConnectionParams.setSoTimeout(params, getTimeout(context));
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient(connManager,
				params);
		// The default proxy route is set only when a proxy is in use and its host is non-null.
		if (NetworkChecker.isUsingProxy(context)) {
			String proxyHost = NetworkChecker.getProxyHost(context);
			if (proxyHost != null) {
				int proxyPort = NetworkChecker.getProxyPort(context);
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				defaultHttpClient.getParams().setParameter(
						"http.route.default-proxy", proxy);
			}
		}
		defaultHttpClient.addRequestInterceptor(new RequestHeaderInterceptor());
		defaultHttpClient.addResponseInterceptor(new ResponseInterceptor());
		return defaultHttpClient;
	}

	private byte[] postViaUrlConnection(String url, String host, byte[] data)
			throws IOException {
		byte[] responseBytes = null;
		if (!NetworkChecker.isNetworkAvailable(context)) {
			statusCode = -1;
			return null;
		}

		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			Logger.log("UCDNSHelper# request add Host " + host);
			if (host != null)
				connection.setRequestProperty("Host", host);
			connection.setConnectTimeout(getTimeout(context));
			connection.setReadTimeout(getTimeout(context));
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// System properties are process-wide and affect every HttpURLConnection. The proxy
			// properties are therefore set or cleared on every call, so values from an earlier
			// call cannot linger.
			System.setProperty("http.keepAlive", "false");
			if (NetworkChecker.isUsingProxy(context)) {

				String proxyHost = NetworkChecker.getProxyHost(context);
				if (proxyHost != null) {
					int proxyPort = NetworkChecker.getProxyPort(context);
					System.setProperty("http.proxyHost", proxyHost);
					System.setProperty("http.proxyPort", String.valueOf(proxyPort));
				} else {
					System.clearProperty("http.proxyHost");
					System.clearProperty("http.proxyPort");
				}
			} else {
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
			}
			connection.connect();

			// The status is read before getInputStream, which throws for error statuses.
			// statusCode and lastStatusCode are therefore set even when reading the body fails.
			if (!cancelled) {
				DataOutputStream outputStream = new DataOutputStream(connection
						.getOutputStream());
				outputStream.write(data);
				outputStream.flush();
				statusCode = connection.getResponseCode();
				lastStatusCode = statusCode;
				outputStream.close();

				InputStream inputStream = connection.getInputStream();
				responseBytes = readAll(inputStream);
				connection.disconnect();
			}
		} catch (ClientProtocolException e) {
			if (cancelled)
				LogUtil.debug("HttpConnection", "getBodyStrByPostHttpUrlConnection",
						"主动断开HTTP连接");
			else
				throw e;

		} catch (IOException e) {
			if (cancelled)
				LogUtil.debug("HttpConnection", "getBodyStrByPostHttpUrlConnection",
						"主动断开HTTP连接");
			else
				throw e;
		} finally {
			// Unlike the HttpClient path, there is no -2 case. If an exception occurs before
			// getResponseCode, statusCode keeps its previous value unless the request was
			// cancelled.
			if (cancelled) {
				statusCode = -4;
				responseBytes = null;
			}
			cancelled = false;
			connection = null;
			httpClient = null;
		}
		return responseBytes;
	}

	/**
	 * Copies the stream in chunks of up to 1024 bytes until read returns -1. An empty stream
	 * yields a zero-length array, not null, and the stream is not closed here.
	 */
	private static byte[] readAll(InputStream inputStream) throws IOException {

		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buf, 0, 1024)) != -1) {
			bs.write(buf, 0, len);
		}
		return bs.toByteArray();
	}

	/**
	 * Sockets from both createSocket overrides come from sslContext, whose only trust manager is
	 * PinningTrustManager, rather than from the keystore given to super.
	 */
	static final class PinnedSocketFactory extends SSLSocketFactory {

		/**
		 * Field initialisers run before the constructor body, so sslContext exists when init is
		 * called.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public PinnedSocketFactory(KeyStore trusted)
				throws KeyManagementException, KeyStoreException,
				NoSuchAlgorithmException, UnrecoverableKeyException {
			super(trusted);
			TrustManager tm = new PinningTrustManager(this);
			sslContext.init(null, new TrustManager[] { tm }, null);
		}

		/**
		 * Creates a TLS socket layered over an existing connection and runs the hostname verifier
		 * on it. On failure the socket is closed, close errors are ignored, and the verifier's
		 * exception is rethrown.
		 */
		@Override
		public final Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
					.createSocket(socket, host, port, autoClose);
			try {
				getHostnameVerifier().verify(host, sslSocket);
			} catch (IOException e) {
				try {
					sslSocket.close();
				} catch (Exception ignored) {
				}
				throw e;
			}
			return sslSocket;
		}

		@Override
		public final Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	/**
	 * Wraps an entity so its content is read through gzip decompression. The length is reported as
	 * -1 because the decompressed size is not known in advance.
	 */
	public final static class GzipResponseEntity extends HttpEntityWrapper {
		public GzipResponseEntity(HttpEntity httpentity) {
			super(httpentity);
		}

		@Override
		public final InputStream getContent() throws IOException {
			InputStream inputstream = wrappedEntity.getContent();
			return new GZIPInputStream(inputstream);
		}

		public final long getContentLength() {
			return -1L;
		}
	}

}
