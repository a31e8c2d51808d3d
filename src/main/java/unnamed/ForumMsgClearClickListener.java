/*
 * Confirms clearing all forum messages from the clear-all dialog. It scans the adapter's items and
 * asks the fragment to clear entries. It then redraws the list, refreshes the state view and
 * closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;

import java.util.List;

/**
 * 清除信息的监听器在用户点击删除消息后
 * 我们需要 fragment 和 dialog，前者保留了清楚信息的基本方法
 * 后者是提示框，在按确定后才开始清楚信息
 */
public final class ForumMsgClearClickListener implements View.OnClickListener {
    /** Fragment 类 */
    final ForumMsgListFragment fragment;

    /** 提示框 */
    final Dialog dialog;

    ForumMsgClearClickListener(ForumMsgListFragment forummsglistfragment, Dialog promptDialog) {
        fragment = forummsglistfragment;
        dialog = promptDialog;
    }

    /**
     * 清除全部的信息
     */
    @Override
    public final void onClick(View view) {
        List list = ForumMsgListFragment.getAdapter(fragment).items;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof ForumMsgListObj) {
                // Each item that is a ForumMsgListObj triggers a clear request for position 0;
                // other item types are skipped.
                ForumMsgListFragment.requestClear(fragment, 0);
            }
        }

        // The adapter and the state view are refreshed once after the loop, not once per item.
        ForumMsgListFragment.getAdapter(fragment).notifyDataSetChanged();
        ForumMsgListFragment.refreshStateView(fragment);
        dialog.dismiss();
    }
}
