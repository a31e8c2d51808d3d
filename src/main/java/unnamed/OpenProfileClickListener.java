/*
 * Opens the other user's home page when the detail view is clicked. It passes that user's ucid as
 * other_ucid, along with type 1, to OtherHomePageFragment through the framework environment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

public final class OpenProfileClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public OpenProfileClickListener(ChatFriendDetailFragment bDetailFragment) {
        fragment = bDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        // Until the user info has loaded, clicks do nothing.
        if (ChatFriendDetailFragment.getUserInfo(fragment) != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("other_ucid", ChatFriendDetailFragment.getUserInfo(fragment).getUcid());
            bundle.putInt("type", 1);
            FrameworkFacade.getInstance().getEnvironment().startFragment(OtherHomePageFragment.class.getName(), bundle);
        }
    }
}
