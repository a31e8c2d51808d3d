/*
 * Requests recommended groups for a game. fillRequest puts gameId and type on the Request under
 * the two key fields. execute reads them back with getInt and sends them to service 3, and
 * parseResponse parses the data into a list of RecommendGameGroupInfo. onResult does nothing, so
 * results reach callers only through the listener passed to execution.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RecommendGameGroupRequest extends BaseRequestTask {

    /**
     * fillRequest and execute share these keys, so the keys written and the keys read stay the
     * same.
     */
    final public String gameIdKey = "gameId";
    final public String typeKey = "type";
    // 游戏 ID
    final int gameId;
    // 推荐类型
    final int recommendType;

    public RecommendGameGroupRequest(int gameId, int recommendType) {
        this.gameId = gameId;
        this.recommendType = recommendType;
    }

    @Override
    protected final void fillRequest(Request request) {
        // No cache flags are set here, so Request's defaults apply.
        request.setRequestPath("/api/group.search.getRecommendListForGame");
        request.put(gameIdKey, gameId);
        request.put(typeKey, recommendType);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        } else {
            Bundle result = new Bundle();
            result.putLong("code", response.getCode());
            result.putString("msg", response.getMessage());
            JSONObject data = (JSONObject) response.data;
            // Without data, the Bundle holds only code and msg.
            if (data != null) {
                ArrayList<RecommendGameGroupInfo> infoList = RecommendGameGroupInfo.paraseRecommendGameGroupInfoList(data);
                Bundle info = new Bundle();
                // The list sits in a nested Bundle under "list", and that Bundle is stored under
                // "key_bundle_result". A reader must get the Bundle first and then the list.
                info.putParcelableArrayList("list", infoList);
                result.putParcelable("key_bundle_result", info);
            }
            return result;
        }
    }
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String urlStr = RequestHelper.buildUrlForService(3, request.getRequestPath());
        final CacheableRequest cacheableRequest = new CacheableRequest(context, urlStr, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            JSONObject params = new JSONObject();
            params.put(gameIdKey, request.getInt(gameIdKey));
            params.put(typeKey, request.getInt(typeKey));
            envelope.setData(params);
        } catch (Exception e) {
            // The error is only logged; the request is still sent, with an envelope that lacks
            // data.
            Logger.warn(e);
        }
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return handleRequest(request, result.body);
    }

    @Override
    public final void onResult(Bundle result) {
    }

}
