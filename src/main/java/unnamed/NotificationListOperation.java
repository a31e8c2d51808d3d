/*
 * Fetches notifications. execute posts a client envelope whose data carries lastTime and, when it
 * is set, initTime, to host index 1 with the common query string. parseResult turns data.list into
 * NotificationResult objects sorted by msgId and stores them under "notification_list". A failed
 * reply throws ResponseException after parseResponse has copied the error code and message onto
 * the Request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.notify.NotificationResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取通知列表
 */
public final class NotificationListOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String requestPath = request.getRequestPath();
        CacheableRequest cacheableRequest = new CacheableRequest(context, RequestHelper.buildUrlByIndex(context, requestPath, 1), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);

        JSONObject jSONObject = new JSONObject();

        try {
            jSONObject.put("lastTime", request.getLong("lastTime"));
            // initTime is sent only when non-zero, so a value of 0 leaves the field out.
            if (request.getLong("initTime") != 0) {
                jSONObject.put("initTime", request.getLong("initTime"));
            }
            clientParams.setData(jSONObject);
        } catch (Exception e) {
            Logger.warn(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new ResponseException();
        }
        JSONObject jSONObject = (JSONObject) apiResponse.data;
        // A successful reply with no data object or no list yields an empty Bundle rather than an
        // empty list.
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("list");
            if (optJSONArray != null) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        // Parse results are added as returned; entries that are not objects are
                        // skipped.
                        arrayList.add(NotificationResult.parse(optJSONObject));
                    }
                }
                Collections.sort(arrayList, new NotificationComparator(this));
                bundle.putParcelableArrayList("notification_list", arrayList);
            }
        }
        return bundle;
    }
}
