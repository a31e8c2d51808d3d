/*
 * Text watcher for the sign field. On every text change it enables the toolbar's right text button
 * when the fragment's sign-length check passes and disables it otherwise; the other two callbacks
 * do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

public final class ChangeSignTextWatcher implements TextWatcher {
    final ChangeSignFragment fragment;

    public ChangeSignTextWatcher(ChangeSignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        ChangeSignFragment.getToolBar(this.fragment).setTextRightEnabled(ChangeSignFragment.checkSignLength(this.fragment));
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
