/*
 * Fetches a group's member list. execute posts the group id and the sortord value from the
 * incoming request. parseResult turns a successful reply into the code, message and the list
 * parsed by GroupMemberInfo.parseGroupMemberInfoList. An unsuccessful reply is thrown as a
 * RequestException carrying the server's message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GroupMembersRequest extends BaseRequestOperation {
    /** {@inheritDoc} */
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException {
        final String url = RequestHelper.buildUrlForService(3, external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);
        final JSONObject data = new JSONObject();
        try {
            data.put("groupId", external.getLong("groupId"));
            // If reading either field throws, the error is only logged and the envelope is sent
            // without data.
            data.put("sortord", external.getInt("sortord"));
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
                // The list goes under the same groupMemberInfoList key that GuildMembersRequest
                // uses, so both results can be read the same way.
                out.putParcelableArrayList("groupMemberInfoList", GroupMemberInfo.parseGroupMemberInfoList(jData));
            }

            return out;
        } else {
            // Failure is reported only by this exception, never by a Bundle.
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }

}
