/*
 * Shows favorited feed posts in two row layouts chosen from each item's publishType. Type 3 uses a
 * share binder; types 1, 2 and any other value use a normal binder. getView creates the binder for
 * a new row and keeps it as the view's tag. On every call it then rewires the binder's click
 * listeners for the current position and binds the item. All clicks go through ItemClickListener
 * or PhotoGridClickListener to the public actionListener; while that is null, clicks do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

import jiuyou.gx.R;

public final class FeedFavoriteAdapter extends ListDataAdapter<FeedFavoriteInfo> {
    /**
     * Static formatter shared by every binder, so all rows of all adapter instances use the same
     * object.
     */
    private static CommentTextFormatter itemDelegate = new CommentTextFormatter(SchemeLinkSpan.class);
    /**
     * Receives share, video, content, author and photo clicks. It is checked for null on each
     * click, so it may be set after rows exist.
     */
    public TopicActionListener<FeedFavoriteInfo> actionListener;

    public FeedFavoriteAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FeedItemBinder binder = null;
        FeedFavoriteInfo item = getItem(position);
        if (convertView == null) {
            // New rows get listeners and the formatter here and again in the block below, which
            // runs for new and recycled rows alike.
            switch (getItemViewType(position)) {
                case 0:
                    binder = new NormalFeedItemBinder();
                    bindTextItem((NormalFeedItemBinder) binder, position);
                    break;
                case 1:
                    binder = new ShareFeedItemBinder();
                    bindImageItem((ShareFeedItemBinder) binder, position);
                    break;
            }
            if (binder != null) {
                convertView = binder.createView(this.context, item);
                convertView.setTag(binder);
            }
        } else {
            binder = (FeedItemBinder) convertView.getTag();
        }
        if (binder != null) {
            // Listeners capture a position, so a recycled row needs fresh ones or its clicks would
            // act on the row's previous item.
            switch (getItemViewType(position)) {
                case 0:
                    bindTextItem((NormalFeedItemBinder) binder, position);
                    break;
                case 1:
                    bindImageItem((ShareFeedItemBinder) binder, position);
                    break;
            }
            // The binder's own holder is passed back to it together with the current item to fill
            // the views.
            binder.bind(binder.holder, item);
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the two values getItemViewType returns, 0 and 1, so the list keeps a separate
        // recycle pool for each layout.
        return 2;
    }

    private void bindTextItem(NormalFeedItemBinder holder, int position) {
        holder.setClickListener(new ItemClickListener(position));
        // Only normal rows get the photo-grid listener, which reports which photo of this row's
        // item was tapped.
        holder.imageClickListener = new PhotoGridClickListener(this, position);
        holder.setTextFormatter(itemDelegate);
    }

    private void bindImageItem(ShareFeedItemBinder holder, int position) {
        holder.setClickListener(new ItemClickListener(position));
        holder.setTextFormatter(itemDelegate);
    }

    @Override
    public final int getItemViewType(int position) {
        FeedFavoriteInfo item = getItem(position);
        // For example, publishType 3 gives 1 (share layout), while 1, 2 or any other value gives
        // 0.
        switch (item.publishType) {
            case 1:
            case 2:
                return 0;
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    final class ItemClickListener implements View.OnClickListener {
        /**
         * Row position captured when the listener is made. The item is looked up again on each
         * click, so the adapter's data at click time is used.
         */
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            FeedFavoriteInfo item = FeedFavoriteAdapter.this.getItem(this.position);
            if (item != null) {
                switch (v.getId()) {
                    // Both rl_share and ll_topic_item_share_content lead to onShareClick, while
                    // the share icon has its own callback.
                    case R.id.rl_share:
                        if (FeedFavoriteAdapter.this.actionListener != null) {
                            FeedFavoriteAdapter.this.actionListener.onShareClick(item);
                            return;
                        }
                        return;
                    case R.id.iv_topic_item_video_play_icon:
                        if (FeedFavoriteAdapter.this.actionListener != null) {
                            // Only the item's remote video URL is passed, not the item.
                            FeedFavoriteAdapter.this.actionListener.onVideoPlayClick(item.videoRemoteUrl);
                            return;
                        }
                        return;
                    case R.id.iv_topic_item_share_icon:
                        if (FeedFavoriteAdapter.this.actionListener != null) {
                            FeedFavoriteAdapter.this.actionListener.onShareIconClick(item);
                            return;
                        }
                        return;
                    case R.id.ll_topic_item_share_content:
                        if (FeedFavoriteAdapter.this.actionListener != null) {
                            FeedFavoriteAdapter.this.actionListener.onShareClick(item);
                            return;
                        }
                        return;
                    case R.id.expandableText:
                        if (FeedFavoriteAdapter.this.actionListener != null) {
                            FeedFavoriteAdapter.this.actionListener.onContentClick(item);
                            return;
                        }
                        return;
                    // The avatar and the author name both open the author.
                    case R.id.iv_topic_base_info_avatar:
                    case R.id.tv_topic_base_info_author_name:
                        if (FeedFavoriteAdapter.this.actionListener != null) {
                            FeedFavoriteAdapter.this.actionListener.onAuthorClick(item);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
