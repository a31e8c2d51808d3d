/*
 * Status values PROGRESS, IDLE, COMPLETE and ERROR, each with an int code from 1 to 4 that
 * fromCode maps back to its constant.
 */
package unnamed;

/**
 * 状态码
 */
public enum StatusCode {
    /**
     * 进度条
     */
    PROGRESS(1),

    /**
     * 空闲
     */
    IDLE(2),

    /**
     * 完成
     */
    COMPLETE(3),

    /**
     * 错误
     */
    ERROR(4);

    public int code;

    private StatusCode(int code) {
        this.code = code;
    }

    /**
     * 获取值
     *
     * @param code int
     * @return StatusCode
     */
    public static StatusCode fromCode(int code) {
        // Linear search over the four constants; a code outside 1 to 4, for example 0, throws
        // IllegalArgumentException rather than returning null.
        for (StatusCode s : StatusCode.values()) {
            if (s.code == code) {
                return s;
            }
        }
        throw new IllegalArgumentException();
    }
}
