/*
 * Requests one page of the user's favorite forum topics with resource type 3 and the caller's page
 * number, and parses the returned list into MyFavoriteThread items.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;

import java.util.ArrayList;

import org.json.JSONArray;

public final class FavoriteTopicListRequest extends BaseListRequest<MyFavoriteThread> {
    public FavoriteTopicListRequest(int i) {
        super(3, i);
    }

    @Override
    protected final String getApiPath() {
        return "/api/forum.topic.getFavoriteTopicsByUser";
    }

    @Override
    protected final ArrayList<MyFavoriteThread> parseItems(JSONArray jSONArray) {
        return MyFavoriteThread.parse(jSONArray);
    }
}
