/*
 * Converts between JSON objects and the four content classes nested here. parse chooses the class
 * from the content type fixed at construction. It reads each field with an opt getter, so missing
 * keys give null strings, -1 image sizes and 0 for the other numbers. toJson chooses by the
 * runtime class of its argument, so one parser can write all four kinds. Several JSON keys differ
 * from the field names (thumbnail, toOwner, toOther, itemType), and parse and toJson must keep
 * using the same keys for a value to survive a round trip.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parser of the built-in JSON content types and their content objects: audio (2), image (3),
 * notification (5) and share (9).
 */
public final class MessageContentParser extends AbstractMessageContentParser {
    /**
     * Chooses the parse branch. Types 2, 3, 5 and 9 are handled; any other value, including 0,
     * makes parse return null.
     */
    private final int contentType;

    public MessageContentParser(int contentType) {
        this.contentType = contentType;
    }

    /**
     * A parser bound to no content type: it writes any content object and reads none.
     */
    public MessageContentParser() {
        this(0);
    }

    public static final class AudioContentInfo extends MessageContentInfo {
        /** A local file path until the upload replaces it with the remote URL. */
        public String url;
        /** Seconds. */
        public int duration;

        public AudioContentInfo(String url, int duration) {
            this.url = url;
            this.duration = duration;
        }
    }

    public static final class ImageInfo extends MessageContentInfo {
        public String id;
        /** A local file path until the upload replaces it with the remote URL. */
        public String url;
        public String thumbnailUrl;
        /**
         * Both default to -1 when parseImageInfo finds no value. toJson writes them back as they
         * are, including -1.
         */
        public int width;
        public int height;

        public ImageInfo(String url) {
            this.url = url;
        }
    }

    /**
     * A system notification: the owner sees ownerText, everyone else otherText.
     */
    public static final class NotificationContent extends MessageContentInfo {
        /**
         * Stays 0 when the JSON has no ownerId.
         */
        public long ownerId;
        public String ownerText;
        public String otherText;

        public NotificationContent() {
        }

        public NotificationContent(long ownerId, String ownerText, String otherText) {
            this.ownerId = ownerId;
            this.ownerText = ownerText;
            this.otherText = otherText;
        }
    }

    public static final class ShareInfo extends MessageContentInfo {
        /**
         * Read from and written to the itemType key; 0 when the key is absent.
         */
        public int type;
        public String title;
        public String summary;
        public String url;
        public String thumbUrl;
    }

    public static ImageInfo parseImageInfo(JSONObject json) {
        // Absent keys give null rather than an empty string, so callers must check the url and the
        // other string fields for null.
        ImageInfo info = new ImageInfo(json.optString("url", null));
        info.id = json.optString("id", null);
        info.thumbnailUrl = json.optString("thumbnail", null);
        info.width = json.optInt("width", -1);
        info.height = json.optInt("height", -1);
        return info;
    }

    public static AudioContentInfo parseAudio(JSONObject json) {
        // A missing duration reads as 0 seconds.
        return new AudioContentInfo(json.optString("url", null), json.optInt("duration"));
    }

    /**
     * The JSON body of a content object.
     */
    public static JSONObject build(MessageContentInfo info) {
        // A fresh parser of type 0 is built for each call. Only toJson is used, and toJson ignores
        // the type, so the type does not matter here.
        return new MessageContentParser().toJson(info);
    }

    @Override
    public MessageContentInfo parse(JSONObject json) {
        // A worked example: a parser of type 3 returns an ImageInfo, while a parser of type 1
        // falls to the default branch and returns null.
        switch (contentType) {
            case 2:
                return parseAudio(json);
            case 3:
                return parseImageInfo(json);
            case 5: {
                NotificationContent info = new NotificationContent();
                info.ownerId = json.optLong("ownerId", 0L);
                info.ownerText = json.optString("toOwner", null);
                info.otherText = json.optString("toOther", null);
                return info;
            }
            case 9: {
                ShareInfo info = new ShareInfo();
                info.type = json.optInt("itemType");
                info.title = json.optString("title", null);
                info.summary = json.optString("summary", null);
                info.url = json.optString("url", null);
                info.thumbUrl = json.optString("thumbUrl", null);
                return info;
            }
            default:
                // Callers must handle null for every type not listed above.
                return null;
        }
    }

    @Override
    public JSONObject toJson(MessageContentInfo content) {
        // A new object is built on every call. A null argument or an unknown subclass matches no
        // branch and yields an empty object, never null.
        JSONObject json = new JSONObject();
        try {
            if (content instanceof AudioContentInfo) {
                AudioContentInfo info = (AudioContentInfo) content;
                json.put("url", info.url);
                json.put("duration", info.duration);
            } else if (content instanceof ImageInfo) {
                ImageInfo info = (ImageInfo) content;
                // putOpt skips null values, so an unset field leaves its key out, and parse then
                // reads it back as null.
                json.putOpt("id", info.id);
                json.putOpt("url", info.url);
                json.putOpt("thumbnail", info.thumbnailUrl);
                // The numeric fields are always written, even when they hold the -1 or 0 defaults.
                json.put("width", info.width);
                json.put("height", info.height);
            } else if (content instanceof NotificationContent) {
                NotificationContent info = (NotificationContent) content;
                json.put("ownerId", info.ownerId);
                json.putOpt("toOwner", info.ownerText);
                json.putOpt("toOther", info.otherText);
            } else if (content instanceof ShareInfo) {
                ShareInfo info = (ShareInfo) content;
                json.put("itemType", info.type);
                json.putOpt("title", info.title);
                json.putOpt("summary", info.summary);
                json.putOpt("url", info.url);
                json.putOpt("thumbUrl", info.thumbUrl);
            }
        } catch (JSONException e) {
            // On failure the warning is logged and the object is still returned with the keys
            // written before the error.
            ImLog.warnThrowable("MessageContentParser", "Exception on marshalling content", e);
        }
        return json;
    }
}
