package unnamed;

public final class Constants {
    /** Build switch of the debug-only checks (DebugAssert); off in a release build. */
    public static final boolean DEBUG = false;

    /** Whether debugging is switched on in this run (Logger's switch). */
    public static boolean isDebugBuild() {
        return Logger.isDebug();
    }

    public enum LoginState {
        /**
         * 未初始化
         */
        UNINITED,
        /**
         * 正在初始化
         */
        INITING,
        /**
         * 已经初始化
         */
        INITED,
        /**
         * 未登陆
         */
        UNLOGINED,
        /**
         * 正在登陆
         */
        LOGINING,
        /**
         * 已经登陆
         */
        LOGINED,
        /**
         * 更新昵称
         */
        UPDATE_NICKNAME
    }

    public enum ResultCode {
        SUCC, FAIL
    }

    /**
     * Distinct single-bit values so flags can be combined with bitwise OR, e.g. TYPE_FIRST |
     * TYPE_SECOND gives 3.
     */
    public static final class TypeFlags {
        public static final int TYPE_FIRST = 1;
        public static final int TYPE_SECOND = 1 << 1;
        private static final int[] TYPE_VALUES = new int[]{
                TYPE_FIRST, TYPE_SECOND
        };

        protected TypeFlags() {
        }
    }

}
