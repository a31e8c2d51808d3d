/*
 * Forwards a click on a liked-user grid item to the holder's likeCallback. The item data must be a
 * GuildUserInfo, or the cast throws.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.widget.expandablegridview.ExpandableGridView;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

final class LikeItemClickListener implements ExpandableGridView.OnItemClickListener {
    final LikeListHolder owner;

    LikeItemClickListener(LikeListHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(Object data) {
        GuildUserInfo user = (GuildUserInfo) data;
        // Does nothing while likeCallback is unset.
        if (this.owner.likeCallback != null) {
            this.owner.likeCallback.onLinkClick(user);
        }
    }
}
