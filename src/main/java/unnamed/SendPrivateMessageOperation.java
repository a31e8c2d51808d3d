package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendPrivateMessageOperation extends BaseRequestOperation {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String str = RequestHelper.buildUrl(context, request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, str, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();
		RequestEnvelope envelope = RequestHelper.getClientParams(context);
		try {
			JSONObject data = new JSONObject();
			data.put("toUcid", request.getString("toUcid"));
			envelope.setData(data);
		} catch (JSONException e) {
			// A JSON failure is only logged; the envelope is still sent, without the data object.
			Logger.error(e);
		}
		cacheableRequest.setBody(envelope.toString());
		NetworkResult.ResultData httpResponse = cacheableRequest.fetch();
		return parseResponse(request, httpResponse.body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse apiResponse) {
		Bundle bundle = new Bundle();
		String str = apiResponse.getMessage();
		// There is no success check here: the response code is returned as "type" whatever its
		// value.
		int i = apiResponse.getCode();
		bundle.putString("msg", str);
		bundle.putInt("type", i);
		return bundle;
	}
}
