/*
 * Click handler that passes every click, whichever view it comes from, to
 * ChooseFriendFragment.onActionClick for the fragment it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;

public final class ChooseFriendClickListener implements View.OnClickListener {
    final ChooseFriendFragment fragment;

    public ChooseFriendClickListener(ChooseFriendFragment chooseFriendFragment) {
        fragment = chooseFriendFragment;
    }

    @Override
    public final void onClick(View v) {
        ChooseFriendFragment.onActionClick(fragment);
    }
}
