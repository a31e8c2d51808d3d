/*
 * Watches the guild name field. On each change it records whether the text holds anything besides
 * whitespace, then has the fragment update its confirm button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

/**
 * 梯队名称输入有变化
 */
public final class GuildNameTextWatcher implements TextWatcher {
    final ApplyModifyGuildNameFragment fragment;

    public GuildNameTextWatcher(ApplyModifyGuildNameFragment fr) {
        fragment = fr;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming first means blank input counts as empty: "   " trims to length 0, so false is
        // passed.
        ApplyModifyGuildNameFragment.setNameFilled(fragment,
                s.toString().trim().length() > 0);
        ApplyModifyGuildNameFragment.updateConfirmButton(fragment);
    }
}
