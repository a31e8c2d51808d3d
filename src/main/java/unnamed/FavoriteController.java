/*
 * Dispatches the five registered favorite messages by name. Add and delete build their request
 * data from the message bundle and hand it to FavoriteRepository. Each request gets a callback
 * object holding this controller and the caller's listener; the callback later uses the controller
 * to reach the application context and to send state-change notifications. Status checks pass
 * resourceId and resourceType straight through, and the enter message opens FavoriteFragment with
 * the same arguments.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.favorite.FavoriteFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

@RegisterMessages(value = {"favorite_add", "favorite_delete", "favorite_get_favorited_list", "favorite_check_favorite_status", "favorite_enter_favorite_fragment"})
public class FavoriteController extends BaseController {
    @Override
    public void handleMessage(String message, Bundle args, IResultListener ril) {
        if ("favorite_add".equals(message)) {
            String data;
            // Type 1 (topic) favorites are serialized by TopicJsonHelper from the bundle; other
            // types must already carry JSON text under bundle_data.
            if (args.getInt("resourceType") == 1) {
                data = TopicJsonHelper.buildTopicJson(args);
            } else {
                data = args.getString("bundle_data");
            }
            // With no data, no request is sent and the listener is never called.
            if (data != null) {
                FavoriteRepository.getInstance().addFavorite(data, new FavoriteAddCallback(this, ril));
            }
        } else if ("favorite_delete".equals(message)) {
            TopicJsonHelper.FavoriteData parseFavoriteData;
            // For topics the bundle holds a parceled TopicInfo, whose favorite id and topic id are
            // copied. A missing TopicInfo skips the delete silently.
            if (args.getInt("resourceType") == 1) {
                TopicInfo topicInfo = (TopicInfo) args.getParcelable("bundle_data");
                if (topicInfo != null) {
                    parseFavoriteData = new TopicJsonHelper.FavoriteData();
                    parseFavoriteData.favoriteId = topicInfo.getFavoriteId();
                    parseFavoriteData.resourceId = topicInfo.getId();
                    parseFavoriteData.type = 1;
                } else {
                    parseFavoriteData = null;
                }
            } else {
                parseFavoriteData = TopicJsonHelper.parseFavoriteData(args);
            }
            if (parseFavoriteData != null) {
                // The original args go to the delete callback, which returns them to the listener
                // and broadcasts them on success.
                FavoriteRepository.getInstance().removeFavorite(parseFavoriteData.favoriteId, parseFavoriteData.resourceId, parseFavoriteData.type, new FavoriteDeleteCallback(this, ril, args));
            }
        } else if ("favorite_get_favorited_list".equals(message)) {
            // the values are read but no list is loaded here
            args.getInt("resourceType");
            args.getInt("page");
        } else if ("favorite_check_favorite_status".equals(message)) {
            FavoriteRepository.getInstance().checkFavorited(args.getString("resourceId"), args.getInt("resourceType"), new FavoriteCheckCallback(this, ril));
        } else if ("favorite_enter_favorite_fragment".equals(message)) {
            startFragment(FavoriteFragment.class, args);
        }
    }
}
