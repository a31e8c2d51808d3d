/*
 * A click handler that opens the fragment's photo picker. It holds no state besides the fragment
 * it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * 照片添加监听
 *
 */
public final class PhotoAddClickListener implements View.OnClickListener {
    final UserInfoEditFragment fragment;

    public PhotoAddClickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openPhotoPicker();
    }
}
