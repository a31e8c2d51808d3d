/*
 * Sends an action id with a list of ucids, with no module or guild id. Returns the code and
 * message, or throws RequestException when the server reports failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubmitSpokeActionHandler extends BaseRequestOperation {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();
		RequestEnvelope envelope = RequestHelper.getClientParams(context);
		JSONObject body = new JSONObject();
		try {
			// The ucid list arrives as JSON array text and must parse. If it does not, the error
			// is logged and the envelope is sent without data.
			body.put("ucidList", new JSONArray(request.getString("ucidList")));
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
			// The exception carries the server's message and code.
			throw new RequestException(response.getMessage(), response.getCode());
		}
		return bundle;
	}
}
