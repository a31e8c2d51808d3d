/*
 * Deletes one message reply. On click it asks the fragment to clear the entry at the position
 * fixed at construction, then dismisses the prompt dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

/**
 * 用户可以通过点击删除按钮，来清除指定的帖子内(一则)消息回复
 */
public final class ForumMsgDeleteClickListener implements View.OnClickListener {
    /** Fragment 类 */
    final ForumMsgListFragment fragment;

    /** 位置指数 */
    final int position;

    /** 提示框 */
    final Dialog dialog;

    public ForumMsgDeleteClickListener(ForumMsgListFragment forummsglistfragment, int i, Dialog promptDialog) {
        fragment = forummsglistfragment;
        position = i;
        dialog = promptDialog;
    }

    /** 监听到点击删除框之后，回调 */
    @Override
    public final void onClick(View view) {
        // The clear request is issued before the dialog closes.
        ForumMsgListFragment.requestClear(fragment, position);
        dialog.dismiss();
    }
}
