/*
 * Handles the close icon of the clear-all dialog from ForumMsgListMenuListener by dismissing that
 * dialog, without clearing any message.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

/**
 * 关闭消息框监听器
 */
public final class ForumMsgCloseClickListener implements View.OnClickListener {
    /** Fragment 类 */
    final ForumMsgListFragment fragment;

    /** 消息框 */
    final Dialog dialog;

    ForumMsgCloseClickListener(ForumMsgListFragment forummsglistfragment, Dialog promptDialog) {
        fragment = forummsglistfragment;
        dialog = promptDialog;
    }

    /** 关闭消息框 */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
