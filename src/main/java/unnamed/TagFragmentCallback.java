/*
 * Title-bar handler for the tag edit page. Back asks the fragment to exit. The right text button
 * saves the tags and logs an event when there are changes, or simply closes the page when there
 * are none.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditTagFragment;

public final class TagFragmentCallback extends BaseBackListener {
    final UserInfoEditTagFragment fragment;

    public TagFragmentCallback(UserInfoEditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        UserInfoEditTagFragment.requestExit(fragment);
    }

    @Override
    public final void onTextRightClick() {
        if (UserInfoEditTagFragment.hasChanges(fragment)) {
            UserInfoEditTagFragment.saveTags(fragment);
            StatManager.getInstance().recordEvent("btn_cfminterest", "all_wdxq");
        } else {
            fragment.popCurrentFragment();
        }
    }
}
