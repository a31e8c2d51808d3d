/*
 * Routes the quit-guild history toolbar: back goes to the fragment's onBackPressed, and the more
 * button opens ShareHelper's share menu anchored to that page's toolbar.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;

/**
 * 退会记录页标题栏：返回，更多按钮弹出分享菜单
 */
public final class HistoryToolBarListener extends BaseBackListener {
    final QuitGuildHistoryFragment fragment;

    public HistoryToolBarListener(QuitGuildHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        // The activity, page params and share items are read from the fragment at click time.
        ShareHelper.getInstance().show(fragment.getActivity(), QuitGuildHistoryFragment.getToolBar(fragment),
                fragment.getPageParams(), fragment.getShareItems());
    }
}
