/*
 * Top-bar callback for an OtherForumFragment: the more button opens the share panel, a title tap
 * reloads the forum page and logs a stat event, and back goes to the fragment.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.library.stat.StatInfo;

public final class OtherForumTopBarCallback extends BaseBackListener {
    final OtherForumFragment fragment;

    public OtherForumTopBarCallback(OtherForumFragment otherForumFragment) {
        this.fragment = otherForumFragment;
    }

    // The board's tool bar shows only its more button (OtherForumFragment.setMoreVisible), whose click is onMoreClick.
    @Override
    public final void onMoreClick() {
        // A fresh StatInfo replaces the forum data's stat info each time, before the share panel
        // reads the page parameters.
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "";
        OtherForumFragment.getForumData(this.fragment).statInfo = statInfo;
        ShareHelper.getInstance().show(this.fragment.getActivity(), OtherForumFragment.getSubToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
    }

    @Override
    public final void onTitleClick() {
        // The reload goes through the native forum view rather than the fragment, unlike
        // MyThreadsTopBarCallback.
        OtherForumFragment.getNativeForum(this.fragment).reloadPage();
        StatManager.getInstance().recordEventFull("bar_top", "bksy_all", "", "");
    }

    @Override
    public final void onBackClick() {
        // Back handling is left entirely to the fragment.
        this.fragment.onBackPressed();
    }
}
