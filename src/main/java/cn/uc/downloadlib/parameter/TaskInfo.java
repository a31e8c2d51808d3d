/*
 * Holds one task's snapshot of file, progress, speed, status and error code, filled by
 * getTaskInfo.
 */
package cn.uc.downloadlib.parameter;

/**
 * 任务信息。mTaskStatus: 0 未开始, 1 下载中, 2 完成, 3 出错, 4 停止
 */
public class TaskInfo {
	public long mTaskId;
	public String mFileName;
	public long mFileSize;
	public long mDownloadBytes;
	public long mDownloadSpeed;
	public int mTaskStatus;
	public int mErrorCode;
	public long mDownloadDuration;
}
