/*
 * Names security actions such as password changes, phone, email and question binding, and password
 * reset. Each has a fixed numeric code from 1 to 9, kept in the code field.
 */
package unnamed;

public final class SecurityActionType {
	
	/**
	 * 枚举类型 SecurityAction 表示一些安全类型行为
	 */
	public enum SecurityAction{
		
		/** 1：修改密码 */
		CHANGE_PASSWORD(1),
		
		/** 2：绑定手机 */
		BIND_PHONE(2),
		
		/**3：更换手机 */
		CHANGE_BIND_PHONE(3),
		
		/** 4：绑定邮箱 */
		BIND_EMAIL(4),
		
		/** 5：更换邮箱 */
		CHANGE_BIND_EMAIL(5),
		
		/** 6：密保问题 */
		BIND_SECURITY_QUESTION(6),
		
		/** 7：更换密保问题*/
		CHANGE_BIND_SECURITY_QUESTION(7),
		
		/**8：重置密码  */
		RESET_PASSWORD(8),
		
		/**9：其它  */
		OHTER_SECURITY_ACTION(9);
		
		public final int code;
		
		private SecurityAction(int code){
			this.code = code;
		}
	}
	
}
