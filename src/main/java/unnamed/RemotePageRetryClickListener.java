/*
 * Retry click for a RemotePage: clears the load error flag, shows loading, then reloads the web
 * view, leaving the cache as it is.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

public final class RemotePageRetryClickListener implements View.OnClickListener {
    final RemotePage page;

    public RemotePageRetryClickListener(RemotePage remotePage) {
        this.page = remotePage;
    }

    @Override
    public final void onClick(View view) {
        RemotePage.setLoadError(this.page, false);
        RemotePage.showLoading(this.page);
        this.page.webView.reload();
    }
}
