/*
 * Requests the list of public accounts: fillRequest sets the list path and cache options, execute
 * posts only the client-parameter envelope to the service URL, and parseResponse parses the
 * reply's data object into an ArrayList of PublicAccountListInfo stored under key_bundle_result
 * beside code and message.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PublicAccountListRequest extends BaseRequestTask {
    /**
     * Bundle key from which the controller reads the force flag, for both the list and the search
     * messages.
     */
    public static String PARAM_FORCE_REQUEST = "param_is_need_force_request";
    boolean forceRequest = false;

    public PublicAccountListRequest(boolean forceRequest) {
        this.forceRequest = forceRequest;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/paccount.basic.list");
        // The force flag comes from the constructor; memory and data caching are both switched on,
        // with a cache time of 600.
        request.setForceRequestEnabled(this.forceRequest);
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(600);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String requestPath = RequestHelper.buildUrlForService(6, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestPath, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        // Unlike the info and menu requests, no data object is added, so the body carries the
        // client parameters only.
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData responseEntity = cacheableRequest.fetch();
        return this.handleRequest(request, responseEntity.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();
        JSONObject publicAccountListJson = (JSONObject)response.data;
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        // Without data the result key is left out and only code and message are returned.
        if(publicAccountListJson != null) {
            ArrayList dataList = PublicAccountListInfo.parseArray(publicAccountListJson);
            bundle.putParcelableArrayList("key_bundle_result", dataList);
        }

        return bundle;
    }
}
