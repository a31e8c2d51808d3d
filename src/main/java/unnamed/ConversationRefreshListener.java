/*
 * Controls pull-to-refresh on the conversation list: a pull may start only while the fragment's
 * list view is scrolled to its top, and a started refresh records a stat event and then ends at
 * once.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.imhomefragment.ConversationListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ConversationRefreshListener implements RefreshHandler {

    final ConversationListFragment fragment;
    
    public ConversationRefreshListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(View view) {
        boolean atTop = RefreshHandlerBase.isAtTop(ConversationListFragment.getListView(fragment));
        return atTop;
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        StatManager.getInstance().recordEvent("btn_pulldown", "imxx_hh");
        // Completing straight away means the pull indicator closes without any reload being
        // triggered from this handler.
        ptrFrameLayout.refreshComplete();
    }
}
