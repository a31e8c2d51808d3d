/*
 * Unchecked exception for failed requests that can carry a numeric code; only the (message, code)
 * constructor sets it, so the others leave getCode() at 0.
 */
package unnamed;

/**
 * 网络异常：请求没能得到可用的应答。
 */
public class NetworkException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private int code;

    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, int code) {
        super(message);
        this.code = code;
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public final int getCode() {
        return code;
    }
}
