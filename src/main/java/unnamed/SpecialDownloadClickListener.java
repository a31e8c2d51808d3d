/*
 * Click handler for a SpecialDownloadPage that loads the page's URL again in its web view and
 * switches the state view to LOADING.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class SpecialDownloadClickListener implements View.OnClickListener {
    final SpecialDownloadPage page;

    public SpecialDownloadClickListener(SpecialDownloadPage page) {
        this.page = page;
    }

    public final void onClick(View v) {
        // Without a URL the click does nothing and the state view is left unchanged.
        if (SpecialDownloadPage.getUrl(page) != null) {
            SpecialDownloadPage.getWebView(page).loadUrl(SpecialDownloadPage.getUrl(page), null);
            SpecialDownloadPage.getStateView(page).setState(NGStateView.ViewState.LOADING);
        }

    }
}
