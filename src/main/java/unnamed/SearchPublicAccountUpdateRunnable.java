package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;

/**
 * Implementation of {@link Runnable} that shows the recommend tips view and fills the adapter with the account list.
 */
public final class SearchPublicAccountUpdateRunnable implements Runnable {
    final SearchPublicAccountByNameFragment fragment;

    public SearchPublicAccountUpdateRunnable(SearchPublicAccountByNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The tips view is shown before the adapter gets the account list.
        SearchPublicAccountByNameFragment.getRecommendTips(fragment).setVisibility(View.VISIBLE);
        // Sets the account list currently stored on the fragment, so it must be filled before this
        // runs.
        SearchPublicAccountByNameFragment.getAdapter(fragment).setAccounts(SearchPublicAccountByNameFragment.getAccountList(fragment));
    }
}
