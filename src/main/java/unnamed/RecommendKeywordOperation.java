/*
 * Loads recommended search keywords through a batched request. execute puts one sub-request into
 * the envelope's data array, tagged with the result key inputKeywords, and the reply's data object
 * is read back under that same key. parseResult hands it to putKeywordResults, which parses the
 * sub-result as its own ApiResponse, turns its adms entries into RecommendKeywordInfo objects and
 * copies the page info. A failure at either the outer or the inner level ends in
 * ResponseException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecommendKeywordOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);

        JSONArray mulJsonArray = new JSONArray();
        try {

            // This tag must match the resultKey later passed to putKeywordResults, otherwise the
            // sub-result is not found.
            mulJsonArray.put(buildAdRequest("inputKeywords", ""));
            clientParams.setDataArray(mulJsonArray);
        } catch (Exception e) {
            Logger.log(e);
        }
        cacheableRequest.setBody(clientParams.toString());

        NetworkResult.ResultData result = cacheableRequest.fetch();
        return parseResponse(request, result.body);
    }

    /**
     * Builds one sub-request that names the ad method to call, with a body holding the type and
     * page parameters built from 1, 20 and pkgName. Returns null if building fails.
     */
    private static JSONObject buildAdRequest(String resultKey, String pkgName) {
        JSONObject json = null;
        try {
            JSONObject body = new JSONObject();
            body.put("type", 402);
            json = RequestHelper.buildRequestBody(resultKey, "op.ad.adm.getTextPicList", body,
                    RequestHelper.buildPageParams(1, 20, pkgName));
        } catch (Exception e) {
            Logger.log(e);
        }
        return json;
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            // putKeywordResults returns false when the sub-result is missing, is not a success, or
            // throws while being parsed. Each of those cases ends in the exception below.
            boolean isEmpty = !putKeywordResults(data, bundle, "inputKeywords", "inputKeywordsData", "inputKeywordsPage");
            if (isEmpty) {
                throw new ResponseException();
            }
        } else {
            throw new ResponseException();
        }
        return bundle;
    }

    /**
     * Returns true as soon as the sub-response reports success, even when it has no adms array. In
     * that case only the page string, if present, is stored.
     */
    private static boolean putKeywordResults(JSONObject data, Bundle bundle, String resultKey, String dataKey, String pageKey) {
        boolean success = false;
        try {
            JSONObject inputKeyObject = data.optJSONObject(resultKey);
            if (inputKeyObject != null) {
                ApiResponse inputKeyResponse = new ApiResponse(inputKeyObject.toString());
                if (inputKeyResponse.isSuccess()) {
                    success = true;
                    String inputKeyData = inputKeyResponse.data.toString();
                    Logger.log(inputKeyData);
                    ArrayList<RecommendKeywordInfo> list = new ArrayList<>();
                    JSONObject jsonObject = ToastUtil.parseJsonObject(inputKeyData);
                    JSONArray array = ToastUtil.getJsonArray(jsonObject, "adms");
                    // adpId is read once for the whole list and copied onto every item, defaulting
                    // to 0 when it is missing.
                    int adpId = ToastUtil.getInt(
                            jsonObject,
                            "adpId",
                            0);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = ToastUtil.getJsonObject(array, i);
                            RecommendKeywordInfo info = RecommendKeywordInfo.parse(item);
                            info.adpId = adpId;
                            list.add(info);
                        }
                        bundle.putParcelableArrayList(
                                dataKey,
                                list);
                    }
                    if (inputKeyResponse.page != null) {
                        bundle.putString(pageKey, inputKeyResponse.page.toString());
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return success;
    }

}
