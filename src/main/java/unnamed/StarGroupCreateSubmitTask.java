/*
 * Starts group creation from the star's group list by sending the qualification-check-and-navigate
 * message with a summary built from a string resource, then records a statistics event for the
 * action.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.star.StarGroupListFragment;

import jiuyou.gx.R;

public final class StarGroupCreateSubmitTask implements Runnable {
    final StarGroupListFragment fragment;

    public StarGroupCreateSubmitTask(StarGroupListFragment starGroupListFragment) {
        this.fragment = starGroupListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pull_up", false);
        // The summary is the star_group_create_summary string formatted with the star's name from
        // the list fragment.
        bundle.putString("bundle_group_summary", StarGroupListFragment.getBrivoViaApp(this.fragment).getString(R.string.star_group_create_summary, StarGroupListFragment.getStarName(this.fragment)));
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
        // The statistics event is recorded after the message has been sent, so it counts each time
        // this task runs.
        StatManager.getInstance().recordEvent("pg_creategrp", "mxbd_mxpage_group");
    }
}
