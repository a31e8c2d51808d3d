/*
 * Fetches one page of guild prizes of a given prizeType and returns them as PrizeInfo objects with
 * paging info. execute puts prizeType in the data object and page and size in the envelope's
 * pagination. parseResult reads the list array from data and the page from the response's own page
 * field, and stores them under list and page.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrizeListHandler extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject data = new JSONObject();
        try {
            data.put("prizeType", request.getInt("prizeType"));
            envelope.setData(data);
            // Paging is set through setPagination, not the data object, and inside the try, so a
            // failed data put also leaves it out.
            envelope.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (JSONException e) {
        }
        // Any JSONException above is dropped without logging; the body is posted either way.
        requestFacade.setBody(envelope.toString());
        return parseResponse(request, requestFacade.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        JSONObject data = (JSONObject) apiResponse.data;
        // A null parse leaves the list key out, while the page key below is still written.
        ArrayList<PrizeInfo> list = PrizeInfo.parse(ToastUtil.getJsonArray(data, "list"));
        if (list != null) {
            bundle.putParcelableArrayList("list", list);
        }
        bundle.putParcelable("page", PageInfo.parse(apiResponse.page));
        return bundle;
    }
}
