/*
 * Handles the cancel and confirm buttons of the moderation popup. Cancel clears the fragment's
 * authority popup and dismisses the dialog. Confirm dismisses the dialog, makes the popup
 * unclickable and sets the authority mode from the popup's Integer tag. It then reads the first
 * checked duration in the authority adapter, sends requestAuthority with that time and clears the
 * popup. Clicks on any other view do nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

import java.util.Iterator;

import jiuyou.gx.R;

public final class ForumMenuClickListener implements DialogClickListener {
    final PostsDetailFragment fragment;
    final int tid;
    final boolean isThread;
    final int index;

    public ForumMenuClickListener(PostsDetailFragment fragment, int tid, boolean isThread, int index) {
        this.fragment = fragment;
        this.tid = tid;
        this.isThread = isThread;
        this.index = index;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        switch (view.getId()) {
            case R.id.tv_forum_menu_cancel:
                PostsDetailFragment.clearAuthorityPopup(this.fragment);
                dialog.dismiss();  //如果是点击的“取消”，直接关掉
                break;
            case R.id.tv_forum_menu_ok:
                dialog.dismiss();
                PostsDetailFragment.getAuthorityPopup(this.fragment).setClickable(false);
                // The popup's tag must hold an Integer, or this cast throws.
                PostsDetailFragment.setAuthorityMode(this.fragment, (Integer) PostsDetailFragment.getAuthorityPopup(this.fragment).getTag());
                // 查找用户选择的禁止时间
                int timeCodeForBan = 0;
                Iterator<ForumAuthorityAdapter.MenuItem> items = PostsDetailFragment.getAuthorityAdapter(this.fragment).items.iterator();

                // Only the first checked item counts. A duration of 0 stays 0; any other duration
                // becomes an absolute time in seconds, so 3600 at a clock of 1000 seconds gives
                // 4600. If no item is checked, the time stays 0.
                while (items.hasNext()) {
                    ForumAuthorityAdapter.MenuItem item = items.next();
                    if (item.checked) {
                        if (item.durationSeconds == 0) {
                            timeCodeForBan = item.durationSeconds;
                        } else {
                            timeCodeForBan = item.durationSeconds + (int) (System.currentTimeMillis() / 1000L);
                        }
                        break;
                    }
                }

                // 发送请求
                PostsDetailFragment.requestAuthority(this.fragment, this.tid, 0, timeCodeForBan, this.isThread, this.index);
                // The popup is cleared only after the request has been sent.
                PostsDetailFragment.clearAuthorityPopup(this.fragment);
                break;
        }
    }
}
