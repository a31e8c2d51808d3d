/*
 * Converts topic favorite data between Bundles and JSON, both times using the "bundle_data" key.
 * buildTopicJson writes the TopicInfo as a JSON string with resource type 1, author type 1, and an
 * "ext" object of publish type, video, guide, share and guild fields. parseFavoriteData reads a
 * JSON string into a FavoriteData whose type is set to 2.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopicJsonHelper {

    /**
     * A plain holder filled by parseFavoriteData, which always sets type to 2.
     */
    public static final class FavoriteData {
        public int type;
        public String resourceId;
        public String favoriteId;
    }

    public static String buildTopicJson(Bundle bundle) {
        TopicInfo topicInfo = (TopicInfo) bundle.getParcelable("bundle_data");
        String str = null;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("resourceType", 1);
            jSONObject.put("resourceId", topicInfo.getId());
            jSONObject.put("authorId", topicInfo.getAuthor().getUcid());
            jSONObject.put("authorType", 1);
            jSONObject.put("summary", topicInfo.getText());
            jSONObject.put("photos", new JSONArray(topicInfo.getPhotos()));
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("publishType", topicInfo.getPublishType());
            jSONObject2.put("videoUrl", topicInfo.getVideoUrl());
            jSONObject2.put("videoRemoteUrl", topicInfo.getVideoRemoteUrl());
            jSONObject2.put("guideUrl", topicInfo.getGuideUrl());
            if (topicInfo.getShareInfo() != null) {
                // Share info is written by fastjson and then parsed again by org.json, so its
                // fields follow fastjson's bean output. The key is left out when share info is
                // null.
                jSONObject2.put("shareInfo", new JSONObject(JSON.toJSONString(topicInfo.getShareInfo())));
            }
            jSONObject2.put("guildId", topicInfo.getGuildId());
            jSONObject.put("ext", jSONObject2);
            str = jSONObject.toString();
            return str;
        } catch (Exception e) {
            Logger.error(e);
            return str;
        }
    }

    public static FavoriteData parseFavoriteData(Bundle bundle) {
        String string = bundle.getString("bundle_data");
        FavoriteData favoriteData = new FavoriteData();
        try {
            JSONObject jSONObject = new JSONObject(string);
            // optString does not throw on missing keys. A null or malformed string makes the
            // constructor throw, and the method then returns null instead of a FavoriteData.
            favoriteData.favoriteId = jSONObject.optString("favoriteId");
            favoriteData.resourceId = jSONObject.optString("resourceId");
            favoriteData.type = 2;
            return favoriteData;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
