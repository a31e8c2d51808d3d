/*
 * On click, opens the article detail page in the game_article tab with a fixed article id, the
 * game id from the holder's callback and a type value, all packed into a JSONObject through
 * ToastUtil.put. It then records a statistics event carrying the game id.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

/**
 * 问题点击监听器
 *
 */
final class QuestionClickListener implements View.OnClickListener {

    final GameRelatedHolder holder;

    QuestionClickListener(GameRelatedHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        JSONObject bundle = new JSONObject();
        int articleId = 82759;
        ToastUtil.put(bundle, "id", articleId);
        ToastUtil.put(bundle, "gameId", holder.callback.value);
        ToastUtil.put(bundle, "type", "guilde");

        // 直接跳转到资讯详情页
        AppUtils.switchToTabWithParams("game_article", 0, "/article/detail.html", bundle);
        StatManager.getInstance().recordEvent("btn_relatedinfo", "xqy_xq", String.valueOf(holder.callback.value));
    }

}
