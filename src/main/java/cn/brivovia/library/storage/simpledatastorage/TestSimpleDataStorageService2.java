/*
 * Mirrors the first test service as a second started, unbound service, with
 * SecondServiceWriteThread as its worker and "service2" in its log lines. Each start intent
 * overwrites testCount, sleepTime, useSp and stopRequested from the extras, and a new worker
 * starts only when none is alive. runTest times one indexed write or one read of the key one index
 * lower, in the same stores and under the same keys as the first service, and records per-call
 * time, a total and slow calls.
 */
package cn.brivovia.library.storage.simpledatastorage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Random;

import unnamed.SecondServiceWriteThread;
import unnamed.SettingsManager;

public class TestSimpleDataStorageService2 extends Service{
    public static final String TAG = TestSimpleDataStorageService2.class.getSimpleName();

    /**
     * 进程内使用的工作线程；
     */
    private Thread workerThread;
    
    /**
     * 测试次数；
     */
    private int testCount;
    
    /**
     * 每两次测试之间停顿的时间；
     */
    private int sleepTime;
    
    /**
     * 用于生成测试数据的字符串；
     */
    private String dummyValue = " 012345678-012345678-012345678-012345678-012345678-01234567800123";
    
    /**
     * 用于标识该进程是否需要取消测试；
     */
    private boolean stopRequested;
    
    /**
     * 采用的存储方式是否是SharedPreference；
     */
    private boolean useSp = false;
    
    /**
     * 测试过程中花费的时间；
     */
    private long startTime;
    private long useTime;
    
    /**
     * 测试过程中花费的总时间；
     */
    private long totalUseTime;
    
    /**
     * 测试过程中记录的花费时间大于100ms的log；
     */
    private StringBuffer useTimeLog = new StringBuffer();

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only start intents drive this service.
        return null;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "onStart");
        super.onStart(intent, startId);
        
        // The intent can be null on a sticky restart; the fields then keep their values and the
        // worker check still runs.
        if (intent != null) {
            // Missing extras fall back to defaults, so the fragment's stop intent, which carries
            // only stop_service, also zeroes testCount and sleepTime and clears useSp.
            stopRequested = intent.getBooleanExtra("stop_service", false);
            testCount = intent.getIntExtra("test_count", 0);
            sleepTime = intent.getIntExtra("sleep_time", 0);
            useSp = intent.getBooleanExtra("use_sp", false);
            
            StringBuffer sb = new StringBuffer();
            sb.append("mIsStop = ").append(stopRequested).append(", mTestCount = " + testCount)
                .append(", mSleepTime = " + sleepTime).append(", mIsUseSP = " + useSp);
            Log.d(TAG, sb.toString());
        }
        
        // A live worker is kept, so repeated starts only update fields; with no live worker, even
        // a stop intent starts one, with stopRequested already true.
        if (workerThread != null && workerThread.isAlive()) {
            return;
        }
        
        workerThread = new SecondServiceWriteThread(this);        
        workerThread.start();
    }

    /* (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // The default implementation forwards to onStart, where the extras are read.
        return super.onStartCommand(intent, flags, startId);
    }

	public static int getTestCount(TestSimpleDataStorageService2 service) {
		return service.testCount;
	}

	public static void runTest(TestSimpleDataStorageService2 service, Random random, int i, int readOrWrite) {
		service.startTime = System.currentTimeMillis();
        
        if (readOrWrite == 0) {
            // Example: i = 5 writes "5data_key" with "5" plus dummyValue, the same key the first
            // service writes for i = 5.
            String key = i + "data_key";
            String value = i + service.dummyValue;
            if (service.useSp) {
                TestSimpleDataStorageFragment.getTestPreferences().edit().putString(key, value).commit();
            } else {
                SettingsManager.getInstance().getPreferences().putString(key, value);
            }
            
            service.useTime = System.currentTimeMillis() - service.startTime;
            Log.d(TAG, "service2 write " + i + ", useTime = " + service.useTime);
            // Calls slower than 100 ms are appended as comma-terminated numbers.
            if (service.useTime > 100) {
            	service.useTimeLog.append(service.useTime).append(",");
            }
        } else {
            // Reads the previous index's key: i = 5 reads "4data_key", and i = 0 reads
            // "-1data_key", which nothing here writes, so the result is the empty string.
            String key = (i - 1) + "data_key";
            String str = service.useSp ? TestSimpleDataStorageFragment.getTestPreferences().getString(key, "")
                    : SettingsManager.getInstance().getPreferences().getString(key, "");
            
            service.useTime = System.currentTimeMillis() - service.startTime;
            Log.d(TAG, "service2 read " + str + ", useTime = " + service.useTime);
            if (service.useTime > 100) {
            	service.useTimeLog.append(service.useTime).append(",");
            }
        }
        
        // Summed over all calls until resetTotalUseTime sets it to 0.
        service.totalUseTime += service.useTime;
        // Random.nextInt requires a positive bound
        if (service.sleepTime > 0) {
            try {
    			// Waits a random 0 to sleepTime - 1 ms; an interrupt just ends the wait early.
    			Thread.sleep(random.nextInt(service.sleepTime));
    		} catch (InterruptedException e) {
    		}
        }
	}

	public static boolean isStopRequested(TestSimpleDataStorageService2 service) {
		return service.stopRequested;
	}

	public static long getTotalUseTime(TestSimpleDataStorageService2 main) {
		return main.totalUseTime;
	}

	public static StringBuffer getUseTimeLog(TestSimpleDataStorageService2 main) {
		return main.useTimeLog;
	}

	public static long resetTotalUseTime(TestSimpleDataStorageService2 main) {
		main.totalUseTime = 0;
		return main.totalUseTime;
	}
    
}
