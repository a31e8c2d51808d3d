/*
 * Reads group announcements from a named SharedPreferences file, where each one is keyed by its
 * group id as text. It also converts chat messages to and from a small JSON form with "index" and
 * "message" fields. The constructor fetches the preferences through the application context, and
 * getAnnouncement depends on them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupAnnouncementCache {
    private final String cacheName = "GroupAnnouncementMsg";
    private Context context;
    public SharedPreferences preferences;

    public GroupAnnouncementCache() {
        context = BrivoViaClientApplication.getInstance().getApplicationContext();
        preferences = AccountPreferences.getNamedAccountPreferences(context, cacheName);
    }

    public final String getAnnouncement(final long groupId) {
        // The result is null when preferences is null or when nothing is stored for the id, so
        // callers must check it.
        if (preferences != null) {
            return preferences.getString(String.valueOf(groupId), null);
        }
        return null;
    }

    public static String toJson(final ChatMessage chatMsg) {
        JSONObject json = new JSONObject();
        try{
            // The message's target id is stored under "index", and fromJson puts that value into
            // the index field.
            json.put("index", chatMsg.getTargetId());
            json.put("message", chatMsg.getContent());
        }catch (JSONException e){
            // On a JSON error the result is the empty object "{}" rather than a partly filled one.
            json = new JSONObject();
        }
        return json.toString();
    }

    public static ChatMessage fromJson(final String json) {
        ChatMessage chatMsg = new ChatMessage();
        try {
            JSONObject jsonObj = new JSONObject(json);
            // A missing index becomes -1 and a missing message becomes an empty string, while
            // unparseable input makes the method return null.
            chatMsg.setIndex(jsonObj.optInt("index", -1));
            chatMsg.setContent(jsonObj.optString("message"));
        }catch (JSONException|NumberFormatException e){
            chatMsg = null;
            return chatMsg;
        }

        return chatMsg;
    }
}
