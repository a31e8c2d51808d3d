/*
 * Runnable that puts the feed list screen's post status into its sending look: the status text
 * shows the post_sending string, and both the status arrow and the fragment's post progress layout
 * are hidden.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.sns.feed.topiclist.FeedListFragment;

import jiuyou.gx.R;

public final class PostSendingRunnable implements Runnable {

    final FeedListFragment fragment;
    final TextView textView;
    final ImageView imageView;

    public PostSendingRunnable(FeedListFragment feedListFragment, TextView statusTxt, ImageView statusArrow) {
        this.fragment = feedListFragment;
        this.textView = statusTxt;
        this.imageView = statusArrow;
    }

    @Override
    public final void run() {
        this.textView.setText(R.string.post_sending);
        this.imageView.setVisibility(View.GONE);
        FeedListFragment.getPostProgressLayout(this.fragment).setVisibility(View.GONE);
    }
}
