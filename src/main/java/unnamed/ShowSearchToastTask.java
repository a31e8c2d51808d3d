/*
 * Runnable that, when run, asks ToastUtil to show the soft keyboard for the fragment's search
 * input, passing the fragment's client app as context.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class ShowSearchToastTask implements Runnable {
    final SearchPostFragment fragment;
    public ShowSearchToastTask(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void run() {
        ToastUtil.showSoftInput(SearchPostFragment.accessClientApp(fragment), SearchPostFragment.accessSearchInput(fragment));
    }
}
