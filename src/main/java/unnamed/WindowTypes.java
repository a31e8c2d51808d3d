/*
 * Constants for WindowLauncher. TypeWindow names the page kinds, and TypeArrayHolder maps a
 * one-based window type to one of them by array lookup.
 */
package unnamed;

/** The kinds of page that WindowLauncher opens in a window's content container. */
public final class WindowTypes {

    /** The page kinds, as WindowLauncher's switch tells them apart. */
    public static final class TypeWindow {
        public static final int login = 1;
        public static final int recommend = 2;
        public static final int settings = 3;
    }

    /**
     * The one-based window types passed to WindowLauncher.openWindow; getTypes()[type - 1] is the
     * page kind of a type.
     */
    public static final class TypeArrayHolder {
        public static final int CHAT_TYPE = 2;
        public static final int SETTING_TYPE = 3;

        /**
         * The index is type - 1. CHAT_TYPE 2 reads TYPES[1], recommend; SETTING_TYPE 3 reads
         * TYPES[2], settings; type 1 gives login. Type 0 or a type above 3 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static final int[] TYPES = {TypeWindow.login, TypeWindow.recommend, TypeWindow.settings};

        public static int[] getTypes() {
            // The shared array itself is returned, so a caller that writes into it changes the
            // mapping for every caller.
            return TYPES;
        }
    }
}
