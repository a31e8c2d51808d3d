/*
 * Holder for special-type topic content. On each TopicInfo update it binds the special layout's
 * click to a listener that reports that topic to the action listener set through setData. Any
 * other update data is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Observable;

import jiuyou.gx.R;

public final class SpecialContentHolder extends AbstractFeedHolder<TopicDetailActionListener<TopicInfo>> {
    private SpecialContentViews views;

    public SpecialContentHolder(View view) {
        super(view);
        this.views = new SpecialContentViews(view);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            TopicInfo info = (TopicInfo) data;
            // Rebinding on each update keeps the click tied to the latest topic.
            this.views.specialLayout.setOnClickListener(new SpecialClickListener(this, info));
        }
    }

    static final class SpecialContentViews {
        View specialLayout;

        public SpecialContentViews(View view) {
            this.specialLayout = view.findViewById(R.id.ll_special);
        }
    }
}
