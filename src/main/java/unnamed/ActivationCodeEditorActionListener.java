/*
 * Sends the keyboard's search action from a text field to the held fragment's static search call.
 * Every other editor action is passed over.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

public final class ActivationCodeEditorActionListener implements TextView.OnEditorActionListener {
    final ActivationCodeAndUploadFragment fragment;

    public ActivationCodeEditorActionListener(ActivationCodeAndUploadFragment activationcodeandupload_fragment) {
        fragment = activationcodeandupload_fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Other editor actions are ignored.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            ActivationCodeAndUploadFragment.search(fragment);
        }
        // Returning false even after a search lets the text view still run its default handling
        // for the action.
        return false;
    }
}
