/*
 * Editor action listener for the remark field. The IME done action logs a confirm event tagged
 * with the fragment's relation and then submits the remark.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.sns.user.homepage.pages.ChangeRemarkFragment;

public final class ChangeRemarkEditorActionListener implements TextView.OnEditorActionListener {
    final ChangeRemarkFragment fragment;

    public ChangeRemarkEditorActionListener(ChangeRemarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The done action records the event and then submits.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            StatManager.getInstance().recordEvent("btn_cfmremark", "grzy_all", ChangeRemarkFragment.getRelation(this.fragment));
            ChangeRemarkFragment.triggerSubmit(this.fragment);
        }

        // It returns true for every action id, so actions other than done are consumed too, even
        // though they do nothing.
        return true;
    }
}
