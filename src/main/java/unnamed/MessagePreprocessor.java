package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * 消息前处理器接口
 */
public abstract interface MessagePreprocessor {
	/**
	 * 消息处理
	 * @param message 消息
	 * @param callback 回调
	 */
	public abstract void preprocessMessage(MessageInfo message, PreprocessCallback callback);

	/**
	 * 预处理结果回调
	 */
	public static abstract class PreprocessCallback {
		/**
		 * 通过
		 */
		public abstract void onAccept();

		/**
		 * 被拒绝
		 */
		public abstract void onReject();
	}
}
