/*
 * Converts a MessageInfo into the JSON shape for a public account message, mapping the target id
 * to "pa_id". If a put fails, it logs a warning and returns null.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class PublicAccountJsonBuilder extends Marshaller<MessageInfo> {
    public static JSONObject toJson(final MessageInfo message) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("uid", message.getUid());
            json.put("pa_id", message.getTargetId());
            json.put("content", message.getContent());
            // Unlike MessageJsonBuilder, the content type goes under "content_type", and no
            // msg_type or uid_type is written.
            json.put("content_type", message.getContentType());
            json.put("send_time", message.getTimestamp());
            json.put("from", message.getFromId());
        } catch (JSONException e) {
            ImLog.warnThrowable("MessageMarshaller", "Exception on marshalling MessageInfo", e);
            json = null;
        }
        return json;
    }
}
