/*
 * Runs the second test service's randomized storage loop on its own thread. Each iteration picks
 * operation 0 or 1 and passes the shared Random, the index and the choice to runTest, and the loop
 * ends early once a stop is requested. Afterwards it logs total time, mean per iteration and long
 * operations, then resets the service's totals.
 */
package unnamed;

import android.util.Log;

import cn.brivovia.library.storage.simpledatastorage.TestSimpleDataStorageService2;

import java.util.Random;

public final class SecondServiceWriteThread extends Thread {
    final TestSimpleDataStorageService2 service;

    public SecondServiceWriteThread(TestSimpleDataStorageService2 service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        Random random = new Random();
        for (int i = 0; i < TestSimpleDataStorageService2.getTestCount(service); i++) {
            if (TestSimpleDataStorageService2.isStopRequested(service))
                break;
            int opType = random.nextInt(2);
            TestSimpleDataStorageService2.runTest(service, random, i, opType);
        }
        // The float cast keeps the fraction, and the mean divides by the full test count even when
        // the loop stopped early.
        Log.d(TestSimpleDataStorageService2.TAG, "totalTime = " + TestSimpleDataStorageService2.getTotalUseTime(service) + ", per = " + (float) TestSimpleDataStorageService2.getTotalUseTime(service) / TestSimpleDataStorageService2.getTestCount(service) + ", mLongOperationTime = " + TestSimpleDataStorageService2.getUseTimeLog(service).toString());
        TestSimpleDataStorageService2.resetTotalUseTime(service);
        if (TestSimpleDataStorageService2.getUseTimeLog(service).length() > 0) {
            TestSimpleDataStorageService2.getUseTimeLog(service).delete(0, TestSimpleDataStorageService2.getUseTimeLog(service).length() - 1);
        }
    }
}
