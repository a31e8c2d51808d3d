/*
 * Submits a report about a game. execute copies nine string fields from the Request into form
 * parameters: game id, name and version, content, model, report type, uid, phone and email. It
 * posts them to the primary host with the common query string and passes the reply to
 * parseResponse. parseResult sets the report flag only when the raw JSON's status string is
 * "000000".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

import org.json.JSONObject;

public final class ReportOperation extends BaseRequestOperation {

    public static String gameIdParam = "gameid";
    public static String gameNameParam = "gamename";
    public static String gameVersionParam = "gameversion";
    public static String contentParam = "content";
    public static String modelParam = "model";
    public static String reportTypeParam = "reporttype";
    public static String uidParam = "uid";
    public static String telParam = "tel";
    public static String emailParam = "email";

    /**
     * Bundle key that holds true after the server accepts a report; readers must use this exact
     * spelling.
     */
    public static String submitReportKey = "sumbitReport";

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String requestPath = request.getRequestPath();

        String requestUrl = RequestHelper.buildUrl(context, requestPath);

        CacheableRequest cacheableRequest = new CacheableRequest(context, requestUrl, request);

        // Each Request key and its form field name are the same string, so changing a field
        // constant changes both what is read and what is sent.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(gameIdParam, request.getString(gameIdParam));
        paramsMap.put(gameNameParam, request.getString(gameNameParam));
        paramsMap.put(gameVersionParam, request.getString(gameVersionParam));
        paramsMap.put(contentParam, request.getString(contentParam));
        paramsMap.put(modelParam, request.getString(modelParam));
        paramsMap.put(reportTypeParam, request.getString(reportTypeParam));
        paramsMap.put(uidParam, request.getString(uidParam));
        paramsMap.put(telParam, request.getString(telParam));
        paramsMap.put(emailParam, request.getString(emailParam));

        cacheableRequest.setParams(paramsMap);

        // Caching is left at the CacheableRequest default, unlike FeedbackOperation, which turns
        // it off.
        NetworkResult.ResultData resultData = cacheableRequest.fetch();

        return parseResponse(request, resultData.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) {
        Bundle resultBundle = new Bundle();
        // Errors while reading status are logged and give an empty Bundle, never an exception.
        try {
            JSONObject resultObj = apiResponse.rawJson;
            if (resultObj != null && "000000".equals(resultObj.getString("status"))) {
                resultBundle.putBoolean(submitReportKey, true);
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return resultBundle;
    }
}
