/*
 * Opens the notice currently shown in the owner's switcher. The notice is read from the current
 * view's tag, set by bindData or NoticeRotateTask. A missing tag or an empty url does nothing.
 * Otherwise the click is recorded with the game and notice ids, and the url goes to UrlRouter,
 * with AppUtils.openUrl as fallback when UrlRouter returns false.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameNotice;

/**
 * 游戏公告点击监听器
 *
 */
final class NoticeClickListener implements View.OnClickListener{

    final GameOverviewHolder owner;

    NoticeClickListener(GameOverviewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GameNotice news = (GameNotice) owner.noticeSwitcher.getCurrentView().getTag();
        if((news != null) && !TextUtils.isEmpty(news.url)) {
            // 带上游戏id和公告id的打点
            StatManager.getInstance().recordEventFull("detail_news", "xqy_xq_gg",
                    String.valueOf(owner.callback.value), String.valueOf(news.newsId));

            if(!UrlRouter.handleUrl(news.url, null)){
                AppUtils.openUrl(news.url);
            }
        }
    }

}
