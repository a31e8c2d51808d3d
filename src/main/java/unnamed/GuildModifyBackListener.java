/*
 * Title-bar listener for the edit screen. Back first hides the soft keyboard using the content
 * input's window token, then calls onBackPressed. The right text button calls save.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.GuildModifyFragment;

/**
 * 修改梯队信息返回监听
 */
public final class GuildModifyBackListener extends BaseBackListener {
    final GuildModifyFragment fragment;

    public GuildModifyBackListener(GuildModifyFragment reference) {
        this.fragment = reference;
    }

    @Override
    public final void onBackClick() {
        ToastUtil.hideKeyboard(fragment.getActivity(), GuildModifyFragment.getContentInput(fragment).getWindowToken());
        fragment.onBackPressed();
    }

    @Override
    public final void onTextRightClick() {
        GuildModifyFragment.save(fragment);
    }
}
