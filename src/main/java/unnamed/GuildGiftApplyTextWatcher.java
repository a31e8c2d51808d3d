/*
 * Keeps the apply dialog's requested number in step with its input field. It parses the text after
 * each change and then refreshes the shown apply info.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;

public final class GuildGiftApplyTextWatcher implements TextWatcher {
    final GuildGiftApplyInputDialogFragment fragment;

    public GuildGiftApplyTextWatcher(GuildGiftApplyInputDialogFragment guildgiftapplyinputdialogfragment) {
        fragment = guildgiftapplyinputdialogfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The text is read from the fragment's number field, not from the editable passed in.
        String s = GuildGiftApplyInputDialogFragment.getNumberInput(fragment).getText().toString();
        if (TextUtils.isEmpty(s)) {
            // An empty field counts as zero, so clearing "25" sets the number to 0.
            GuildGiftApplyInputDialogFragment.setApplyNumber(fragment, 0);
        } else {
            // Non-digit input, or digits beyond int range, keeps the previous number.
            if (TextUtils.isDigitsOnly(s)) {
                try {
                    GuildGiftApplyInputDialogFragment.setApplyNumber(fragment, Integer.parseInt(s));
                } catch (NumberFormatException e) {
                }
            }
        }
        // The refresh runs after every change, including changes that left the number as it was.
        GuildGiftApplyInputDialogFragment.refreshApplyInfo(fragment);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {

    }
}
