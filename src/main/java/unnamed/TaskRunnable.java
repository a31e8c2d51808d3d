/*
 * Runs one SerialExecutor task node's Runnable, then calls owner.finishTask in a finally block, so
 * the next queued task starts even if this one throws.
 */
package unnamed;

/**
 * TaskRunnable
 */
    final class TaskRunnable implements Runnable {

    final SerialExecutor owner;
    final SerialExecutor.TaskNode task;

    TaskRunnable(SerialExecutor _owner, SerialExecutor.TaskNode _task) {
        owner = _owner;
        task = _task;
    }

    /**
     * 实现接口
     */
    @Override
    public final void run() {
        try {
            task.runnable.run();
        } finally {
            owner.finishTask(task);
        }
    }
}
