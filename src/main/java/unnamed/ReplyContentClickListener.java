/*
 * Handles a tap on a reply's text. It records a statistic, adding the profile's userId when that
 * is not the logged-in user, then fills replyTemplate with this reply's ids and asks the adapter
 * to open the reply.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyReply;

/**
 * 点击回复内容
 */
final class ReplyContentClickListener implements View.OnClickListener {
    final MyReplyAdapter adapter;
    final MyReply reply;

    ReplyContentClickListener(MyReplyAdapter adapter, MyReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public final void onClick(View v) {
        AccountState.getInstance().getAccountInfo();
        if (UserSession.getUcid() == adapter.userId) {// 自己的回复
            StatManager.getInstance().recordEventFull(
                    "detail_activitie",
                    "wdtz_hf", "", "");
        } else {
            StatManager.getInstance().recordEventFull(
                    "detail_activitie",
                    "tdtz_hf",
                    String.valueOf(adapter.userId), "");
        }
        // The placeholders are replaced literally: with tid 12 and pid 34, "…/{topicId}/{replyId}"
        // becomes "…/12/34". A null replyTemplate throws here.
        String replyUrl = adapter.replyTemplate
                .toString()
                .replace("{replyId}",
                        "" + reply.pid)
                .replace("{topicId}",
                        "" + reply.tid);
        adapter.openReply(reply.special, reply.tid, reply.pid, replyUrl);
    }
}
