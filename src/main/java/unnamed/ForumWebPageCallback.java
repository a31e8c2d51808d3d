package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import org.json.JSONObject;

/**
 * Title bar callbacks for a forum web page fragment.
 */
public final class ForumWebPageCallback extends BaseBackListener {
    final ForumWebPageFragment fragment;

    public ForumWebPageCallback(ForumWebPageFragment forumWebPageFragment) {
        this.fragment = forumWebPageFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        onShareClick();
    }

    @Override
    public final void onTitleClick() {
        if (this.fragment.refreshEmptyLayout()) {
            // Scrolls the fragment's own web view back to the top, only when it is scrolled.
            this.fragment.refreshTab(this.fragment.webView);
        }
    }

    @Override
    public final void onShareClick() {
        // the open-in-browser entry is offered only for pages not of type "browser"
        ForumWebPageFragment.getPageConfig(this.fragment).openInBrowserHandler = !"browser".equals(AppUtils.resolvePageTypeDefault(this.fragment.webView.getUrl(), (JSONObject) null, (JSONObject) null)) ? this.fragment : null;
        ShareHelper.getInstance().show(this.fragment.getActivity(), ForumWebPageFragment.getHeaderBar(this.fragment), this.fragment.getPageParams(), this.fragment.getShareItems());
    }

    @Override
    public final void onIconRightClick() {
        ForumWebPageFragment.handleHeaderAction(this.fragment);
    }
}
