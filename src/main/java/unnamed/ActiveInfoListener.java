/*
 * Receives an active-info result and stores it on the game detail page. When the stored info is
 * non-null, it shows or hides the activity entrance and icon according to the page's index. It
 * then loads the float icon into the entrance and makes the page the entrance's click listener.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;

public final class ActiveInfoListener implements ActiveNotificationManager.ActiveInfoCallback {
    final GameDetailNativePage page;

    public ActiveInfoListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onResult(ActiveInfo info) {
        GameDetailNativePage.setActiveInfo(this.page, info);
        // The result is stored before this check, so a null result leaves every view as it was.
        if (GameDetailNativePage.getActiveInfo(this.page) != null) {
            // The icon is shown only on page 0.
            if (GameDetailNativePage.getPageIndex(this.page) == 0) {
                GameDetailNativePage.getActivityEntrance(this.page).setVisibility(View.VISIBLE);
                GameDetailNativePage.getActivityIcon(this.page).setVisibility(View.VISIBLE);
                GameDetailNativePage.getActivityIcon(this.page).setImageUrlWithOptions(GameDetailNativePage.getGameDetail(this.page).game.op.activityIconUrl, null);
            } else {
                GameDetailNativePage.getActivityEntrance(this.page).setVisibility(View.GONE);
                GameDetailNativePage.getActivityIcon(this.page).setVisibility(View.GONE);
            }

            // These two calls run on either branch, so the entrance gets its image and click
            // handling even while it is hidden.
            GameDetailNativePage.getActivityEntrance(this.page).setImageUrlWithOptions(GameDetailNativePage.getActiveInfo(this.page).floatIconUrl, null);
            GameDetailNativePage.getActivityEntrance(this.page).setOnClickListener(this.page);
        }
    }
}
