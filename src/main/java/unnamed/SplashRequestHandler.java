/*
 * Requests the splash rule. It builds the base URL from the request path, prepares and configures
 * the request, and sends the client parameters as the body. If the response reports success, its
 * data object's JSON text goes under "data", the key SplashManager.saveDataFromBundle reads;
 * otherwise the Bundle is empty.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

 public final class SplashRequestHandler
     implements OperationService.OperationHandler
 {

     public final Bundle execute(Context context, Request request)
         throws RequestException
     {
    	 	String url = RequestHelper.buildBaseUrl(request.getRequestPath());
    	 	CacheableRequest cacheableRequest = new CacheableRequest(context,url, request);
        
            cacheableRequest.prepare();
            cacheableRequest.configure();
            cacheableRequest.setBody(RequestHelper.getClientParams(context).toString());
    		String result = cacheableRequest.fetch().body;
    		Bundle bundle = new Bundle();
    		ApiResponse apiresponse = new ApiResponse(result);
    		if(apiresponse.isSuccess())
    		{
    			String splashData = ((JSONObject) apiresponse.data).toString();
                bundle.putString("data", splashData);
    		}
        return bundle;
     }

 }
