/*
 * Left-button handler for the designation dialog. It only hides the soft keyboard, using the input
 * field's window token, and sends no request.
 */
package unnamed;

import android.widget.EditText;

/**
 * 取消设置称号，隐藏键盘
 */
final class SetDesignationCancelCallback implements MessageDialog.ConfirmCallback {
    final GuildMemberOperator owner;
    final EditText input;

    SetDesignationCancelCallback(GuildMemberOperator guildMemberOperator, EditText editText) {
        this.owner = guildMemberOperator;
        this.input = editText;
    }

    @Override
    public final void onConfirm() {
        ToastUtil.hideSoftInput(this.owner.context, this.input.getWindowToken());
    }
}
