/*
 * Fetches one page of guild gifts. execute builds a cacheable request for the request path and
 * puts the Request's "page" and "size" into the envelope's pagination. It then posts the envelope
 * and passes the body to the inherited parseResponse. parseResult turns a successful ApiResponse
 * into a Bundle with the gifts under "list" and a PageInfo under "page".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests one page of guild gifts.
 */
public final class GuildGiftListRequest extends BaseRequestOperation {

	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
		CacheableRequest vRequest = new CacheableRequest(context, url, request);
		vRequest.prepare();
		vRequest.configure();

		RequestEnvelope clientParam = RequestHelper.getClientParams(context);
		try {
			// If this throws JSONException, the envelope goes out without pagination and the
			// request is still sent.
			clientParam.setPagination(request.getInt("page"), request.getInt("size"), "");
		} catch (JSONException e) {
			// ignore
		}
		vRequest.setBody(clientParam.toString());
		return parseResponse(request, vRequest.fetch().body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse response) throws RequestException {
		Bundle bundle = new Bundle();

		if (response.isSuccess()) {

			JSONObject data = (JSONObject) response.data;
			// The gift array is read from the "list" field of the response data object.
			JSONArray array = ToastUtil.getJsonArray(data, "list");
			ArrayList<GuildGiftInfo> giftList = GuildGiftInfo.parse(array);
			// When parsing yields null, the "list" key is left out, so readers must handle a
			// missing list; "page" is set on every successful response.
			if (giftList != null) {
				bundle.putParcelableArrayList("list", giftList);
			}

			bundle.putParcelable("page", PageInfo.parse(response.page));

		} else {
			// Any unsuccessful response throws with the server's message and code.
			throw new RequestException(response.getMessage(), response.getCode());
		}

		return bundle;
	}
}
