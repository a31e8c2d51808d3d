/*
 * Sends several request descriptions as one parallel combined request and merges the combined
 * reply into a single Bundle. configure turns each non-null request into a sub-request.
 * parseResponse expects the order built by the rank factory: request 0 yields the user's flower
 * info and request 1 yields a paged list. Each sub-response is found by the url of its request, so
 * those urls must differ from each other and match the keys in the reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FlowerCombineRequest extends CombineTask {
    public FlowerCombineRequest(RequestParams... apiRequests) {
        super(apiRequests);
    }

    @Override
    public final void configure(CombineRequestInfo combineRequestParam) {
        // Null entries are skipped, so the built list can be shorter than the request array.
        int length = getRequests().length;
        combineRequestParam.combineRequestInfos = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            RequestParams apiRequest = getRequests()[i];
            if (apiRequest != null) {
                CombineRequest combineRequest = new CombineRequest();
                // Each sub-response is named by the request's URL alias, and parseResponse looks it
                // up by that name.
                combineRequest.requestAlias = apiRequest.url;
                // The request's tag becomes the sub-request URI. Its JSON params are sent as a
                // string, or as null when none were set.
                combineRequest.requestURI = apiRequest.tag;
                combineRequest.requestParams = apiRequest.jsonParams != null ? apiRequest.jsonParams.toString() : null;
                combineRequestParam.combineMode = "parallel";
                combineRequestParam.combineRequestInfos.add(combineRequest);
            }
        }
    }

    @Override
    public final Bundle parseResponse(ApiResponse apiResponse) {
        try {
            // A failed response is not parsed; its message and code go into the RequestException
            // below.
            if (apiResponse.isSuccess()) {
                JSONObject jSONObject = (JSONObject) apiResponse.data;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCombine", true);
                // Request 0's sub-response is rewrapped in an ApiResponse, and its code and
                // message later fill 'code' and 'msg'. If the key is missing, optJSONObject
                // returns null and the toString call throws.
                ApiResponse apiResponse2 = new ApiResponse(jSONObject.optJSONObject(getRequests()[0].url).toString());
                bundle.putParcelable("flower_info", (Parcelable) JSON.parseObject(apiResponse2.data.toString(), getRequests()[0].resultClass, new Feature[0]));
                // Request 1's data must hold a 'list' array. Each element is parsed into request
                // 1's resultClass and stored as a parcelable list under 'key_bundle_result'.
                ArrayList parseArray = (ArrayList) JSON.parseArray(((JSONObject) new ApiResponse(jSONObject.optJSONObject(getRequests()[1].url).toString()).data).optJSONArray("list").toString(), getRequests()[1].resultClass);
                bundle.putParcelableArrayList("key_bundle_result", parseArray);
                // Page info is read from the raw sub-response, not from its data field, and is
                // stored only when present.
                JSONObject optJSONObject = jSONObject.optJSONObject(getRequests()[1].url).optJSONObject("page");
                if (optJSONObject != null) {
                    bundle.putParcelable("key_page_info", (Parcelable) JSON.parseObject(optJSONObject.toString(), PageInfo.class));
                }
                bundle.putLong("code", apiResponse2.getCode());
                bundle.putString("msg", apiResponse2.getMessage());
                return bundle;
            }
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves unchanged. rethrowUnchecked never returns, so
            // the outer throw only satisfies the compiler.
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets checked exceptions pass through without being declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
