/*
 * Fetches a guild's notice list. execute builds the URL for service 2 from the request path, runs
 * prepare and configure, and sends a client-parameter envelope whose data holds the guild id. It
 * returns whatever parseResponse makes of the reply body. parseResult turns a failed reply into a
 * RequestException carrying its message and code; otherwise it returns a Bundle with the parsed
 * notices under "dataList".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取公会公告列表
 */
public final class GetNoticeListRequest extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context applicationContext, Request request) throws RequestException, ResponseException {
        CacheableRequest cacheableRequest = new CacheableRequest(applicationContext, RequestHelper.buildUrlForService(2, request.getRequestPath()), request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(applicationContext);
        JSONObject data = new JSONObject();
        // If the put throws, setData is skipped and the envelope goes out without the data object.
        try {
            data.put("guildId", request.getLong("guildId"));
            envelope.setData(data);
        } catch (JSONException ignore) {
        }
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        return parseResponse(request, fetch.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        } else {
            ArrayList<NoticeListInfo> listFromData = NoticeListInfo.parse(ToastUtil.getJsonArray((JSONObject) apiResponse.data, "list"));
            // When parsing yields null the Bundle comes back empty, so readers of "dataList" must
            // cope with a missing key.
            if (listFromData != null) {
                bundle.putParcelableArrayList("dataList", listFromData);
            }
            return bundle;
        }
    }
}
