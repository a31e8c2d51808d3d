package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;

/**
 * 论坛首页的网页监听器
 */
public final class ForumIndexWebPageListener extends BaseBackListener {
    /** Fragment类的具体内容 */
    final ForumIndexWebPageFragment fragment;

    /** 论坛首页监听器 */
    public ForumIndexWebPageListener(ForumIndexWebPageFragment forumindexwebpagefragment) {
        fragment = forumindexwebpagefragment;
    }

    /** 点击返回按钮 */
    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    /** 点击关闭按钮 */
    @Override
    public final void onCloseClick() {
        // Close does the same as back here.
        fragment.onBackPressed();
    }

    /** 点击顶栏的监听动作 */
    @Override
    public final void onTitleClick() {
        // The top bar action scrolls the page back to the top, only when it is scrolled down; no
        // stat event is sent otherwise.
        if (fragment.refreshEmptyLayout()) {
            StatManager.getInstance().recordEventFull("bar_top", "ltsy_all", "", "");
            fragment.refreshTab(ForumIndexWebPageFragment.getWebView(fragment));
        }
    }

    /** 点击分享按钮 */
    // The forum index's tool bar shows only its more button (setMoreVisible), whose click is onMoreClick.
    @Override
    public final void onMoreClick() {
        // The toolbar is passed as the anchor for the share UI, along with the page parameters and
        // share items.
        ShareHelper.getInstance().show(fragment.getActivity(), ForumIndexWebPageFragment.getToolBar(fragment), fragment.getPageParams(), fragment.getShareItems());
    }
}
