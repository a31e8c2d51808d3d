/*
 * Top-bar callback for a MyThreadsFragment: share opens the share panel, a title tap reloads the
 * page if the fragment is attached, and back goes through the fragment's own back handling.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.library.stat.StatInfo;

public final class MyThreadsTopBarCallback extends BaseBackListener {
    final MyThreadsFragment fragment;

    public MyThreadsTopBarCallback(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final void onShareClick() {
        // A fresh StatInfo replaces the page config's stat info each time, before the share panel
        // reads the page parameters.
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "";
        MyThreadsFragment.getPageConfig(this.fragment).statInfo = statInfo;
        ShareHelper.getInstance().show(this.fragment.getActivity(), MyThreadsFragment.getSubToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
    }

    @Override
    public final void onTitleClick() {
        // isAdded keeps the reload from running on a fragment that is detached from its activity.
        if (this.fragment.isAdded()) {
            this.fragment.reloadPage();
        }
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
