/*
 * Handles a tap on a live single-video item. It opens the stream's url through AppUtils.openUrl
 * and records a "btn_livevideo" event with the article holder's callback value.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;

final class LiveVideoClickListener implements View.OnClickListener {
    final GameArticleHolder owner;
    final  GameVideoInfo gameVideoInfo;
    LiveVideoClickListener(GameArticleHolder owner, GameVideoInfo gameVideoInfo) {
        this.owner = owner;
        this.gameVideoInfo = gameVideoInfo;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUrl(this.gameVideoInfo.url);
        StatManager.getInstance().recordEvent("btn_livevideo", "xqy_xq-yxzb", String.valueOf(this.owner.callback.value));
    }
}
