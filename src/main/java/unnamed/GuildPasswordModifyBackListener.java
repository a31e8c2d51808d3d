/*
 * Title-bar listener for the password change screen. Back hides the keyboard tied to the confirm
 * field's window token and then calls onBackPressed. A title tap reloads the page.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

/**
 * 修改梯队密码返回监听
 */
public final class GuildPasswordModifyBackListener extends BaseBackListener {

    final GuildPasswordModifyFragment fragment;

    public GuildPasswordModifyBackListener(GuildPasswordModifyFragment fr) {
        fragment = fr;
    }

    @Override
    public final void onBackClick() {
        // Back is ignored while the fragment is detached or the confirm field is not yet
        // available, because its window token is needed below.
        if (!fragment.isAdded() || GuildPasswordModifyFragment.getNewPasswordConfirm(fragment) == null) {
            return;
        } else {
            ToastUtil.hideKeyboard(GuildPasswordModifyFragment.getFragmentContext(fragment), GuildPasswordModifyFragment.getNewPasswordConfirm(fragment).getWindowToken());
            fragment.onBackPressed();
        }
    }

    @Override
    public final void onTitleClick() {
        this.fragment.reloadPage();
    }
}
