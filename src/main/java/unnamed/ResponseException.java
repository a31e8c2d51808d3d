/*
 * Unchecked exception, so callers need not declare it; each constructor hands its message or cause
 * straight to RuntimeException.
 */
package unnamed;

/**
 * 接口返回的数据无法解析或不完整，或请求参数不全。
 */
public class ResponseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ResponseException() {
        super();
    }

    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(Throwable cause) {
        super(cause);
    }
}
