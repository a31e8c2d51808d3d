/*
 * Second step of loading notices: once the guild id is known, builds an uncached list request and
 * sends it with GuildNoticeFragment handling the reply.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.GameRequestManager;

/**
 * Called with the guild id, it requests the notice list. The reply arrives in GuildNoticeFragment
 * as type 50008.
 */
class NoticeListGuildIdListener extends IResultListener {
    final GuildNoticeFragment fragment;

    NoticeListGuildIdListener(GuildNoticeFragment guildnoticefragment) {
        super();
        fragment = guildnoticefragment;
    }

    @Override
    public void onResult(Bundle data) {
        if (data != null) {
            // A missing guildId key reads as 0 and is still sent.
            long guildId = data.getLong("guildId");
            GameRequestManager requestManager = GameRequestManager.getInstance();
            Request p = new Request(50008);
            p.setRequestPath("/api/guild.notice.list");
            // Caches are turned off so new or changed notices show up immediately.
            p.setMemoryCacheEnabled(false);
            p.setDataCacheEnabled(false);
            // guildId is the only parameter, so no paging is requested here.
            p.put("guildId", guildId);
            requestManager.sendRequest(p, fragment);
        }
    }
}
