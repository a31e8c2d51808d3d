/*
 * Enables or disables the fragment's confirm button as the position name text changes. Only
 * onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

public final class PositionNameWatcher implements TextWatcher {
    final GuildPositionSettingFragment fragment;

    public PositionNameWatcher(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // When isCreateMode is false, the button is enabled only if a stored name exists and the
        // trimmed text differs from it. For example, stored "Elder" with text "Elder " trims to
        // equal, so the button is disabled.
        if (!GuildPositionSettingFragment.isCreateMode(this.fragment)) {
            if (!TextUtils.isEmpty(GuildPositionSettingFragment.getPositionName(this.fragment)) && !GuildPositionSettingFragment.getPositionName(this.fragment).equals(charSequence.toString().trim())) {
                GuildPositionSettingFragment.getConfirmButton(this.fragment).setEnabled(true);
            } else {
                GuildPositionSettingFragment.getConfirmButton(this.fragment).setEnabled(false);
            }
        } else if (!TextUtils.isEmpty(charSequence)) {
            GuildPositionSettingFragment.getConfirmButton(this.fragment).setEnabled(true);
        }
        // This runs after both branches, so empty text always ends disabled. Whitespace-only text
        // is not empty here and can still enable the button.
        if (TextUtils.isEmpty(charSequence)) {
            GuildPositionSettingFragment.getConfirmButton(this.fragment).setEnabled(false);
        }
    }
}
