package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;

/**
 * Opens one of the user's own threads from the threads tab.
 */
public final class MyThreadsPostItemClickListener implements AdapterView.OnItemClickListener {
    final MyThreadsFragment fragment;

    public MyThreadsPostItemClickListener(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (MyThreadsFragment.getThreadList(this.fragment) != null && i < MyThreadsFragment.getThreadList(this.fragment).size()) {
            AccountManager.getInstance();
            if (UserSession.getUcid() == MyThreadsFragment.getUserId(this.fragment)) {
                StatManager.getInstance().recordEventFull("detail_activitie", "wdtz_tz", "", "");
            }
            this.fragment.openThread(((MyThread) MyThreadsFragment.getThreadList(this.fragment).get(i)).special, ((MyThread) MyThreadsFragment.getThreadList(this.fragment).get(i)).tid, -1, MyThreadsFragment.getThreadUrlPrefix(this.fragment) + ((MyThread) MyThreadsFragment.getThreadList(this.fragment).get(i)).tid);
        }
    }
}
