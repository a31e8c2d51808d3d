/*
 * Requests the profile tag list with recommendations. The whole send is left to sendRequest, with
 * a JSON params object built in the constructor. Caching stays off unless the two-argument
 * constructor is used. On success parseResponse puts a UserRecommendTagInfo under bundle_data;
 * otherwise, or if the data fails to parse, it returns an empty Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.user.info.model.pojo.UserRecommendTagInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserRecommendTagTask extends BaseRequestTask {
    /**
     * These key names are static and non-final, so every instance shares them.
     */
    public static String needRecommendListKey = "needRecommendList";
    public static String typeKey = "type";
    public static String targetUcidKey = "targetUcid";
    private boolean cacheEnabled = false;
    /**
     * Built once per task and passed to sendRequest as it is; fillRequest puts no parameters on
     * the Request.
     */
    private JSONObject params = new JSONObject();

    public UserRecommendTagTask(int type) {
        try {
            // needRecommendList is always 1; only type varies between tasks.
            this.params.put(needRecommendListKey, 1);
            this.params.put(typeKey, type);
        } catch (JSONException e) {
        }
    }

    // Same request with memory and data caching turned on.
    public UserRecommendTagTask(int type, byte cacheFlag) {
        // The value of cacheFlag is ignored; only choosing this overload turns caching on.
        this(type);
        this.cacheEnabled = true;
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        Bundle bundle = new Bundle();
        if (response.isSuccess()) {
            try {
                bundle.putParcelable("bundle_data", UserRecommendTagInfo.parse(new JSONObject(response.data.toString())));
            } catch (JSONException e) {
            }
        }
        return bundle;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/profile.tag.list");
        // The same flag drives both caches, so they are either both on or both off.
        request.setDataCacheEnabled(this.cacheEnabled);
        request.setMemoryCacheEnabled(this.cacheEnabled);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        // No CacheableRequest is built in this class; sendRequest receives the context, the
        // Request, the number 5 and the prebuilt params.
        return sendRequest(context, request, 5, this.params);
    }
}
