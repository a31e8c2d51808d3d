/*
 * Fetches one member's details within a group. execute posts the groupId and ucid taken from the
 * incoming request. parseResult turns a successful reply into the code, message and a parsed
 * GroupMemberInfo. An unsuccessful reply becomes a RequestException that carries the server's
 * message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupMemberInfoRequest extends BaseGroupRequest {
    /** {@inheritDoc} */
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException {
        // Both ids are read outside the try block, so anything thrown here is not caught by the
        // logging handler below and leaves execute.
        final long ucid = external.getLong("ucid");
        final long groupId = external.getLong("groupId");

        final String url = RequestHelper.buildUrlForService(3, external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);
        final JSONObject data = new JSONObject();
        try {
            data.put("groupId", groupId);
            data.put("ucid", ucid);
            envelope.setData(data);

        } catch (Exception e) {
            Logger.logError(e);
        }
        request.setBody(envelope.toString());

        return parseResponse(external, request.fetch().body);
    }

    /** {@inheritDoc} */
    @Override
    protected final Bundle parseResult(final ApiResponse response) throws RequestException {
        if (response.isSuccess()) {
            final Bundle out = new Bundle();

            out.putLong("code", response.getCode());
            out.putString("msg", response.getMessage());

            final JSONObject jData = (JSONObject) response.data;
            if (jData != null) {
                // The member info is stored under the key "groupInfo", which callers must use to
                // read it.
                out.putParcelable("groupInfo", GroupMemberInfo.parseGroupMemberInfo(jData));
            }

            return out;
        } else {
            // Failure surfaces as an exception rather than as a Bundle holding an error code.
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }

}
