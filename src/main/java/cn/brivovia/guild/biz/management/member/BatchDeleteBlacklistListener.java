/*
 * Turns a list of user ids into a blacklist removal request once the guild id arrives. The request
 * posts guildId and a JSON array of the ids to the delete path, and the reply goes to
 * BatchProcessingFragment.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.List;

import org.json.JSONArray;

import unnamed.GameRequestManager;

/**
 * Builds the blacklist removal request (type 50011, matched in the fragment's result handling)
 * once the guild id is known.
 */
class BatchDeleteBlacklistListener extends IResultListener {
    final BatchProcessingFragment fragment;
    /**
     * Elements must be Long, since the loop below casts each one.
     */
    final List ucIdList;

    BatchDeleteBlacklistListener(BatchProcessingFragment fragment, List ucIdList) {
        super();
        this.fragment = fragment;
        this.ucIdList = ucIdList;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            // Boxed only to be unboxed again for the string form; a missing key yields 0.
            Long guildId = bundle.getLong("guildId");
            GameRequestManager requestManager = GameRequestManager.getInstance();
            Request request = new Request(50011);
            request.setRequestPath("/api/guild.member.mng.delBlacklist");
            // guildId is sent as a decimal string.
            request.put("guildId", String.valueOf(guildId.longValue()));
            // The ids are sent as a JSON array string, e.g. [101,102].
            JSONArray array = new JSONArray();
            // An empty list still sends the request, with ucidList set to [].
            for (Long ucId : (List<Long>) ucIdList) {
                array.put(ucId);
            }
            request.put("ucidList", array.toString());
            // Caching is off so a repeated removal always reaches the server.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            requestManager.sendRequest(request, fragment);
        }
    }
}
