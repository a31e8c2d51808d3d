/*
 * Posts a client envelope with an empty data object to the request's path and turns the reply into
 * a Bundle holding a list of strings and paging info. execute builds the URL from the request
 * path, then prepares and configures the cacheable request. It sets the envelope as the body and
 * hands the fetched body to parseResponse. parseResult shapes the Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultInsetPicListHandler extends BaseRequestOperation {
	private static final String TAG = DefaultInsetPicListHandler.class.getSimpleName();

	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();
		RequestEnvelope envelope = RequestHelper.getClientParams(context);
		JSONObject body = new JSONObject();
		try {
			// No fields are put into the body, so the server receives only the client parameters
			// and an empty data object.
			envelope.setData(body);
		} catch (Exception e) {
			Logger.error(e);
		}
		cacheableRequest.setBody(envelope.toString());
		return parseResponse(request, cacheableRequest.fetch().body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse response) {
		Bundle bundle = new Bundle();
		// A failed response yields an empty Bundle with no code or message, rather than an
		// exception.
		if (response.isSuccess()) {
			JSONObject data = (JSONObject) response.data;
			bundle.putLong("code", response.getCode());
			bundle.putString("msg", response.getMessage());
			// A data object lacking "list" yields an empty list here.
			if (data != null) {
				JSONArray jsonArr = data.optJSONArray("list");
				ArrayList<String> list = new ArrayList<String>();
				for (int i =0; jsonArr != null && i<jsonArr.length();i++){
					try {
						// An entry that cannot be read is logged and skipped, so the list can end
						// up shorter than the array.
						list.add(jsonArr.getString(i));
					} catch (JSONException e) {
						Logger.warn(e);
					}
				}
				bundle.putStringArrayList("getDefaultInsetPicList", list);
				bundle.putParcelable("page", PageInfo.parse(response.page));
			}
		}

		return bundle;
	}
}
