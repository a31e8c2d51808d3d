/*
 * Holds the recommended search keywords in memory and serves them through synchronous framework
 * messages. These read the whole list, replace it, cache it from input data with a refresh
 * notification, or look up one entry by its ad word. Asynchronous messages are accepted but not
 * acted on.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;

import java.util.ArrayList;

@RegisterMessages({ "search_get_recommend_keyword", "search_set_recommend_keyword",
        "search_cache_recommend_keyword",
        "search_get_recommend_obj_by_keyword" })
public class RecommendKeywordController extends BaseController {

    private ArrayList<RecommendKeywordInfo> keywords = new ArrayList<RecommendKeywordInfo>();

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener callback) {

    }

    @Override
    public Bundle handleMessageSync(String msgId, Bundle param) {
        Bundle result = new Bundle();
        if ("search_get_recommend_keyword".equals(msgId)) {
            result.putParcelableArrayList("search_recommend_keyword", keywords);
        } else if ("search_set_recommend_keyword".equals(msgId)) {
            ArrayList<RecommendKeywordInfo> list = param.getParcelableArrayList("search_recommend_keyword");
            // An empty or missing list leaves the current keywords in place.
            if (list != null && list.size() > 0) {
                keywords = list;
            }
        } else if ("search_cache_recommend_keyword".equals(msgId)) {
            // The class loader must be set before unparcelling the custom Parcelable list. Unlike
            // the set message, this replaces keywords even with null or an empty list, then sends
            // the base_biz_refresh_cate_key_word notification.
            param.setClassLoader(RecommendKeywordInfo.class.getClassLoader());
            keywords = param.getParcelableArrayList("inputKeywordsData");

            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_refresh_cate_key_word"));
        } else if ("search_get_recommend_obj_by_keyword".equals(msgId)) {
            String keyword = param.getString("search_recommend_keyword_obj_text");
            result.putParcelable("search_recommend_keyword_obj", findByKeyword(keyword));
        }
        return result;
    }

    // Returns the first entry whose adWord equals the keyword exactly. It returns null for an
    // empty keyword, a null list or no match, and a null result goes into the reply bundle as is.
    private RecommendKeywordInfo findByKeyword(String keyword) {
        if (keywords != null && !TextUtils.isEmpty(keyword)) {
            for (RecommendKeywordInfo info : keywords) {
                if (keyword.equals(info.adWord)) {
                    return info;
                }
            }
        }
        return null;
    }
}
