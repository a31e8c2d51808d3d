/*
 * Timing test meant for a worker thread. It stores 500 generated keys through the fragment's
 * static helpers, sleeping 20 ms between writes, and logs how long each write took, collecting the
 * ones over 100 ms. It then prints the total and mean, resets the totals and reads every key back
 * into the log.
 */
package unnamed;

import android.util.Log;

import cn.brivovia.library.storage.simpledatastorage.TestSimpleDataStorageFragment;

public final class FragmentInsertTask implements Runnable {
    final TestSimpleDataStorageFragment fragment;

    public FragmentInsertTask(TestSimpleDataStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (int i = 0; i < 500; i++) {
            TestSimpleDataStorageFragment.setStartTime(fragment, System.currentTimeMillis());
            TestSimpleDataStorageFragment.storeValue(i + "data_key", i + TestSimpleDataStorageFragment.getDummyValue(fragment));
            // useTime covers only the storeValue call, measured from the start time set just
            // before it.
            TestSimpleDataStorageFragment.setUseTime(fragment, System.currentTimeMillis() - TestSimpleDataStorageFragment.getStartTime(fragment));
            Log.d(TestSimpleDataStorageFragment.TAG, "insertDummyDataToDB index = " + i + ", useTime = " + TestSimpleDataStorageFragment.getUseTime(fragment));
            if (TestSimpleDataStorageFragment.getUseTime(fragment) > 100) {
                TestSimpleDataStorageFragment.getUseTimeLog(fragment).append(TestSimpleDataStorageFragment.getUseTime(fragment)).append(", ");
            }
            TestSimpleDataStorageFragment.addTotalUseTime(fragment, TestSimpleDataStorageFragment.getUseTime(fragment));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
        // Dividing by 500.0 gives the mean per write as a double; e.g. a total of 1500 ms logs per
        // = 3.0.
        Log.d(TestSimpleDataStorageFragment.TAG, "totalTime = " + TestSimpleDataStorageFragment.getTotalUseTime(fragment) + ", per = " + TestSimpleDataStorageFragment.getTotalUseTime(fragment) / 500.0 + ", mLongOperationTime = " + TestSimpleDataStorageFragment.getUseTimeLog(fragment).toString());
        TestSimpleDataStorageFragment.resetTotalUseTime(fragment);
        if (TestSimpleDataStorageFragment.getUseTimeLog(fragment).length() > 0) {
            TestSimpleDataStorageFragment.getUseTimeLog(fragment).delete(0, TestSimpleDataStorageFragment.getUseTimeLog(fragment).length() - 1);
        }

        // Keys are rebuilt the same way as the writes, index followed by data_key, so read i looks
        // up the value stored by write i.
        for (int i = 0; i < 500; i++) {
            Log.d(TestSimpleDataStorageFragment.TAG, "read db index = " + i + ", value = " + TestSimpleDataStorageFragment.loadValue(i + "data_key"));
        }
    }
}
