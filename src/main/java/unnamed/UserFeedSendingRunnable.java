/*
 * Runnable that puts the user feed screen's post status into its sending look: the status text
 * shows the post_sending string, the status arrow is hidden, and the fragment's post progress view
 * is hidden too.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

import jiuyou.gx.R;

public final class UserFeedSendingRunnable implements Runnable {

    final UserFeedListFragment fragment;
    final TextView textView;
    final ImageView imageView;

    public UserFeedSendingRunnable(UserFeedListFragment userFeedListFragment, TextView statusTxt, ImageView statusArrow) {
        this.fragment = userFeedListFragment;
        this.textView = statusTxt;
        this.imageView = statusArrow;
    }

    @Override
    public final void run() {
        this.textView.setText(R.string.post_sending);
        this.imageView.setVisibility(View.GONE);
        UserFeedListFragment.getPostProgressView(this.fragment).setVisibility(View.GONE);
    }
}
