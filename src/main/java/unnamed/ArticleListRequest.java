/*
 * Fetches one page of favorites and parses the JSON items into ArticleFavoriteInfo objects. It
 * shares its path with FeedListRequest, so the 2 passed to the base constructor is what tells them
 * apart.
 */
package unnamed;

import cn.brivovia.sns.favorite.model.pojo.ArticleFavoriteInfo;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ArticleListRequest extends BaseListRequest<ArticleFavoriteInfo> {
    public ArticleListRequest(int pageNo) {
        super(2, pageNo);
    }

    @Override
    protected final String getApiPath() {
        return "/api/user.favorites.getList";
    }

    @Override
    protected final ArrayList<ArticleFavoriteInfo> parseItems(JSONArray array) {
        return ArticleFavoriteInfo.parse(array);
    }
}
