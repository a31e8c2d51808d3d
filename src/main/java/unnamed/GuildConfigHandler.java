/*
 * Asks the server for two named configuration values and returns them in a Bundle with the
 * response code and message. execute lists the wanted names in configNameList. parseResult reads
 * each value back and falls back to 20 when the reply lacks one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GuildConfigHandler extends BaseRequestOperation {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();
		RequestEnvelope envelope = RequestHelper.getClientParams(context);
		JSONObject body = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			jsonArray.put("spokesmanMax");
			jsonArray.put("customMemberMax");
			// If building the body throws, the error is logged and setData is skipped, so the
			// envelope goes out without this data.
			body.put("configNameList", jsonArray);
			envelope.setData(body);
		} catch (Exception e) {
			Logger.error(e);
		}
		cacheableRequest.setBody(envelope.toString());
		return parseResponse(request, cacheableRequest.fetch().body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse response) throws ResponseException {
		Bundle bundle = new Bundle();
		if (!response.isSuccess()) {
			// A failed response throws here instead of returning an empty Bundle.
			throw new ResponseException();
		}
		bundle.putLong("code", response.getCode());
		bundle.putString("msg", response.getMessage());
		// The value requested as spokesmanMax is stored under the key spokeNumber.
		bundle.putInt("spokeNumber", ((JSONObject) response.data).optInt("spokesmanMax", 20));
		bundle.putInt("customMemberMax", ((JSONObject) response.data).optInt("customMemberMax", 20));
		return bundle;
	}
}
