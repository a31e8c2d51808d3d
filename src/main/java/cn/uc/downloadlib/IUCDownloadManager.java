/*
 * Defines the download library's API: every operation returns one of the documented int result
 * codes, and results travel through caller-supplied holder objects (GetTaskId, TaskInfo, Map,
 * GetAllStat, GetSdkVersion) that the call fills in. Task operations take the id that createTask
 * returned.
 */
package cn.uc.downloadlib;

import android.content.Context;

import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.GetAllStat;
import cn.uc.downloadlib.parameter.GetSdkVersion;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;

import java.util.List;
import java.util.Map;

/**
 * 下载管理器接口。返回结果码：10000 成功，10001 未初始化/失败，10002 已在运行，10003 同名任务已存在，
 * 10004 任务不存在，10005 任务未运行，10006 任务已在运行，10007 任务数已达上限，10008 参数为空，10009 URL非法
 */
public interface IUCDownloadManager {
	Constant.ManagerStatus getManagerStatus();

	int init(Context context, InitParam param);

	int uninit();

	/**
	 * On success the new id is delivered through the GetTaskId holder; the return value is only
	 * the result code.
	 */
	int createTask(TaskParam task, GetTaskId taskid);

	int releaseTask(long taskid);

	int startTask(long taskid);

	int stopTask(long taskid);

	/**
	 * Fills the caller's TaskInfo instead of returning a new object.
	 */
	int getTaskInfo(long taskid, TaskInfo taskInfo);

	/**
	 * Fills the caller's map with the task's statistics.
	 */
	int getTaskStat(long taskid, Map statmap);

	int setContentTypeBlacklist(long taskid, List contentTypeBlacklist);

	int resetTask(long taskid);

	int deleteDownloadFile(String fullfile);

	int getAllStat(GetAllStat stat);

	int addServerResource(long taskid, ServerResourceParam respara);

	int removeServerResource(long taskid, Constant.ResourceType type);

	int getSdkVersion(GetSdkVersion ver);
}
