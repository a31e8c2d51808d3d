/*
 * Opens the home page of a favorited thread's author. The thread's ucId string is parsed as a long
 * and passed to the adapter's static enterUserHome; a non-numeric ucId makes parseLong throw.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

final class ThreadAvatarClickListener implements View.OnClickListener {
    final ThreadFavoriteListAdapter adapter;
    final MyFavoriteThread thread;

    ThreadAvatarClickListener(ThreadFavoriteListAdapter adapter, MyFavoriteThread myFavoriteThread) {
        this.adapter = adapter;
        this.thread = myFavoriteThread;
    }

    @Override
    public final void onClick(View v) {
        ThreadFavoriteListAdapter.enterUserHome(Long.parseLong(this.thread.ucId));
    }
}
