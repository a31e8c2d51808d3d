/*
 * Click listener bound to one fixed tab index; every click passes that index to onTabButtonClick,
 * whatever view was clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

public final class MultiWebPageIndexClickListener implements android.view.View.OnClickListener {
    final AbstractMultiWebPage page;
    final int index;

    public MultiWebPageIndexClickListener(AbstractMultiWebPage multiWebPage, int i) {
        this.page = multiWebPage;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        this.page.onTabButtonClick(this.index);
    }
}
