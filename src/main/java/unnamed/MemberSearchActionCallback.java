/*
 * Title bar handler for the member search page. Back closes the search keyboard before leaving the
 * page, share opens the share panel anchored to the page's toolbar with the page's params and
 * items, and tapping the title scrolls the list back to its top.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;

/**
 * 标题栏回调：
 * 1、返回以及回到顶部
 * 2、分享
 */
public final class MemberSearchActionCallback extends BaseBackListener {
    final MemberSearchFragment fragment;

    public MemberSearchActionCallback(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        MemberSearchFragment.closeSearchKeyboard(this.fragment);
        this.fragment.onBackPressed();
    }

    @Override
    public final void onShareClick() {
        ShareHelper.getInstance().show(this.fragment.getActivity(), MemberSearchFragment.getToolBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
    }

    @Override
    public final void onTitleClick() {
        MemberSearchFragment.getListView(this.fragment).setSelection(0);
    }
}
