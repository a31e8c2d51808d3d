/*
 * Base for converting one message content type between its JSON form and a MessageContentInfo
 * subclass, with parse reading JSON and toJson writing it back.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Turns the JSON body of one message content type into its content object and back.
 */
public abstract class AbstractMessageContentParser {

    /**
     * The parsed body of a message; each content type has its own subclass.
     */
    public static abstract class MessageContentInfo {
    }

    public abstract MessageContentInfo parse(JSONObject json);

    public abstract JSONObject toJson(MessageContentInfo info);
}
