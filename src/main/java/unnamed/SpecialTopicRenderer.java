/*
 * Renders topics of any publish type other than 1, 2 or 3. The base class binds the shared views,
 * and the special area only receives the item click listener.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.gx.R;

public final class SpecialTopicRenderer extends TopicBaseRenderer {

    public SpecialTopicRenderer() {
    }

    public final BaseViewHolder createHolder(View convertView) {
        return new SpecialViewHolder(convertView);
    }

    public final int getLayoutId() {
        return R.layout.topic_item_view_special;
    }

    public final void bind(BaseViewHolder holder, final TopicInfo topic) {
        // The adapter sets itemClickListener before bind, so the special area reports taps under
        // its own view id.
        super.bind(holder, topic);
        ((SpecialViewHolder) holder).specialLayout.setOnClickListener(itemClickListener);
    }

    final static class SpecialViewHolder extends TopicBaseRenderer.TopicViewHolder {
        protected LinearLayout specialLayout;

        @Override
        public final TopicViewHolder initViews(View holder) {
            this.specialLayout = (LinearLayout) holder.findViewById(R.id.ll_special);
            return this;
        }

        public SpecialViewHolder(View holder) {
            super(holder);
        }
    }

}
