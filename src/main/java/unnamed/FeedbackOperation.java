/*
 * Submits user feedback. execute copies the email, content and model strings from the Request into
 * form parameters and posts them, with caching off, to the primary host with the common query
 * string. It passes the reply to the base parseResponse, whose parseResult sets one boolean flag
 * only when the raw JSON's status string equals "000000".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

import org.json.JSONObject;

public final class FeedbackOperation extends BaseRequestOperation {

    /**
     * Bundle key under which parseResult stores true; readers of the result must use this exact
     * spelling.
     */
    public static String submitFeedbackKey = "sumbitFeedback";

    public static String emailParam = "email";
    public static String contentParam = "content";
    public static String modelParam = "model";

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String requestPath = request.getRequestPath();

        String requestUrl = RequestHelper.buildUrl(context, requestPath);

        CacheableRequest cacheableRequest = new CacheableRequest(context, requestUrl, request);

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(emailParam, request.getString(emailParam));
        paramsMap.put(contentParam, request.getString(contentParam));
        paramsMap.put(modelParam, request.getString(modelParam));

        cacheableRequest.setParams(paramsMap);

        // Caching is turned off for this request only; ReportOperation leaves it at the
        // CacheableRequest default.
        cacheableRequest.setCacheEnabled(false);

        NetworkResult.ResultData resultData = cacheableRequest.fetch();

        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) {
        Bundle resultBundle = new Bundle();
        // A missing status field or a JSON error is logged and yields an empty Bundle, which
        // readers see as no success flag rather than as an exception.
        try {
            JSONObject resultObj = apiResponse.rawJson;
            if (resultObj != null && "000000".equals(resultObj.getString("status"))) {
                resultBundle.putBoolean(submitFeedbackKey, true);
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return resultBundle;
    }
}
