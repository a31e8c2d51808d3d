/*
 * Maps the keyboard's search action on the gift search field to the held fragment's static
 * doSearch call. Other editor actions pass through without effect.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.guild.biz.gift.GiftSearchFragment;

public final class GiftSearchEditorActionListener implements TextView.OnEditorActionListener {
    final GiftSearchFragment fragment;

    public GiftSearchEditorActionListener(GiftSearchFragment giftsearchfragment) {
        fragment = giftsearchfragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Returning false keeps default editor handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            GiftSearchFragment.doSearch(fragment);
        }
        return false;
    }
}
