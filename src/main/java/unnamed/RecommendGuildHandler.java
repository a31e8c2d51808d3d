/*
 * Fetches a list of guild entries for a game id and a scene id, posting both in the envelope's
 * data. parseResult reads the guilds array from a successful response into RecommendGuildInfo
 * objects and stores them under the key guilds.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.gift.model.parcel.RecommendGuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendGuildHandler extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        // 请求参数
        try {
            JSONObject params = new JSONObject();
            // gameId is read as an int and sceneId as a string; a JSONException while building
            // them is logged and the body goes out without data.
            params.put("gameId", request.getInt("gameId"));
            params.put("sceneId", request.getString("sceneId"));
            envelope.setData(params);
        } catch (JSONException e) {
            Logger.error(e);
        }

        // 设置请求body
        requestFacade.setBody(envelope.toString());

        return parseResponse(request, requestFacade.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        JSONObject dataObj = (JSONObject) apiResponse.data;
        // A missing data object and a null parse both leave the Bundle empty, so callers must
        // treat an absent guilds key as no result.
        if (dataObj != null) {
            ArrayList<RecommendGuildInfo> list = RecommendGuildInfo.parse(ToastUtil.getJsonArray(dataObj, "guilds"));
            if (list != null) {
                bundle.putParcelableArrayList("guilds", list);
            }

        }
        return bundle;
    }
}
