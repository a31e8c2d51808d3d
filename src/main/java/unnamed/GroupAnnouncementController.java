/*
 * Registered controller for four group announcement messages, storing each group's announcement as
 * a JSON-serialized ChatMessage in a preferences store keyed by the group id as a string.
 * Asynchronous handleMessage covers saving, which writes and then broadcasts
 * "im_group_update_info", and loading, which answers the callback only when stored content exists.
 * handleMessageSync answers the check message with a "state" boolean; for removal it deletes the
 * key and then returns the base class result, as it does for any other message.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

@RegisterMessages({"im_group_announcement_save_and_notify", "im_group_announcement_load", "im_group_announcement_remove", "im_group_announcement_check"})
public class GroupAnnouncementController extends BaseController {
    // One store per controller; every message branch reads or writes through it.
    private final GroupAnnouncementCache announcementStore = new GroupAnnouncementCache();

    public GroupAnnouncementController() {
    }

    @Override
    public void handleMessage(String msgId, Bundle bundle, final IResultListener callback) {
        if("im_group_announcement_save_and_notify".equals(msgId)) {
            // The notify bundle is sent once the announcement is stored, as the announcement editor does, so
            // an open group info page reloads.
            Bundle notify = new Bundle();
            notify.putLong("group_id", bundle.getLong("group_id"));
            notify.putString("content", bundle.getString("content"));
            long groupId = bundle.getLong("group_id");
            String newContent = bundle.getString("content");
            ChatMessage newAnn = new ChatMessage();
            newAnn.setTargetId(groupId);
            newAnn.setContent(newContent);
            GroupAnnouncementCache store = this.announcementStore;
            // When preferences is null nothing is stored, yet the notification below is still
            // sent.
            if(store.preferences != null) {
                // apply, available above FROYO, writes to disk in the background; older levels
                // fall back to the blocking commit.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    // The key is the decimal id, for example group 1024 gives "1024"; a bundle
                    // without group_id reads as 0 and uses key "0".
                    store.preferences.edit().putString(String.valueOf(groupId), GroupAnnouncementCache.toJson(newAnn)).apply();
                } else {
                    store.preferences.edit().putString(String.valueOf(groupId), GroupAnnouncementCache.toJson(newAnn)).commit();
                }
            }
            sendNotification("im_group_update_info", notify);
        } else if("im_group_announcement_load".equals(msgId)) {
            String jsonStr = this.announcementStore.getAnnouncement(bundle.getLong("group_id"));
            ChatMessage msg = jsonStr == null?null:GroupAnnouncementCache.fromJson(jsonStr);
            String content = msg != null?msg.getContent():null;
            // With nothing stored or no content the callback is never called, so callers must not
            // wait for a reply.
            if(content != null) {
                Bundle respBundle = new Bundle();
                respBundle.putLong("group_id", bundle.getLong("group_id"));
                respBundle.putString("content", content);
                callback.onResult(respBundle);
            }
        }

    }

    @Override
    public Bundle handleMessageSync(String msgId, Bundle bundle) {
        Bundle retVal;
        if("im_group_announcement_check".equals(msgId)) {
            retVal = new Bundle();
            long groupId = bundle.getLong("group_id");
            retVal.putBoolean("state", this.announcementStore.getAnnouncement(groupId) != null);
        } else {
            if("im_group_announcement_remove".equals(msgId)) {
                long groupId2 = bundle.getLong("group_id");
                GroupAnnouncementCache store2 = this.announcementStore;
                if(store2.preferences != null) {
                    String mapKey = String.valueOf(groupId2);
                    String text = store2.preferences.getString(mapKey, null);
                    // A key with no stored value is left untouched.
                    if(text != null) {
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                            store2.preferences.edit().remove(mapKey).apply();
                        } else {
                            store2.preferences.edit().remove(mapKey).commit();
                        }
                    }
                }
            }

            retVal = super.handleMessageSync(msgId, bundle);
        }

        return retVal;
    }

}
