package unnamed;

import android.util.Log;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 论坛消息列表面板的刷新检测器
 */
public final class ForumMsgRefreshChecker implements RefreshHandler {
    /** 论坛信息滑动的基本组成类 */
    final ForumMsgListFragment fragment;

    public ForumMsgRefreshChecker(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrframelayout) {
    }

    /** 检测是否可以获取到消息 */
    @Override
    public final boolean checkCanDoRefresh(View view) {
        boolean flag;
        // Starts as allowed and becomes false when a first row exists and is not at the top with no offset.
        flag = true;
        // 列表滚到顶部时才允许刷新
    if (ForumMsgListFragment.getListView(fragment).listView.getFirstVisiblePosition() != 0
        || (ForumMsgListFragment.getListView(fragment).listView.getChildAt(0) != null
            && ForumMsgListFragment.getListView(fragment).listView.getChildAt(0).getTop() != 0)
    ) {
        flag = false;
    }
        return flag;
    }

    /** 是否在滚动信息状态时进行刷新？ */
    @Override
    public final void onScrollStateChanged(int position) {
        // Only logs the value. It has no effect on refreshing.
        Log.v("pos", String.valueOf(position));
    }
}
