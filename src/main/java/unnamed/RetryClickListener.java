/*
 * Retry click on the theme list: the state view is switched to loading before reload is called, so
 * the loading state shows while the reload runs.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * 重新加载监听器
 *
 */
public final class RetryClickListener implements View.OnClickListener {
    final ThemeListFragment fragment;
    public RetryClickListener(ThemeListFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onClick(View view) {
        ThemeListFragment.getStateView(fragment).setState(NGStateView.ViewState.LOADING);
        fragment.reload();
    }

}
