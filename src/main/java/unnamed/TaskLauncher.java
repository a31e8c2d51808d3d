/*
 * Static entry points that queue login, register and query tasks with ThreadPools.execute and
 * return without waiting; the TaskListener is handed to each task.
 */
package unnamed;

/**
 * 在线程池中执行请求任务
 */
public final class TaskLauncher {

    public static void runLoginRequest(AccountUserInfo userInfo, TaskListener<SdkResponse, AccountUserInfo> listener) {
        // Login and query set AccountGlobals.isNetworkReady before queuing; register leaves it
        // unchanged.
        AccountGlobals.isNetworkReady = true;
        // userInfo.needsCaptcha is stored as the auto-login state before the task is queued.
        SdkPreferences.setAutoLoginState(userInfo.needsCaptcha);
        //封装请求数据并请求
        ThreadPools.execute(new LoginGuideTask(listener, userInfo));
    }

    public static void runRegisterRequest(RegisterParams regParams, TaskListener<SdkResponse, AccountUserInfo> listener) {
        ThreadPools.execute(new FavoriteHost(listener, regParams));
    }

    public static void runQueryRequest(String url, String token, TaskListener<SdkResponse, Object> listener) {
        AccountGlobals.isNetworkReady = true;
        ThreadPools.execute(new LoadTopicTask(listener, url, token));
    }
}
