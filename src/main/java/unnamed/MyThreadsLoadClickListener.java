/*
 * Retry click handler that switches one of a MyThreadsFragment's state views to LOADING and
 * resends the request it was built with, with the response going to the fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class MyThreadsLoadClickListener implements View.OnClickListener {
    final MyThreadsFragment fragment;
    /**
     * Index into the fragment's state-view array; it must be in range when the click arrives.
     */
    final int index;
    /**
     * The same request object is sent again on every click, so one instance can retry repeatedly.
     */
    final Request request;

    public MyThreadsLoadClickListener(MyThreadsFragment myThreadsFragment, int i, Request request) {
        this.fragment = myThreadsFragment;
        this.index = i;
        this.request = request;
    }

    @Override
    public final void onClick(View view) {
        MyThreadsFragment.getStateViews(this.fragment)[this.index].setState(NGStateView.ViewState.LOADING);
        GameRequestManager.getInstance().send(this.request, this.fragment);
    }
}
