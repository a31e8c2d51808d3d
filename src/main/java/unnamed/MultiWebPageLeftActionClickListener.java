/*
 * Click listener holding a page and an index; each click calls the static
 * AbstractMultiWebPage.onLeftActionClick, which takes no arguments.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

public final class MultiWebPageLeftActionClickListener implements View.OnClickListener {
    final AbstractMultiWebPage page;
    final int index;

    public MultiWebPageLeftActionClickListener(AbstractMultiWebPage multiWebPage, int index) {
        this.page = multiWebPage;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AbstractMultiWebPage.onLeftActionClick();
    }
}
