/*
 * Sends service requests to the account server. The static send and sendJson, and post, wrap the
 * payload in an SdkRequestBody named after the service and hand its text to doPost. doPost
 * resolves a base URL from the service when none is given, appends the service name, and calls
 * executePost. executePost logs the request with passwords masked, encrypts the body, posts it,
 * and decrypts a reply that carries the expected header. Every path yields a non-null SdkResponse,
 * and failures become a response built without text, whose code comes from SdkResponse's failure
 * rules.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求客户端
 */
public final class SdkHttpWorker {
	private HttpConnection httpClient = null;

	public SdkHttpWorker() {
		httpClient = new HttpConnection();
	}

	/**
	 * Each call makes a new worker, so separate calls do not share a connection.
	 */
	public static SdkResponse send(String service, JsonProvider data) {
		SdkRequestBody postData = new SdkRequestBody(service);
		postData.setData(data);
		SdkHttpWorker handler = new SdkHttpWorker();
		return handler.doPost((String) null, postData.toString(), service);
	}

	public static SdkResponse sendJson(String url, String service, String data) {
		SdkRequestBody postData = new SdkRequestBody(service);

		try {
			// JSON that cannot be parsed is logged, and the request is still sent with data left
			// as the body had it.
			postData.data = new JSONObject(data);
		} catch (JSONException e) {
			LogUtil.error("RequestParams", "setDataJsonStr", data);
		}

		SdkHttpWorker handler = new SdkHttpWorker();
		return handler.doPost(url, postData.toString(), service);
	}

	public final SdkResponse post(String service, JsonProvider data) {
		SdkRequestBody postData = new SdkRequestBody(service);
		postData.setData(data);
		return doPost((String) null, postData.toString(), service);
	}

	/**
	 * Synchronized so one worker runs a single post at a time on its shared httpClient field. For
	 * example, service account.login with no URL resolves the base through ServerUrlResolver and
	 * posts to base + "/account.login".
	 */
	public final synchronized SdkResponse doPost(String baseUrl, String postData,
			String service) {
		if (StringUtil.isEmpty(baseUrl)) {
			baseUrl = ServerUrlResolver.resolveUrl(service);
		}

		String url = baseUrl + "/" + service;
		SdkResponse result = null;

		if (StringUtil.isEmpty(url)) {
			result = SdkResponse.forService(service);
		} else {
			result = executePost(url, postData, service, true);
			if (result == null) {
				result = SdkResponse.forService(service);
			}
		}

		return result;
	}

	/**
	 * retry is true on the first call. A reply that cannot be decoded may trigger exactly one more
	 * call with retry false, so there are at most two attempts.
	 */
	private SdkResponse executePost(String url, String postData,
			String category, boolean retry) {
		String ext_info = " url=" + url + "," + "service=" + category;
		SdkResponse result = null;
		String errorMsg = ext_info + ",errorMsg=";

		// 隐藏打印密码
		String printReq = postData;
		// The non-greedy pattern stops at the next quote, so "password":"abc" is logged as
		// "password":"*" and the rest of the body is kept.
		String passwordStr = "\"password\":\"";
		if (printReq.contains(passwordStr)) {
			String hidePwdReg = passwordStr + ".*?" + "\"";
			printReq = printReq.replaceAll(hidePwdReg, passwordStr + "*" + "\"");
		}
		LogUtil.debug("SdkHttpWorker", "parsePost", "request:"
				+ ext_info + ",content=" + printReq);

		// 加密请求数据
		byte[] dataByte = NativeCipher.encrypt(postData.getBytes());
		try {
			if (httpClient == null) {
				httpClient = new HttpConnection();
			}
			byte[] respData = httpClient.postData(url, dataByte);
			int respCode = httpClient.getStatusCode();

			// 编码成功就解码
			
			if (PayloadCodec.isMagicHeader(respData)) {
				String respData_decode = "";
				byte[] respData_decodeBytes = NativeCipher.decrypt(respData);
				if(respData_decodeBytes != null) {
					respData_decode = new String(respData_decodeBytes);
				}
				// 输出打印前隐藏密码
				printReq = respData_decode;
				if (printReq.contains(passwordStr)) {
					String hidePwdReg = passwordStr + ".*?" + "\"";
					printReq = printReq.replaceAll(hidePwdReg, passwordStr
							+ "*" + "\"");
				}
				// 返回前输出服SDKServer响应数据
				LogUtil.debug("SdkHttpWorker", "parsePost", "response:"
						+ ext_info + ",content=" + printReq);
				result = new SdkResponse(category, respData_decode);
			} else if(respCode == -4) {
				LogUtil.debug("SdkHttpWorker", "parsePost", "用户主动断开HTTP连接");
				result = SdkResponse.withCode(SdkResponse.HTTP_CANCELED, "");
			} else {
				// 返回 error
				errorMsg = ext_info + ",responseCode=" + respCode + "," + "errorMsg=";
				// Status -1 is logged as having no network and gives a null result, which is
				// replaced by a failure response below.
				if(respCode == -1) {
					LogUtil.debug("SdkHttpWorker", "parsePost",
							errorMsg + "client not network" + ",content=" 
					+ (respData == null ? null : new String(respData)));
					result = null;
				} else {
					String content = new String(respData);
					if (content != null) {
						content = content.toLowerCase();
						// HTML or XML replies that mention wlan or authentication required are not
						// retried; other markup replies are retried once.
						if (content.indexOf("<html") != -1
								|| content.indexOf("<?xml") != -1) {
							if (content.indexOf("wlan") != -1) {
								LogUtil.debug("SdkHttpWorker",
										"parsePost", errorMsg
												+ "response m9decode failed"
												+ "，category = wlan"
												+ "， content=" 
								+ (respData == null ? null : new String(respData)));
								result = null;
							} else if (content
									.indexOf("authentication is required") != -1) {
								LogUtil.debug("SdkHttpWorker",
										"parsePost", errorMsg
												+ "response m9decode failed"
												+ "，category = Authentication is required"
												+ "， content=" 
								+ (respData == null ? null : new String(respData)));
								result = null;
							} else if (retry) {
								LogUtil.debug("SdkHttpWorker",
										"parsePost", errorMsg
										+ "response m9decode failed"
										+ ",content=" 
								+ (respData == null ? null : new String(respData)));
								result = executePost(url, postData, category,
										false);
							} else {
								LogUtil.error("SdkHttpWorker",
										"parsePost", errorMsg
												+ "response m9decode failed"
												+ ",content=" 
								+ (respData == null ? null : new String(respData)));
								result = null;
							}
						} else if (content.indexOf("auth") != -1) {
							LogUtil.debug("SdkHttpWorker",
									"parsePost", errorMsg
											+ "response m9decode failed"
											+ "，category = auth"
											+ "， content=" 
							+ (respData == null ? null : new String(respData)));
							result = null;
						} else if (retry) {
							LogUtil.debug("SdkHttpWorker",
									"parsePost",
									errorMsg
											+ "response m9decode failed"
											+ ",content=" 
							+ (respData == null ? null : new String(respData)));
							result = executePost(url, postData, category, false);
						} else {
							LogUtil
									.error("SdkHttpWorker", "parsePost",
											errorMsg
													+ "response m9decode failed"
													+ ",content=" 
									+ (respData == null ? null : new String(respData)));
							result = null;
						}
					}
				}
			}
		} catch (ConnectTimeoutException e) {
			LogUtil.warnWithTag("SdkHttpWorker", "parsePost", errorMsg + e.getMessage());
			result = null;
		} catch (ClientProtocolException e) {
			LogUtil.warnWithTag("SdkHttpWorker", "parsePost", errorMsg + e.getMessage());
			result = null;
		} catch (IOException e) {
			LogUtil.warnWithTag("SdkHttpWorker", "parsePost", errorMsg + e.getMessage());
			result = null;
		} catch (IllegalStateException e) {
			LogUtil.error("SdkHttpWorker", "parsePost", errorMsg
					+ e.getMessage());
			result = null;
		} catch (Exception e) {
			LogUtil.error("SdkHttpWorker", "parsePost", errorMsg
					+ e.getMessage());
			result = null;
		}

		// Ensures callers never see null; SdkResponse chooses the code from network state and the
		// service.
		if (result == null) {
			result = SdkResponse.forService(category);
		}
		// Dropped after each attempt, so the next call creates a fresh connection.
		httpClient = null;

		return result;
	}
}
