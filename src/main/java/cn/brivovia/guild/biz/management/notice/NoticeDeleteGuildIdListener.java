/*
 * Completes a notice deletion in two steps. The guild id is fetched first, then this listener
 * builds an uncached delete request for the stored notice id and sends it with GuildNoticeFragment
 * as the receiver.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.GameRequestManager;

/**
 * Called with the guild id, it sends the delete for one notice. The reply arrives in
 * GuildNoticeFragment as type 50065.
 */
class NoticeDeleteGuildIdListener extends IResultListener {
    final GuildNoticeFragment fragment;
    /**
     * Captured when the delete starts, so the id stays fixed while the guild id is being fetched.
     */
    final long noticeId;

    NoticeDeleteGuildIdListener(GuildNoticeFragment guildnoticefragment, long l) {
        super();
        fragment = guildnoticefragment;
        noticeId = l;
    }

    @Override
    public void onResult(Bundle resultData) {
        // With no guild id result the delete is never sent, and the list stays unchanged.
        if (resultData != null) {
            long guildId = resultData.getLong("guildId");
            GameRequestManager requestManager = GameRequestManager.getInstance();
            Request p = new Request(50065);
            p.setRequestPath("/api/guild.notice.delete");
            // Caching is off so that the delete always reaches the server.
            p.setMemoryCacheEnabled(false);
            p.setDataCacheEnabled(false);
            p.put("guildId", guildId);
            p.put("noticeId", noticeId);
            requestManager.sendRequest(p, fragment);
        }
    }
}
