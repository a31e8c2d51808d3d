/*
 * Turns the drop-down arrow back down whenever the condition popup is dismissed, undoing the up
 * state set by ConditionClickRunnable.
 */
package unnamed;

import android.widget.PopupWindow;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

/**
 * 下拉关闭监听
 */
public final class ConditionDismissListener implements PopupWindow.OnDismissListener {

    final GuildGiftSetConditionFragment fragment;

    public ConditionDismissListener(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        GuildGiftSetConditionFragment.showArrowDown(fragment);
    }
}
