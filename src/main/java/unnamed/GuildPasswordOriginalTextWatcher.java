/*
 * Keeps the original-password flag in step with the field. Each change sets it to whether the text
 * has six or more characters, and then the save button is updated.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

/**
 * 原密码
 */
public final class GuildPasswordOriginalTextWatcher implements TextWatcher {
    /**
     * 容器
     */
    final GuildPasswordModifyFragment fragment;

    public GuildPasswordOriginalTextWatcher(GuildPasswordModifyFragment fr) {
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
        if (s.length() >= 6) {
            GuildPasswordModifyFragment.setOriginalValid(fragment, true);
        } else {
            GuildPasswordModifyFragment.setOriginalValid(fragment, false);
        }
        // updateSaveButton runs on every change, after the flag is written, so the button reflects
        // the newest length.
        GuildPasswordModifyFragment.updateSaveButton(fragment);
    }
}
