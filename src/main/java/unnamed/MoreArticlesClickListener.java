/*
 * Handles a tap on the article block's title. It opens the article list page in the "tab_custom"
 * tab at tab 0, passing the game id from callback.value and the full tab array built in
 * GameArticleHolder.bindData. It then records a "btn_getmore" event.
 */
package unnamed;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

final class MoreArticlesClickListener implements View.OnClickListener {
    final GameArticleHolder owner;
    final  JSONArray tabs;

    MoreArticlesClickListener(GameArticleHolder owner,JSONArray jsTabs) {
        this.owner = owner;
        this.tabs= jsTabs;
    }

    @Override
    public final void onClick(View v) {
        JSONObject js = new JSONObject();
        ToastUtil.put(js, "gameId", this.owner.callback.value);
        ToastUtil.put(js, "tabs", this.tabs);
        AppUtils.switchToTabWithParams("tab_custom", 0, "/article/listType.html", js);
        StatManager.getInstance().recordEvent("btn_getmore", "zq_xq-zxhd", String.valueOf(this.owner.callback.value));
    }
}
