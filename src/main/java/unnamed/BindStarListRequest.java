/*
 * Paged request for the guild's star list. It parses the API response into a Bundle holding a
 * notice message, the bound and unbound star lists, page info and the response code. Execution and
 * request setup come from the parent class; the overrides here only delegate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BindStarListRequest extends PageIndexTask {
    public BindStarListRequest(RequestParams params) {
        super(params);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        return super.execute(context, request);
    }

    @Override
    public final RequestParams getRequestInfo() {
        return super.getRequestInfo();
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) {
        // On failure parsing stops before any Bundle is built, and the exception carries the
        // server message and code.
        if (!response.isSuccess()) {
            // parseResponse declares no exceptions, so the request exception is thrown unchecked
            throw sneakyThrow(new RequestException(response.getMessage(), response.getCode()));
        }
        Bundle bundle = new Bundle();
        // The response data must be a JSONObject, or this cast throws ClassCastException.
        JSONObject data = (JSONObject) response.data;
        bundle.putString("key_notice_msg_list_result", data.optString("noticeMsg"));
        JSONArray bindedList = data.optJSONArray("bindedList");
        // An absent bindedList leaves key_bind_list_result unset rather than empty, so readers
        // must allow for a missing list.
        if (bindedList != null) {
            // fastjson parses into the request's resultClass, which StarListLoader sets to
            // BindStarInfo.
            List result = JSON.parseArray(bindedList.toString(), getRequestInfo().resultClass);
            bundle.putParcelableArrayList("key_bind_list_result", (ArrayList) result);
        }
        JSONArray unbindList = data.optJSONArray("unbindList");
        if (unbindList != null) {
            List result = JSON.parseArray(unbindList.toString(), getRequestInfo().resultClass);
            // Unbound stars go under key_bundle_result, the same key CheckBindResponseListener
            // reads its result from.
            bundle.putParcelableArrayList("key_bundle_result", (ArrayList) result);
        }
        // response.page must not be null; its text form is parsed as PageInfo.
        PageInfo pageInfo = JSON.parseObject(response.page.toString(), PageInfo.class);
        bundle.putParcelable("key_page_info", (Parcelable) pageInfo);
        bundle.putLong("code", response.getCode());
        return bundle;
    }

    @Override
    protected final void fillRequest(Request request) {
        super.fillRequest(request);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
