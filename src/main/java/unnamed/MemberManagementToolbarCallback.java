/*
 * Toolbar callback for member management. Back hides the keyboard and goes back, and a title tap
 * hides the keyboard and scrolls the member list to the top. The right text button records a
 * batch-manage statistic and opens the share panel.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

public final class MemberManagementToolbarCallback extends BaseBackListener {
    final MemberManagementFragment fragment;

    public MemberManagementToolbarCallback(MemberManagementFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        // The keyboard is hidden before onBackPressed, using the search box's window token.
        ToastUtil.hideKeyboard(MemberManagementFragment.getClientApplicationRef(fragment), MemberManagementFragment.getSearchEdit(fragment).getWindowToken());
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
    	fragment.hideKeyboard();
    	MemberManagementFragment.getMemberListView(fragment).setSelection(0);
    }

    @Override
    public final void onTextRightClick() {
    	fragment.hideKeyboard();
        StatManager.getInstance().recordEventFull("btn_batchmanage", "gh_cygl", null, null);

        // The page config is pointed at this fragment as member-manage handler, and four entries
        // are switched off, before the panel is shown under the toolbar with the fragment's share
        // items.
        PageConfig pageConfig = fragment.getPageParams();
        pageConfig.guildMemberManageHandler = fragment;
        pageConfig.showDownloadManager = false;
        pageConfig.showGameUpgrade = false;
        pageConfig.showSetting = false;
        pageConfig.showFeedback = false;
        ShareHelper.getInstance().show(MemberManagementFragment.getClientApplicationHolder(fragment), MemberManagementFragment.getToolBar(fragment), pageConfig, fragment.getShareItems());
    }
}
