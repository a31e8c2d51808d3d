/*
 * Click listener that reloads the other user's home page info, passing false to loadUserInfoFor,
 * where the follow callback passes true.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

public final class OtherHomePageMoreClickListener implements View.OnClickListener {
    final OtherHomePageFragment fragment;

    public OtherHomePageMoreClickListener(OtherHomePageFragment otherHomePageFragment) {
        fragment = otherHomePageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OtherHomePageFragment.loadUserInfoFor(fragment, false);
    }
}
