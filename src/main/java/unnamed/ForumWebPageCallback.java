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
        this.fragment.showMenu();
    }

    @Override
    public final void onTitleClick() {
        if (this.fragment.canReload()) {
            // Reloads the fragment's own web view, and only when canReload allows it.
            this.fragment.reloadWebView(this.fragment.webView);
        }
    }

    @Override
    public final void onShareClick() {
        // pages opened in the external browser get no share callback
        ForumWebPageFragment.getShareInfo(this.fragment).callback = !"browser".equals(AppUtils.resolvePageTypeDefault(this.fragment.webView.getUrl(), (JSONObject) null, (JSONObject) null)) ? this.fragment : null;
        ShareHelper.getInstance().share(this.fragment.getActivity(), ForumWebPageFragment.getShareData(this.fragment), this.fragment.getShareTitle(), this.fragment.getShareContent());
    }

    @Override
    public final void onIconRightClick() {
        ForumWebPageFragment.refreshPage(this.fragment);
    }
}
