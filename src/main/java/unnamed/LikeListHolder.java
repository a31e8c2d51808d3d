/*
 * Shows the users who liked a topic in an expandable grid of three columns, capped at eight items.
 * A TopicInfo update hides the like panel when there are no liked users. Otherwise it creates the
 * grid adapter once and afterwards only swaps its user list. It then rebinds item clicks to
 * likeCallback and the expand listener to the holder's data.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.detail.widget.expandablegridview.ExpandableGridView;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;
import java.util.Observable;

import jiuyou.gx.R;

/**
 * 点赞列表布局
 */
public final class LikeListHolder extends AbstractFeedHolder<LinkSpan.Callback<Boolean>> {
    private LikeListViews views;
    public LinkSpan.Callback<GuildUserInfo> likeCallback;

    public LikeListHolder(View view) {
        super(view);
        this.views = new LikeListViews(view);
        // Grid limits are set in the constructor, before update attaches any adapter.
        this.views.likeGrid.columnCount = 3;
        this.views.likeGrid.maxItemCount = 8;
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            List<GuildUserInfo> users = ((TopicInfo) data).getLikedUsers();
            if (users == null || users.size() == 0) {
                // When this holder's view is the like_panel itself, as in TopicDetailViews,
                // findViewById returns that same view.
                this.view.findViewById(R.id.like_panel).setVisibility(View.GONE);
            } else {
                this.view.findViewById(R.id.like_panel).setVisibility(View.VISIBLE);
                // The adapter is created only on the first non-empty update; later updates reuse
                // it through setUsers.
                if (this.views.likeGrid.gridAdapter == null) {
                    GuildUserAdapter adapter =
                            new GuildUserAdapter(this.views.likeGrid.getContext(), this.views.likeGrid, users);
                    this.views.likeGrid.setGridAdapter(adapter);
                } else {
                    this.views.likeGrid.gridAdapter.setUsers(users);
                }
            }

            this.views.likeGrid.itemClickListener = new LikeItemClickListener(this);
            // Hands the grid the callback stored with setData; it stays null until setData has
            // been called.
            this.views.likeGrid.expandListener = this.data;
        }
    }

    static final class LikeListViews {
        ExpandableGridView likeGrid;

        public LikeListViews(View view) {
            this.likeGrid = (ExpandableGridView) view.findViewById(R.id.like_list_gridview);
        }
    }
}
