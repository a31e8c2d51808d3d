/*
 * Handles a tap on one tag button in the article block. It opens the article list page at that
 * tag's tab, passing the shared tab array and the game id from callback.value. It then records an
 * event whose name depends on the tag's category id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;

import org.json.JSONArray;
import org.json.JSONObject;

final class TagClickListener implements View.OnClickListener {
    final GameArticleHolder owner;
    final  JSONArray tabs;
    final  int tabIndex;
    final  ArticleTag tag;
    TagClickListener(GameArticleHolder owner,int val, JSONArray jsTabs,ArticleTag tag) {
        this.owner = owner;
        this.tabIndex= val;
        this.tabs= jsTabs;
        this.tag= tag;
    }

    @Override
    public final void onClick(View v) {
        JSONObject js = new JSONObject();
        ToastUtil.put(js, "gameId", this.owner.callback.value);
        // tabIndex goes both into the payload and in as the tab switch's index, so the list page
        // opens on the tapped tag.
        ToastUtil.put(js, "tabIndex", this.tabIndex);
        ToastUtil.put(js, "tabs", this.tabs);
        AppUtils.switchToTabWithParams("tab_custom", this.tabIndex, "/article/listType.html", js);
        // Category ids map to event names: 3 gives events, 4 assessment, 14 features and 13 video,
        // while 2 and any id not listed fall back to "btn_gamenews".
        String action = "btn_gamenews";
        if(tag.cateId==2){
            action="btn_gamenews";
        }else if(tag.cateId==3){
            action="btn_gameevents";
        }else if(tag.cateId==4){
            action="btn_gameassessment";
        }else if(tag.cateId==14){
            action="btn_gamefeatures";
        }else if(tag.cateId==13){
            action="btn_gamevideo";
        }
        StatManager.getInstance().recordEvent(action, "zq_xq-zxhd", String.valueOf(this.owner.callback.value));
    }
}
