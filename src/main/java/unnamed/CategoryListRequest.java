/*
 * Fetches category data and category rank tags in one network round trip. execute packs two named
 * calls into one client envelope and posts it. parseResult then splits the reply by the same call
 * keys into two parcelable lists held in one Bundle. The key strings in execute and parseResult
 * must match, since each sub-reply is looked up by its key.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.category.RankInfo;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryListRequest extends BaseRequestOperation {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildBaseUrl(request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();

		RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
		JSONArray dataArray = new JSONArray();

		try {
			JSONObject getCategoryParam = new JSONObject();
			getCategoryParam.put("type", 5);
			getCategoryParam.put("hasExcellent", 1);
			getCategoryParam.put("isNew", true);

			// Each entry pairs a key with a method name, and the key is what parseResult looks up
			// in the combined reply.
			dataArray.put(RequestHelper.buildRequestBody("a@game.category.getInfo", "game.category.getInfo", getCategoryParam,
			 RequestHelper.buildPageParams(1, 100, "")));
			dataArray.put(RequestHelper.buildRequestBody("b@game.categoryRank.getTagList", "game.categoryRank.getTagList",
			 new JSONObject(), RequestHelper.buildPageParams(1, 100, "")));
			requestEnvelope.setDataArray(dataArray);
		} catch (Exception e) {
			Logger.error(e);
		}

		cacheableRequest.setBody(requestEnvelope.toString());
		return parseResponse(request, cacheableRequest.fetch().body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse response) throws ResponseException {
		JSONObject jsonObject;
		// flag becomes 1 once either sub-call succeeds, so the exception at the end fires only
		// when neither did, and one working half still yields a Bundle.
		int flag = 0;
		Bundle bundle = new Bundle();
		if (response.isSuccess()) {
			JSONObject dataObject = (JSONObject) response.data;
			try {
				JSONObject categoryObject = null;
				if (dataObject.has("a@game.category.getInfo")) {
					categoryObject = dataObject.getJSONObject("a@game.category.getInfo");
				}
				ApiResponse categoryRs;
				JSONArray jsonArray;
				if (categoryObject != null) {
					categoryRs = new ApiResponse(categoryObject.toString());
					if (categoryRs.isSuccess()) {
						jsonArray = new JSONObject(categoryRs.data.toString()).getJSONArray("list");
						if (jsonArray != null) {
							List<CategoryInfo> categories = new ArrayList();
							for (int i = 0; i < jsonArray.length(); i++) {
								categories.add(CategoryInfo.parse(jsonArray.getJSONObject(i)));
							}
							// The category list goes under categoryList and the rank list under
							// rankList, so callers read both from the same Bundle.
							bundle.putParcelableArrayList("categoryList", (ArrayList) categories);
						}
						flag = 1;
					}
				}
				jsonObject = null;
				if (dataObject.has("b@game.categoryRank.getTagList")) {
					jsonObject = dataObject.getJSONObject("b@game.categoryRank.getTagList");
				}
				if (jsonObject != null) {
					categoryRs = new ApiResponse(jsonObject.toString());
					if (categoryRs.isSuccess()) {
						jsonArray = new JSONObject(categoryRs.data.toString()).getJSONArray("list");
						if (jsonArray != null) {
							List<RankInfo> ranks = new ArrayList();
							for (int i = 0; i < jsonArray.length(); i++) {
								ranks.add(RankInfo.parse(jsonArray.getJSONObject(i)));
							}
							bundle.putParcelableArrayList("rankList", (ArrayList) ranks);
						}
						flag = 1;
					}
				}
				if (flag == 0) {
					throw new ResponseException();
				}
			} catch (JSONException e) {
				Logger.error(e);
			}
		} else {
			throw new ResponseException();
		}
		return bundle;
	}
}
