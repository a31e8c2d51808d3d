/*
 * Copies each expand or collapse reported by the share row's text view into its topic, so the same
 * state comes back when the row is rebound.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.ExpandableTextView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class ShareExpandStateListener implements ExpandableTextView.OnToggleListener {
    final ShareTopicRenderer renderer;
    final TopicInfo info;

    ShareExpandStateListener(ShareTopicRenderer rendererx, TopicInfo infox) {
        this.renderer = rendererx;
        this.info = infox;
    }

    @Override
    public void onToggle(View view, int expandState) {
        info.expandState = expandState;
    }
}
