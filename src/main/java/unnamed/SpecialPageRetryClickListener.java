/*
 * Retry click for a SpecialPage that reloads the page and sets its state view to LOADING.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

public final class SpecialPageRetryClickListener implements View.OnClickListener {
    final SpecialPage page;

    public SpecialPageRetryClickListener(SpecialPage specialPage) {
        this.page = specialPage;
    }

    @Override
    public final void onClick(View view) {
        SpecialPage.reloadPage(this.page);
        // The loading state is set after the reload call returns.
        SpecialPage.getStateView(this.page).setState(NGStateView.ViewState.LOADING);
    }
}
