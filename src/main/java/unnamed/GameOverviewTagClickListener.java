/*
 * Handles a click on one game tag: it opens the topic list page in the browser tab for that tag
 * and records a tag-click event.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameTag;

import org.json.JSONObject;

/**
 * 标签点击监听器
 *
 */
final class GameOverviewTagClickListener implements View.OnClickListener {

    /**
     * Read only for callback.value, which the event sends as the game id.
     */
    final GameOverviewHolder owner;
    /**
     * Supplies tagId and tagName for the page parameters, and tagName again for the event.
     */
    final GameTag tag;

    GameOverviewTagClickListener(GameOverviewHolder owner, GameTag tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        // Clicking a tag opens the topic list in the browser tab, passing the tag id and name. The
        // click is recorded with the game id and the tag text.
        JSONObject bundle = new JSONObject();
        ToastUtil.put(bundle, "tagId", tag.tagId);
        ToastUtil.put(bundle, "topicName", tag.tagName);
        AppUtils.switchToTabWithParams("browser", 0, "/game/topicList.html", bundle);

        //id=btn_gametag  event_type=zq_xq-jj   data1=gameid data2=标签文字
        StatManager.getInstance().recordEventFull("btn_gametag",
                "zq_xq-jj", String.valueOf(owner.callback.value), tag.tagName);
    }

}
