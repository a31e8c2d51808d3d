package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs queued tasks in FIFO order on a shared executor, with at most maxConcurrent (8) running at
 * once.
 */
public class SerialExecutor {

    public interface Task {
    }

    // The Executor on which to execute tasks.
    private final Executor executor;

    // Tracks the Tasks being executed.
    private TaskNode active;
    // Number of tasks executing.
    private int activeCount = 0;
    // Maximum number of concurrently executing tasks.
    private final int maxConcurrent;

    // All access to the task lists synchronizes on this object.
    private final Object lock = new Object();

    // 等待执行的任务
    private TaskNode tail;


    public SerialExecutor() {
        // The byte argument is ignored; it only picks the constructor that uses the default
        // executor.
        this((byte) 0);
    }

    // Create a serial executor using the provided Executor as the underlying
    // thread pool. For sequential execution, a thread pool of size 1
    // can be provided.
    private SerialExecutor(Executor executor) {
        active = null;
        maxConcurrent = 8;
        this.executor = executor;
    }


    public SerialExecutor(byte tag) {
        this(ThreadPools.getDefaultExecutor());
    }

    /**
     * 放入到队列
     *
     * @param run Runnable
     * @return Task Node
     */
    public final Task execute(Runnable run) {
        // The node is appended to the waiting ring, then finishTask(null) starts it if a slot is
        // free.
        TaskNode node = new TaskNode(run);

        synchronized (lock) {
            // insertAfter with returnTail=false keeps the oldest node as the head, which the code
            // below treats as the next node to start.
            tail = node.insertAfter(tail, false);
        }
        finishTask(null);
        return node;
    }


    /**
     * 执行
     *
     * @param task Task Node
     */
    void finishTask(TaskNode task) {
        // If there are more Tasks, execute the next.

        TaskNode next = null;

        synchronized (lock) {
            // If this call represents a finished Task,
            // we remove it from the active list.
            if (task != null) {
                // Runs when a task finishes: the task leaves the active ring and frees one slot.
                active = task.unlink(active);
                --activeCount;
            }

            // Starts at most one waiting task per call. Each finished task triggers another call,
            // so the queue drains.
            if (tail != null && activeCount < maxConcurrent) {
                next = tail;
                tail = next.unlink(tail);
                active = next.insertAfter(active, false);
                ++activeCount;

                next.queued = true;
            }
        }

        if (next != null) {
            // execute is called outside the lock so the executor never runs under it.
            executor.execute(new TaskRunnable(this, next));
        }
    }


    /**
     * TaskNode
     * 双向循环链表节点结构
     */
    final class TaskNode implements Task {
        /**
         * Nodes form circular doubly linked lists; a lone node points to itself.
         */
        private TaskNode next;
        private TaskNode prev;
        final Runnable runnable;

        boolean queued;

        TaskNode(Runnable runnable) {
            this.runnable = runnable;
        }

        /**
         * 移除操作
         *
         * @param list unlink
         * @return TaskNode
         */
        final TaskNode unlink(TaskNode list) {
            // If this node is the list head, the head moves to next. If it was the only node, the
            // list becomes null.
            assert (next != null); // Not in a list.
            assert (prev != null); // Not in a list.
            if (list == this) {
                if (next == this) {
                    // The list has been reset.
                    list = null;
                } else {
                    list = next;
                }
            }
            next.prev = prev;
            prev.next = next;
            prev = null;
            next = null;
            return list;
        }

        /**
         * 插入操作
         *
         * @param list      原始序列:Queue（队列）、Active（活跃）
         * @param returnTail 是否返回尾部
         * @return TaskNode
         */
        final TaskNode insertAfter(TaskNode list, boolean returnTail) {
            // This should only be called on Task nodes
            // that aren't in a list yet.
            assert (next == null);
            assert (prev == null);

            TaskNode result = list;

            // On an empty list this node becomes a one-node ring. Otherwise it goes just before
            // the head, which is the ring's end.
            if (list == null) {
                list = this;
                list.next = list;
                list.prev = list;

                result = this;
            } else {
                next = list;
                prev = list.prev;
                prev.next = this;
                next.prev = this;
            }

            return returnTail ? this : result;
        }
    }
}
