/*
 * Fetches the member list of a group within a guild. execute posts the group id, guild id and
 * sortord and asks for the first page, in desc order, with a page size taken from the request. It
 * builds its URL with service number 2, where the other group requests here use 3. parseResult
 * returns the code, message and member list, or throws a RequestException when the reply is not a
 * success.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class GuildMembersRequest extends BaseRequestOperation {
    /** {@inheritDoc} */
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException {
        final String url = RequestHelper.buildUrlForService(2, external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);
        final JSONObject data = new JSONObject();
        try {
            data.put("groupId", external.getLong("groupId"));
            data.put("guildId", external.getLong("guildId"));
            data.put("sortord", external.getInt("sortord"));
            envelope.setData(data);

            // A positive size is used as given, and anything else falls back to 500. For example,
            // size 20 asks for the first 20 members, while size 0 or -1 asks for 500. If reading
            // any field throws, no pagination is set.
            if (external.getInt("size") > 0) {
                envelope.setPagination(1, external.getInt("size"), "desc");
            } else {
                envelope.setPagination(1, 500, "desc");
            }
        } catch (Exception e) {
            // The error is only logged and the envelope is still sent, possibly without data or
            // pagination.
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
                // The list is added only when the reply has data.
                out.putParcelableArrayList("groupMemberInfoList", GroupMemberInfo.parseGroupMemberInfoList(jData));
            }

            return out;
        } else {
            throw new RequestException(response.getMessage(), response.getCode());
        }
    }

}
