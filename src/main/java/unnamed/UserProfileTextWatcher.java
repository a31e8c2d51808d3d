/*
 * Keeps the profile form current as the user types: on each text change it rechecks the nickname,
 * then refreshes the save button. The before and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.sns.user.info.UserProfileFillFragment;

public final class UserProfileTextWatcher implements TextWatcher {
    final UserProfileFillFragment fragment;

    public UserProfileTextWatcher(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        UserProfileFillFragment.refreshNickNameValid(this.fragment);
        UserProfileFillFragment.refreshSaveButton(this.fragment);
    }
}
