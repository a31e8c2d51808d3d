/*
 * Holds the task id filled in by createTask; it stays -1 until setTaskId is called.
 */
package cn.uc.downloadlib.parameter;

/**
 * 创建任务时带回的任务ID
 */
public class GetTaskId {
	private long mTaskId = -1;

	public long getTaskId() {
		return mTaskId;
	}

	public void setTaskId(long taskId) {
		mTaskId = taskId;
	}
}
