/*
 * Opens a favorited thread by passing its special, tid and bbsUrl values to
 * ForumNavigator.openTopicOrWebPage. After starting the navigation, it records a detail_activitie
 * event with the fixed label grzx_wdsc-tz through StatManager.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

final class ThreadContentClickListener implements View.OnClickListener {
    final ThreadFavoriteListAdapter adapter;
    final MyFavoriteThread thread;

    ThreadContentClickListener(ThreadFavoriteListAdapter adapter, MyFavoriteThread myFavoriteThread) {
        this.adapter = adapter;
        this.thread = myFavoriteThread;
    }

    @Override
    public final void onClick(View view) {
        ForumNavigator.openTopicOrWebPage(this.thread.special, this.thread.tid, this.thread.bbsUrl);
        StatManager.getInstance().recordEventFull("detail_activitie", "grzx_wdsc-tz", null, null);
    }
}
