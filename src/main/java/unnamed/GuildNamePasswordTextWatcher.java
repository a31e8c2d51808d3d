/*
 * Watches the password field of the guild rename request screen. On every change it records
 * whether any non-blank text is present, then refreshes the confirm button from that flag.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

/**
 * 密码输入有变化
 */
public final class GuildNamePasswordTextWatcher implements TextWatcher {

    /**
     * The rename screen whose "password filled" flag this watcher keeps current.
     */
    final ApplyModifyGuildNameFragment fragment;

    public GuildNamePasswordTextWatcher(ApplyModifyGuildNameFragment fr) {
        fragment = fr;
    }

    /**
     * Empty; all the work happens in onTextChanged.
     */
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    /**
     * A trimmed length of zero marks the password as unfilled. The flag is updated first, then the
     * confirm button state.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: "  " trims to length 0, so the field counts as unfilled, while " a " counts as
        // filled.
        ApplyModifyGuildNameFragment.setPasswordFilled(fragment, s.toString().trim().length() > 0);
        ApplyModifyGuildNameFragment.updateConfirmButton(fragment);
    }
}
