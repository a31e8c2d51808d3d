/*
 * Title-bar callbacks for the edit page. Back finishes the fragment with a result through its
 * static helper, and title taps are ignored.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * 编辑页面活动事件监听
 *
 */
public final class EditPageActionListener extends BaseBackListener {
    final UserInfoEditFragment fragment;

    public EditPageActionListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTitleClick() {
    }

    @Override
    public final void onBackClick() {
        UserInfoEditFragment.finishWithResult(fragment);
    }
}
