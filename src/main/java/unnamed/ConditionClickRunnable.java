/*
 * The deferred half of the drop-down click: it shows the popup menu anchored on the clicked view,
 * then turns the arrow indicator up, which ConditionDismissListener later reverses.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

final class ConditionClickRunnable implements Runnable {

    final View view;
    final ConditionClickListener listener;

    ConditionClickRunnable(ConditionClickListener listener, View v) {
        this.listener = listener;
        view = v;
    }

    @Override
    public final void run() {
        GuildGiftSetConditionFragment.showPopupMenu(listener.fragment, view);// 显示弹出
        GuildGiftSetConditionFragment.showArrowUp(listener.fragment);
    }
}
