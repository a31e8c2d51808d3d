/*
 * Base for operations that send several server calls as one combined request. execute reads the
 * CombineRequestInfo parcelable "server_request_info", turns each CombineRequest into a body entry
 * with RequestHelper.buildRequestBody, sets the entries as the envelope's data array, adds a mode
 * option for serial mode and fetches through CacheableRequest. parseResult is final and delegates
 * to parseCombine, which subclasses implement to split the combined answer.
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
import org.json.JSONTokener;

public abstract class CombineRequestOperation extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException,
            ResponseException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());
        CacheableRequest req = new CacheableRequest(context, url, request);
        req.prepare();
        req.configure();
        RequestEnvelope body = RequestHelper.getClientParams(context);
        JSONArray requestList = new JSONArray();
        // A missing key and a null or empty list are both rejected before any network work.
        if (!request.contains("server_request_info")) {
            throw new ResponseException("request does not contains params server_request_info.");
        }
        CombineRequestInfo serverRequestInfo = request.getParcelable("server_request_info");
        if (serverRequestInfo == null || serverRequestInfo.combineRequestInfos == null
                || serverRequestInfo.combineRequestInfos.size() == 0) {
            throw new ResponseException(
                    "param server_request_info is null or serverRequestInfos is null "
                            + "or serverRequestInfos's size is 0.");
        }

        try {
            for (CombineRequest requestInfo : serverRequestInfo.combineRequestInfos) {
                // requestParams may hold any JSON value that JSONTokener reads (object, array,
                // string or number), and empty means null; pageInfo must be a JSON object.
                Object params = TextUtils.isEmpty(requestInfo.requestParams) ? null
                        : new JSONTokener(requestInfo.requestParams).nextValue();
                JSONObject pageObj = TextUtils.isEmpty(requestInfo.pageInfo) ? null : new JSONObject(
                        String.valueOf(requestInfo.pageInfo));
                JSONObject v32Body =
                        RequestHelper.buildRequestBody(requestInfo.requestAlias, requestInfo.requestURI, params, pageObj);
                requestList.put(v32Body);
            }

            body.setDataArray(requestList);
            // Only "serial" adds an option; every other mode sends none.
            if (serverRequestInfo.combineMode.equals("serial")) {
                body.setOption(CombineRequestInfo.getCombineModeObject(serverRequestInfo.combineMode));
            }

            req.setBody(body.toString());

        } catch (JSONException e) {
            // Only JSON building errors are wrapped here; fetch runs outside the try, so network
            // failures leave as RequestException.
            Logger.error(e);
            throw new ResponseException("build combine request list error:" + e.getMessage());
        }

        NetworkResult.ResultData res = req.fetch();
        return parseResponse(request, res.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        return parseCombine(response);
    }

    /**
     * 子类需要实现的合并处理方法
     *
     * @param response api请求返回结果
     * @return Bundle格式的返回结果
     * @throws ResponseException
     * @see #parseResult(ApiResponse)
     * @see ResponseException
     * @see Bundle
     */
    protected abstract Bundle parseCombine(ApiResponse response) throws ResponseException;
}
