/*
 * Runs a process-wide singleton download manager that owns a map of DownloadTask objects, keyed by
 * numeric IDs that it hands out. init must succeed first: it switches the status to
 * MANAGER_RUNNING, registers a connectivity receiver and starts client statistics. Until then,
 * most task operations return 10001 without acting. Callers create a task, start, stop, reset or
 * query it by ID, and finally release it, which removes it from the map. The receiver tracks the
 * current network type and pushes it to started tasks. uninit reverses init and drops every task.
 */
package cn.uc.downloadlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.uc.downloadlib.util.ClientStat;
import cn.uc.downloadlib.util.DownloadEnvironment;
import cn.uc.downloadlib.util.FileUtil;
import cn.uc.downloadlib.util.Logger;
import cn.uc.downloadlib.logic.DownloadTask;
import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.GetAllStat;
import cn.uc.downloadlib.parameter.GetSdkVersion;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class DownloadManagerImpl implements IUCDownloadManager
{
    /**
     * Created lazily by getInstance and never set back to null, so after uninit the same object
     * can be initialised again.
     */
    private static DownloadManagerImpl instance              = null;
    private ClientStat                 TaskManager_clientStat = ClientStat.getInstance();

    /**
     * Gates most public methods, since only MANAGER_RUNNING lets them act. It becomes
     * MANAGER_INIT_FAIL when init finds no download environment, and returns to MANAGER_UNINIT
     * after uninit.
     */
    private Constant.ManagerStatus TaskManager_managerStatus = Constant.ManagerStatus.MANAGER_UNINIT;    // 管理器状态
    private Context                TaskManager_context       = null;
    private DownloadReceiver       TaskManager_receiver;
    /**
     * Holds the latest network type from FileUtil.getNetworkType. It is set in init and refreshed
     * by the receiver, and stays -1 until init runs.
     */
    private int                    TaskManager_nettype = -1;
    /**
     * Maps a task ID, boxed to Long from nextTaskId, to its DownloadTask. Lookups pass a long that
     * boxes to Long, so keys match, and values are cast on every read.
     */
    private Map                    tasks               = new HashMap();
    /**
     * Holds the next ID to hand out: the first task gets 1000 and the next 1001. IDs are never
     * reused after release.
     */
    private int                    nextTaskId          = 1000;

    /**
     * 私有构造函数
     */
    private DownloadManagerImpl()
    {
        Logger.debug("new UCDownloadManagerImpl()");
    }

    /**
     * Synchronized so that concurrent first calls cannot create two managers.
     */
    public static synchronized DownloadManagerImpl getInstance()
    {
        if (null == instance)
        {
            instance = new DownloadManagerImpl();
        }
        return instance;
    }

    @Override
    public final Constant.ManagerStatus getManagerStatus()
    {
        return TaskManager_managerStatus;
    }

    @Override
    public final synchronized int init(Context context,
            InitParam param)
    {
        int ret = -1;

        // 参数合法性检查
        if (null == context || null == param)
        {
            // A null argument is rejected with 10008 before anything is stored or changed.
            ret = 10008;
            return ret;
        }

        ret = 10001;
        // The context is stored before the running check, so a repeated init that returns 10002
        // still replaces the stored context.
        TaskManager_context = context;

        // 管理器是否处于运行状态
        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            // Already running: the receiver and statistics from the first init stay in place and
            // nothing is registered again.
            ret = 10002;
        }
        else
        {
            // 下载环境是否可用
            if (null != DownloadEnvironment.getInstance())
            {
                // 获取当前网络类型
                TaskManager_nettype = FileUtil.getNetworkType(TaskManager_context);
                // 监听网络变化
                doMonitorNetworkChange();
                // 初始化统计模块
                TaskManager_clientStat.init(param.mAppName,
                        param.mAppVersion, param.mPartnerId);
                // Running is set last, after the receiver and statistics are ready, and 10000
                // reports success.
                TaskManager_managerStatus = Constant.ManagerStatus.MANAGER_RUNNING;
                ret = 10000;
            }
            else
            {
                // 下载环境不可用, 置为初始化失败状态
                TaskManager_managerStatus = Constant.ManagerStatus.MANAGER_INIT_FAIL;
            }
        }

        return ret;
    }

    @Override
    public final synchronized int uninit()
    {
        // 10001 is returned only when the status is already MANAGER_UNINIT. Any other status,
        // including INIT_FAIL, is torn down.
        int ret = 10001;

        // 管理器是否已经处于未初始化状态
        if (Constant.ManagerStatus.MANAGER_UNINIT != TaskManager_managerStatus)
        {
            // 取消网络变化监听
            undoMonitorNetworkChange();
            // Unregistering must come before the context is cleared, because
            // undoMonitorNetworkChange skips unregistering when the context is null.
            TaskManager_context = null;
            DownloadEnvironment.releaseInstance();
            // 停止所有任务
            stopAllTask();
            // Clears every task, including ones that were never started. nextTaskId is not reset,
            // so IDs keep rising across init cycles.
            tasks.clear();
            TaskManager_managerStatus = Constant.ManagerStatus.MANAGER_UNINIT;
            TaskManager_clientStat.release();
            ret = 10000;
        }

        Logger.info("uninit()----- ret=" + ret);
        return ret;
    }

    /**
     * 停止所有任务
     */
    private void stopAllTask()
    {
        Logger.info("stopAllTask()");
        // Only started tasks are stopped and released here. Tasks that were never started are
        // dropped by the map clear in uninit.
        Iterator iter = tasks.values().iterator();
        while (iter.hasNext())
        {
            DownloadTask task = (DownloadTask) iter.next();
            if (null != task)
            {
                if (task.isStarted())
                {
                    task.stopTask();
                    task.releaseTask();
                }
            }
        }
    }

    /**
     * 网络变化通知
     * 
     * @param nettype
     *            网络类型
     * @return 结果码
     */
    final int onNetworkChanged(int nettype)
    {
        // Outside the running state the notification is ignored, and the result is 10001 either
        // way. Unstarted tasks get the type later from startTask.
        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            Iterator iter = tasks.values().iterator();
            while (iter.hasNext())
            {
                DownloadTask task = (DownloadTask) iter.next();
                if (null != task)
                {
                    if (task.isStarted())
                    {
                        task.setNetType(nettype);
                    }
                }
            }
        }
        return 10001;
    }

    @Override
    public final synchronized int createTask(TaskParam task,
            GetTaskId taskid)
    {
        int ret = 10001;
        // 参数合法性检查
        if ((null == task) || (null == taskid) || null == task.mUrl
                || task.mUrl.length() == 0 || null == task.mFilePath
                || task.mFilePath.length() == 0 || null == task.mFileName
                || task.mFileName.length() == 0)
        {
            // A null or empty URL, path or file name is rejected with 10008 before the URL format
            // is checked.
            ret = 10008;
            return ret;
        }

        // 检查URL是否合法
        if (!FileUtil.isValidUrl(task.mUrl))
        {
            // The invalid-URL code 10009 is returned whether or not the manager is running.
            ret = 10009;
            return ret;
        }
        else
        {
            // When not running, the method falls through and returns 10001 without setting the
            // taskid holder.
            if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
            {
                // 任务数是否超过上限
                if (tasks.size() > 6)
                {
                    ret = 10007;
                    return ret;
                }
                Logger.debug("mUrl=" + task.mUrl + ", length="
                        + task.mUrl.length());
                Logger.debug("mFilePath=" + task.mFilePath + ", length="
                        + task.mFilePath.length());
                Logger.debug("mFileName=" + task.mFileName + ", length="
                        + task.mFileName.length());
                // 检查同名任务是否存在
                String fullpathname = task.mFilePath + task.mFileName;
                // A duplicate target returns 10003. It is matched against the file name each
                // existing task reports through fillTaskInfo.
                if (hasTaskWithFileName(fullpathname))
                {
                    ret = 10003;
                    return ret;
                }
                else
                {
                    // 创建下载任务
                    DownloadTask download = new DownloadTask(task.mUrl,
                            fullpathname, task.mExtra, null);
                    // 添加原始下载地址
                    ServerResourceParam respara = new ServerResourceParam(
                            task.mUrl, task.mRefUrl, task.mCookie,
                            task.mUserAgent,
                            Constant.ResourceType.RES_TYPE_ORIGINAL, 0);
                    // The request URL is registered as the task's RES_TYPE_ORIGINAL resource,
                    // together with mRefUrl, cookie and user agent. addServerResource can add more
                    // later.
                    download.addResource(respara);
                    // 设置UA
                    download.setUserAgent(task.mUserAgent);
                    // createTask runs before the ID is taken and the task stored, so an exception
                    // thrown here leaves both the map and nextTaskId unchanged.
                    download.createTask();
                    long taskid_seal = nextTaskId++;
                    // 添加到任务列表
                    tasks.put(taskid_seal, download);
                    // The new ID goes back through the caller's GetTaskId holder, because the int
                    // result carries the status code.
                    taskid.setTaskId(taskid_seal);
                    ret = 10000;
                }
            }
        }

        Logger.debug("createTask()----- ret=" + ret + ", taskid="
                + taskid.getTaskId());
        return ret;
    }

    /**
     * 检查是否有同名任务
     * 
     * @param filename
     *            文件名
     * @return true 存在 false 不存在
     */
    private boolean hasTaskWithFileName(String filename)
    {
        Iterator iter = tasks.values().iterator();
        while (iter.hasNext())
        {
            DownloadTask data = (DownloadTask) iter.next();
            if (data == null)
            {
                continue;
            }
            TaskInfo taskinfo = new TaskInfo();
            // A fresh TaskInfo is filled for each task, and its mFileName is compared with the
            // joined path built in createTask.
            data.fillTaskInfo(taskinfo);
            if (filename.equals(taskinfo.mFileName))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final synchronized int releaseTask(long taskid)
    {
        int ret = 10001;

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            // Started tasks are stopped before releaseTask, and unstarted ones are released
            // directly. After removal, later calls with this ID return 10004.
            DownloadTask task = (DownloadTask) tasks.get(taskid);
            if (null != task)
            {
                if (task.isStarted())
                {
                    task.stopTask();
                }
                task.releaseTask();
                tasks.remove(taskid);
                ret = 10000;
            }
            else
            {
                ret = 10004;
            }
        }

        Logger.debug("releaseTask()----- ret=" + ret);
        return ret;
    }

    @Override
    public final synchronized int startTask(long taskid)
    {
        int ret = 10001;

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            DownloadTask task = (DownloadTask) tasks.get(taskid);
            if (null != task)
            {
                // Starting an already started task returns 10006 and leaves the task as it is.
                if (task.isStarted())
                {
                    ret = 10006;
                }
                else
                {
                    task.startTask();
                    // The manager's current network type is pushed right after start, because
                    // onNetworkChanged only updates tasks that are already started.
                    task.setNetType(TaskManager_nettype);
                    ret = 10000;
                }
            }
            else
            {
                ret = 10004;
            }
        }

        Logger.debug("startTask()----- ret=" + ret);
        return ret;
    }

    @Override
    public final synchronized int stopTask(long taskid)
    {
        int ret = 10001;

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            DownloadTask task = (DownloadTask) tasks.get(taskid);
            if (null != task)
            {
                if (task.isStarted())
                {
                    task.stopTask();
                    ret = 10000;
                }
                else
                {
                    // Stopping a task that is not started returns 10005, and the task stays in the
                    // map.
                    ret = 10005;
                }
            }
            else
            {
                ret = 10004;
            }
        }

        Logger.debug("stopTask()----- ret=" + ret);
        return ret;
    }

    @Override
    public final synchronized int getTaskInfo(long mTaskId,
            TaskInfo taskInfo)
    {
        int ret = 10001;
        if (null == taskInfo)
        {
            ret = 10008;
            return ret;
        }

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            DownloadTask task = (DownloadTask) tasks.get(mTaskId);
            if (null != task)
            {
                // The manager sets mTaskId itself; fillTaskInfo supplies the remaining fields.
                taskInfo.mTaskId = mTaskId;
                task.fillTaskInfo(taskInfo);
                ret = 10000;
            }
            else
            {
                ret = 10004;
            }
        }

        Logger.debug("getTaskInfo()----- ret=" + ret);
        return ret;
    }

    @Override
    public final synchronized int getTaskStat(long taskid, Map statmap)
    {
        int ret = 10001;
        // 参数合法性检查
        if (null == statmap)
        {
            ret = 10008;
            return ret;
        }

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            DownloadTask task = (DownloadTask) tasks.get(taskid);
            if (null != task)
            {
                // The caller's map is cleared first, so afterwards it holds only this task's
                // statistics.
                statmap.clear();
                task.fillStatData(statmap);
                ret = 10000;
            }
            else
            {
                ret = 10004;
            }
        }
        Logger.debug("getTaskStat()----- ret=" + ret);
        return ret;
    }

    /**
     * 设置禁止下载的Content-Type列表
     * 
     * @param taskid
     *            任务ID
     * @param contentTypeBlacklist
     *            禁止下载的Content-Type列表
     * @return 结果码
     */
    @Override
    public final int setContentTypeBlacklist(long taskid, List contentTypeBlacklist)
    {
        int ret = 10001;
        if (null == contentTypeBlacklist)
        {
            ret = 10008;
            return ret;
        }

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            DownloadTask task = (DownloadTask) tasks.get(taskid);
            if (null != task)
            {
                // The list is handed to the task as given, once the null check and task lookup
                // pass.
                task.setContentTypeBlacklist(contentTypeBlacklist);
                ret = 10000;
            }
            else
            {
                ret = 10004;
            }
        }
        Logger.debug("setContentTypeBlacklist()----- ret=" + ret);
        return ret;
    }

    @Override
    public final synchronized int resetTask(long taskid)
    {
        int ret = 10001;

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            DownloadTask task = (DownloadTask) tasks.get(taskid);
            if (null != task)
            {
                task.resetTask();
                ret = 10000;
            }
            else
            {
                ret = 10004;
            }
        }

        Logger.debug("resetTask()----- ret=" + ret);
        return ret;
    }

    @Override
    public final synchronized int deleteDownloadFile(String fullfile)
    {
        // Works in any manager state and always reports 10000. It deletes both the target file and
        // a companion with ".dat" appended, for example "a.apk" and "a.apk.dat".
        int ret = 10000;
        FileUtil.deleteFile(fullfile);
        FileUtil.deleteFile(fullfile + ".dat");

        return ret;
    }

    @Override
    public final int getAllStat(GetAllStat stat)
    {
        int ret = 10001;
        // 参数合法性检查
        if (null == stat)
        {
            ret = 10008;
            return ret;
        }

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            // These statistics come from the ClientStat singleton set up in init, not from the
            // individual tasks.
            TaskManager_clientStat.getAllStat(stat.mAllStat);
            ret = 10000;
        }
        Logger.debug("getAllStat()----- ret=" + ret);
        return ret;
    }

    /**
     * 添加服务器资源
     * 
     * @param taskid
     *            任务id
     * @param respara
     *            服务器资源
     * @return 结果码
     */
    @Override
    public final int addServerResource(long taskid,
            ServerResourceParam respara)
    {

        int ret = 10001;
        if (null == respara)
        {
            ret = 10008;
            return ret;
        }

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            Logger.debug("respara.mUrl=" + respara.mUrl + ", respara.length="
                    + respara.mUrl.length());
            DownloadTask task = (DownloadTask) tasks.get(taskid);
            if (null != task)
            {
                // The resource is added alongside those already on the task, such as the original
                // one registered in createTask.
                task.addResource(respara);
                ret = 10000;
            }
            else
            {
                ret = 10004;
            }
        }
        Logger.debug("addTaskServerResource()----- ret=" + ret);
        return ret;
    }

    /**
     * 移除服务器资源
     * 
     * @param taskid
     *            任务id
     * @param type
     *            服务器资源类型
     * @return 结果码
     */
    @Override
    public final int removeServerResource(long taskid, Constant.ResourceType type)
    {
        int ret = 10001;

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            DownloadTask task = (DownloadTask) tasks.get(taskid);
            if (null != task)
            {
                // Removal is by resource type, not by URL. Passing RES_TYPE_ORIGINAL targets the
                // type that createTask registered.
                task.removeResources(type);
                ret = 10000;
            }
            else
            {
                ret = 10004;
            }
        }

        Logger.debug("removeServerResource()----- ret=" + ret);
        return ret;
    }

    @Override
    public final int getSdkVersion(GetSdkVersion ver)
    {
        int ret = 10001;
        // 参数合法性检查
        if (null == ver)
        {
            ret = 10008;
            return ret;
        }

        if (Constant.ManagerStatus.MANAGER_RUNNING == TaskManager_managerStatus)
        {
            // The version is reported only while running. Otherwise the holder is left untouched
            // and 10001 is returned.
            ver.mVersion = "1.0.2";
            ret = 10000;
        }

        return ret;
    }

    /**
     * 监听网络变化
     */
    private void doMonitorNetworkChange()
    {
        Logger.debug("doMonitorNetworkChange()");
        try
        {
            // init stores the context before calling this, so it is non-null there. An exception
            // from registerReceiver is logged, and init still goes on to report 10000.
            if (null != TaskManager_context)
            {
                TaskManager_receiver = new DownloadReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                TaskManager_context.registerReceiver(TaskManager_receiver, filter);
            }
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
    }

    /**
     * 取消网络变化监听
     */
    private void undoMonitorNetworkChange()
    {
        Logger.debug("undoMonitorNetworkChange()");
        try
        {
            if (null != TaskManager_context)
            {
                if (null != TaskManager_receiver)
                {
                    TaskManager_context.unregisterReceiver(TaskManager_receiver);
                    // Cleared so that a later call skips unregistering a receiver that has already
                    // been removed.
                    TaskManager_receiver = null;
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
    }

    /**
     * 网络状态广播接收
     */
    final class DownloadReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            try
            {
                // Acts only on CONNECTIVITY_ACTION, the one action the filter registers. The
                // refreshed type is stored before notifying, so tasks started later also receive
                // it through startTask.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                {
                    // 获取当前网络类型
                    TaskManager_nettype = FileUtil.getNetworkType(context);
                    // 网络状态变化通知
                    onNetworkChanged(TaskManager_nettype);
                    Logger.log("TAG_DownloadReceiver", "onReceive nettype="
                            + TaskManager_nettype + ", bssid="
                            + null);
                }
            }
            catch (Exception e)
            {
                Logger.error(e);
            }
        }
    }
}
