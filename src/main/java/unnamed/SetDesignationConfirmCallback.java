/*
 * Right-button handler for the designation dialog. It hides the keyboard, then sends the trimmed
 * input as the member's new designation through GuildMemberOperator.setDesignation.
 */
package unnamed;

import android.widget.EditText;

/**
 * 确认设置称号
 */
final class SetDesignationConfirmCallback implements MessageDialog.ActionCallback {
    final GuildMemberOperator owner;
    final EditText input;
    final long ucid;

    SetDesignationConfirmCallback(GuildMemberOperator operator, EditText editText, long ucid) {
        this.owner = operator;
        this.input = editText;
        this.ucid = ucid;
    }

    @Override
    public final void onAction() {
        ToastUtil.hideSoftInput(this.owner.context, this.input.getWindowToken());
        // Trimming turns whitespace-only input into an empty string, which setDesignation sends
        // with the cancel message shown.
        String trim = this.input.getText().toString().trim();
        GuildMemberOperator.setDesignation(this.owner, this.owner.guildId, this.ucid, trim);
    }
}
