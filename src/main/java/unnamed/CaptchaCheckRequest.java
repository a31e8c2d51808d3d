/*
 * Sends a captcha key and the user's answer to the service and turns the reply into a Bundle.
 * execute builds the URL and a cacheable request, and puts both values into the data of the client
 * envelope. It then posts the envelope and passes the body to the inherited parseResponse.
 * parseResult maps the parsed ApiResponse to the returned Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码校验<br>
 * 
 */
public final class CaptchaCheckRequest extends BaseRequestOperation {

	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
		CacheableRequest vRequest = new CacheableRequest(context, url, request);
		vRequest.prepare();
		vRequest.configure();

		RequestEnvelope clientParam = RequestHelper.getClientParams(context);
		try {
			JSONObject data = new JSONObject();
			data.put("captchaKey", request.getString("captchaKey"));
			data.put("captcha", request.getString("captcha"));
			clientParam.setData(data);
		} catch (JSONException e) {
			// A JSON error is only logged, and the body is still sent with whatever data was set
			// before it.
			Logger.log(e);
		}
		vRequest.setBody(clientParam.toString());
		return parseResponse(request, vRequest.fetch().body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse response) throws RequestException {
		Bundle bundle = new Bundle();

		if (!response.isSuccess()) {
			// Only this failure code is tolerated. The bundle then carries the captchaKey from the
			// response data for the next attempt, or stays empty if data is null.
			if (response.getCode() == 5003503) { // 验证码错误
				JSONObject data = (JSONObject) response.data;
				if (data != null) {
					bundle.putString("captchaKey", data.optString("captchaKey"));
				}
			} else {
				// Any other failure becomes a RequestException with the server's message and code.
				throw new RequestException(response.getMessage(), response.getCode());
			}
		}

		// A successful check returns an empty bundle.
		return bundle;
	}

}
