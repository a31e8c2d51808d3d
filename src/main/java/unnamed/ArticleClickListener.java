/*
 * Handles a tap on one article row. It opens the article detail page in the "game_article" tab
 * with the article's id and its category id under "type". It then records a "detail_news" event
 * carrying the owning holder's callback value and the article id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameArticle;

import org.json.JSONObject;

final class ArticleClickListener implements View.OnClickListener {
    final GameArticleHolder owner;
    final  GameArticle article;
    ArticleClickListener(GameArticleHolder owner, GameArticle article) {
        this.owner = owner;
        this.article = article;
    }

    @Override
    public final void onClick(View v) {
        JSONObject js = new JSONObject();
        ToastUtil.put(js, "id", article.id);
        ToastUtil.put(js, "type", article.cateId);
        AppUtils.switchToTabWithParams("game_article", 0, "/article/detail.html", js);

        StatManager.getInstance().recordEventFull("detail_news", "zq_xq-zxhd",
                String.valueOf(this.owner.callback.value), String.valueOf(article.id));
    }
}
