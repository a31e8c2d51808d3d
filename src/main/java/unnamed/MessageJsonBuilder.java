/*
 * Converts a MessageInfo into a flat JSONObject of its target, sender, content, type and send-time
 * fields. If JSONObject rejects a value, it logs a warning and returns null.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageJsonBuilder extends Marshaller<MessageInfo> {
    public static JSONObject toJson(final MessageInfo message) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("target_id", message.getTargetId());
            json.put("uid", message.getUid());
            json.put("uid_type", message.getUidType());
            json.put("content", message.getContent());
            json.put("type", message.getContentType());
            json.put("msg_type", message.getMessageType());
            json.put("send_time", message.getTimestamp());
            // Written as the constant 1 rather than taken from the message.
            json.put("target_id_type", 1);
            json.put("from", message.getFromId());
        } catch (JSONException e) {
            ImLog.warnThrowable("MessageMarshaller", "Exception on marshalling MessageInfo", e);
            // Callers get null rather than a partly filled object.
            json = null;
        }
        return json;
    }
}
