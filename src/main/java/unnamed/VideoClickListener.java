/*
 * Handles a tap on a single video that is not live. It opens the same article detail page used for
 * articles, with the video's id and type "video". It then records a "detail_gamevideo" event with
 * the holder's callback value and the video id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;

import org.json.JSONObject;

final class VideoClickListener implements View.OnClickListener {
    final GameArticleHolder owner;
    final  GameVideoInfo gameVideoInfo;
    VideoClickListener(GameArticleHolder owner,GameVideoInfo gameVideoInfo) {
        this.owner = owner;
        this.gameVideoInfo = gameVideoInfo;
    }

    @Override
    public final void onClick(View v) {
        JSONObject js = new JSONObject();
        ToastUtil.put(js, "id", gameVideoInfo.id);
        ToastUtil.put(js, "type", "video");
        AppUtils.switchToTabWithParams("game_article", 0, "/article/detail.html", js);

        StatManager.getInstance().recordEventFull("detail_gamevideo", "zq_xq-zxhd",
                String.valueOf(this.owner.callback.value), String.valueOf(gameVideoInfo.id));
    }
}
