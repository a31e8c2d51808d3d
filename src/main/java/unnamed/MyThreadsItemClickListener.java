/*
 * Opens the favorited thread at the tapped row of a MyThreadsFragment's favorites list, recording
 * a stat event first.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

public final class MyThreadsItemClickListener implements AdapterView.OnItemClickListener {
    final MyThreadsFragment fragment;

    public MyThreadsItemClickListener(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        StatManager.getInstance().recordEventFull("detail_activitie", "wdtz_sc", "", "");
        // Row position i is used directly as the favorites index, so rows and list entries must
        // stay aligned; the reply id is -1, and the last argument joins the favorite prefix with
        // the thread id, e.g. prefix "x" and tid 42 give "x42".
        this.fragment.openPost(((MyFavoriteThread) MyThreadsFragment.getFavorites(this.fragment).get(i)).special, ((MyFavoriteThread) MyThreadsFragment.getFavorites(this.fragment).get(i)).tid, -1, MyThreadsFragment.getFavoritePrefix(this.fragment) + ((MyFavoriteThread) MyThreadsFragment.getFavorites(this.fragment).get(i)).tid);
    }
}
