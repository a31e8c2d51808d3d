/*
 * Fetches page modules for a guild and returns them in a Bundle as a Parcelable list with paging
 * info. execute sends guildId and isCustom, both taken from the Request. parseResult turns the
 * reply's list array into PageModule objects through PageModule.parse.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.home.modle.PageModule;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public class GuildPageModuleListHandler extends BaseRequestOperation {
	private static final String TAG = GuildPageModuleListHandler.class.getSimpleName();

	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();
		RequestEnvelope envelope = RequestHelper.getClientParams(context);
		JSONObject body = new JSONObject();
		try {
			// guildId is read as a long and isCustom as an int. If either step throws, the error
			// is logged and the envelope is sent without this body.
			body.put("guildId", request.getLong("guildId"));
			body.put("isCustom", request.getInt("isCustom"));
			envelope.setData(body);
		} catch (Exception e) {
			Logger.error(e);
		}
		cacheableRequest.setBody(envelope.toString());
		return parseResponse(request, cacheableRequest.fetch().body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse response) {
		Bundle bundle = new Bundle();
		// A failed response returns an empty Bundle with no code or message.
		if (response.isSuccess()) {
			JSONObject data = (JSONObject) response.data;
			bundle.putLong("code", response.getCode());
			bundle.putString("msg", response.getMessage());
			if (data != null) {
				// When the data has no list, optJSONArray returns null and PageModule.parse
				// receives null.
				bundle.putParcelableArrayList("pageModuleList", PageModule.parse(data.optJSONArray("list")));
				bundle.putParcelable("page", PageInfo.parse(response.page));
			}
		}
		return bundle;
	}
}
