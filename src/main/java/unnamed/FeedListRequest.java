/*
 * Fetches one page of favorites and parses the items into FeedFavoriteInfo objects. It uses the
 * same path as ArticleListRequest, and the 1 passed to the base constructor is the difference.
 */
package unnamed;

import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

import java.util.ArrayList;

import org.json.JSONArray;

public final class FeedListRequest extends BaseListRequest<FeedFavoriteInfo> {
    public FeedListRequest(int pageNo) {
        super(1, pageNo);
    }

    @Override
    protected final String getApiPath() {
        return "/api/user.favorites.getList";
    }

    @Override
    protected final ArrayList<FeedFavoriteInfo> parseItems(JSONArray array) {
        return FeedFavoriteInfo.parse(array);
    }
}
