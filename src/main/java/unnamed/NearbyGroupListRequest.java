/*
 * Asks the service selected by the number 3 for groups near the user for a named game and splits
 * the reply into two parcelable lists, groups around and recommended groups. execute builds a JSON
 * body with gameName and, when known, the coordinates. parseResult always returns code and msg and
 * adds both lists only when the data object is present.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.ArroundGroupInfo;
import cn.brivovia.im.biz.group.pojo.RecommendGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 附近的群列表请求接口
 * 
 */
public final class NearbyGroupListRequest extends BaseRequestOperation {

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        long code = response.getCode();
        bundle.putLong("code", code);
        bundle.putString("msg", response.getMessage());

        // Both parsers read the same data object; null data leaves aroundList and recommendedList
        // out of the Bundle, so readers must cope with their absence.
        JSONObject jo = (JSONObject) response.data;
        if (jo != null) {
            ArrayList<ArroundGroupInfo> aroundList = ArroundGroupInfo.praseArroundGroupInfoList(jo);
            ArrayList<RecommendGroupInfo> recommendedList = RecommendGroupInfo
                    .praseRecommendGroupInfoList(jo);
            bundle.putParcelableArrayList("aroundList", aroundList);
            bundle.putParcelableArrayList("recommendedList", recommendedList);
        }
        return bundle;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            NetworkException {
        final String url = RequestHelper.buildUrlForService(3,
                request.getRequestPath());

        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);

        JSONObject jo = new JSONObject();
        // Any exception while filling the JSON is logged, and the request is still sent with
        // whatever was set.
        try {
            jo.put("gameName", request.getString("gameName"));
            double lng = request.getDouble("lng");
            double lat = request.getDouble("lat");
            // 99999 表示坐标未知，此时不上传位置
            if (lng != 99999.0 && lat != 99999.0) {
                jo.put("lng", lng);
                jo.put("lat", lat);
            }
            params.setData(jo);
        } catch (Exception e) {
            Logger.logError(e);
        }
        executor.setBody(params.toString());
        return parseResponse(request, executor.fetch().body);
    }

}
