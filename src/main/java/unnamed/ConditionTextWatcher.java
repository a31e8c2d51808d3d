package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

/**
 * 输入框监听
 */
public final class ConditionTextWatcher implements TextWatcher {

    final GuildGiftSetConditionFragment fragment;

    public ConditionTextWatcher(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Recomputes the zero-value error tip and the stored text on every edit.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        String value = GuildGiftSetConditionFragment.getValueInput(fragment).getText().toString();// 输入的数值
        // Only a non-empty, all-digit value equal to zero shows the error tip; empty or
        // non-numeric input hides it. Zero is read from the digits, so a long run of digits
        // cannot overflow.
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)
                && value.matches("0+")) {
            GuildGiftSetConditionFragment.showErrorTips(fragment, true);
        } else {
            GuildGiftSetConditionFragment.showErrorTips(fragment, false);
        }
        // 非手动发放时记录输入
        if (GuildGiftSetConditionFragment.getAssignType(fragment) != 2) {
            GuildGiftSetConditionFragment.setAssignText(fragment, value);
        }
    }
}
