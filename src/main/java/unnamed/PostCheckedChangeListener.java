/*
 * Copies each checked-state change of a compound button into the fragment's sync flag through
 * TopicPostFragment.setSyncChecked.
 */
package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class PostCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TopicPostFragment fragment;

    public PostCheckedChangeListener(TopicPostFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TopicPostFragment.setSyncChecked(this.fragment, isChecked);
    }

}
