/*
 * Click listener that calls refresh(true, true) on the fragment's presenter. Because autoRefresh
 * is true, the firstLoad flag decides whether the state view shows LOADING or the pull layout
 * refreshes.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.base.template.ListDataFragment;

/**
 * 刷新按钮监听器
 */
public final class ListRefreshClickListener implements View.OnClickListener {

    final ListDataFragment fragment;

    public ListRefreshClickListener(ListDataFragment listDataFragment) {

        fragment = listDataFragment;
    }

    @Override
    public final void onClick(View view) {

        ListDataFragment.getPresenter(fragment).refresh(true, true);
    }
}
