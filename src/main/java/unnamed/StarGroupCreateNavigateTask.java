/*
 * Runs after the group-creation tips screen: if that fragment is still attached, it closes it and
 * sends a message asking for a qualification check and navigation to group creation, carrying the
 * group summary.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.star.StarGroupCreateTipsFragment;

public final class StarGroupCreateNavigateTask implements Runnable {
    final StarGroupCreateTipsFragment fragment;

    public StarGroupCreateNavigateTask(StarGroupCreateTipsFragment starGroupCreateTipsFragment) {
        this.fragment = starGroupCreateTipsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When the fragment is no longer attached, nothing happens: no pop and no message.
        if (this.fragment.isAdded()) {
            this.fragment.popCurrentFragment();
            Bundle bundle = new Bundle();
            // The summary is copied from the tips fragment's own arguments; if that key is absent,
            // the message carries a null string.
            bundle.putBoolean("is_pull_up", false);
            bundle.putString("bundle_group_summary", this.fragment.getBundleArguments().getString("bundle_group_summary"));
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
        }
    }
}
