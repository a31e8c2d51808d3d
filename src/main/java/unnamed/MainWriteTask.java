/*
 * Parses data as semicolon-separated key,value entries and stores each one on the calling thread,
 * logging how long each store took.
 */
package unnamed;

import android.util.Log;

import cn.brivovia.library.storage.simpledatastorage.TestSimpleDataStorageFragment;

public final class MainWriteTask implements Runnable {
    final TestSimpleDataStorageFragment fragment;
    final String data;

    public MainWriteTask(TestSimpleDataStorageFragment fragment, String data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        String[] decodes = data.split(";");
        for (String decode : decodes) {
            String[] result = decode.split(",");
            // Entries without a comma are skipped, and text after a second comma is ignored; e.g.
            // "a,1,x" stores a=1.
            if (result != null && result.length > 1) {
                TestSimpleDataStorageFragment.setStartTime(fragment, System.currentTimeMillis());
                TestSimpleDataStorageFragment.storeValue(result[0], result[1]);
                Log.d(TestSimpleDataStorageFragment.TAG, "main write ,value = " + result[1]
                        + " useTime = " + (System.currentTimeMillis() - TestSimpleDataStorageFragment.getStartTime(fragment)));
            }
        }
    }
}
