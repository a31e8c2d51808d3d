/*
 * Fetches search autocomplete suggestions for a keyword. execute posts a client envelope whose
 * data holds the keyword and a response object with flag 0, sending it to the primary host path
 * without a query string. parseSearchResult turns data.list into a SearchAutoCompleteData stored
 * under "searchAutoComplete". The reply does not pass through BaseRequestOperation, so no
 * task-reward notifier runs and failure details are not copied onto the Request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.SearchAutoCompleteData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchAutoCompleteOperation implements OperationService.OperationHandler {

    public static String keywordParam = "keyword";
    public static String resultKey = "searchAutoComplete";

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException {
        String requestPath = request.getRequestPath();

        String requestUrl = RequestHelper.buildBaseUrl(requestPath);

        Logger.debug(requestUrl);

        CacheableRequest cacheableRequest = new CacheableRequest(context, requestUrl, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try {
            // If building the body fails, the error is logged and the fetch still happens, with a
            // body only if setBody was reached.
            data.put(SearchAutoCompleteOperation.keywordParam, request.getString(SearchAutoCompleteOperation.keywordParam));

            // Passing null leaves out the include list, so only the flag 0 response object is
            // added.
            RequestHelper.wrapIncludeList(null, data);


            clientParams.setData(data);
            cacheableRequest.setBody(clientParams.toString());
        } catch (Exception e) {
            Logger.error(e);
        }


        NetworkResult.ResultData resultData = cacheableRequest.fetch();

        Logger.debug(resultData.body);
        return parseSearchResult(resultData.body);
    }

    /**
     * 解析搜索结果数据
     * 
     * @param jsonStr json串
     * @return Bundle
     */
    private static Bundle parseSearchResult(String jsonStr) {
        // A failed reply and a missing or malformed list both return an empty Bundle, so callers
        // cannot tell the two apart from the Bundle alone.
        Bundle bundle = new Bundle();
        ApiResponse apiResponse = new ApiResponse(jsonStr);
        if (!apiResponse.isSuccess()) {
            return bundle;
        }
        JSONObject resultObj = (JSONObject) apiResponse.data;
        if (resultObj != null) {
            try {
                JSONArray jsonArray = resultObj.getJSONArray("list");
                SearchAutoCompleteData searchAutoCompleteData = SearchAutoCompleteData.parse(jsonArray);
                bundle.putParcelable(resultKey, searchAutoCompleteData);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return bundle;
    }
}
