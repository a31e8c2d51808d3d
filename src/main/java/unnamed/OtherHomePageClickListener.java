/*
 * Click listener that starts a chat with the user shown on another user's home page by passing its
 * fragment to the static startChatFor helper.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

public final class OtherHomePageClickListener implements View.OnClickListener {
    final OtherHomePageFragment fragment;

    public OtherHomePageClickListener(OtherHomePageFragment otherHomePageFragment) {
        fragment = otherHomePageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OtherHomePageFragment.startChatFor(fragment);
    }
}
