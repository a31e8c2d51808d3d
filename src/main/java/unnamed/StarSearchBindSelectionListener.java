/*
 * Guild id callback that stores the loaded id in the StarSearchBindFragment through its static
 * setStarUcid and does nothing else.
 */
package unnamed;

import cn.brivovia.guild.biz.management.bindstar.StarSearchBindFragment;

public final class StarSearchBindSelectionListener implements GuildInfoManager.GuildIdCallback {

    final StarSearchBindFragment fragment;

    
    public StarSearchBindSelectionListener(StarSearchBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuildIdLoaded(long ucid) {
        StarSearchBindFragment.setStarUcid(this.fragment, ucid);
    }
}
