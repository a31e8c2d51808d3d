/*
 * Reload control for GuildFragmentWrapper: it holds the wrapper given at construction and forwards
 * every click to that wrapper's onReload.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;

public final class GuildWrapperReloadClickListener implements View.OnClickListener {
    final GuildFragmentWrapper wrapper;

    public GuildWrapperReloadClickListener(GuildFragmentWrapper wrapperx) {
        wrapper = wrapperx;
    }

    /**
     * A click reloads the wrapper's content.
     */
    @Override
    public final void onClick(View v) {
        wrapper.onReload();
    }
}
