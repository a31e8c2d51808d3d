/*
 * Holds the bind star screen's view and header plus a bound flag. Its two static actions open a
 * star's home page and apply a successful bind to the screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.user.star.StarHomeFragmentEx;

import jiuyou.gx.R;

public final class BindStarHelper {
    public BindStarView view;
    public BindStarHeaderView headerView;
    public boolean bound = false;

    public BindStarHelper(BindStarHeaderView headerView, BindStarView view) {
        this.view = view;
        this.headerView = headerView;
    }

    /**
     * Starts the star home fragment by class name through the framework environment, with a bundle
     * holding ucid and the star_fans_guild tab label.
     */
    public static void openStarHome(long ucid) {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        bundle.putString("bundle_tab_label", "star_fans_guild");
        FrameworkFacade.getInstance().getEnvironment().startFragment(StarHomeFragmentEx.class.getName(), bundle);
    }

    /**
     * Sets bound, refreshes the view, turns search off and shows the header's bound-star row. It
     * then sends the guild_bind_star_changed_notify_h5 notification and shows a success toast. The
     * helper's view and headerView must not be null.
     */
    public static void onBindSuccess(BindStarHelper helper) {
        helper.bound = true;
        helper.view.refresh();
        helper.view.setSearchEnabled(false);
        helper.headerView.bindStarView.setVisibility(View.VISIBLE);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_bind_star_changed_notify_h5"));
        ToastUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.guild_bind_star_success));
    }
}
