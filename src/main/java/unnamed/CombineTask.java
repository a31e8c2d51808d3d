/*
 * Bundles several RequestParams into one combined request and splits the combined reply back into
 * per-request results. configure builds one CombineRequest per non-null entry, using url as the
 * alias and tag as the URI. parseResponse looks each alias up in the reply object and stores a
 * nested Bundle under the same url key. The url values therefore act as keys in both directions,
 * so two entries with the same url share one slot in the result.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <h3>组合请求任务</h3>
 *
 */
public class CombineTask extends CombineRequestTask {

    RequestParams[] requests;

    public CombineTask(RequestParams... requests) {
        this.requests = requests;
        // Passes the inherited requestInfo to configure only after requests is set, since
        // configure reads the requests array.
        configure(requestInfo);
    }

    public final RequestParams[] getRequests() {
        Check.checkNotNull(requests);
        return requests;
    }

    @Override
    public void configure(CombineRequestInfo info) {
        int size = requests.length;
        info.combineRequestInfos = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            RequestParams apiRequest = getRequests()[i];
            // Null entries are skipped here and in parseResponse, so positions in the array and in
            // the result list can differ.
            if (apiRequest != null) {
                CombineRequest request = new CombineRequest();
                request.requestAlias = apiRequest.url;
                request.requestURI = apiRequest.tag;
                request.requestParams = apiRequest.jsonParams.toString();
                request.pageInfo = apiRequest.pageParams.toJsonString();
                info.combineRequestInfos.add(request);
            }
        }
    }

    @Override
    public Bundle parseResponse(ApiResponse response) {
        if (response.isSuccess()) {
            JSONObject jsonObject = (JSONObject) response.data;
            int size = requests.length;
            Bundle bundle = new Bundle();
            // isCombine marks the Bundle as holding nested per-alias Bundles.
            bundle.putBoolean("isCombine", true);
            for (int i = 0; i < size; i++) {
                RequestParams apiRequest = getRequests()[i];
                if (apiRequest != null) {
                    JSONObject json = jsonObject.optJSONObject(apiRequest.url);
                    ApiResponse res = new ApiResponse(json.toString());
                    Bundle temp = new Bundle();
                    // Each sub-result gets code and msg; key_bundle_result is present only when
                    // that sub-response succeeded.
                    if (res.isSuccess()) {
                        temp.putParcelable("key_bundle_result",
                                (Parcelable) JSON.parseObject(
                                        ((JSONObject) res.data).toString(),
                                        apiRequest.resultClass));
                    }
                    temp.putInt("code", res.getCode());
                    temp.putString("msg", res.getMessage());
                    bundle.putBundle(apiRequest.url, temp);
                }
            }
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
            return bundle;
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }
}
