/*
 * Turns a tap on the "more articles" item into a jump to a custom article tab. Every tag becomes a
 * tab entry, and the game id and the tab to open first go with it. Nothing happens while the
 * holder's listener is null, because the game id comes from it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArticleMoreClickListener
  implements View.OnClickListener
{
  final ArticleMoreHolder holder;
  final List tags;

ArticleMoreClickListener(ArticleMoreHolder moreHolder, List tagList)
{
holder = moreHolder;
tags = tagList;
}

@Override
public final void onClick(View view)
{
if (holder.listener != null)
{
  JSONArray tabArray = new JSONArray();
  // i ends as the index of the last tag whose cateId is 13, or 0 if there is none; for cateIds [5,
  // 13, 20] it is 1.
  int i = 0;
  int j = 0;
  while (j < tags.size())
  {
    ArticleTag tag = (ArticleTag)tags.get(j);
    JSONObject tabObject = new JSONObject();
    if (tag.cateId == 13) {
      i = j;
    }
    // A tag without its own url gets a list page url built from its cateId.
    if (!TextUtils.isEmpty(tag.url)) {
      ToastUtil.put(tabObject, "url", tag.url);
    } else {
      ToastUtil.put(tabObject, "url", "/article/listType.html?fid=" + tag.cateId);
    }
    ToastUtil.put(tabObject, "name", tag.getTagName());
    tabArray.put(tabObject);
    j++;
  }
  JSONObject params = new JSONObject();
  ToastUtil.put(params, "gameId", holder.listener.value);
  ToastUtil.put(params, "tabIndex", i);
  ToastUtil.put(params, "tabs", tabArray);
  AppUtils.switchToTabWithParams("tab_custom", i, "/article/listType.html", params);
  StatManager.getInstance().recordEvent("btn_getmorevideo", "zq_xq-zxhd", String.valueOf(holder.listener.value));
}
}

}
