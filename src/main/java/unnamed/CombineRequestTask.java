/*
 * Base for tasks that bundle several API calls into one POST to /combine. fillRequest puts the
 * CombineRequestInfo on the Request under server_request_info. execute reads it back and turns
 * each CombineRequest into a body entry with its alias, URI, params and page info. It puts all the
 * entries in the envelope's data array, marks serial mode when asked, and posts once. Subclasses
 * supply parseResponse to split the combined reply, and bizType picks the context URL.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CombineRequestTask extends BaseRequestTask {
    /**
     * Both constructors overwrite this initial 1: the no-arg form sets 5, the other uses the
     * caller's value.
     */
    protected int bizType = 1;
    /**
     * Public so callers can fill combineRequestInfos before the task runs; fillRequest puts this
     * object on the Request.
     */
    public CombineRequestInfo requestInfo;

    public CombineRequestTask() {
        this.requestInfo = new CombineRequestInfo();
        this.bizType = 5;
    }

    public CombineRequestTask(CombineRequestInfo info, int bizType) {
        this.requestInfo = info;
        this.bizType = bizType;
    }

    /**
     * A no-op hook by default; nothing in this class calls it.
     */
    protected void configure(CombineRequestInfo info) {
    }

    @Override
    protected void fillRequest(Request request) {
        request.setRequestPath("/combine");
        request.put("server_request_info", this.requestInfo);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String buildContextUrl = RequestHelper.buildContextUrl(context, this.bizType, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildContextUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONArray requestArray = new JSONArray();
        // Checked before the cast, so a Request that lacks this key fails with a NetworkException
        // instead of a null lookup.
        if (!request.contains("server_request_info")) {
            throw new NetworkException("request does not contains params server_request_info.");
        }
        CombineRequestInfo combineRequestInfo = (CombineRequestInfo) request.getParcelable("server_request_info");
        // An empty list is rejected as well as null, so a combine call with no sub-requests is
        // never sent.
        if (combineRequestInfo == null || combineRequestInfo.combineRequestInfos == null || combineRequestInfo.combineRequestInfos.size() == 0) {
            throw new NetworkException("param server_request_info is null or serverRequestInfos is null or serverRequestInfos's size is 0.");
        }
        try {
            for (CombineRequest combineRequest : combineRequestInfo.combineRequestInfos) {
                // Null or empty strings become null instead of being parsed, so a sub-request may
                // carry no params or page info.
                JSONObject requestParams = TextUtils.isEmpty(combineRequest.requestParams) ? null : new JSONObject(combineRequest.requestParams);
                JSONObject pageInfo = TextUtils.isEmpty(combineRequest.pageInfo) ? null : new JSONObject(String.valueOf(combineRequest.pageInfo));
                requestArray.put(RequestHelper.buildRequestBody(combineRequest.requestAlias, combineRequest.requestURI, requestParams, pageInfo));
            }
            clientParams.setDataArray(requestArray);
            // Only "serial" adds an option; any other mode sends none. combineMode must be
            // non-null here, or equals throws.
            if (combineRequestInfo.combineMode.equals("serial")) {
                clientParams.setOption(CombineRequestInfo.getCombineModeObject(combineRequestInfo.combineMode));
            }
            cacheableRequest.setBody(clientParams.toString());
            return handleRequest(request, cacheableRequest.fetch().body);
        } catch (JSONException e) {
            Logger.warn(e);
            throw new NetworkException("build combine request list error:" + e.getMessage());
        }
    }

    @Override
    protected abstract Bundle parseResponse(ApiResponse apiResponse) throws RequestException, NetworkException;
}
