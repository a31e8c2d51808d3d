/*
 * Requests one page of users related to a target ucid and turns the reply into a bundle of user
 * entries. Subclasses supply only the API path. fillRequest puts that path on the Request with
 * data and memory caching off, and execute reads it back to build the URL. execute then posts the
 * target ucid with the page index and size and passes the fetched body to handleRequest.
 * parseResponse converts a successful ApiResponse into the list, the page info and the server's
 * code and message.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户列表基类
 */
public abstract class BaseUserListRequest extends BaseRequestTask {

    /**
     * 用户UCID
     */
    private long ucid;

    private boolean enabled = false;

    /**
     * 分页的页码
     */
    private int pageIndex = 0;

    /**
     * 每页数量
     */
    private int pageSize = 18;

    /**
     * The page index and size are stored as passed, so the field defaults of 0 and 18 are always
     * replaced by the caller's values.
     */
    public BaseUserListRequest(long ucid, int pageIndex, int pageSize) {
        this.ucid = ucid;
        this.enabled = false;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * 获取api地址
     */
    protected abstract String getApiPath();

    /**
     * Final, so every subclass gets the same path and cache settings; execute depends on the path
     * set here because it reads it back with getRequestPath.
     */
    @Override
    protected final void fillRequest(Request mRequest) {
        mRequest.setRequestPath(getApiPath());
        mRequest.setDataCacheEnabled(false);
        mRequest.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, final Request request) throws RequestException, NetworkException, ResponseException {
        final String urlPath = request.getRequestPath();
        // Service number 5 is the same value the single-action follow and blacklist requests pass
        // to sendRequest, so all of them go to one service.
        final String url = RequestHelper.buildUrlForService(5, urlPath);
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        JSONObject jData = new JSONObject();
        try {
            jData.put("targetUcid", ucid);

            RequestEnvelope envelope = RequestHelper.getClientParams(context);
            envelope.setData(jData);
            // Paging travels in the envelope, not in the data object, with an empty third
            // argument.
            envelope.setPagination(pageIndex, pageSize, ""); // 分页参数
            cacheableRequest.setBody(envelope.toString());
        } catch (JSONException e) {
            // ignore
        }
        return handleRequest(request, cacheableRequest.fetch().body);
    }


    /**
     * 解析返回内容
     */
    @Override
    protected final Bundle parseResponse(ApiResponse response) throws NetworkException {
        // An unsuccessful reply throws NetworkException with the server's message and code, so the
        // caller gets no bundle at all.
        if (!response.isSuccess()) {
            throw new NetworkException(response.getMessage(), response.getCode());
        }

        JSONObject dataJson = (JSONObject) response.data;
        ArrayList<BaseUserInfo> userList = new ArrayList<BaseUserInfo>();
        // When "list" is missing, optJSONArray returns null and the list stays empty.
        JSONArray dataArray = dataJson.optJSONArray("list");
        // Array items that are not JSON objects are skipped, so the list can be shorter than the
        // array; a missing ucid or followStatus becomes 0 through the opt getters.
        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
            JSONObject dataObj = dataArray.optJSONObject(i);
            if (dataObj != null) {
                BaseUserInfo userInfo = new BaseUserInfo();
                userInfo.ucid = dataObj.optLong("ucid");
                userInfo.name = dataObj.optString("userName");
                userInfo.logoUrl = dataObj.optString("logoUrl");
                userInfo.followStatus = dataObj.optInt("followStatus");
                userList.add(userInfo);
            }
        }
        // The list goes under key_bundle_result and the paging under key_page_info, beside code
        // and msg.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_bundle_result", userList);
        bundle.putParcelable("key_page_info", PageInfo.parse(response.page));
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        return bundle;
    }

}
