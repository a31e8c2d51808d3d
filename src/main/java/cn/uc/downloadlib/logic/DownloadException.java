/*
 * An Exception that carries one of the documented int codes along with a message; the cause-taking
 * constructor reuses the cause's message, or null when there is no cause.
 */
package cn.uc.downloadlib.logic;

/**
 * 下载错误。错误码：300 响应码错误，301 Content-Range 解析失败，302 Content-Type 被禁止，303 分段下载响应码错误，
 * 304 写文件失败，305 读数据失败，306 创建文件失败，307 空间不足，308 IO错误，309 文件长度不符，312 完成校验失败，
 * 313 被劫持，314 服务器断开连接
 */
public class DownloadException extends Exception {
	private final int code;

	public DownloadException(int code, String message) {
		super(message);
		this.code = code;
	}

	public DownloadException(int code, Throwable cause) {
		super(cause != null ? cause.getMessage() : null, cause);
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
