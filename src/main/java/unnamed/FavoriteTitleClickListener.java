/*
 * Opens the home page of a favorited thread's poster when the author name is tapped. If the poster
 * is the logged-in user, it first records a statistic.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

/**
 * 点击作者名
 */
final class FavoriteTitleClickListener implements View.OnClickListener {
    final FavoriteThreadAdapter adapter;
    final MyFavoriteThread thread;

    FavoriteTitleClickListener(FavoriteThreadAdapter adapter, MyFavoriteThread thread) {
        this.adapter = adapter;
        this.thread = thread;
    }

    @Override
    public final void onClick(View v) {
        AccountState.getInstance().getAccountInfo();
        // Long.parseLong throws on a null or non-numeric ucId, so a bad id stops the click before
        // any navigation.
        if (UserSession.getUcid() == Long
                .parseLong(thread.ucId)) {
            StatManager.getInstance().recordEventFull(
                    "detail_myhome",
                    "wdzy_all_grzx_wdsc", "", "");
        }
        // 跳转到点击用户
        ActivityRouter.openHomePage(Long.parseLong(thread.ucId),
                7, null, null);
    }
}
