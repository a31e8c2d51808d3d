package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;

/**
 * 具体权限的选项点击响应
 *
 */
public final class AuthorityOptionClickListener implements View.OnClickListener {

    final ForumAuthorityManagerView.OptionCallback listener;
    final ForumAuthorityManagerView.AuthorityItem option;

    public AuthorityOptionClickListener(ForumAuthorityManagerView.OptionCallback callback,
                                        ForumAuthorityManagerView.AuthorityItem authorityItem) {
        listener = callback;
        option = authorityItem;
    }

    @Override
    public void onClick(View v) {
        // The delegate is fetched through the callback's static accessor; a null delegate means
        // the click is ignored.
        if (ForumAuthorityManagerView.OptionCallback.getListener(listener) != null) {
            ForumAuthorityManagerView.OptionCallback.getListener(listener).onItemSelected(option);
        }
    }
}
