package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;
import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment$3;

/**
 * Implementation of {@link Runnable} that shows the recommend tips view and fills the adapter with the account list.
 */
public final class SearchPublicAccountUpdateRunnable implements Runnable {
    /**
     * Enclosing task; the fragment is reached through its this$0 field.
     */
    final SearchPublicAccountByNameFragment$3 task;

    public SearchPublicAccountUpdateRunnable(SearchPublicAccountByNameFragment$3 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The tips view is shown before the adapter gets the account list.
        SearchPublicAccountByNameFragment.getRecommendTipsView(task.this$0).setVisibility(View.VISIBLE);
        // Sets the account list currently stored on the fragment, so it must be filled before this
        // runs.
        SearchPublicAccountByNameFragment.getAdapter(task.this$0).setData(SearchPublicAccountByNameFragment.getAccountList(task.this$0));
    }
}
