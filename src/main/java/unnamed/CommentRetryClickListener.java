/*
 * Retry handler for the comment page: a click reloads the page's web view and switches its state
 * view to loading.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.comment.CommentListPage;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class CommentRetryClickListener implements View.OnClickListener {
    final CommentListPage page;

    public CommentRetryClickListener(CommentListPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        WebViewEx.reloadPage(this.page.webView);
        this.page.stateView.setState(NGStateView.ViewState.LOADING);
    }
}
