/*
 * Click handler that asks the list wrapper's data loader for the next page with the wrapper's data
 * callback; nothing happens while the loader is null.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapper;

public final class GuildListRefreshClickListener implements View.OnClickListener {
    final GuildListFragmentWrapper wrapper;

    public GuildListRefreshClickListener(GuildListFragmentWrapper wrapperx) {
        wrapper = wrapperx;
    }

    @Override
    public final void onClick(View v) {
        if (wrapper.dataLoader != null) {
            wrapper.dataLoader.loadNextPage(wrapper.dataCallback);
        }
    }
}
