/*
 * Fetches follow notification messages. execute builds a data object with isNotify set to true
 * and, when the Request carries one, a typeId. parseResult turns each entry of the reply's list
 * into a FollowMessage and returns them as a parcelable list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.mygame.FollowMessage;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InterestedNotifyOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject data = new JSONObject();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            // typeId is optional, and when it is absent the field is left out instead of being
            // sent with a default.
            if (request.contains("typeId")) {
                data.put("typeId", request.getInt("typeId"));
            }
            data.put("isNotify", true);
            clientParams.setData(data);
        } catch (JSONException e) {
            Logger.log(e);
        }

        cacheableRequest.setBody(clientParams.toString());
        Logger.log("%s InterestedNotifyOperation execute body : %s", "Interest#", clientParams);
        NetworkResult.ResultData result = cacheableRequest.fetch();
        Logger.log("%s InterestedNotifyOperation execute result body : %s", "Interest#", result.body);
        return parseResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        try {
            // A failed reply gives an empty Bundle. A null data object or a malformed entry is
            // caught below and logged, and "list" is also left out, because it is only put after
            // every entry parses.
            if (response.isSuccess()) {
                JSONObject data = (JSONObject) response.data;
                JSONArray array = data.optJSONArray("list");
                // A missing list key gives no "list" entry, while an empty array gives an empty
                // list, so callers can tell the two apart.
                if (array != null) {
                    int length = array.length();
                    ArrayList<FollowMessage> list = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        FollowMessage message = FollowMessage.parse(array.getJSONObject(i));
                        list.add(message);
                    }
                    bundle.putParcelableArrayList("list", list);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return bundle;
    }

}
