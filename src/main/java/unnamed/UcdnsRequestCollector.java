/*
 * Gathers the results of the three DNS request tasks that requestIpForHost starts, keeps only the
 * first successful answer and wakes the waiting caller. pendingRequestCount starts at 3; a success
 * sets it to -1 and cancels the other two tasks, and each failure lowers it by one. The waiter is
 * notified on the shared lock object either on that first success or once three failures bring the
 * count to 0. Both callbacks are synchronized on the collector, so two tasks finishing at once
 * cannot both take the answer.
 */
package unnamed;

final class 
UcdnsRequestCollector 
implements 
UcdnsRequestTask.UcdnsRequestListener
{
    final UcdnsRequestTask taskA;
    final UcdnsRequestTask taskB;
    final UcdnsRequestTask taskC;
    final Object lock;
    /**
     * Counts tasks that have not yet answered; -1 means an answer was taken.
     */
    int pendingRequestCount;


    UcdnsRequestCollector(
            UcdnsRequestTask taskA, 
            UcdnsRequestTask taskB, 
            UcdnsRequestTask taskC, 
            Object lock) 
    {
        this.taskA = taskA;
        this.taskB = taskB;
        this.taskC = taskC;
        this.lock = lock;
        pendingRequestCount = 3;
    }

    
    /**
     * For example, error, error, success moves the count 3, 2, 1, -1; later calls see -1 and do
     * nothing.
     */
    @Override
    public final synchronized void 
    onComplete(
            UcdnsRequestTask task,
            String response) 
    {
        // -1 marks that a result was already taken
        if (pendingRequestCount != -1) 
        {
            pendingRequestCount = -1;
            Logger.debug("UCDNSHelper# onComplete " + task);
            
            if (task != taskA)
            {
                taskA.cancel(true);
            }
            
            if (task != taskB)
            {
                taskB.cancel(true);
            }
            
            if (task != taskC)
            {
                taskC.cancel(true);
            }
            
            
            Logger.debug("UCDNSHelper# receive: " + response);
            
            // response format: domain_ip|domain_ip|...
            String[] urlArray = response.split("\\|");
            if (urlArray != null && urlArray.length > 0)
            {
                KeyValueCache cacheStore = KeyValueCache.getInstance();
                for (String urlStr : urlArray)
                {
                    String[] pairDomainIp = urlStr.split("\\_");
                    if (pairDomainIp != null && pairDomainIp.length >= 2)
                    {
                        Logger.debug("UCDNSHelper# setCache: " + pairDomainIp[0] + " to " + pairDomainIp[1]);
                        // Every pair in the reply is cached, not only the requested host, so one
                        // answer can fill the cache for several domains.
                        cacheStore.put(
                                pairDomainIp[0], 
                                pairDomainIp[1], 
                                3600, 
                                true);
                    }

                }

            }
            
            
            reportRequest(task, 1);
            
            synchronized(lock) 
            {
                // The collector's own monitor is held while notifying, so the waiter can only
                // re-check the count after this method returns.
                lock.notify();
            }
        }
    }
    
    
    
    @Override
    public final synchronized void 
    onError(
            UcdnsRequestTask task) 
    {
        // After a success the count is already -1, so later errors push it below 0 and never
        // trigger a second notify.
        pendingRequestCount -= 1;
        Logger.debug("UCDNSHelper# onError " + task);
        
        reportRequest(task, 0);
        
        if (pendingRequestCount == 0) 
        {
            synchronized(lock) 
            {
                lock.notify();
            }
        }
    }
    
    

    /**
     * Logs the outcome under index 1, 2 or 3, picked by comparing the task with the three stored
     * tasks by identity; isSucceed is 1 for success and 0 for failure.
     */
    private void 
    reportRequest(
            UcdnsRequestTask task, 
            int isSucceed) 
    {
        if (task == taskA)
        {
            Logger.stat("UCDNS#Req_1,%d", isSucceed);
        }
        else if (task == taskB)
        {
            Logger.stat("UCDNS#Req_2,%d", isSucceed);
        }
        else if (task == taskC)
        {
            Logger.stat("UCDNS#Req_3,%d", isSucceed);
        }

    }

    
}
