/*
 * Searches public accounts by name via /api/paccount.search.searchByName. fillRequest sets the
 * path and the force-request flag, and execute sends the keyword in the client-params envelope.
 * parseResponse returns code and msg, plus the list parsed by PublicAccountListInfo under
 * key_bundle_result when data is present.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class SearchByNameRequest extends BaseRequestTask {

    /**
     * Public keys; KEYWORD_KEY also names the JSON field that carries the search text.
     */
    public static String FORCE_REQUEST_KEY = "param_is_need_force_request";
    public static String KEYWORD_KEY = "keyword";

    /**
     * fillRequest copies this flag to the Request, but not the keyword. execute reads the keyword
     * from this object and not from the task.
     */
    boolean forceRequest = false;
    private String keyword;

    public SearchByNameRequest(boolean forceRequest, String keyword) {
        this.forceRequest = forceRequest;
        this.keyword = keyword;
    }

    @Override
    protected final void fillRequest(Request task) {
        task.setRequestPath("/api/paccount.search.searchByName");
        task.setForceRequestEnabled(this.forceRequest);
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
            // A null keyword makes JSONObject.put remove the field, so the data object is sent
            // empty.
            object.put(SearchByNameRequest.KEYWORD_KEY, this.keyword);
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
        JSONObject data = (JSONObject) response.data;
        result.putLong("code", response.getCode());
        result.putString("msg", response.getMessage());
        // With null data, key_bundle_result is left unset and only code and msg come back.
        if (data != null) {
            result.putParcelableArrayList("key_bundle_result", PublicAccountListInfo.parseArray(data));
        }
        return result;
    }
}
