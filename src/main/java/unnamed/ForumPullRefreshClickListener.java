package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.NativeForum;

public final class ForumPullRefreshClickListener implements View.OnClickListener {
    final NativeForum forum;

    @Override
    public void onClick(View v) {
        // Stat key is the tab tag plus "bksy_all", with the game id as text.
        StatManager.getInstance().recordEventFull("btn_pull", NativeForum.getTabTag(forum) + "bksy_all", forum.gameId + "", "");
        // The next-page load runs after a 500 ms delay on the thread pool.
        ThreadPools.postDelayed(500, new ForumLoadNextPageTask(this));
    }

    public ForumPullRefreshClickListener(NativeForum nativeForum) {
        this.forum = nativeForum;
    }
}
