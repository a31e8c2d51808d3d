/*
 * Runs when the dialog set up by PostsDetailActionMenuListener is dismissed. If the clicked view
 * was the right button, it sends a deleteReply request for the post at the owner's type index in
 * the current thread.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

final class PostsDetailDeleteListener implements ActionDialog.DialogItemClickListener {
    final PostsDetailActionMenuListener owner;
    final View view;

    PostsDetailDeleteListener(PostsDetailActionMenuListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onItemClick() {
        // Any view other than btn_right does nothing.
        switch (this.view.getId()) {
            case R.id.btn_right:
                int tid;
                // A missing thread yields tid 0, which blocks the request below.
                if (PostsDetailFragment.getThreadInfo(this.owner.fragment).thread != null) {
                    tid = PostsDetailFragment.getThreadInfo(this.owner.fragment).thread.tid;
                } else {
                    tid = 0;
                }
                // Needs a non-negative post index and a positive thread id; for example, type 3
                // with tid 88 sends, while type -1 or tid 0 does nothing.
                if (this.owner.type >= 0 && tid > 0) {
                    Post post = PostsDetailFragment.getPosts(this.owner.fragment).get(this.owner.type);
                    // page is logged as the event's third value, turned into a string.
                    StatManager.getInstance().recordEventFull("btn_delete", "tzxqy_hf", "" + this.owner.page, "");
                    GameRequestManager instance = GameRequestManager.getInstance();
                    int pid = post.pid;
                    // The request is built inline with code 12011 and the deleteReply path,
                    // carries pid and tid, and the fragment handles the response.
                    Request request = new Request(12011);
                    request.setRequestPath("/api/forum.client.deleteReply");
                    request.put("pid", pid);
                    request.put("tid", tid);
                    instance.send(request, this.owner.fragment);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
