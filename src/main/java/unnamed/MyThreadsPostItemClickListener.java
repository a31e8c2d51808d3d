/*
 * Opens the thread at the tapped row of a MyThreadsFragment's threads list, logging a stat event
 * only when the profile shown belongs to the signed-in user.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;

public final class MyThreadsPostItemClickListener implements AdapterView.OnItemClickListener {
    final MyThreadsFragment fragment;

    public MyThreadsPostItemClickListener(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Taps before the list is loaded, or on positions past its end such as a footer row, are
        // ignored.
        if (MyThreadsFragment.getThreads(this.fragment) != null && i < MyThreadsFragment.getThreads(this.fragment).size()) {
            AccountManager.getInstance();
            // Ownership is decided by comparing the static UserSession id with the fragment's user
            // id.
            if (UserSession.getUcid() == MyThreadsFragment.getUserId(this.fragment)) {
                StatManager.getInstance().recordEventFull("detail_activitie", "wdtz_tz", "", "");
            }
            // Reply id -1, with the thread prefix plus thread id as the last argument, the same
            // shape the favorites listener uses.
            this.fragment.openPost(((MyThread) MyThreadsFragment.getThreads(this.fragment).get(i)).special, ((MyThread) MyThreadsFragment.getThreads(this.fragment).get(i)).tid, -1, MyThreadsFragment.getThreadPrefix(this.fragment) + ((MyThread) MyThreadsFragment.getThreads(this.fragment).get(i)).tid);
        }
    }
}
