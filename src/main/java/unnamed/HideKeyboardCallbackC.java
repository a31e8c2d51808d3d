/*
 * Confirm callback for a dialog that closes the soft keyboard by handing the fragment's activity
 * and the stored view's window token to ToastUtil.hideSoftInput; a detached view yields a null
 * token.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class HideKeyboardCallbackC implements MessageDialog.ConfirmCallback {
    final GuildSettingFragment fragment;
    final View view;

    public HideKeyboardCallbackC(GuildSettingFragment guildSettingFragment, View view) {
        this.fragment = guildSettingFragment;
        this.view = view;
    }

    @Override
    public void onConfirm() {
        ToastUtil.hideSoftInput(this.fragment.getActivity(), this.view.getWindowToken());
    }
}
