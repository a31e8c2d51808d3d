/*
 * Holds one server reply. The public constructor parses text shaped as an id, a state object with
 * code, msg and updateFreq, and data; success is true only when state.code is 1. A null text or a
 * parse error yields a failure whose code resolveFailCode picks from network state, and every
 * failure is logged by its code. Static factories make code-only failures, and toJson turns a
 * response back into JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkResponse {
	public boolean success;
	public int code;
	public String msg;
	public Object data;
	private JSONObject state;
	private long requestId;			// 请求ID
	private static UpdateListener updateListener = null;
	private int updateFreq;
	private String service;
	
	public static SdkResponse forService(String service) {
		return new SdkResponse(service, (String) null);
	}
	
	public static SdkResponse withCode(int c, String m) {
		return new SdkResponse(c, m);
	}
	
	public static SdkResponse networkError(String msg) {
		return new SdkResponse(-1, msg);
	}
	
	private SdkResponse(int code, String msg) {
		success = false;
		this.code = code;
		this.msg = msg;
		data = null;
	}

	public SdkResponse(String service, String resText) {
		this.service = service;
		// Null text is what forService passes, marking a request that got no usable reply.
		if (resText == null) {
			msg = "网络异常";
			code = resolveFailCode();
			success = false;
			data = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(resText);
				state = jsonObject.getJSONObject("state");
				code = state.getInt("code");
				updateFreq = state.optInt("updateFreq");
				UpdateListener listener = updateListener;
				if (listener != null) {
					// A thread is started only when a listener is set, and the static listener
					// starts as null.
					new Thread(new ResponseRunnable(this, listener)).start();
				}
				success = code == 1;
				msg = state.getString("msg");
				requestId = jsonObject.getLong("id");
				data = jsonObject.opt("data");

			} catch (JSONException e) {
				data = null;
				msg = "Json数据解析失败";
				code = resolveFailCode();
				success = false;
			}
		}
		
		if (!success) {
			switch (code) {
			case SdkResponse.NOT_INIT:
				LogUtil.warnWithTag("SdkResponse", "logFailCode", "客户端没有初始化, 可能是服务器没有响应导致");
				break;
				
			case SdkResponse.NO_RESPONSE:
				LogUtil.warnWithTag("SdkResponse", "logFailCode", "没有响应");
				break;
				
			case SdkResponse.NO_NETWORK:
				LogUtil.warnWithTag("SdkResponse", "logFailCode", "没有网络");
				break;
				
			case SdkResponse.ERROR_CODE:
				LogUtil.warnWithTag("SdkResponse", "logFailCode", msg);
				break;
		
			default:
				LogUtil.warnWithTag("SdkResponse", "logFailCode", "失败的SdkServer响应, 错误码=" + code);
			}
		}
	}
	
	private int resolveFailCode() {
		int failCode = 0;
		
		if(!NetworkUtil.isNetworkAvailable()) {
			failCode = NO_NETWORK;
		} else {
			// True when service is a prefix of either name, for example config or
			// config.systemConfig itself.
			boolean isThirdCall = "config.systemConfig".startsWith(service)  || "si.apply".startsWith(service);
			// No network gives -3. Otherwise these calls, or a refreshed token, give -5, and
			// anything else gives -4.
			if(isThirdCall || AccountGlobals.isTokenRefreshed) {
				failCode = NO_RESPONSE;
			} else {
				failCode = NOT_INIT;
			}
		}
		
		return failCode;
	}
	
	public static final int NOT_INIT = -4;
	public static final int HTTP_CANCELED = -11;
	public static final int ERROR_CODE = 11;
	public static final int NO_NETWORK = -3;
	public static final int NO_RESPONSE = -5;

	/**
	 * state is added only for parsed replies; code-only failures carry none.
	 */
	public final JSONObject toJson() {
		JSONObject response = new JSONObject();
		try {
			response.put("success", this.success);
			response.put("data", this.data);
			response.put("msg", this.msg);
			response.put("code", this.code);
			if (state != null)
				response.put("state", state);
		} catch (JSONException ignored) {
		}
		return response;
	}
	
	/**
	 * 判断错误代码是否属于客户端认证错误
	 */
	public static boolean isAuthError(int errorCode) {
		boolean isAuthError = false;
		switch (errorCode) {
		case 11:
		case 101:
		case 103:
		case 139:
		case 140:
			isAuthError = true;
			break;
        // -11 is also HTTP_CANCELED, so a cancelled request counts as an auth error here.
        case -10:
        case -11:
        case -12:
        case -13:
        case -14:
            isAuthError = true;
            break;
		default:
			break;
		}
		
		return isAuthError;
	}
}
