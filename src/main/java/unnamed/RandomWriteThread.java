/*
 * Runs the fragment's randomized storage test. Each iteration up to the test count picks operation
 * 0 or 1 at random and hands it to runTest. If the fragment reports cancellation, the loop stops
 * early and stops the services. Afterwards it logs total and mean time and resets the totals.
 */
package unnamed;

import android.util.Log;

import cn.brivovia.library.storage.simpledatastorage.TestSimpleDataStorageFragment;

import java.util.Random;

public final class RandomWriteThread extends Thread {
    final TestSimpleDataStorageFragment fragment;

    public RandomWriteThread(TestSimpleDataStorageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Random random = new Random();
        for (int i = 0; i < TestSimpleDataStorageFragment.getTestCount(fragment); i++) {
            if (TestSimpleDataStorageFragment.isCancelled(fragment)) {
                TestSimpleDataStorageFragment.stopServicesFor(fragment);
                break;
            }
            int opType = random.nextInt(2);
            TestSimpleDataStorageFragment.runTest(fragment, i, opType);
        }
        // The float cast keeps the fraction: a total of 250 over 100 tests logs 2.5 rather than 2.
        // The mean divides by the full test count even after an early stop.
        Log.d(TestSimpleDataStorageFragment.TAG, "totalTime = " + TestSimpleDataStorageFragment.getTotalUseTime(fragment) + ", per = " + (float) TestSimpleDataStorageFragment.getTotalUseTime(fragment) / TestSimpleDataStorageFragment.getTestCount(fragment) + ", mLongOperationTime = " + TestSimpleDataStorageFragment.getUseTimeLog(fragment).toString());
        TestSimpleDataStorageFragment.resetTotalUseTime(fragment);
        if (TestSimpleDataStorageFragment.getUseTimeLog(fragment).length() > 0) {
            TestSimpleDataStorageFragment.getUseTimeLog(fragment).delete(0, TestSimpleDataStorageFragment.getUseTimeLog(fragment).length() - 1);
        }
    }
}
