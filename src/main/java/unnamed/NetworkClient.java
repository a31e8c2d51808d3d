/*
 * Sends HTTP requests through HttpURLConnection and returns a NetworkResult.ResultData, or throws
 * a RequestException. execute puts parameters in the query string for GET and DELETE. For POST and
 * PUT it sends a form-encoded or caller-given body, optionally gzipped and then passed through
 * NativeCipher.encrypt. postMultipart streams text and file parts as multipart/form-data. Both add
 * the same default headers, install a shared, lazily built socket factory and hostname verifier
 * for https unless told to skip, turn an unfollowed 301/302 into a RequestException carrying the
 * Location, and decode bodies through readResponseBody.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.message.BasicNameValuePair;

public final class NetworkClient {
	private NetworkClient() {
		// do nothing. just for hide the default constructor.
	}

	private static final String TAG = NetworkClient.class.getSimpleName();

	/**
	 * Built on first https use by trustAllSocketFactory and then reused by every later call of
	 * both request methods; there is no locking around the lazy creation.
	 */
	private static SSLSocketFactory sslSocketFactory;
	/**
	 * Lazily created by getHostnameVerifier and then shared by all requests, the same way as
	 * sslSocketFactory.
	 */
	private static HostnameVerifier hostnameVerifier;
	static String[] allowedHosts = {"api.portal.example"};

	/**
	 * Checked failures come back as a RequestException with a negative code: -100 for I/O, -101
	 * for key management, -102 for a missing algorithm, -103 for illegal state and -104 for a null
	 * pointer. Because execute declares no throws clause, RequestException must be unchecked.
	 */
	public static NetworkResult.ResultData execute(String url,
	                                               NetworkResult.HttpMethod method,
	                                               ArrayList<BasicNameValuePair> params,
	                                               HashMap<String, String> headers,
	                                               boolean onlyEssential,
	                                               boolean gzip,
	                                               boolean gzipResponse,
	                                               boolean aes,
	                                               boolean aesResponse,
	                                               String userAgent,
	                                               String json,
	                                               UsernamePasswordCredentials credentials,
	                                               boolean skipSSLSetup) {
		HttpURLConnection conn = null;
		OutputStream out = null;
		int requestMs;
		int responseMs;
		if (userAgent == null) {
			userAgent = "PortalClient/android";
		}
		try {
			if (headers == null) {
				headers = new HashMap<String, String>();
			}
			// These puts go into the caller's own map and replace any values the caller gave for
			// the same keys.
			headers.put("User-Agent", userAgent);
			headers.put("Accept-Encoding", "gzip");
			headers.put("Accept-Charset", "UTF-8");
			if (credentials != null) {
				headers.put("Authorization", basicAuthHeader(credentials));
			}
			URL que = null;
			byte[] jsonBytes = null;
			StringBuilder query = new StringBuilder();
			// Pairs with an empty name are dropped and a null value is sent as an empty string.
			// Every kept pair is followed by "&".
			if (params != null && !params.isEmpty()) {
				for (BasicNameValuePair next : params) {
					String name = next.getName();
					String val = next.getValue();
					if (!TextUtils.isEmpty(name)) {
						if (val == null) {
							val = "";
						}
						query.append(URLEncoder.encode(name, "UTF-8"));
						query.append("=");
						query.append(URLEncoder.encode(val, "UTF-8"));
						query.append("&");
					}
				}
				// Drops the trailing "&", so the pairs ("a","1") and ("b",null) give "a=1&b=".
				query = new StringBuilder(query.substring(0, query.length() - 1));
			}
			if (params != null && !params.isEmpty()) {
				for (BasicNameValuePair next : params) {
					new StringBuilder("- \"").append(next.getName()).append("\" = \"").append(next.getValue()).append("\"");
				}
			}

			String trackerLabel = ShowTracker.label;
			ShowTracker.isDebug();

			// Both requestMs and responseMs are measured from here, so responseMs includes the
			// request time.
			long startMs = SystemClock.elapsedRealtime();
			switch (method) {
				case GET:
				case DELETE: {
					if (query.length() > 0) {
						url = (url.contains("?")) ? url + "&" + query.toString() : url + "?" + query.toString();
					}
					que = new URL(url);
					conn = (HttpURLConnection) que.openConnection();
					break;
				}
				case POST:
				case PUT: {
					que = new URL(url);
					conn = (HttpURLConnection) que.openConnection();
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					// Any encoded parameter replaces the json argument entirely. The Content-Type
					// set below stays form-urlencoded even when the json body is sent.
					if (query.length() > 0) {
						json = query.toString();
					}
					else if (json == null) {
						json = "";
					}
					// The order is UTF-8 bytes, then gzip, then encryption, so Content-Length
					// counts the final encrypted bytes.
					jsonBytes = json.getBytes("UTF-8");
					if (gzip) {
						jsonBytes = gzipCompress(jsonBytes);
					}
					if (aes) {
						jsonBytes = NativeCipher.encrypt(jsonBytes);
					}
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					headers.put("Content-Length", String.valueOf(jsonBytes.length));
					break;
				}

			}
			// conn stays null only for a method outside the four handled cases. The
			// IllegalArgumentException that follows is not one of the caught types, so it reaches
			// the caller unchanged.
			if (conn != null && que != null) {
				conn.setRequestMethod(method.toString());
				String protocole = que.getProtocol();
				// With skipSSLSetup the connection keeps the platform's default socket factory and
				// hostname verifier.
				if (protocole.equals("https") && !skipSSLSetup) {
					HttpsURLConnection sec = (HttpsURLConnection) conn;
					sec.setSSLSocketFactory(trustAllSocketFactory());
					sec.setHostnameVerifier(getHostnameVerifier());
				}
				if (!headers.isEmpty()) {
					for (Map.Entry<String, String> next : headers.entrySet()) {
						// In onlyEssential mode only User-Agent and Content-Length are sent;
						// Authorization, Accept-Encoding, Accept-Charset and Content-Type are left
						// out.
						if (onlyEssential && !(next.getKey().equals("User-Agent") ||
								next.getKey().equals("Content-Length"))) {
							continue;
						}
						conn.setRequestProperty(next.getKey(), next.getValue());
					}
				}
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// A failed body write is only logged. The method still goes on to ask for the
				// status, where the connection error usually shows up again.
				if ((method == NetworkResult.HttpMethod.POST || method == NetworkResult.HttpMethod.PUT) && jsonBytes != null) {
					try {
						out = conn.getOutputStream();
						out.write(jsonBytes);
						out.flush();
					} catch (Exception e) {
						Logger.logException(e);
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
							} // just ignore
						}
					}

				}
				// For GET and DELETE nothing has been sent yet at this point, so this value covers
				// little more than opening the connection object.
				requestMs = (int) (SystemClock.elapsedRealtime() - startMs);
				String enc = null;
				try {
					// Reading a header triggers the request if it is still pending. A failure here
					// is only logged, and enc stays null, so the body is treated as not
					// transport-gzipped.
					enc = conn.getHeaderField("Content-Encoding");
				} catch (Exception e) {
					Logger.logException(e);
				}
				int status = conn.getResponseCode();
				boolean serverGzip = (enc != null && enc.equalsIgnoreCase("gzip") ? true : false);
				// HttpURLConnection follows same-protocol redirects on its own by default, so only
				// redirects it did not follow, such as across protocols, reach this branch.
				if (status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP) {
					String newLocation = conn.getHeaderField("Location");
					throw new RequestException("New location : " + newLocation,
							newLocation);
				} else {
					// The error stream is non-null only when the server answered with an error
					// status and a body. That body is decoded the same way as a success body and
					// thrown together with the status.
					InputStream in = conn.getErrorStream();
					if (in != null) {
						String body = readResponseBody(in, serverGzip, gzipResponse, aesResponse);
						Logger.error("DataDroid#Error: %s, %s", body, conn.getURL());
						throw new RequestException(body, status);
					} else {
						in = conn.getInputStream();
						String body = readResponseBody(in, serverGzip, gzipResponse, aesResponse);
						responseMs = (int) (SystemClock.elapsedRealtime() - startMs);
						NetworkResult.ResultData result =
								new NetworkResult.ResultData(conn.getHeaderFields(), body, requestMs, responseMs);
						return result;
					}
				}
			} else {
				throw new IllegalArgumentException(
						"Can not execute without setting method or error method!");
			}
		} catch (IOException n) {
			Logger.warn("DataDroid#IOException: %s", n);
			throw new RequestException(n, -100);
		} catch (KeyManagementException m) {
			Logger.warn("DataDroid#KeyManagementException: %s", m);
			throw new RequestException(m, -101);
		} catch (NoSuchAlgorithmException l) {
			Logger.warn("DataDroid#NoSuchAlgorithmException: %s", l);
			throw new RequestException(l, -102);
		} catch (IllegalStateException w) {
			Logger.warn("DataDroid#IllegalStateException: %s", w);
			throw new RequestException(w, -103);
		} catch (NullPointerException n) {
			Logger.warn("DataDroid#IllegalStateException: %s", n);
			throw new RequestException(n, -104);
		} finally {
			// Runs on every path, success or exception, so the connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Only POST opens a connection; any other method falls through to the IllegalArgumentException
	 * below. Unlike execute, no Accept-Encoding is added and the result carries no timings.
	 */
	public static NetworkResult.ResultData postMultipart(Context context,
	                                                     String url,
	                                                     NetworkResult.HttpMethod method,
	                                                     HashMap<String, NetworkResult.FormPart> formFields,
	                                                     HashMap<String, String> headers,
	                                                     boolean gzipEveryField,
	                                                     boolean gzipResponse,
	                                                     boolean aesEveryField,
	                                                     boolean aesResponse,
	                                                     String userAgent,
	                                                     UsernamePasswordCredentials credentials,
	                                                     boolean skipSSLSetup) throws RequestException {
		HttpURLConnection conn = null;
		// Adding the URL's hash code lets log lines from different endpoints be told apart.
		String tag = TAG + "(" + url.hashCode() + ")";
		if (userAgent == null) {
			userAgent = "PortalClient/android";
		}
		try {
			if (headers == null) {
				headers = new HashMap<String, String>();
			}
			headers.put("User-Agent", userAgent);
			if (credentials != null) {
				headers.put("Authorization", basicAuthHeader(credentials));
			}

			URL que = null;
			DataOutputStream out = null;
			switch (method) {
				case POST: {
					que = new URL(url);
					conn = (HttpURLConnection) que.openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					// Parts open with "--" plus this boundary, and the body ends with "--" plus
					// the boundary plus "--". These are the two literal strings written further
					// down, so all three must change together.
					headers.put("Content-Type", "multipart/form-data; boundary=------22d33z22t77d1j2y------");
					headers.put("Connection", "Keep-Alive");
					break;
				}
			}
			// the credentials are kept out of the log
			HashMap<String, String> loggedHeaders = new HashMap<String, String>(headers);
			loggedHeaders.remove("Authorization");
			Logger.debugWithTag(tag, "HeaderMap: " + loggedHeaders.toString());
			if (conn != null && que != null) {
				Logger.debug("NetworkConnectionImpl# post file, url:" + url);
				conn.setRequestMethod(method.toString());
				String protocol = que.getProtocol();
				if (protocol.equals("https") && !skipSSLSetup) {
					HttpsURLConnection sec = (HttpsURLConnection) conn;
					sec.setSSLSocketFactory(trustAllSocketFactory());
					sec.setHostnameVerifier(getHostnameVerifier());
				}
				if (!headers.isEmpty()) {
					for (Map.Entry<String, String> next : headers.entrySet()) {
						// addRequestProperty adds to existing values for a key instead of
						// replacing them as setRequestProperty does in execute.
						conn.addRequestProperty(next.getKey(), next.getValue());
					}
				}
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);


				try {
					out = new DataOutputStream(conn.getOutputStream());

					// write form fields
					if (formFields != null && !formFields.isEmpty()) {
						Iterator<String> iterator = formFields.keySet().iterator();
						while (iterator.hasNext()) {
							String key = iterator.next();
							NetworkResult.FormPart part = formFields.get(key);
							// A null part, or one with empty text and no uri, writes nothing at
							// all. When a part has both text and a uri, the text wins.
							if (part != null && (!TextUtils.isEmpty(part.text) || part.uri != null)) {
								out.writeBytes("--------22d33z22t77d1j2y------\r\n");
								if (!TextUtils.isEmpty(part.text)) {
									String data = part.text;
									Logger.debug("DataDroid#postMultipart form field: " + data);
									byte[] dataBytes = data.getBytes("UTF-8");

									if (gzipEveryField) {
										dataBytes = gzipCompress(dataBytes);
									}
									if (aesEveryField) {
										dataBytes = NativeCipher.encrypt(dataBytes);
									}
									// Base64 without line breaks keeps the gzipped or encrypted
									// bytes printable inside the part. The declared
									// application/json type describes the data before this
									// encoding.
									dataBytes = Base64.encode(dataBytes, Base64.NO_WRAP);
									out.writeBytes("Content-Disposition: form-data; name=\"" + urlEncode(key) + "\"\r\n");
									out.writeBytes("Content-Type: application/json;");
									out.writeBytes("\r\n");
									out.writeBytes("\r\n");
									out.write(dataBytes);
									out.writeBytes("\r\n");
								} else {
									InputStream inputStream = null;
									try {
										// The path is used only for the filename in the header.
										// The bytes themselves are read from the uri through the
										// ContentResolver, 1024 at a time.
										String filePath = AppUtils.getFilePathFromUri(context, part.uri);
										File file = new File(filePath);
										out.writeBytes("Content-Disposition: form-data; name=\"" + urlEncode(key) + "\"; filename=\"" + urlEncode(file.getName()) + "\"\r\n");
										out.writeBytes("Content-Type: application/octet-stream;");
										out.writeBytes("\r\n");
										out.writeBytes("\r\n");
										inputStream = context.getContentResolver().openInputStream(part.uri);
										byte[] buffer = new byte[1024];
										int length;
										while ((length = inputStream.read(buffer)) != -1) {
											out.write(buffer, 0, length);
										}
										out.flush();
										out.writeBytes("\r\n");
									} finally {
										// Closes the content stream even when the copy fails,
										// before the exception moves on to the outer handlers.
										ToastUtil.closeQuietly((Closeable) inputStream);
									}
								}
							}
						}
					}
					// The closing boundary is written even when there are no form fields, which
					// gives a body made of just the terminator.
					out.writeBytes("--------22d33z22t77d1j2y--------\r\n");
					out.flush();
				} finally {
					//stop uploading
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						} // just ignore
					}

				}


				String enc = conn.getHeaderField("Content-Encoding");
				int status = conn.getResponseCode();
				boolean serverGzip = (enc != null && enc.equalsIgnoreCase("gzip") ? true : false);
				if (status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP) {
					String newLocation = conn.getHeaderField("Location");
					throw new RequestException("New location : " + newLocation,
							newLocation);
				} else {
					InputStream is = conn.getErrorStream();
					if (is != null) {
						String json = readResponseBody(is, serverGzip, gzipResponse, aesResponse);
						Logger.debugWithTag(tag, "Error: " + json);
						throw new RequestException(json, status);
					} else {
						is = conn.getInputStream();
						String json = readResponseBody(is, serverGzip, gzipResponse, aesResponse);
						NetworkResult.ResultData result = null;
						// This two-argument ResultData carries headers and body but no timings.
						result = new NetworkResult.ResultData(conn.getHeaderFields(), json);
						return result;
					}
				}
			} else {
				throw new IllegalArgumentException(
						"Can not execute without setting method or error method!");
			}
		} catch (IOException n) {
			Logger.warn("DataDroid#IOException: %s", n);
			throw new RequestException(n, -100);
		} catch (KeyManagementException m) {
			Logger.warn("DataDroid#KeyManagementException: %s", m);
			throw new RequestException(m, -101);
		} catch (NoSuchAlgorithmException l) {
			Logger.warn("DataDroid#NoSuchAlgorithmException: %s", l);
			throw new RequestException(l, -102);
		} catch (IllegalStateException w) {
			Logger.warn("DataDroid#IllegalStateException: %s", w);
			throw new RequestException(w, -103);
		} catch (NullPointerException n) {
			Logger.warn("DataDroid#IllegalStateException: %s", n);
			throw new RequestException(n, -104);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Joins user and password as "user:pass" and Base64-encodes it on one line, so user "a" and
	 * password "b" give "Basic YTpi". getBytes() uses the platform default charset.
	 */
	private static String basicAuthHeader(UsernamePasswordCredentials cred) {
		StringBuilder sb = new StringBuilder();
		sb.append(cred.getUserName()).append(":").append(cred.getPassword());
		return "Basic " +
				Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
	}

	/**
	 * The context is created once with no key managers, a single PinnedTrustManager and a fresh
	 * SecureRandom. Its creation errors propagate and are mapped to -101 and -102 by the callers.
	 */
	private static SSLSocketFactory trustAllSocketFactory()
			throws KeyManagementException, NoSuchAlgorithmException {
		if (sslSocketFactory == null) {
			TrustManager[] evil = new TrustManager[]{new PinnedTrustManager()};
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, evil, new SecureRandom());
			sslSocketFactory = sc.getSocketFactory();
		}
		return sslSocketFactory;
	}

	private static HostnameVerifier getHostnameVerifier() {
		if (hostnameVerifier == null) {
			hostnameVerifier = new PinnedHostnameVerifier();
		}
		return hostnameVerifier;
	}

	/**
	 * Peels the layers in a fixed order: transport gzip when the server declared it, then payload
	 * gzip if gzipResponse is set. If aesResponse is set, the rest is read into memory, decrypted,
	 * and expected to be gzip again.
	 */
	private static String readResponseBody(InputStream in, boolean serverGzip,
	                                       boolean gzipResponse, boolean aesResponse) throws IOException {
		String json = null;
		if (in != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			InputStream unzipper = null;
			if (serverGzip) {
				unzipper = new GZIPInputStream(in);
			} else {
				unzipper = in;
			}    // the transport gzip layer is unwrapped first

			if (gzipResponse) {
				unzipper = new GZIPInputStream(unzipper);
			}    // then the gzip layer of the payload itself

			if (aesResponse) {
				byte[] buffer = new byte[4096];
				int offset;
				while ((offset = unzipper.read(buffer)) != -1) {
					if (offset > 0) {
						baos.write(buffer, 0, offset);
					}
				}
				// When nothing was read, unzipper stays the exhausted stream, so the reader below
				// returns an empty string.
				if (baos.size() > 0) {
					byte[] decode = baos.toByteArray();
					decode = NativeCipher.decrypt(decode);
					if (decode == null) {
						// The null pointer exception is mapped to code -104 by both callers.
						throw new NullPointerException("M9 decode array is null");
					}
					in = new ByteArrayInputStream(decode);
					unzipper = new GZIPInputStream(in);
				}
			}
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(unzipper, "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String line;
				// readLine removes line terminators, so a body "a\nb" comes back as "ab".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				json = sb.toString();
			} finally {
				if (reader != null) {
					reader.close();
				}
				// The wrapping streams are closed first, then the raw stream and the buffer, even
				// when reading fails.
				unzipper.close();
				in.close();
				baos.close();
			}

		} else {
			// A null stream becomes an IOException, which callers report with code -100.
			throw new IOException("Ths InputStream is null");
		}
		return json;
	}

	/**
	 * close() writes the gzip trailer, so toByteArray must come after it. Even empty input yields
	 * a non-empty gzip header and trailer.
	 */
	private static byte[] gzipCompress(byte[] in) throws IOException {
		ByteArrayOutputStream compressedBaos = new ByteArrayOutputStream();
		GZIPOutputStream gzipOs = new GZIPOutputStream(compressedBaos);
		gzipOs.write(in);
		gzipOs.flush();
		gzipOs.close();
		return compressedBaos.toByteArray();
	}

	/**
	 * URLEncoder turns spaces into "+", so a filename "my file.txt" is sent as "my+file.txt". If
	 * encoding fails, the raw string is returned.
	 */
	private static String urlEncode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logException(e);
		}
		return str;
	}
}
