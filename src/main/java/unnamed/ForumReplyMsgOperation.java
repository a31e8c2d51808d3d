/*
 * Fetches reply messages, optionally for one forum, along with message counts. execute sends fid
 * as JSON data only when it is nonzero, and keeps it in a field. parseResult reads the raw "data"
 * object, parses each "list" element into a ForumReplayMsg, takes counts from the same object, and
 * echoes fid.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumReplyMsgOperation extends BaseRequestOperation {
    private int fid;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildBaseUrl(request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        this.fid = request.getInt("fid");
        JSONObject jSONObject = new JSONObject();
        try {
            // Zero means no forum filter, so the data object is sent empty.
            if (this.fid != 0) {
                jSONObject.put("fid", this.fid);
            }
            clientParams.setData(jSONObject);
        } catch (JSONException e) {
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        Logger.log("%s ForumReplyMsgOperation get result %s", "forum", fetch.body);
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
        ArrayList arrayList = new ArrayList();
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccessStatus()) {
            try {
                // Reads the "data" object from rawJson and rebuilds it as a separate JSONObject
                // from its text.
                JSONObject jSONObject = new JSONObject(apiResponse.rawJson.getJSONObject("data").toString());
                JSONArray optJSONArray = jSONObject.optJSONArray("list");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        arrayList.add(ForumReplayMsg.parse(optJSONArray.getJSONObject(i)));
                    }
                }
                // The list is stored only after the loop finishes. So if element 2 of 5 fails to
                // parse, the bundle gets no list, no count and no fid.
                bundle.putParcelableArrayList("list", arrayList);
                bundle.putParcelable("msgCount", ForumMsgCount.parse(jSONObject));
                bundle.putInt("fid", this.fid);
            } catch (Exception e) {
                Logger.logException(e);
            }
            // Parse errors are logged, not thrown, and the bundle is returned even when empty.
            return bundle;
        }
        throw new ResponseException();
    }
}
