/*
 * Defines the chat kinds as an enum that carries numeric codes, plus a holder for chat-type flag
 * bits whose only flag is 1.
 */
package unnamed;

/**
 * 聊天消息常量定义
 *
 */
public final class ChatConstants {

    /**
     * 聊天类型。默认为组聊天。
     *
     */
    public static enum ChatType {
        GroupChat(1),        // 组聊天
        SingleChat(2),        // 私人聊天
        OfficialChat(3),        // 官方聊天
        PublicAccount(101),    // 公共账号聊天

        Assembler(10000); // 辅助流程消息

        public int value;

        ChatType(int value) {
            this.value = value;
        }

        /**
         * Scans every constant in turn; an unknown code such as 7 falls back to GroupChat and
         * never returns null or throws.
         */
        public static ChatType fromValue(int type) {
            for (ChatType t : ChatType.values()) {
                if (t.value == type)
                    return t;
            }

            return GroupChat;
        }
    }

    /**
     * 聊天类型的标志位定义
     *
     */
    public static final class ChatTypeConstants {
        public static final int DEFAULT_FLAG = 1;

        protected ChatTypeConstants() {
        }

        @SuppressWarnings("unused")
        private static final int[] FLAG_VALUES = {
                DEFAULT_FLAG
        };
    }
}
