/*
 * Handles a tap on the thread title under a reply. It records a statistic in the same way as the
 * content listener but with the title event, then opens the thread itself rather than the reply.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyReply;

/**
 * 点击标题
 */
final class ReplyTitleClickListener implements View.OnClickListener {
    final MyReplyAdapter adapter;
    final MyReply reply;

    ReplyTitleClickListener(MyReplyAdapter adapter, MyReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public final void onClick(View v) {
        AccountState.getInstance().getAccountInfo();
        if (UserSession.getUcid() == adapter.userId) {// 自己的回复
            StatManager.getInstance().recordEventFull(
                    "detail_activitie",
                    "wdtz_hfytz", "", "");
        } else {
            StatManager.getInstance().recordEventFull(
                    "detail_activitie",
                    "tdtz_hfytz",
                    String.valueOf(adapter.userId), "");
        }
        // {replyId} becomes 0 and openReply receives pid -1, which it treats as no particular
        // reply. For example, tid 12 fills the template with 12 and 0.
        String replyUrl = adapter.replyTemplate
                .toString()
                .replace("{replyId}",
                        String.valueOf(0))
                .replace("{topicId}",
                        "" + reply.tid);
        adapter.openReply(reply.special, reply.tid, -1,
                replyUrl);
    }
}
