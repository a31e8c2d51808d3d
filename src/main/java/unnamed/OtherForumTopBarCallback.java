package unnamed;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.library.stat.StatInfo;

/**
 * Top bar actions for the forum page.
 */
public final class OtherForumTopBarCallback extends BackListener {
    final OtherForumFragment fragment;

    public OtherForumTopBarCallback(OtherForumFragment otherForumFragment) {
        this.fragment = otherForumFragment;
    }

    @Override
    public final void onShare() {
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "";
        OtherForumFragment.getForumData(this.fragment).statInfo = statInfo;
        ShareHelper.getInstance().share(this.fragment.getActivity(), OtherForumFragment.getSubToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
    }

    @Override
    public final void onRefresh() {
        OtherForumFragment.getNativeForum(this.fragment).reloadPage();
        StatManager.getInstance().recordEventFull("bar_top", "bksy_all", "", "");
    }

    @Override
    public final void onBack() {
        this.fragment.onBackPressed();
    }
}
