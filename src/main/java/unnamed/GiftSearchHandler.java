/*
 * Searches guild gifts by keyword and search type, one page at a time, and returns the matches as
 * GuildGiftInfo objects with paging info. execute puts keyword and searchType in the data object
 * and page and size in the envelope's pagination. parseResult reads the list array from data and
 * the page from the response's own page field.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftSearchHandler extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try {
            data.put("keyword", request.getString("keyword"));
            data.put("searchType", request.getInt("searchType"));
            envelope.setData(data);
            // setPagination is inside the try, so a JSONException from the data puts also skips
            // paging, and the request goes out without page or size.
            envelope.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (JSONException e) {

        }
        // The exception above is dropped without logging; the body is posted either way.
        requestFacade.setBody(envelope.toString());

        return parseResponse(request, requestFacade.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        JSONObject dataObj = (JSONObject) apiResponse.data;
        // When the parse yields null the list key is left out, but page is still written below, so
        // a caller can receive paging info with no list.
        ArrayList<GuildGiftInfo> list = GuildGiftInfo.parse(ToastUtil.getJsonArray(dataObj, "list"));
        if (list != null) {
            bundle.putParcelableArrayList("list", list);
        }

        bundle.putParcelable("page", PageInfo.parse(apiResponse.page));
        return bundle;
    }
}
