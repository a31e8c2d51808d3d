package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;

public final class GuildBackClickListener implements View.OnClickListener {
    final GuildFragmentWrapper wrapper;

    public GuildBackClickListener(GuildFragmentWrapper wrapperx) {
        wrapper = wrapperx;
    }

    /**
     * Despite the class name, a click reloads the wrapper's content.
     */
    @Override
    public final void onClick(View v) {
        wrapper.onReload();
    }
}
