/*
 * Click listener that reloads the trumpet target-select list whenever the view it is attached to
 * is clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;

public final class TrumpetSelectClickListener implements View.OnClickListener {

    final GuildTrumpetSelectListFragment fragment;

    public TrumpetSelectClickListener(GuildTrumpetSelectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.reload();
    }
}
