/*
 * Fetches the spoke list for one guild and returns it in a Bundle with the code, message and
 * paging info. execute sends the guildId with fixed page parameters. parseResult converts the list
 * array through Spoke.parse and throws ResponseException on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.home.modle.Spoke;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public class GuildSpokeListHandler extends BaseRequestOperation {
	private static final String TAG = GuildSpokeListHandler.class.getSimpleName();

	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();
		RequestEnvelope envelope = RequestHelper.getClientParams(context);
		JSONObject body = new JSONObject();
		try {
			body.put("guildId", request.getLong("guildId"));
			envelope.setData(body);
			// The paging is fixed, so every call sends the same page parameters whatever the
			// Request holds.
			envelope.setPage(RequestHelper.buildPageParams(1, 50, ""));
		} catch (Exception e) {
			// A failure in any step is only logged. If setData throws, setPage is skipped as well.
			Logger.error(e);
		}
		cacheableRequest.setBody(envelope.toString());
		return parseResponse(request, cacheableRequest.fetch().body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse response) throws ResponseException {
		Bundle bundle = new Bundle();
		if (!response.isSuccess()) {
			throw new ResponseException();
		}
		JSONObject data = (JSONObject) response.data;
		bundle.putLong("code", response.getCode());
		bundle.putString("msg", response.getMessage());
		// Without data, the Bundle holds only the code and the message.
		if (data != null) {
			bundle.putParcelableArrayList("spokeList", Spoke.parse(data.optJSONArray("list")));
			bundle.putParcelable("page", PageInfo.parse(response.page));
		}
		return bundle;
	}
}
