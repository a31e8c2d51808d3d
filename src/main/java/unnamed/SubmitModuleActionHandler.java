/*
 * Sends an action id to apply to a list of ucids within a module. Returns the code and message, or
 * throws RequestException on a failed response.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubmitModuleActionHandler extends BaseRequestOperation {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();
		RequestEnvelope envelope = RequestHelper.getClientParams(context);
		JSONObject body = new JSONObject();
		try {
			// ucidList is parsed from JSON text before anything is put. Invalid text is logged,
			// leaves the body empty and skips setData.
			JSONArray ucidList = new JSONArray(request.getString("ucidList"));
			// moduleId is read as a long here, while SaveModuleRequestHandler reads it as an int.
			body.put("moduleId", request.getLong("moduleId"));
			body.put("ucidList", ucidList);
			body.put("actionId", request.getInt("actionId"));
			envelope.setData(body);
		} catch (Exception e) {
			Logger.error(e);
		}
		cacheableRequest.setBody(envelope.toString());
		return parseResponse(request, cacheableRequest.fetch().body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse response) throws RequestException {
		Bundle bundle = new Bundle();
		if (response.isSuccess()) {
			bundle.putLong("code", response.getCode());
			bundle.putString("msg", response.getMessage());
		}
		if (!response.isSuccess()) {
			throw new RequestException(response.getMessage(), response.getCode());
		}
		return bundle;
	}
}
