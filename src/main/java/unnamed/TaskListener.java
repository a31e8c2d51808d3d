package unnamed;

/**
 * 任务监听器
 *
 * @param <Progress> : 任务进度通知类型
 * @param <Result>   : 任务结果类型
 */
public interface TaskListener<Progress, Result> {

    /**
     * 任务开始
     */
    void onStart();

    /**
     * 任务进度汇报
     *
     * @param progress 更新的进度信息
     * @param result   返回结果
     */
    void onProgress(Progress progress, Result result);

    /**
     * 任务执行结束
     */
    void onFinish();
}
