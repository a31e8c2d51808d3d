/*
 * Request that clears notifications on the server. fillRequest sets the API path with data and
 * memory caching off, execute sends the type as a JSON parameter, and parseResponse turns a failed
 * response into a RequestException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清除提醒
 * 
 */
public final class NotifyCleanRequest extends BaseRequestTask { 

	/**
	 * Sent as the "type" field of the JSON body.
	 */
	private int type = 1; 
	
	@Override
	protected final void fillRequest(Request request) { 
		request.setRequestPath("/api/notify.basic.clean"); 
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
			// nothing to do
		}else {
			throw new RequestException(response.getMessage(), response.getCode());
		}
		
		// A successful response yields an empty bundle.
		return data;
	}
	
}
