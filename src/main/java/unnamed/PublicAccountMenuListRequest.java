/*
 * Fetches the dynamic menu of one public account: the account id set in fillRequest is read back
 * in execute and posted as JSON data inside the client-parameter envelope, and parseResponse keeps
 * the menu as raw JSON text rather than parsing it into objects.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublicAccountMenuListRequest extends BaseRequestTask {
    long paId;

    public PublicAccountMenuListRequest(long paId) {
        this.paId = paId;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/paccount.menu.getList");
        request.put("paId", this.paId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String requestPath = RequestHelper.buildUrlForService(6, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestPath, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        // A failure while building the data object is only logged, and the request still goes out,
        // just without paId in its data.
        try {
            JSONObject jse = new JSONObject();
            jse.put("paId", request.getLong("paId"));
            envelope.setData(jse);
        } catch (Exception e) {
            Logger.error(e);
        }

        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData responseEntity = cacheableRequest.fetch();
        return this.handleRequest(request, responseEntity.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        JSONObject menuListJson = (JSONObject)response.data;
        if(menuListJson != null) {
            // The list array is serialized back to a string, e.g. data {"list":[{...},{...}]}
            // gives the string "[{...},{...}]"; missing data, or a list that is absent or not an
            // array, leaves key_bundle_result out.
            JSONArray menuArray = menuListJson.optJSONArray("list");
            if(menuArray != null) {
                bundle.putString("key_bundle_result", menuArray.toString());
            }
        }

        return bundle;
    }
}
