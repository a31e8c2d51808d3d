package unnamed;

/**
 * Checked exception carrying only an optional detail message.
 */
public final class RequestException2 extends Exception {
	
	private static final long serialVersionUID = 1L;

	public RequestException2()
	{
		super();
	}
	
	/**
	 * 构造函数
	 * @param detailMessage 详细消息
	 */
	public RequestException2( String detailMessage )
	{
		super( detailMessage );
	}
}
