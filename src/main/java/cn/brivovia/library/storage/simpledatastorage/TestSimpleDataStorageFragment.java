/*
 * Runs a storage timing test from a screen. Button clicks read the entered counts and the chosen
 * options, then time writes and reads of a key-value pair in one of two stores: SettingsManager's
 * preferences, or a SharedPreferences file opened in multi-process mode. The begin button can
 * start one or both test services with the same settings passed as intent extras. It then starts a
 * RandomWriteThread in this process unless one is still alive. The cancel button raises a flag
 * here and sends stop intents to both services. Public static helpers expose runTest, which
 * performs one timed read or write, along with the private timing fields, to code outside this
 * class.
 */
package cn.brivovia.library.storage.simpledatastorage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;

import jiuyou.gx.R;

import unnamed.FragmentInsertTask;
import unnamed.MainWriteTask;
import unnamed.RandomWriteThread;
import unnamed.SettingsManager;

/**
 * Clicks on the UI thread and the worker threads started here all work on one instance, so they
 * share a single startTime, useTime and totalUseTime.
 */
public class TestSimpleDataStorageFragment extends BrivoviaBizFragment implements View.OnClickListener {

    public static final String TAG = TestSimpleDataStorageFragment.class.getSimpleName();

    /**
     * 用于生成测试数据的字符串；
     */
    private String dummyValue = " 012345678-012345678-012345678-012345678-012345678-01234567800123";
    
    /**
     * 做一次读写，测试操作所耗时间；
     */
    private long startTime;
    /**
     * Length in milliseconds of the last timed operation: the clock after it minus startTime.
     */
    private long useTime;
    
    /**
     * 本次测试执行次数；
     */
    private int testCount;
    /**
     * 每两次执行之间等待的时间；
     */
    private int sleepTime;
    
    /**
     * 参与测试的进程数；
     */
    private int processCount;
    
    /**
     * 记录测试过程中，操作所耗的时间；
     */
    private long totalUseTime;
    
    /**
     * 记录测试过程中，耗时超过100ms的操作；
     */
    private StringBuffer useTimeLog = new StringBuffer();
    
    /**
     * 当前采用的存储方式是否是SharedPreference；
     */
    private boolean useSp = false;
    
    /**
     * 当前是否需要取消测试；
     */
    private boolean cancelled;
    
    /**
     * 工作线程：用于参与存储测试；
     */
    private Thread workerThread;
    
    /***************************************************************
     * 以下为fragment上的控件变量；
     **************************************************************/
    /**
     * 用于获取用户输入的测试次数；
     */
    private EditText testCountInput;
    /**
     * 用于获取用户输入的每两次测试之间等待的时间；
     */
    private EditText sleepTimeInput;
    
    /**
     * 用于获取单条插入测试时，用户输入的KEY与VALUE;
     */
    private EditText keyInput;
    private EditText valueInput;
    
    /**
     * 用于获取批量写测试时，用户插入库的预设数据；
     */
    private EditText dummyDataInput;
    
    /**
     * 进程数量选择；
     */
    private RadioGroup processGroup;
    private RadioButton singleProcessRadio;
    
    /**
     * 采用的存储方式；
     */
    private RadioButton useSpRadio;
    
    /**
     * 读写测试方式；
     */
    private RadioButton readWriteRadio;
    private RadioButton readRadio;
    private RadioButton writeRadio;
    
    /**
     * 用于执行插入库操作；
     */
    private Button insertButton;
    /**
     * 用于执行单条插入库操作；
     */
    private Button insertSingleButton;
    /**
     * 用于执行单条查询库操作；
     */
    private Button queryButton;
    /**
     * 用于执行单条删除操作；
     */
    private Button removeButton;
    
    /**
     * 用于取消测试；
     */
    private Button cancelButton;
    
    /**
     * 开始测试按钮；
     */
    private Button beginButton;
    
    /**
     * 批量插入测试数据到SP;
     */
    private Button insertDummyDataToSpButton;
    
    /**
     * 批量插入测试数据到数据库；
     */
    private Button insertDummyDataToDbButton;
    /*************************************************************
     * 以上为fragment上的控件变量；
     ************************************************************/
    /* (non-Javadoc)
     * @see cn.brivovia.gamemanager.BrivoviaBizFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across calls, so inflation, view lookups and listener wiring happen
        // only the first time; later calls reuse the same widgets.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_test_simple_data_storage, null);

            testCountInput = (EditText) findViewSafe(R.id.et_test_count);
            sleepTimeInput = (EditText) findViewSafe(R.id.et_sleep_time);
            keyInput = (EditText) findViewSafe(R.id.et_key);
            valueInput = (EditText) findViewSafe(R.id.et_value);
            dummyDataInput = (EditText) findViewSafe(R.id.et_insert_dummy_data);
            processGroup = (RadioGroup) findViewSafe(R.id.rg_process_count);
            insertButton = (Button) findViewSafe(R.id.btn_insert);
            beginButton = (Button) findViewSafe(R.id.btn_begain);
            insertSingleButton = (Button) findViewSafe(R.id.btn_insert_single);
            queryButton = (Button) findViewSafe(R.id.btn_query);
            removeButton = (Button) findViewSafe(R.id.btn_remove);
            cancelButton = (Button) findViewSafe(R.id.btn_cancel);
            singleProcessRadio = (RadioButton) findViewSafe(R.id.rb_single_process);
            useSpRadio = (RadioButton) findViewSafe(R.id.rb_use_sp);
            insertDummyDataToSpButton = (Button) findViewSafe(R.id.btn_insert_dummy_data_to_sp);
            insertDummyDataToDbButton = (Button) findViewSafe(R.id.btn_insert_dummy_data_to_db);
            readWriteRadio = (RadioButton) findViewSafe(R.id.rb_r_w);
            readRadio = (RadioButton) findViewSafe(R.id.rb_r);
            writeRadio = (RadioButton) findViewSafe(R.id.rb_w);
            
            // All eight buttons report to onClick, which tells them apart by view id.
            insertButton.setOnClickListener(this);
            beginButton.setOnClickListener(this);
            insertSingleButton.setOnClickListener(this);
            queryButton.setOnClickListener(this);
            removeButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            insertDummyDataToSpButton.setOnClickListener(this);
            insertDummyDataToDbButton.setOnClickListener(this);
        }
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Read on every click so that the storage choice made just before the click applies both
        // to this process and to the extras sent to the services.
        useSp = useSpRadio.isChecked();
        switch (v.getId()) {
	        case R.id.btn_begain:
	            // Reset so that isCancelled reports false for the new run after an earlier cancel.
	            cancelled = false;
	            switch (processGroup.getCheckedRadioButtonId()) {
	                case R.id.rb_single_process:
	                    processCount = 1;
	                    break;
	                case R.id.rb_double_process:
	                    processCount = 2;
	                    break;
	                case R.id.rb_triple_process:
	                    processCount = 3;
	                    break;
	                // With no radio button checked, processCount keeps its previous value (0
	                // before the first run), and then no service is started.
	                default:
	                    break;
	            }
	            
	            // Integer.valueOf throws NumberFormatException on empty or non-numeric input, and
	            // such a click is ignored before any service or thread starts.
	            try {
	                testCount = Integer.valueOf(testCountInput.getText().toString());
	                sleepTime = Integer.valueOf(sleepTimeInput.getText().toString());
	            } catch (NumberFormatException e) {
	                Log.d(TAG, "invalid test count or sleep time", e);
	                return;
	            }
	
	            // Two processes means this process plus the first service; three adds the second
	            // service. Services are started before the worker-thread check below, so a
	            // repeated click sends fresh extras even while the local thread keeps running.
	            if (processCount == 2) {
	                startTestService();
	            } else if (processCount == 3) {
	                startTestService();
	                
	                // Same extras as startTestService, aimed at the second service class.
	                Intent intent = new Intent(getActivity(), TestSimpleDataStorageService2.class);
	                intent.putExtra("test_count", testCount);
	                intent.putExtra("sleep_time", sleepTime);
	                intent.putExtra("use_sp", useSp);
	                intent.putExtra("stop_service", false);
	                getActivity().startService(intent);
	            }
	            
	            // Only one local worker runs at a time. A click during a run starts no new thread,
	            // but testCount and sleepTime have already been overwritten, and the static
	            // getters return the new values.
	            if (workerThread != null && workerThread.isAlive()) {
	                return;
	            }
	            
	            workerThread = new RandomWriteThread(this);
	            workerThread.start();
	            break;
	        case R.id.btn_cancel:
	            // The flag is read back through isCancelled; the services learn of the stop
	            // through intents.
	            cancelled = true;
	            stopServices();
	            break;
	        case R.id.btn_insert:
	        	// Trimming makes whitespace-only input count as empty, so nothing is written; the
	        	// write runs off the UI thread and the field is cleared as soon as the thread
	        	// starts, not when it finishes.
	        	String dummyData = dummyDataInput.getText().toString().trim();
	        	if (!"".equals(dummyData)) {
	        		new Thread(new MainWriteTask(this, dummyData)).start();
	        		dummyDataInput.setText("");
	        	}        
	        	break;
	        case R.id.btn_insert_single:
	            String key = keyInput.getText().toString();
	            String value = valueInput.getText().toString();
	            
	            // Both key and value must be non-empty; the timed write runs on the UI thread, so
	            // useTime here measures one SettingsManager put.
	            if (!"".equals(key) && !"".equals(value)) {
	                startTime = System.currentTimeMillis();
	                writeValue(key, value);
	                useTime = System.currentTimeMillis() - startTime;
	                Log.d(TAG, "insertSingleData , useTime = " + useTime);
	            }
	            break;
	        case R.id.btn_query:
	        	startTime = System.currentTimeMillis();
	            // An empty key is not rejected here; a missing key reads back as the empty string,
	            // which then clears the value field.
	            String storedValue = readValue(keyInput.getText().toString());
	            useTime = System.currentTimeMillis() - startTime;
	            Log.d(TAG, "main read " + storedValue + ", useTime = " + useTime);
	            valueInput.setText(storedValue);
	            break;
	        case R.id.btn_remove:
	        	// Removes the key only from SettingsManager's store; an entry under the same key
	        	// in the SharedPreferences test file stays.
	        	SettingsManager.getInstance().getPreferences().remove(keyInput.getText().toString());
	        	break;
	        case R.id.btn_insert_dummy_data_to_db:
	        	// Each click starts its own thread, so several clicks run several inserts
	        	// concurrently.
	        	new Thread(new FragmentInsertTask(this)).start();
	        	break;
        }
        
    }
    
    /**
     * 用于启动测试服务；
     */
    private void startTestService() {
        // The extra keys must match those read in the service's onStart; stop_service false clears
        // any earlier stop request there.
        Intent intent = new Intent(getActivity(), TestSimpleDataStorageService.class);
        intent.putExtra("test_count", testCount);
        intent.putExtra("sleep_time", sleepTime);
        intent.putExtra("use_sp", useSp);
        intent.putExtra("stop_service", false);
        getActivity().startService(intent);
    }
    
    /**
     * 用于停止测试服务；
     */
    private void stopServices() {
        Log.d(TAG, "call stopService");
        // Stopping goes through startService with stop_service true rather than stopService, so
        // the request arrives in onStart and sets stopRequested; because no other extras are put,
        // the service also drops testCount and sleepTime to 0 and useSp to false.
        Intent intent = new Intent(getActivity(), TestSimpleDataStorageService.class);
        intent.putExtra("stop_service", true);
        getActivity().startService(intent);
        
        Intent stopService2Intent = new Intent(getActivity(), TestSimpleDataStorageService2.class);
        stopService2Intent.putExtra("stop_service", true);
        getActivity().startService(stopService2Intent);
    }
    
    /**
     * 将key-value写入存储中；
     */
    private static void writeValue(String key, String value) {
    	// SettingsManager is the store used whenever useSp is false; getTestPreferences is the
    	// other store.
    	SettingsManager.getInstance().getPreferences().putString(key, value);
    }
    
    /**
     * 根据key从存储中取得相应的value并返回；
     */
    private static String readValue(String key) {
        // The empty string is passed as the default for a missing key.
        return SettingsManager.getInstance().getPreferences().getString(key, "");
    }

    /**
     * The SharedPreferences file the test runs on when SharedPreferences is chosen, shared with the
     * test services.
     */
    public static SharedPreferences getTestPreferences() {
        // The file is named after TAG; MODE_MULTI_PROCESS makes the framework check the file for
        // changes each time it is fetched, so commits from another process can become visible.
        return BrivoViaClientApplication.getInstance().getSharedPreferences(TAG, Context.MODE_MULTI_PROCESS);
    }


	/**
	 * These static entry points let code outside this class reach the private store helpers and
	 * fields; those taking a fragment act on that instance.
	 */
	public static void storeValue(String key, String value) {
		writeValue(key, value);
	}


	public static String loadValue(String key) {
		return readValue(key);
	}


	public static int getTestCount(TestSimpleDataStorageFragment main) {
		return main.testCount;
	}


	public static boolean isCancelled(TestSimpleDataStorageFragment main) {
		return main.cancelled;
	}


	public static String getDummyValue(TestSimpleDataStorageFragment main) {
		return main.dummyValue;
	}


	public static void runTest(TestSimpleDataStorageFragment main, int i, int readOrWrite) {
        // The write-only and read-only radio buttons override the caller's readOrWrite (0 is
        // write, 1 is read); only when neither is checked does the caller's value decide.
        if(main.writeRadio.isChecked()){
        	readOrWrite=0;
        }else if(main.readRadio.isChecked()){
        	readOrWrite=1;
        }
        main.startTime = System.currentTimeMillis();
        
        if (readOrWrite == 0) {
            // Every write from this process uses the same key and overwrites one entry; the
            // services prefix the key with an index, so their keys do not collide with this one.
            String key = "data_key";
            // Example: i = 7 gives "7" followed by dummyValue, so each write stores a different
            // value.
            String value = i + main.dummyValue;
            if (main.useSp) {
                // commit writes synchronously, so the measured time includes the disk write.
                getTestPreferences().edit().putString(key, value).commit();
            } else {
                writeValue(key, value);
            }
            
            main.useTime = System.currentTimeMillis() - main.startTime;
            Log.d(TAG, "main write , useTime = " + main.useTime);
            // Only operations over 100 ms are logged, as comma-terminated numbers: 153 and 240
            // give "153,240,".
            if (main.useTime > 100) {
                main.useTimeLog.append(main.useTime).append(",");
            }
        } else {
            String key = "data_key";
            // Reads the single data_key entry from whichever store useSp selects.
            String storedValue = main.useSp ? getTestPreferences().getString(key, "") : readValue(key);
            
            main.useTime = System.currentTimeMillis() - main.startTime;
            Log.d(TAG, "main read " + storedValue + ", useTime = " + main.useTime);
            if (main.useTime > 100) {
                main.useTimeLog.append(main.useTime).append(",");
            }
        }
        
        // Accumulates across calls until resetTotalUseTime sets it back to 0.
        main.totalUseTime += main.useTime;
        
        // The pause is a fixed 50 ms whenever sleepTime is positive; the entered value only
        // decides whether to pause, and an interrupt just ends the pause early.
        if (main.sleepTime > 0) {
            try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
        }
	}


	public static long getStartTime(TestSimpleDataStorageFragment main) {
		return main.startTime;
	}


	/**
	 * Setters return the value they stored.
	 */
	public static long setStartTime(TestSimpleDataStorageFragment main, long currentTimeMillis) {
		main.startTime = currentTimeMillis;
		return currentTimeMillis;
	}


	public static void stopServicesFor(TestSimpleDataStorageFragment mode) {
		mode.stopServices();
	}


	public static long setUseTime(TestSimpleDataStorageFragment main, long useTime) {
		main.useTime = useTime;
		return useTime;
	}


	public static long getUseTime(TestSimpleDataStorageFragment main) {
		return main.useTime;
	}


	public static StringBuffer getUseTimeLog(TestSimpleDataStorageFragment main) {
		return main.useTimeLog;
	}


	/**
	 * Returns the new total: a total of 300 plus 50 returns 350.
	 */
	public static long addTotalUseTime(TestSimpleDataStorageFragment main, long usetime) {
		main.totalUseTime += usetime;
		return main.totalUseTime;
	}


	public static long getTotalUseTime(TestSimpleDataStorageFragment main) {
		return main.totalUseTime;
	}


	public static long resetTotalUseTime(TestSimpleDataStorageFragment main) {
		main.totalUseTime = 0;
		return main.totalUseTime;
	}

	
}
