/*
 * Opens the profile editor from the user's own home page with the loaded home page info and
 * records the tap.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.HomeEditClickResultListener;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class UserHomeEditClickListener implements View.OnClickListener {
    public final UserHomePageFragment fragment;

    public UserHomeEditClickListener(UserHomePageFragment userHomePageFragment) {
        fragment = userHomePageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Nothing happens until the home page info has loaded, since the editor receives it as its
        // starting data.
        if (fragment.getHomePageInfo() != null) {
            StatManager.getInstance().recordEventFull("btn_uploadphoto", "wdzy_xxz", "", "");
            Bundle bundle = new Bundle();
            bundle.putParcelable("user_homepage_info", fragment.getHomePageInfo());
            bundle.putInt("edit_type", 1);
            // edit_type 1 picks the editor mode; the listener passes itself to
            // HomeEditClickResultListener, which receives the editor's result, and keeps fragment
            // public.
            fragment.startFragmentForResult(UserInfoEditFragment.class, bundle, new HomeEditClickResultListener(this));
        }
    }
}
