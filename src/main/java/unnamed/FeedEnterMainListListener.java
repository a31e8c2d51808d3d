/*
 * Click handler that sends the sns_feed_enter_main_list_fragment message through the framework's
 * global environment. The tapped view and the stored fragment play no part in it.
 */
package unnamed;

import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.favorite.FeedFavoriteFragment;

public final class FeedEnterMainListListener implements View.OnClickListener {
    final FeedFavoriteFragment fragment;

    public FeedEnterMainListListener(FeedFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_feed_enter_main_list_fragment");
    }
}
