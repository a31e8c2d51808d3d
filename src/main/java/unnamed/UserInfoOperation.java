package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UserInfoOperation extends BaseRequestOperation {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, 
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
		if ((!apiResponse.isSuccess()))
			throw new ResponseException();
		JSONObject data = (JSONObject) apiResponse.data;
		// Missing data, or a missing or non-object "basic", is not an error: the bundle comes back
		// empty, so callers must treat "userInfo" as optional.
		if ((data != null) && (data.has("basic"))) {
			JSONObject basic = data.optJSONObject("basic");
			if (basic != null) {
				UserInfo userInfo = new UserInfo();
				// optString fills absent fields with "" rather than null.
				userInfo.userName = basic.optString("userName");
				userInfo.customAvatar = basic.optString("customAvatar");
				bundle.putParcelable("userInfo", userInfo);
			}
		}
		return bundle;
	}
}
