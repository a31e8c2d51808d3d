/*
 * Public, unchecked fields describing one download task: its URLs, cookie and user agent, save
 * directory, file name and extras.
 */
package cn.uc.downloadlib.parameter;

/**
 * 创建任务的参数
 */
public class TaskParam {
	public String mUrl;
	public String mRefUrl;
	public String mCookie;
	public String mUserAgent;
	public String mFilePath; // 保存目录，以'/'结尾
	public String mFileName;
	public TaskParamExtra mExtra;
}
