/*
 * Enums used by the manager API: the manager's state, the kind of a server resource, and how a
 * task is created.
 */
package cn.uc.downloadlib.parameter;

/**
 * 下载库的常量
 */
public final class Constant {

	/** 管理器状态 */
	public enum ManagerStatus {
		MANAGER_UNINIT, MANAGER_RUNNING, MANAGER_INIT_FAIL
	}

	/** 服务器资源类型：原始地址、按IP替换主机的地址、HTTPS地址 */
	public enum ResourceType {
		RES_TYPE_ORIGINAL, RES_TYPE_TIANLEI, RES_TYPE_HTTPS
	}

	/** 任务创建方式：新任务、续传任务 */
	public enum CreateTaskMode {
		NEW_TASK, CONTINUE_TASK
	}
}
