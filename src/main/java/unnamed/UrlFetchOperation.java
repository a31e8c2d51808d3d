package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UrlFetchOperation extends BaseRequestOperation {
	@Override
	public final Bundle execute(Context context,
			Request request) throws RequestException,
			ResponseException {
		String str = RequestHelper.buildBaseUrl(request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, str, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();
		cacheableRequest.setBody(RequestHelper.getClientParams(context).toString());
		NetworkResult.ResultData httpResponse = cacheableRequest.fetch();
		return parseResponse(request, httpResponse.body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
		Bundle bundle = new Bundle();
		if (!apiResponse.isSuccess())
			throw new ResponseException("wrong state code");
		JSONObject data = (JSONObject) apiResponse.data;
		// optString yields "" for a missing key as well, so an absent url and an empty one both
		// throw.
		if (data.optString("url").equals(""))
			throw new ResponseException("result is empty");
		bundle.putString("url", data.optString("url"));
		return bundle;
	}
}
