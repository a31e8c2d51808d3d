/*
 * Fetches promote-splash update data. execute builds the request URL, posts the request's "res"
 * value under the same key and hands the response body to the base class's parseResponse.
 * parseResult turns a response's raw JSON into a SplashResult parcelable stored under
 * "splashUpdateInfos".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.startup.splash.SplashResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

import org.json.JSONObject;

 public final class SplashFetchOperation extends BaseRequestOperation
 {

     /**
      * Used both to read the request argument and to name the posted parameter.
      */
     public static String responseKey = "res";
     public static String updateInfosKey = "splashUpdateInfos";

     public final Bundle execute(Context context, Request request)
         throws RequestException, ResponseException
     {
    	 String url = RequestHelper.buildUrl(context, request.getRequestPath());
    	 CacheableRequest cacheableRequest = new CacheableRequest(context,url, request);
         
    	 HashMap<String, String> s = new HashMap<String, String>();
  		 s.put(responseKey,request.getString(responseKey));
  		 cacheableRequest.setParams(s);
  		 String jsonResponse = cacheableRequest.fetch().body;
  		 return parseResponse(request,jsonResponse);
     }

     protected final Bundle parseResult(ApiResponse apiResponse)
     {
    	 Bundle bundle = new Bundle();
         try {
             JSONObject jsonObject = apiResponse.rawJson;
             // A null raw JSON, or a parse failure that is logged, yields an empty Bundle rather
             // than an error.
             if (jsonObject != null) {
            	 SplashResult result = SplashResult.parse(jsonObject);
                 bundle.putParcelable(updateInfosKey, result);
             }

         } catch (Exception e) {
             Logger.warn(e);
         }
		return bundle;
     }
 }
