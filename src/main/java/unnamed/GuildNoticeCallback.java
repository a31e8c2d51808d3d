/*
 * Toolbar handler for the notice list: back closes the fragment, a tap on the title scrolls the
 * notice list to its first entry, and share opens the ShareHelper menu anchored on the toolbar.
 */
package unnamed;

import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;

public final class GuildNoticeCallback extends BaseBackListener {
    final GuildNoticeFragment fragment;

    public GuildNoticeCallback(GuildNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        GuildNoticeFragment.getNoticeList(fragment).setSelection(0);
    }

    @Override
    public final void onShareClick() {
        ShareHelper.getInstance().show(fragment.getActivity(), GuildNoticeFragment.getToolBar(fragment),
            fragment.getPageParams(), fragment.getShareItems());
    }
}
