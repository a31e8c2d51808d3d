/*
 * Loads a page of a guild's members of one type, split into management and common user lists.
 * execute copies guildId, typeId and commonUserSort into the envelope data, with page and size as
 * pagination. parseResult parses both lists into GuildMemberInfo objects. It echoes typeId and
 * commonUserSort from the fields that execute set, so both calls have to run on the same instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MemberTypeListHandler extends BaseRequestOperation {

    /**
     * Kept between execute and parseResult so that the result can report which query produced it.
     */
    private String commonUserSort;
    private int typeId;

    public MemberTypeListHandler() {
    }

    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        String s1 = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheablerequest = new CacheableRequest(context, s1, request);
        cacheablerequest.prepare();
        cacheablerequest.configure();
        RequestEnvelope requestenvelope = RequestHelper.getClientParams(context);
        JSONObject jsonobject = new JSONObject();
        try {
            long l = request.getLong("guildId");
            jsonobject.put("guildId", l);
            typeId = request.getInt("typeId");
            jsonobject.put("typeId", typeId);
            commonUserSort = request.getString("commonUserSort");
            jsonobject.put("commonUserSort", commonUserSort);
            int i = request.getInt("page");
            int j = request.getInt("size");
            String s2 = "";
            requestenvelope.setData(jsonobject);
            requestenvelope.setPagination(i, j, s2);
            // The body is set inside the try block. If any put throws, setBody is skipped and
            // fetch runs without this body.
            cacheablerequest.setBody(requestenvelope.toString());
        } catch (JSONException jsonexception) {
        }
        return parseResponse(request, cacheablerequest.fetch().body);
    }

    protected final Bundle parseResult(ApiResponse apiresponse)
            throws RequestException {
        if (apiresponse.isSuccess()) {
            Bundle bundle = new Bundle();
            JSONObject jsonobject = (JSONObject) apiresponse.data;
            // A success without a data object returns an empty bundle. A failure throws
            // RequestException with the server message and code.
            if (jsonobject != null) {
                JSONArray jsonarray = jsonobject.optJSONArray("managementList");
                ArrayList arraylist = GuildMemberInfo.parse(jsonarray);
                bundle.putParcelableArrayList("managementList", arraylist);
                JSONArray jsonarray1 = jsonobject.optJSONArray("commonUserList");
                ArrayList arraylist1 = GuildMemberInfo.parse(jsonarray1);
                bundle.putParcelableArrayList("commonUserList", arraylist1);
                int i = typeId;
                bundle.putInt("typeId", i);
                bundle.putString("commonUserSort", commonUserSort);
                // Page info comes from the outer reply's page field.
                PageInfo pageinfo = PageInfo.parse(apiresponse.page);
                bundle.putParcelable("page", pageinfo);
            }
            return bundle;
        } else {
            throw new RequestException(apiresponse.getMessage(), apiresponse.getCode());
        }
    }
}
