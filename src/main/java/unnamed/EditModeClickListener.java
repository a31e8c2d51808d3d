/*
 * Restarts loading the user info on a click. It clears the reloading flag and the loaded data,
 * sends a new info request, and then marks the page as loading.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

/**
 * 重新拉取用户的信息
 *
 */
public final class EditModeClickListener implements View.OnClickListener {
    final UserHomePageFragment fragment;

    public EditModeClickListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.setReloading(false);
        fragment.clearLoaded();
        fragment.requestUserInfoOf();
        fragment.setLoadState(true);
    }
}
