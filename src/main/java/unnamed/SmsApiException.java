/*
 * Failure carrying a server code with its message; QuickLoginTask turns it into a failure
 * SdkResponse with the same code.
 */
package unnamed;

/**
 * 自定义异常类 SmsApiException
 */
public final class SmsApiException extends Exception {
	private static final long serialVersionUID = 2950418776755406546L;
	
	public int code;
	
	public SmsApiException(int code, String message) {
		super(message);
		this.code = code;
	}

}
