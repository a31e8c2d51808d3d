/*
 * Reads JSON-encoded chat messages from an account-scoped preferences store named AtMsg, keyed by
 * the decimal string of a long id. Converts ChatMessage to and from JSON with index, fromid and
 * message fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class AtMessageCache {
    private Context context;
    private final String prefName;
    public SharedPreferences prefs;

    public AtMessageCache(Context context) {
        this.prefName = "AtMsg";
        this.context = context.getApplicationContext();
        openPrefs();
    }

    public final void openPrefs() {
        this.prefs = AccountPreferences.getNamedAccountPreferences(this.context, "AtMsg");
    }

    public final String getCachedJson(long j) {
        if (this.prefs != null) {
            // Returns null both when prefs is null and when no entry exists; id 42 reads key "42".
            return this.prefs.getString(String.valueOf(j), null);
        }
        return null;
    }

    public static String toJson(ChatMessage chatMessage) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject();
            jSONObject.put("index", chatMessage.getIndex());
            jSONObject.put("fromid", String.valueOf(chatMessage.getUid()));
            jSONObject.put("message", chatMessage.getContent());
        } catch (JSONException e) {
            // On a JSON error the partly filled object is dropped and "{}" is returned.
            jSONObject = new JSONObject();
        }
        return jSONObject.toString();
    }

    public static ChatMessage fromJson(String str) {
        ChatMessage chatMessage = new ChatMessage();
        try {
            JSONObject jSONObject = new JSONObject(str);
            chatMessage.setIndex(jSONObject.optInt("index", -1));
            String optString = jSONObject.optString("fromid");
            // optString gives an empty string, not null, for a missing fromid, so Long.parseLong
            // throws and the whole result becomes null; only index falls back, to -1.
            if (optString != null) {
                chatMessage.setUid(Long.parseLong(optString));
            }
            chatMessage.setContent(jSONObject.optString("message"));
        } catch (JSONException | NumberFormatException e) {
            chatMessage = null;
        }
        return chatMessage;
    }
}
