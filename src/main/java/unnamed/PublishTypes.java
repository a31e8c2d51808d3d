/*
 * Holds PublishType, which gives each publish kind a numeric value: 1 for text with photos, 2 for
 * video and 3 for shared info.
 */
package unnamed;

public final class PublishTypes {

    public static enum PublishType {
        PUBLISH_TYPE_TEXT_PHOTO(1),
        PUBLISH_TYPE_VIDEO(2),
        PUBLISH_TYPE_SHARE_INFO(3);

        public int value = 1;

        private PublishType(int type) {
            value = type;
        }
    }
}
