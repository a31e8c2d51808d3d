/*
 * On every change to the confirm-password field, marks that field valid when it has at least six
 * characters, then asks the fragment to update its save button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.settings.GuildPasswordModifyFragment;

/**
 * 新密码重输一次
 */
public final class GuildPasswordConfirmTextWatcher implements TextWatcher {

    final GuildPasswordModifyFragment fragment;

    public GuildPasswordConfirmTextWatcher(GuildPasswordModifyFragment fr) {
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
        // Length counts raw characters without trimming, so five characters give false and six
        // give true, even if they are spaces.
        if (s.length() >= 6) {
            GuildPasswordModifyFragment.setConfirmValid(fragment, true);
        } else {
            GuildPasswordModifyFragment.setConfirmValid(fragment, false);
        }
        GuildPasswordModifyFragment.updateSaveButton(fragment);
    }
}
