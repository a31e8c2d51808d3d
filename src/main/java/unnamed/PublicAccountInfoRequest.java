/*
 * Fetches the basic info of one public account: fillRequest stores the path and account id on the
 * Request, execute posts them to the service URL as JSON data wrapped in the client-parameter
 * envelope, and parseResponse turns the reply into a bundle with code, message and, when data is
 * present, a parsed PublicAccountInfo.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class PublicAccountInfoRequest extends BaseRequestTask {
    long paId;

    public PublicAccountInfoRequest(long paId) {
        this.paId = paId;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/paccount.basic.get");
        // The id travels on the Request rather than this task's field; execute reads it back from
        // there.
        request.put("paId", this.paId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String requestPath = RequestHelper.buildUrlForService(6, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestPath, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        // If building the data object fails, the error is only logged and the body still goes out,
        // without the account id data.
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
        JSONObject paJson = (JSONObject)response.data;
        // A reply without data still yields code and message but no key_bundle_result, so readers
        // have to expect that key to be absent.
        if(paJson != null) {
            PublicAccountInfo paInfo = PublicAccountInfo.parseJson(paJson);
            bundle.putParcelable("key_bundle_result", paInfo);
        }

        return bundle;
    }
}
