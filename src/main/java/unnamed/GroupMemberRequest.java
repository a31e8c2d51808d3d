/*
 * Fetches one member's info in a group. fillRequest stores groupId and ucid on the Request with
 * memory and data caching on. execute reads the ids back from the Request and posts them to
 * service 3, and parseResponse turns the data into a GroupMemberInfo. onResult hands that object
 * to postCacheUpdate, so the shared cache and its observers see it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupMemberRequest extends BaseRequestTask {

    final long ucid;
    final long groupId;

    /**
     * 获取群成员信息
     *
     * @param ucid    用户 ucid
     * @param groupId 群 ID
     */
    public GroupMemberRequest(long ucid, long groupId) {
        this.ucid = ucid;
        this.groupId = groupId;
    }

    @Override
    public final void onResult(Bundle result) {
        // The key is absent when the response had no data, and then nothing is posted.
        GroupMemberInfo info = result.getParcelable("key_bundle_result");
        if (info != null) {
            postCacheUpdate(info);
        }
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/group.member.get");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        // Cache time is 300, in whatever unit Request uses.
        request.setCacheTime(300);
        request.put("groupId", groupId);
        request.put("ucid", ucid);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        if (!response.isSuccess()) {
            // A failure throws instead of returning, so every Bundle parsed here carries "code"
            // and "msg".
            throw new RequestException(response.getMessage(), response.getCode());
        } else {
            Bundle result = new Bundle();
            result.putLong("code", response.getCode());
            result.putString("msg", response.getMessage());
            JSONObject data = (JSONObject) response.data;
            if (data != null) {
                GroupMemberInfo info = GroupMemberInfo.parseGroupMemberInfo(data);
                // groupId is written from the task, overriding whatever the parser set.
                info.groupId = groupId;
                result.putParcelable("key_bundle_result", info);
            }
            return result;
        }
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        // The ids come from the Request, not the fields, so a Request filled elsewhere is sent
        // with its own ids.
        long tempUcid = request.getLong("ucid");
        long groupId = request.getLong("groupId");
        String url = RequestHelper.buildUrlForService(3, request.getRequestPath());
        final CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", groupId);
            params.put("ucid", tempUcid);
            envelope.setData(params);
        } catch (Exception e) {
            // A failure here is only logged, and the envelope goes out without data.
            Logger.warn(e);
        }
        cacheableRequest.setBody(envelope.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return handleRequest(request, result.body);
    }
}
