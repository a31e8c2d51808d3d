/*
 * Opens the comment dialog page for a web view, passing the comment parameters as a parcelable
 * under the key parameter, and routes the page's result back through a listener bound to the web
 * view's owning fragment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.gamedetail.comment.CommentDialogPage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.WebEventResultListener;

import com.uc.webview.export.WebView;

public final class CommentDialogLauncher {
    public static void startCommentDialog(WebView webView, final CommentParameter commentParameter) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parameter", commentParameter);
        // Web views that are not a WebViewEx are ignored, and the owner fragment must be a
        // BaseWebPageFragment or the cast throws.
        if (webView instanceof WebViewEx) {
            Class<CommentDialogPage> pageClass = CommentDialogPage.class;
            BaseWebPageFragment ownerFragment = (BaseWebPageFragment) ((WebViewEx) webView).ownerFragment;
            ownerFragment.startFragmentForResult(pageClass, bundle, new WebEventResultListener(ownerFragment));
        }
    }
}
