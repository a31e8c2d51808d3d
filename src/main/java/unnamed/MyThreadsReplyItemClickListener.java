/*
 * Opens the thread of a tapped reply in a MyThreadsFragment, positioned at that reply, and logs a
 * stat event only on the signed-in user's own profile.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;

public final class MyThreadsReplyItemClickListener implements AdapterView.OnItemClickListener {
    final MyThreadsFragment fragment;

    public MyThreadsReplyItemClickListener(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        AccountManager.getInstance();
        // Only the user's own replies tab is counted in the stats.
        if (UserSession.getUcid() == MyThreadsFragment.getUserId(this.fragment)) {
            StatManager.getInstance().recordEventFull("detail_activitie", "wdtz_hf", "", "");
        }
        // The reply prefix is a template: {replyId} becomes pid and {topicId} becomes tid, e.g.
        // "a/{topicId}/{replyId}" with tid 7 and pid 9 gives "a/7/9".
        String replace = MyThreadsFragment.getReplyPrefix(this.fragment).replace("{replyId}", "" + ((MyReply) MyThreadsFragment.getReplies(this.fragment).get(i)).pid).replace("{topicId}", "" + ((MyReply) MyThreadsFragment.getReplies(this.fragment).get(i)).tid);
        // Unlike the thread and favorite listeners, the reply's real pid is passed instead of -1.
        this.fragment.openPost(((MyReply) MyThreadsFragment.getReplies(this.fragment).get(i)).special, ((MyReply) MyThreadsFragment.getReplies(this.fragment).get(i)).tid, ((MyReply) MyThreadsFragment.getReplies(this.fragment).get(i)).pid, replace);
    }
}
