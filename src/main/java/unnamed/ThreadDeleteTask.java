/*
 * Runnable that deletes a thread. run sends a deleteThread request for tid with the fragment as
 * listener, shows the deleting loading state and records a delete stat event that carries position
 * as text.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

public final class ThreadDeleteTask implements Runnable {
    final PostsDetailFragment fragment;
    final int tid;
    final int position;

    public ThreadDeleteTask(PostsDetailFragment fragment, int tid, int position) {
        this.fragment = fragment;
        this.tid = tid;
        this.position = position;
    }

    @Override
    public final void run() {
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(12010);
        request.setRequestPath("/api/forum.client.deleteThread");
        request.put("tid", tid);
        requestManager.sendRequest(request, this.fragment);
        // position is used only in the stat event; the request itself carries only tid.
        this.fragment.showLoading(R.string.deleting, true);
        StatManager.getInstance().recordEventFull("btn_delete",
                PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_tz", this.position + "", "");
    }
}
