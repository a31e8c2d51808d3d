/*
 * Click handler for one permission option row. It forwards the option it was built with to the
 * adapter's action listener, which it looks up through a static accessor on the adapter. When that
 * listener is null, it does nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;

/**
 * 具体权限的选项点击响应
 *
 */
public final class AuthorityOptionClickListener implements View.OnClickListener {

    final ForumAuthorityManagerView.AuthorityAdapter listener;
    final ForumAuthorityManagerView.AuthorityItem option;

    public AuthorityOptionClickListener(ForumAuthorityManagerView.AuthorityAdapter callback,
                                        ForumAuthorityManagerView.AuthorityItem authorityItem) {
        listener = callback;
        option = authorityItem;
    }

    @Override
    public void onClick(View v) {
        // The lookup happens at click time, so a listener set after this handler was created is
        // still used.
        if (ForumAuthorityManagerView.AuthorityAdapter.getListener(listener) != null) {
            ForumAuthorityManagerView.AuthorityAdapter.getListener(listener).onAction(option);
        }
    }
}
