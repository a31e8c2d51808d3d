/*
 * Sends an article's id, title, content and optional image URLs to the request path. Returns the
 * code and message, or throws RequestException when the server reports failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaveArticleRequestHandler extends BaseRequestOperation {
	@Override
	public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
		String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
		CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
		cacheableRequest.prepare();
		cacheableRequest.configure();
		RequestEnvelope envelope = RequestHelper.getClientParams(context);
		JSONObject body = new JSONObject();
		try {
			body.put("articleId", request.getInt("articleId"));
			body.put("title", request.getString("title"));
			body.put("content", request.getString("content"));
			// imageUrlList arrives as JSON array text. It is parsed and added only when non-empty;
			// otherwise the key is left out of the body.
			if (!TextUtils.isEmpty(request.getString("imageUrlList"))) {
				body.put("imageUrlList", new JSONArray(request.getString("imageUrlList")));
			}
			envelope.setData(body);
		} catch (Exception e) {
			// If parsing or any put throws, the error is logged and setData is skipped, so the
			// envelope is sent without the article fields.
			Logger.error(e);
		}
		cacheableRequest.setBody(envelope.toString());
		return parseResponse(request, cacheableRequest.fetch().body);
	}

	@Override
	protected final Bundle parseResult(ApiResponse response) throws RequestException {
		Bundle bundle = new Bundle();
		if (response.isSuccess()) {
			bundle.putLong("code", response.getCode());
			bundle.putString("msg", response.getMessage());
		}
		if (!response.isSuccess()) {
			// The exception carries the server's message and code.
			throw new RequestException(response.getMessage(), response.getCode());
		}
		return bundle;
	}
}
