/*
 * Text watcher for the post content that refreshes the fragment's toolbar on each change through
 * TopicPostFragment.updateToolBar. The before and after callbacks do nothing, so the refresh runs
 * once per edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class PostTextChangeWatcher implements TextWatcher {
    final TopicPostFragment fragment;

    public PostTextChangeWatcher(TopicPostFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        TopicPostFragment.updateToolBar(this.fragment);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

}
