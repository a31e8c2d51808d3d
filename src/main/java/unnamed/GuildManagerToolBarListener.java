/*
 * Toolbar listener for the guild manager page. Back goes to the fragment's onBackPressed. More
 * opens the share menu from ShareHelper's single instance, anchored to the page's toolbar and
 * filled with the page's params and share items.
 */
package unnamed;

import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;

/**
 * 公会管理页标题栏：返回，更多按钮弹出分享菜单
 */
public final class GuildManagerToolBarListener extends BaseBackListener {
    final GuildManagerFragment fragment;

    public GuildManagerToolBarListener(GuildManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        ShareHelper.getInstance().show(fragment.getActivity(), GuildManagerFragment.getToolBar(fragment),
                fragment.getPageParams(), fragment.getShareItems());
    }
}
