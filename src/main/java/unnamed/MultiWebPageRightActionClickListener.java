/*
 * Click listener holding a page and an index; each click calls the static
 * AbstractMultiWebPage.onRightActionClick, which takes no arguments.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

public final class MultiWebPageRightActionClickListener implements android.view.View.OnClickListener {

    final AbstractMultiWebPage page;
    final int index;

    public MultiWebPageRightActionClickListener(AbstractMultiWebPage multiWebPage, int i) {
        this.page = multiWebPage;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        AbstractMultiWebPage.onRightActionClick();
    }
}
