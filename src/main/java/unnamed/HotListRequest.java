/*
 * Fetches the hot list of public accounts from /api/paccount.basic.hotList. execute sends the
 * client-params envelope with an empty JSON data object. parseResponse returns a Bundle with code
 * and msg, plus a list of PublicAccountListInfo under key_bundle_result when the response has
 * data.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HotListRequest extends BaseRequestTask {

    @Override
    protected final void fillRequest(Request task) {
        task.setRequestPath("/api/paccount.basic.hotList");
    }

    @Override
    public final Bundle execute(Context context, Request task) throws RequestException,
            NetworkException,
            ResponseException {
        String url = RequestHelper.buildUrlForService(6, task.getRequestPath());
        CacheableRequest request = new CacheableRequest(context, url, task);
        request.prepare();
        request.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            JSONObject object = new JSONObject();
            // The endpoint takes no arguments, so an empty object is sent as data.
            envelope.setData(object);
        } catch (Exception e) {
            Logger.error(e);
        }
        request.setBody(envelope.toString());
        return handleRequest(task, request.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle result = new Bundle();
        // Casts the response data to a JSONObject. With null data, only code and msg are returned
        // and key_bundle_result is left unset.
        JSONObject data = (JSONObject) response.data;
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());

        ArrayList<PublicAccountListInfo> list = new ArrayList<>();
        JSONObject jsonObject;
        PublicAccountListInfo pa;

        if (data != null) {
            JSONArray jsonArray = data.optJSONArray("list");
            // A missing or non-array list means the loop never runs, and an empty list is still
            // stored. Fields missing from an element default to 0 or an empty string through the
            // opt getters.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                try {
                    // An element that is not a JSONObject throws and is skipped. For example, a
                    // three-item list whose second item is a number yields two entries.
                    jsonObject = jsonArray.getJSONObject(i);
                    pa = new PublicAccountListInfo();
                    pa.paId = jsonObject.optLong("paId");
                    pa.name = jsonObject.optString("paName");
                    pa.logoUrl = jsonObject.optString("logoUrl");
                    pa.summary = jsonObject.optString("summary");
                    pa.platForm = jsonObject.optInt("platform");
                    list.add(pa);
                } catch (JSONException ignore) {
                }
            }
            result.putParcelableArrayList("key_bundle_result", list);
        }
        return result;
    }
}
