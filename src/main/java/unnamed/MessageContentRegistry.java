/*
 * A static table mapping a content type to its parser. It is filled once in the static block, with
 * one MessageContentParser per type 2, 3, 5 and 9.
 */
package unnamed;

import android.util.SparseArray;

/**
 * The content types whose body is JSON, and the parser of each: 2 audio, 3 image, 5 notification,
 * 9 share. Type 10 (public account) is JSON too but is read by its own item; text (1), rich text
 * (4) and announcements (7) are plain text.
 */
public final class MessageContentRegistry {
    private static final SparseArray<AbstractMessageContentParser> parsers = new SparseArray<AbstractMessageContentParser>();

    static {
        for (int type : new int[]{2, 3, 5, 9}) {
            parsers.put(type, new MessageContentParser(type));
        }
    }

    private MessageContentRegistry() {
    }

    /**
     * Type 10 is checked separately because it has no parser in the table. So isJsonType(10) is
     * true while getParser(10) is null, and callers must not assume that every JSON type has a
     * parser.
     */
    public static boolean isJsonType(int contentType) {
        return parsers.get(contentType) != null || contentType == 10;
    }

    public static AbstractMessageContentParser getParser(int contentType) {
        // Returns null for any type outside 2, 3, 5 and 9.
        return parsers.get(contentType);
    }
}
