/*
 * Fetches a combined request for one game and unpacks its sections into a Bundle: a GameDetail,
 * the strategy tag list, and the GameDetailData page list built from both. The response's data
 * object holds one section per request type, keyed by the type value minus one as a string.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StrategyDataRequestTask extends CombineRequestTask {

	public StrategyDataRequestTask(int gameDetail) {
		super(CombineRequestBuilder.build(gameDetail), 1);
	}

	@Override
	protected void fillRequest(Request request) {
		super.fillRequest(request);
		// Only the in-memory cache is used, with a cache time of 300.
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(true);
		request.setCacheTime(300);
	}

	@Override
	protected Bundle parseResponse(ApiResponse apiResponse) throws ResponseException {
		Bundle bundle = new Bundle();
		if (apiResponse.isSuccess()) {
			JSONObject data = (JSONObject) apiResponse.data;
			// Keys are type minus one; for example, a type of 4 is read from key "3".
			// GameDetail.parse is outside the try, so its exceptions are not rewrapped.
			GameDetail gameDetail = GameDetail.parse(data, String.valueOf(CombineRequestBuilder.CombineRequestType.gameBaseType - 1), String.valueOf(CombineRequestBuilder.CombineRequestType.gameInfoType - 1),
					String.valueOf(CombineRequestBuilder.CombineRequestType.gameRelatedType - 1));
			bundle.putParcelable("bundle_game_base_data", gameDetail);

			try {
				JSONArray tagJsonArray = data.getJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.strategyTagType - 1)).getJSONObject("data").getJSONArray("list");

				ArrayList<GameStrategyTagInfo> strategyTags = GameStrategyTagInfo.parse(tagJsonArray, gameDetail.game.getGameId(), gameDetail.game.getGameName());
				bundle.putParcelableArrayList("bundle_strategy_tag_data", strategyTags);

				// 页面信息
				ArrayList<GameDetailData> gameDetailDataList = GameDetailData.parse(data, gameDetail, strategyTags);
				bundle.putParcelableArrayList("bundle_game_detail_data", gameDetailDataList);


				// 请求成功
				return bundle;
			} catch (Exception e) {
				// Any failure reading the section, its data or its list, or parsing tags or pages,
				// becomes this exception.
				throw new ResponseException("GameStrategyTagInfo data error");
			}
		}

		// Reached only when the response is not a success; the message carries the response code.
		throw new ResponseException("GameDetailDataRequestTask get error:" + apiResponse.getCode());
	}
}
