/*
 * Web client for the forum index that ends the loading state: once the page first paints non-empty
 * content, the fragment's state view is switched to CONTENT.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import com.uc.webview.export.extension.UCClient;

/**
 * 论坛索引网页客户端，选择加载的状态
 */
public final class ForumIndexWebClient extends UCClient {
    /** Fragment类 */
    final ForumIndexWebPageFragment fragment;

    /** 论坛首页的网页客户端 */
    public ForumIndexWebClient(ForumIndexWebPageFragment forumindexwebpagefragment) {
        fragment = forumindexwebpagefragment;
    }

    /** 首次绘制出内容后切换为内容状态 */
    @Override
    public final void onFirstVisuallyNonEmptyDraw() {
        // The base UCClient handling runs first, before the state change.
        super.onFirstVisuallyNonEmptyDraw();
        ForumIndexWebPageFragment.getStateView(fragment).setState(NGStateView.ViewState.CONTENT);
    }
}
