/*
 * Checked exception with a no-argument constructor and one that takes a detail message; its
 * serialVersionUID is fixed at 1.
 */
package unnamed;

/**
 * Checked exception carrying only an optional detail message.
 */
public final class Base64DecodeException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public Base64DecodeException()
	{
		super();
	}
	
	/**
	 * 构造函数
	 * @param detailMessage 详细消息
	 */
	public Base64DecodeException( String detailMessage )
	{
		super( detailMessage );
	}
}
