/*
 * Title-bar handler for the forum message list: back leaves the page, a title click reloads it,
 * and the right-hand text opens a clear-all confirmation dialog. The dialog wires its keep button
 * to ForumMsgCancelClickListener, its close icon to ForumMsgCloseClickListener and its clear
 * button to ForumMsgClearClickListener. All three listeners hold the same fragment and dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

import jiuyou.gx.R;

/**
 * 杂七杂八的消息列表菜单监听器
 */
public final class ForumMsgListMenuListener extends BaseBackListener {
    /** Fragment 类的具体内容 */
    final ForumMsgListFragment fragment;

    public ForumMsgListMenuListener(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    /** 返回上一页 */
    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    /** 刷新论坛消息列表 */
    @Override
    public final void onTitleClick() {
        fragment.reloadPage();
    }

    /**
     * 删除全部的消息
     */
    @Override
    public final void onTextRightClick() {
        final ForumMsgListFragment listFragment = this.fragment;
        FragmentActivity fragmentactivity = this.fragment.getActivity();
        // The layout is inflated with no parent, because the dialog window becomes its container.
        View rootview = LayoutInflater.from(fragmentactivity).inflate(R.layout.message_box_forum_msg_list, null);
        final Dialog dialog = (new android.app.AlertDialog.Builder(fragmentactivity)).create();
        // The dialog is shown before its window gets the custom layout, because AlertDialog builds
        // its default content when first shown and would replace a layout set earlier. The
        // findViewById calls on the window find these views only after that.
        dialog.show();
        dialog.getWindow().setContentView(rootview);
        ((TextView) dialog.getWindow().findViewById(R.id.tvTitle)).setText(R.string.label_gallery_tips);
        ((TextView) dialog.getWindow().findViewById(R.id.tvMsg)).setText(R.string.clear_all_msg_list_dialog_context);
        Button button = (Button) dialog.getWindow().findViewById(R.id.btn_messagebox1);
        button.setText(R.string.clear_all_msg_list_dialog_no_clear);
        // btn_messagebox1 keeps the messages and only closes the dialog.
        button.setOnClickListener(new ForumMsgCancelClickListener(listFragment, dialog));
        dialog.getWindow().findViewById(R.id.ivIconClose).setOnClickListener(new ForumMsgCloseClickListener(listFragment, dialog));
        View.OnClickListener clearListener = new ForumMsgClearClickListener(listFragment, dialog);
        Button clearButton = (Button) dialog.getWindow().findViewById(R.id.btn_messagebox2);
        clearButton.setText(R.string.clear_all_msg_list_dialog_clear);
        clearButton.setOnClickListener(clearListener);
    }
}
