/*
 * Click listener that flips the fragment's check box, then stores the box's new state as the
 * fragment's sync flag.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class CheckBoxToggleClickListener implements View.OnClickListener {
    final TopicPostFragment fragment;

    public CheckBoxToggleClickListener(TopicPostFragment frag) {
        super();
        this.fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        // The sync flag is read back from the box after setChecked rather than reusing isChecked,
        // so it matches what the box actually holds.
        boolean isChecked = !TopicPostFragment.getCheckBox(this.fragment).isChecked();
        TopicPostFragment.getCheckBox(this.fragment).setChecked(isChecked);
        TopicPostFragment.setSyncChecked(this.fragment, TopicPostFragment.getCheckBox(this.fragment).isChecked());
    }

}
