/*
 * An unchecked exception that carries a server code, a redirection URL, or a wrapped cause
 * together with a code. Each constructor sets at most one of code and redirectionUrl and leaves
 * the other at 0 or null.
 */
package unnamed;

/**
 * 请求失败：服务器返回的业务错误码和信息，或联网时的错误（HTTP状态码、重定向地址、底层异常）。
 */
public class RequestException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private int code;
    private String redirectionUrl;

    public RequestException() {
        super();
    }

    public RequestException(String message, int code) {
        super(message);
        this.code = code;
    }

    public RequestException(String message, String redirectionUrl) {
        super(message);
        this.redirectionUrl = redirectionUrl;
    }

    public RequestException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public final String getRedirectionUrl() {
        return redirectionUrl;
    }

    /**
     * 联网错误：由底层异常、重定向或HTTP状态码（三位数）引起，而非服务器的业务错误码
     */
    public final boolean isConnectionError() {
        // Code 404 with no cause counts as a connection error. Code 1000, or the 0 left by the
        // redirect-only and no-argument constructors, does not, unless there is a cause or a URL.
        return getCause() != null || redirectionUrl != null || (code >= 100 && code < 1000);
    }
}
