package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

/**
 * 点击头像
 */
final class FavoriteAvatarClickListener implements View.OnClickListener {
    final FavoriteThreadAdapter adapter;
    final MyFavoriteThread thread;

    FavoriteAvatarClickListener(FavoriteThreadAdapter adapter, MyFavoriteThread thread) {
        this.adapter = adapter;
        this.thread = thread;
    }

    @Override
    public final void onClick(View v) {
        // Long.parseLong throws NumberFormatException if ucId is null or not numeric; it is
        // checked before the profile is opened.
        AccountState.getInstance().getAccountInfo();
        if (UserSession.getUcid() == Long
                .parseLong(thread.ucId)) {
            // This event is only recorded when the tapped avatar is the current user's.
            StatManager.getInstance().recordEventFull(
                    "detail_myhome",
                    "wdzy_all_grzx_wdsc", "", "");
        }

        // 跳转到点击用户
        ActivityRouter.openHomePage(Long.parseLong(thread.ucId),
                7, null, null);
    }
}
