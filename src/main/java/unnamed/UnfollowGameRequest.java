/*
 * Unfollows one or more games. execute turns the comma-separated gameIds from the Request into a
 * JSON array of integers and posts it. parseResult builds a Bundle that always carries a NetState
 * with the reply code and message. It also carries a list of FollowResult entries when the reply
 * code is 2000000 and the data holds a non-empty list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.FollowResult;
import cn.brivovia.gamemanager.game.mygame.NetState;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UnfollowGameRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        JSONObject requestobj = new JSONObject();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            String gameIds = request.getString("gameIds");
            // For "12,34" this sends [12,34]. A part that is not an integer makes Integer.valueOf
            // throw NumberFormatException, which the JSONException handler here does not catch.
            String[] gameIdArray = gameIds.split(",");
            JSONArray jsonArray = new JSONArray();
            for (String intValue : gameIdArray) {
                jsonArray.put(Integer.valueOf(intValue));
            }
            requestobj.put("gameIds", jsonArray);
            params.setData(requestobj);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        executor.setBody(params.toString());
        NetworkResult.ResultData response = executor.fetch();
        Logger.debug("%s UnFollowGameOperation get result %s", "follow", response.body);
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle bundle = new Bundle();
        try {
            // Code 5000014 passes this check even without a success status. It still gets no list,
            // because only code 2000000 is parsed.
            if (!response.isSuccessStatus() && 5000014 != response.getCode()) {
                bundle.putParcelableArrayList("list", null);
                // This exception is caught by the handler below, so a failure still returns the
                // state Bundle with a null list instead of propagating.
                throw new NetworkException();
            } else if (response.getCode() == 2000000) {
                JSONObject jsdata = (JSONObject) response.data;
                if (jsdata != null) {
                    JSONArray jslist = jsdata.optJSONArray("list");
                    // A missing or empty list leaves the list key unset.
                    if (jslist != null && jslist.length() > 0) {
                        ArrayList<FollowResult> list_result = new ArrayList();
                        for (int i = 0; i < jslist.length(); i++) {
                            list_result.add(FollowResult.parse(jslist.getJSONObject(i)));
                        }
                        bundle.putParcelableArrayList("list", list_result);
                    }
                }
            }
        } catch (Exception e) {
            bundle.putParcelableArrayList("list", null);
            Logger.logError(e);
        }
        // The state is attached on every path, so callers can always read the code and message.
        NetState netState = new NetState();
        netState.code = response.getCode();
        netState.msg = response.getMessage();
        bundle.putParcelable("state", netState);
        return bundle;
    }
}
