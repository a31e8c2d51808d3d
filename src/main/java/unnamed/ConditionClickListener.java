/*
 * Opens the condition drop-down when its view is clicked. It saves the current input as the hint,
 * hides the soft keyboard if the input method is active, and then posts a runnable that shows the
 * popup 150 ms later.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

/**
 * 下拉菜单点击监听
 */
public final class ConditionClickListener implements View.OnClickListener {

    final GuildGiftSetConditionFragment fragment;

    public ConditionClickListener(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The typed value is saved as the hint so that ConditionItemClickListener can put it back
        // into the input after a choice.
        GuildGiftSetConditionFragment.setAssignHint(fragment, GuildGiftSetConditionFragment.getAssignText(fragment));
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        boolean isShow = imm.isActive();
        if (isShow) {
            ToastUtil.hideSoftInput(GuildGiftSetConditionFragment.getApplication(fragment),
                    GuildGiftSetConditionFragment.getValueInput(fragment).getWindowToken());
        }
        // The popup is not shown inside this click; ConditionClickRunnable shows it from
        // ThreadPools after the 150 ms delay.
        ThreadPools.postDelayed(150L, new ConditionClickRunnable(this, v));
    }
}
