/*
 * Reflective wrapper for the named video view class, created once and lazily through its static
 * holder class.
 */
package unnamed;

public final class VideoViewWrapper extends ReflectiveClassWrapper {
    private VideoViewWrapper() {
        super("com.UCMobile.Apollo.VideoView");
    }

    public static final class VideoViewSingletonHolder {
        private static final VideoViewWrapper instance = new VideoViewWrapper();

        public static VideoViewWrapper getInstance() {
            return instance;
        }
    }
}
