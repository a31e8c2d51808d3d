/*
 * Callback for a loaded guild id. The fragment's send layout is shown only for a positive id and
 * hidden with GONE for a zero or negative id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class PostCountVisibilityListener implements GuildInfoManager.GuildIdCallback {
    final TopicPostFragment fragment;

    public PostCountVisibilityListener(TopicPostFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        TopicPostFragment.getSendLayout(this.fragment).setVisibility(guildId > 0 ? View.VISIBLE : View.GONE);
    }

}
