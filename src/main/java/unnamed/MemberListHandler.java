/*
 * Fetches one page of a guild's members. execute sends the guild id as envelope data, with page
 * and size as pagination. parseResult converts the reply's list array into GuildMemberInfo objects
 * stored under member_list, and adds the parsed page info under page.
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

public final class MemberListHandler extends BaseRequestOperation {

    public MemberListHandler() {
    }

    public final Bundle execute(Context context, Request request)
            throws RequestException, ResponseException {
        String s1 = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheablerequest = new CacheableRequest(context, s1, request);
        cacheablerequest.prepare();
        cacheablerequest.configure();
        RequestEnvelope requestenvelope = RequestHelper.getClientParams(context);
        JSONObject jsonobject = new JSONObject();
        ToastUtil.put(jsonobject, "guildId", request.getString("guildId"));
        int i = request.getInt("page");
        int j = request.getInt("size");
        try {
            String s2 = "";
            requestenvelope.setData(jsonobject);
            // Pagination is set separately from the data object and uses the request's page and
            // size, with an empty string as the third argument.
            requestenvelope.setPagination(i, j, s2);
        } catch (JSONException jsonexception) {
        }
        cacheablerequest.setBody(requestenvelope.toString());
        return parseResponse(request, cacheablerequest.fetch().body);
    }

    protected final Bundle parseResult(ApiResponse apiresponse) {
        Bundle bundle = new Bundle();
        // No isSuccess check is made here. The data is cast straight to JSONObject, so a data
        // value of another type throws ClassCastException.
        JSONObject jsonobject = (JSONObject) apiresponse.data;
        JSONArray jsonarray = ToastUtil.getJsonArray(jsonobject, "list");
        ArrayList arraylist = GuildMemberInfo.parse(jsonarray);
        bundle.putParcelableArrayList("member_list", arraylist);
        PageInfo pageinfo = PageInfo.parse(apiresponse.page);
        bundle.putParcelable("page", pageinfo);
        return bundle;
    }
}
