/*
 * Finishes saving a notice once the guild id is known. GuildEditNoticeFragment.editMode chooses
 * between an update request, which also carries the fragment's noticeId, and a publish request.
 * Both disable caching, carry guildId and the captured content, and send the reply to the
 * fragment.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.GameRequestManager;

/**
 * Called with the guild id, it sends either a notice update or a new publish, depending on
 * editMode.
 */
class NoticeSubmitGuildIdListener extends IResultListener {
    final GuildEditNoticeFragment fragment;
    /**
     * The text captured when the submit starts; later edits in the fragment are not included.
     */
    final String content;

    NoticeSubmitGuildIdListener(GuildEditNoticeFragment guildeditnoticefragment, String s) {
        super();
        fragment = guildeditnoticefragment;
        content = s;
    }

    @Override
    public void onResult(Bundle resultData) {
        // With no result the request is never sent, and the user gets no feedback.
        if (resultData != null) {
            long guildId = resultData.getLong("guildId");
            GameRequestManager requestManager = GameRequestManager.getInstance();
            Request request;
            // editMode and noticeId are read from the fragment when the guild id arrives, not when
            // the listener was built.
            if (fragment.editMode) {
                // The request type numbers identify the reply in listeners. Editing also sends
                // noticeId, while publishing does not.
                request = new Request(50066);
                request.setRequestPath("/api/guild.notice.update");
                // Caches are turned off so the change always reaches the server.
                request.setMemoryCacheEnabled(false);
                request.setDataCacheEnabled(false);
                request.put("guildId", guildId);
                request.put("noticeId", fragment.noticeId);
                request.put("content", content);
            } else {
                request = new Request(50007);
                request.setRequestPath("/api/guild.notice.publish");
                // Publishing also disables caching, so each new notice goes to the server.
                request.setMemoryCacheEnabled(false);
                request.setDataCacheEnabled(false);
                request.put("guildId", guildId);
                request.put("content", content);
            }
            requestManager.sendRequest(request, fragment);
        }
    }
}
