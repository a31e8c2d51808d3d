/*
 * Error-page retry handler that rebuilds the search URL from the application context and current
 * keyword, then reloads the holder.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 错误页面重试按钮点击监听器
 */
final class SearchWebPageRetryClickListener implements View.OnClickListener {

    /**
     * The holder supplies both loadUrl and the keyword source read on retry.
     */
    final WebPageViewHolder owner;

    SearchWebPageRetryClickListener(WebPageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The url is rebuilt from the current keyword, so a retry searches whatever text is there
        // now.
        owner.loadUrl(AppNavigator.getSearchUrl(BrivoViaClientApplication.getInstance(), owner.keywordPresenter.keywordSource.getKeyword()));
    }
}
