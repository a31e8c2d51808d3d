/*
 * Reads game_id and game_name from the URI and sends them in a Bundle, with is_pull_up set to
 * false, as the group-check-and-create message through the framework environment.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

public final class ForumGroupCheckRunnable implements Runnable {
    final ForumWebPageFragment fragment;
    final Uri uri;

    public ForumGroupCheckRunnable(ForumWebPageFragment forumWebPageFragment, Uri uri) {
        this.fragment = forumWebPageFragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        int d = ToastUtil.parseInt(this.uri.getQueryParameter("game_id"), 0);
        String queryParameter = this.uri.getQueryParameter("game_name");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pull_up", false);
        // Only an id above zero is put in the bundle, so a zero or negative parse result leaves
        // game_id out.
        if (d > 0) {
            bundle.putInt("game_id", d);
        }
        // game_name is added only when the query parameter is present.
        if (queryParameter != null) {
            bundle.putString("game_name", queryParameter);
        }
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
    }
}
