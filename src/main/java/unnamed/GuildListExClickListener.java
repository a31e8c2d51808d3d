/*
 * Click handler that starts a load on the extended list wrapper's data loader with the wrapper's
 * data callback; it does nothing while the loader is null.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapperEx;

public final class GuildListExClickListener implements View.OnClickListener {
    final GuildListFragmentWrapperEx wrapper;

    public GuildListExClickListener(GuildListFragmentWrapperEx wrapperx) {
        wrapper = wrapperx;
    }

    @Override
    public final void onClick(View v) {
        if (wrapper.dataLoader != null) {
            wrapper.dataLoader.load(wrapper.dataCallback);
        }
    }
}
