/*
 * Loads one page of games for a category tag and a rank tag. The constructor stores the filter and
 * the page, and fillRequest copies them into the Request under fixed keys. execute reads those
 * same keys back to build the client envelope's data and pagination before posting it, so the key
 * names in the two methods must match. parseResponse turns the reply into a game list plus page
 * info.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryRankGameRequest extends BaseRequestTask {
	private String cateTag;
	private String rankTag;
	private int gameType;
	private int page;
	private int pageSize;

	public CategoryRankGameRequest(String cateTag, String rankTag, int gameType, int page) {
		this.cateTag = cateTag;
		this.rankTag = rankTag;
		this.page = page;
		// Page size is fixed at 10 for every request built here.
		this.pageSize = 10;
		this.gameType = gameType;
	}

	@Override
	protected final Bundle parseResponse(ApiResponse rs) throws ResponseException {
		Bundle result = new Bundle();
		// An unsuccessful reply is not treated as an error here: the method returns an empty
		// Bundle.
		if (rs.isSuccess()) {
			try {
				// optJSONArray gives null when list is missing, which leaves gameList empty;
				// entries for which Game.parse returns null are skipped, so a page can hold fewer
				// than pageSize games.
				JSONArray dataArray = new JSONObject(rs.data.toString()).optJSONArray("list");
				List<Game> gameList = new ArrayList();
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						Game game = Game.parse(dataArray.optJSONObject(i));
						if (game != null) {
							gameList.add(game);
						}
					}
				}
				PageInfo page = PageInfo.parse(rs.page);
				result.putParcelableArrayList("result_list", (ArrayList) gameList);
				result.putParcelable("result_page", page);
			} catch (JSONException e) {
				throw new ResponseException("parse category rank game list data fail! error msg : " + e.getMessage());
			}
		}
		return result;
	}

	@Override
	protected final void fillRequest(Request request) {
		request.setRequestPath("/api/game.categoryRank.getGameList");
		// Memory and data caching are both switched off for this request.
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
		request.put("page", this.page);
		request.put("pageSize", this.pageSize);
		request.put("cateTag", this.cateTag);
		request.put("rankTag", this.rankTag);
		request.put("gameType", this.gameType);
	}

	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
		String url = RequestHelper.buildBaseUrl(request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();

		RequestEnvelope params = RequestHelper.getClientParams(context);

		if (params == null) {
			throw new ResponseException("build client params fail!");
		}
		try {
			JSONObject data = new JSONObject();
			data.put("cateTag", request.getString("cateTag"));
			data.put("rankTag", request.getString("rankTag"));
			data.put("gameType", request.getInt("gameType"));

			JSONArray includeList = new JSONArray();
			includeList.put("time");
			RequestHelper.wrapIncludeList(includeList, data);

			params.setData(data);
			params.setPagination(request.getInt("page"), request.getInt("pageSize"), "");
		} catch (JSONException e) {
			Logger.error(e);
		}
		cacheableRequest.setBody(params.toString());
		return handleRequest(request, cacheableRequest.fetch().body);
	}
}
