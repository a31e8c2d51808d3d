/*
 * Fetches one page of guild gifts of a given type and returns them as parcelable GuildGiftInfo
 * objects along with paging info. execute puts type into the envelope's data and page and size
 * into its pagination, then posts it. parseResult reads the list array from the data object and
 * the page from the response's own page field, and stores them under the keys list and page.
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

public final class ApplyGiftListHandler extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        // 设置data
        JSONObject data = new JSONObject();
        // setPagination sits inside the same try as the data puts, so a JSONException skips paging
        // too; the exception is dropped without logging.
        try {
            data.put("type", request.getInt("type"));
            envelope.setData(data);
            // Paging travels through setPagination rather than the data object, so data carries
            // type alone.
            envelope.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (JSONException e) {
        }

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
        // When the parse yields null no list key is written, so callers must handle its absence.
        ArrayList<GuildGiftInfo> list = GuildGiftInfo.parse(ToastUtil.getJsonArray(dataObj, "list"));
        if (list != null) {
            bundle.putParcelableArrayList("list", list);
        }
        // The page key is written even when the list is absent, so a caller can get paging info
        // without items.
        bundle.putParcelable("page", PageInfo.parse(apiResponse.page));


        return bundle;
    }
}
