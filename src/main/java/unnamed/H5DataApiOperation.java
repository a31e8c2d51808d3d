/*
 * Sends a request whose URL, data, page and option all come as strings from the Request, and
 * returns the whole raw reply as a JSON string. execute parses those strings into the client
 * envelope and posts it. parseResult checks no fields and stores the reply text under responseKey.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class H5DataApiOperation extends BaseRequestOperation {

    /**
     * parseResult stores the reply text under this Bundle key, and callers read the result back
     * with the same key.
     */
    public static String responseKey = "response";

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = request.getString("url");
        Logger.log("%s H5DataApiOperation url: %s", url, "DataApi#");

        // Without a URL no network call is made, and null is returned instead of a Bundle.
        if (url == null) {
            return null;
        }

        String bodyContent = request.getString("data");
        String pageParams = request.getString("page");
        String optionParams = request.getString("option");

        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        if (clientParams != null) {

            try {
                // The first character decides the shape: "[" sets an array payload, "{" sets an
                // object payload, and any other text, or null, sends no data part.
                if (bodyContent != null && bodyContent.startsWith("[")) {
                    JSONArray bodyArray = new JSONArray(bodyContent);
                    clientParams.setDataArray(bodyArray);
                } else if (bodyContent != null && bodyContent.startsWith("{")) {
                    JSONObject bodyDict = new JSONObject(bodyContent);
                    clientParams.setData(bodyDict);
                }

                if (!TextUtils.isEmpty(pageParams)) {
                    clientParams.setPage(new JSONObject(pageParams));
                }
                clientParams.putClientExtra("imei", AppUtils.getDeviceId(context));

                if (!TextUtils.isEmpty(optionParams)) {
                    JSONObject option = new JSONObject(optionParams);
                    clientParams.setOption(option);
                }
            } catch (JSONException e) {
                Logger.log(e);
            }
            cacheableRequest.setBody(clientParams.toString());
        }

        NetworkResult.ResultData result = cacheableRequest.fetch();
        return parseResponse(request, result.body);
    }

    @Override
    protected Bundle parseResult(ApiResponse response) {

        Bundle bundle = new Bundle();
        // A reply with no parsed JSON is stored as "{}" instead of null.
        String jsonString = response.rawJson == null ? "{}" : response.rawJson.toString();
        bundle.putString(responseKey, jsonString);
        return bundle;
    }

}
