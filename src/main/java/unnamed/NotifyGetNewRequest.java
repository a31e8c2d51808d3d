/*
 * Request for the newest followed-notification entry. fillRequest sets the API path with both
 * caches off, execute sends the type as JSON, and parseResponse copies the count and last user
 * into a bundle or throws on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取最新的一条关注微官消息通知
 * 
 */
public final class NotifyGetNewRequest extends BaseRequestTask { 

	private int type = 1; 
	
	@Override
	protected final void fillRequest(Request request) { 
		request.setRequestPath("/api/notify.basic.getNew"); 
		request.setDataCacheEnabled(false);
		request.setMemoryCacheEnabled(false);
	}

	@Override
	public final Bundle execute(Context context, Request request) throws RequestException,
			NetworkException, ResponseException { 
		
		JSONObject params = new JSONObject(); 
		try {
			params.put("type", type);
		} catch (JSONException e) { 
			Logger.logError(e);
		} 
		
		return sendRequest(context, request, 5, params);
	} 
	
	@Override
	protected final Bundle parseResponse(ApiResponse response) throws RequestException {
		
		Bundle data = new Bundle();
		
		if (response.isSuccess()) { 
			// Assumes the success payload is a JSON object; the cast fails otherwise.
			JSONObject dataObj = (JSONObject)response.data;
			
			// optInt yields 0 when "count" is missing, and optJSONObject yields null when
			// "lastUser" is missing or not an object.
			int count = dataObj.optInt("count");
			GuildUserInfo lastUser = GuildUserInfo.parseJson(dataObj.optJSONObject("lastUser"));
			
			data.putInt("count", count);
			data.putParcelable("lastUser", lastUser);
		}else {
			throw new RequestException(response.getMessage(), response.getCode());
		}
		
		return data;
	}
	
}
