/*
 * Tracks the new-password field. On each change it sets the fragment's new-password flag to
 * whether the length is at least six, then refreshes the save button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

/**
 * 新密码
 */
public final class GuildPasswordNewTextWatcher implements TextWatcher {
    /**
     * 容器
     */
    final GuildPasswordModifyFragment fragment;

    public GuildPasswordNewTextWatcher(GuildPasswordModifyFragment fr) {
        fragment = fr;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "abc12" has length 5 and sets false, while "abc123" has length 6 and sets
        // true.
        if (s.length() >= 6) {
            GuildPasswordModifyFragment.setNewValid(fragment, true);
        } else {
            GuildPasswordModifyFragment.setNewValid(fragment, false);
        }
        GuildPasswordModifyFragment.updateSaveButton(fragment);
    }
}
