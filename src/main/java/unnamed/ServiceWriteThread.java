/*
 * Runs the test service's randomized storage loop on its own thread. Each iteration picks
 * operation 0 or 1 and passes the shared Random, the index and the choice to runTest, and the loop
 * ends early once a stop is requested. Afterwards it logs total time, mean per iteration and long
 * operations, then resets the service's totals.
 */
package unnamed;

import android.util.Log;

import cn.brivovia.library.storage.simpledatastorage.TestSimpleDataStorageService;

import java.util.Random;

public final class ServiceWriteThread extends Thread {
    final TestSimpleDataStorageService service;

    public ServiceWriteThread(TestSimpleDataStorageService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        Random random = new Random();
        for (int i = 0; i < TestSimpleDataStorageService.getTestCount(service); i++) {
            if (TestSimpleDataStorageService.isStopRequested(service))
                break;
            int opType = random.nextInt(2);
            TestSimpleDataStorageService.runTest(service, random, i, opType);
        }
        // The float cast keeps the fraction, e.g. a total of 90 over 60 logs 1.5, and the divisor
        // is the full test count even after an early stop.
        Log.d(TestSimpleDataStorageService.TAG, "totalTime = " + TestSimpleDataStorageService.getTotalUseTime(service) + ", per = " + (float) TestSimpleDataStorageService.getTotalUseTime(service) / TestSimpleDataStorageService.getTestCount(service) + ", mLongOperationTime = " + TestSimpleDataStorageService.getUseTimeLog(service).toString());
        TestSimpleDataStorageService.resetTotalUseTime(service);
        if (TestSimpleDataStorageService.getUseTimeLog(service).length() > 0) {
            TestSimpleDataStorageService.getUseTimeLog(service).delete(0, TestSimpleDataStorageService.getUseTimeLog(service).length() - 1);
        }
    }
}
