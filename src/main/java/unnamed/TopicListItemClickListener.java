/*
 * Click handler for one topic row in TopicListHolder. It opens the article detail page in the
 * game_article tab with the topic's article and game ids, then records two statistics events. The
 * topic and its row position are fixed when the listener is created, so the listener must be built
 * again whenever a row is bound to a different topic.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.Topic;

import org.json.JSONObject;

final class TopicListItemClickListener implements android.view.View.OnClickListener {

    final TopicListHolder owner;

    final Topic topic;

    /**
     * Zero-based row index fixed at bind time.
     */
    final int position;

    TopicListItemClickListener(TopicListHolder owner, Topic topic, int i) {
        this.owner = owner;
        this.topic = topic;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int articleId = this.topic.id;
        int gameId = this.topic.gameId;
        JSONObject jsonObject = new JSONObject();
        // articleId, gameId and type "broke" are passed to the article detail page.
        ToastUtil.put(jsonObject, "articleId", articleId);
        ToastUtil.put(jsonObject, "gameId", gameId);
        ToastUtil.put(jsonObject, "type", "broke");
        AppUtils.switchToTabWithParams("game_article", 0, "/article/detail.html", jsonObject);
        // The article id is recorded as the event value.
        StatManager.getInstance().recordEventFull("detail_news", "sy_xyblq", String.valueOf(articleId), null);
        // The row index is reported plus two, so the first topic reports "2"; the header click
        // reports "1".
        StatReporter.reportBusinessLog("index", "xyblq", String.valueOf(gameId), null, String.valueOf(this.position + 2));
    }
}
