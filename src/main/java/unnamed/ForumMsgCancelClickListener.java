/*
 * Click handler for the keep button of the clear-all dialog built in ForumMsgListMenuListener. It
 * only dismisses the dialog and leaves the message list untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

/**
 * 清除所有信息时的取消按钮监听器
 */
public final class ForumMsgCancelClickListener implements View.OnClickListener {
    /** Fragment 类 */
    final ForumMsgListFragment fragment;

    /** 提示框类的内容 */
    final Dialog dialog;

    /**
     * A new instance is made for each dialog, holding that dialog and the list fragment.
     */
    ForumMsgCancelClickListener(ForumMsgListFragment forummsglistfragment, Dialog promptDialog) {
        fragment = forummsglistfragment;
        dialog = promptDialog;
    }

    /**
     * 点击关闭后
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
