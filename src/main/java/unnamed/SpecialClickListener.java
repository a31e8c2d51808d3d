/*
 * Click handler for a special topic's layout. It reports the topic captured at bind time to the
 * holder's action listener through onTopicClick.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class SpecialClickListener implements View.OnClickListener {
    final SpecialContentHolder owner;
    final TopicInfo info;

    SpecialClickListener(SpecialContentHolder owner, TopicInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        ((TopicDetailActionListener) this.owner.data).onTopicClick(this.info);
    }
}
