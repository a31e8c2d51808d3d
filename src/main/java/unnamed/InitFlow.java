/*
 * Runs one list of initialisation jobs on the thread pool, skipping any job whose condition is not
 * met. Non-blocking jobs are queued and not waited for. Blocking jobs are queued with a shared
 * CountDownLatch, and runJobs waits until each of them has counted down. Every job gets the same
 * type string; flowName and listIndex only label the log lines.
 */
package unnamed;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 执行初始化任务链 里面的任务可以并发执行
 * 
 */
public final class InitFlow {

    protected long            timeoutMs = 30 * 1000;
    protected Vector<InitJob> jobs      = new Vector<InitJob>();
    protected String          flowName;
    protected int             listIndex;

    public InitFlow(int listIndex, String flowName) {
        this.flowName = flowName;
        this.listIndex = listIndex;
    }

    public final void addJob(InitJob job) {
        jobs.add(job);
    }

    /**
     * Add jobs before this call, because the for-each over the Vector fails fast if another thread
     * adds a job during the loop. For example, five jobs, one with a false condition and two
     * blocking, give two queued non-blocking tasks and a latch of 2.
     */
    public final void runJobs(String type) {
        Logger.log("initFlow#" + flowName + "---Start job list:" + listIndex);
        long t = System.currentTimeMillis();
        Vector<InitJob> blockingList = new Vector<InitJob>();
        for (InitJob job : jobs) {
            if (job.isConditionMet()) {
                if (job.isBlocking()) {
                    blockingList.add(job);
                } else {
                    ThreadPools.execute(new JobTask(job, type));
                }
            }
        }
        if (blockingList.size() > 0) {
            CountDownLatch countDownLatch = new CountDownLatch(blockingList.size());
            for (InitJob job : blockingList) {
                ThreadPools.execute(new JobTask(job, countDownLatch, type));
            }
            try {
                // await has no timeout here, so the caller stays blocked while any blocking job is
                // still running; an interrupt ends the wait early and is only logged.
                countDownLatch.await();
            } catch (InterruptedException e) {
                Logger.warn("initFlow#Timeout or InterruptedException when executing job list: " + listIndex);
            }
        }
        if (Logger.isDebug()) {
            Logger.log("initFlow#" + flowName + "---Finish job list:" + listIndex + ", time cost(ms): " + (System.currentTimeMillis() - t));
        }
    }

    final class JobTask implements Runnable {
        private CountDownLatch countDownLatch;
        private InitJob        job;
        private String         type;

        public JobTask(InitJob job, String type) {
            this.job = job;
            this.type = type;
        }

        public JobTask(InitJob job, CountDownLatch countDownLatch, String type) {
            this.job = job;
            this.countDownLatch = countDownLatch;
            this.type = type;
        }

        @Override
        public final void run() {
            long t = System.currentTimeMillis();
            try {
                if (Logger.isDebug()) {
                    Logger.log("initFlow#" + flowName + "---Job list " + listIndex + ", start "
                            + (countDownLatch != null ? "blocking" : "") + " job :" + job.getName());
                }
                job.execute(type);
            } finally {
                // Counting down in finally releases the waiting caller even when execute throws.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                if (Logger.isDebug()) {
                    Logger.log("initFlow#" + flowName + "---Job list " + listIndex + ", finish "
                            + (countDownLatch != null ? "blocking" : "") + " job :" + job.getName() + ", time cost(ms): "
                            + (System.currentTimeMillis() - t));
                }
            }
        }
    }
}
