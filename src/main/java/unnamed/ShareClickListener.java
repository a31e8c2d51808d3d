/*
 * Click handler for the share card. It casts the holder's data to TopicDetailActionListener and
 * reports the TopicInfo bound at update time through onShareClick. Nothing happens when data is
 * unset.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class ShareClickListener implements View.OnClickListener {
    final ShareContentHolder owner;
    final Object data;

    ShareClickListener(ShareContentHolder owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.data != null) {
            ((TopicDetailActionListener) this.owner.data).onShareClick((TopicInfo) this.data);
        }
    }
}
