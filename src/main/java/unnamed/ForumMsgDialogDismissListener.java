/*
 * Closes the given prompt dialog on click and does nothing else with the message list.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

/**
 * 确定框的监听器
 */
public final class ForumMsgDialogDismissListener implements View.OnClickListener {
    /** Fragment类的具体内容 */
    final ForumMsgListFragment fragment;

    /** 选择框 */
    final Dialog dialog;

    public ForumMsgDialogDismissListener(ForumMsgListFragment forummsglistfragment, Dialog promptDialog) {
        fragment = forummsglistfragment;
        dialog = promptDialog;
    }

    /**
     * 点击后关闭提示框
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
