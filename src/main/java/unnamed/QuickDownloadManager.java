/*
 * Finds quick-download files and replays them as in-app navigation. checkQuickDownloadFiles scans
 * fixed public folders into apkFiles and sets scanDone. processQuickDownload, which must run after
 * it, waits for scanDone, sorts the files, marks the version as done and hands the list to
 * QuickDownloadFilesTask. The startGiftFromFile and startShareFromFile helpers turn split file
 * names into a PullUpInfo for startMainActivity. The static helpers keep game ids in preference
 * strings as "_id_" tokens, which they add, test and remove by substring.
 */
package unnamed;

import android.os.Environment;
import android.os.SystemClock;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.pullup.PullUpInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans public download folders for specially named brivovia_ APK files and replays the action
 * encoded in each name, at most once per app version.
 */
public final class QuickDownloadManager {
	/**
	 * Public and mutable; the first name check in scanDirectory reads it, while the second regex
	 * hard-codes the same prefix.
	 */
	public static String filePrefix = "brivovia_";
	private static QuickDownloadManager instance = null;
	/**
	 * Filled by scanDirectory, sorted and handed to the task by processQuickDownload, then set to
	 * null.
	 */
	private List<File> apkFiles = new ArrayList<File>();
	
	public interface QuickDownloadCallback {
		void onFinished(boolean isContinue);
	}
	public static synchronized QuickDownloadManager getInstance() {
		if(instance == null) {
			instance = new QuickDownloadManager();
		}
		return instance;
	}
	/**
	 * Orders files oldest first by lastModified; it returns 1 when a is newer and -1 otherwise, so
	 * it never reports two files as equal.
	 */
	final class FileModifiedComparator implements Comparator {
		
		@Override
		public int compare(Object oa, Object ob) {
			File a1 = (File) oa;
			File b1 = (File) ob;
            return (a1.lastModified() > b1.lastModified()) ? 1 : -1;
        }

		public FileModifiedComparator() {
		}
	}

    /**
     * Collects the JSON built for action 1 in startMainActivity; the shown code only appends to
     * it.
     */
    private List<JSONObject> pendingJson = new ArrayList<JSONObject>();
	/**
	 * Set to false at the start of each check and to true on every exit path of
	 * checkQuickDownloadFiles; processQuickDownload polls it.
	 */
	private boolean scanDone = false;
	/**
	 * Counts down the remaining 100 ms polls in processQuickDownload.
	 */
	private int waitTicks = 0;

    /**
     * opens the gift detail page described by a quick download file name, then deletes the files
     */
    static void startGiftFromFile(QuickDownloadManager manager, String[] nameParts, List<File> files) {
        // gameId is never set from the file name, so it keeps PullUpInfo's default.
        PullUpInfo info = new PullUpInfo();
        // For name "brivovia_4_123", parts are ["brivovia","4","123"]: action 4, giftId 123.
        info.action = Integer.parseInt(nameParts[1]);
        // A non-numeric part makes parseLong or parseInt throw before anything opens or any file
        // is deleted.
        info.giftId = Long.parseLong(nameParts[2]);
        info.actionFrom = 0;
        // The page is opened before the files are deleted, and the delete results are ignored.
        manager.startMainActivity(info);
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * starts the share action described by a quick download file name, then deletes the files
     */
    static void startShareFromFile(QuickDownloadManager manager, String[] nameParts, List<File> files) {
        PullUpInfo info = new PullUpInfo();
        info.action = Integer.parseInt(nameParts[1]);
        // For "brivovia_5_42", action is 5 and shareId is 42; startMainActivity then opens the
        // home page for action 5.
        info.shareId = Integer.parseInt(nameParts[2]);
        info.actionFrom = 0;
        manager.startMainActivity(info);
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

   public final boolean checkQuickDownloadFiles() {
	   // Resets the flag so that processQuickDownload keeps waiting until this scan finishes.
	   scanDone = false;
	   BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
       String currentVersion = AppUtils.getVersionName(application);
       SettingsManager manager = SettingsManager.getInstance();
       boolean existQuickDownLoadFiles = false;
       // The key includes the version name; for version "1.2.0" it is
       // "pref_quick_downloaded1.2.0", so each new version scans again.
       boolean hadStartQuickDownLoad = manager.getPreferences().getBoolean("pref_quick_downloaded" + currentVersion, false);
       if(!hadStartQuickDownLoad){
    	   Logger.info("%s have not start quick download","PullUp#");
           List<String> pathList = new ArrayList<String>();
           // Nine fixed folders are scanned at top level only; scanDirectory never descends into
           // subdirectories.
           String file1path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
           String file2path = Environment.getExternalStoragePublicDirectory("UCDownloads").getAbsolutePath();
           String file3path = Environment.getExternalStoragePublicDirectory("360Browser/download").getAbsolutePath();
           String file4path = Environment.getExternalStoragePublicDirectory("QQBrowser").getAbsolutePath();
           String file5path = Environment.getExternalStoragePublicDirectory("download").getAbsolutePath();
           String file6path = Environment.getExternalStoragePublicDirectory("baidu/flyflow/downloads").getAbsolutePath();
           String file7path = Environment.getExternalStoragePublicDirectory("com.eg.android.AlipayGphone/downloads").getAbsolutePath();
           String file8path = Environment.getExternalStoragePublicDirectory("/ucgamesdk/downloads").getAbsolutePath();
           String file9path = Environment.getExternalStoragePublicDirectory("/ucgamesdk/downloads/brivovia/").getAbsolutePath();
           pathList.add(file1path);
           pathList.add(file2path);
           pathList.add(file3path);
           pathList.add(file4path);
           pathList.add(file5path);
           pathList.add(file6path);
           pathList.add(file7path);
           pathList.add(file8path);
           pathList.add(file9path);
           for (String path:pathList) {
            try {
                File file = new File(path);
                scanDirectory(file);
            }catch (OutOfMemoryError e){
                scanDone = true;
                Logger.error(e);
            }
        }
        // Returns true only when this version has not run yet and at least one matching file was
        // found.
        if (apkFiles != null && apkFiles.size() > 0) {
            Logger.info("%s exist quick download, size:%d","PullUp#", apkFiles.size());
            existQuickDownLoadFiles = true;
            scanDone = true;
        } else {
            Logger.info("%s not exist quick download","PullUp#");
            scanDone = true;
            existQuickDownLoadFiles = false;
        }
       }else{
    	   // The version is already marked, so no folders are read and the result is false.
    	   scanDone = true;
    	   existQuickDownLoadFiles = false;
       }
       return existQuickDownLoadFiles;
   }

    public final void processQuickDownload(final QuickDownloadCallback callback) {
    	// Waits at most 35 × 100 ms = 3.5 s; if the scan is still running then, the method returns
    	// without calling the callback.
    	waitTicks = 35;
    	while(!scanDone && waitTicks > 0) {
    		SystemClock.sleep(100);
    		waitTicks--;
    	}
    	if(scanDone) {
    		Logger.info("init# handle QuilckDownloadFile step 1");
    		if(apkFiles != null && apkFiles.size() > 0) {
    			Logger.info("init#  handleOtherAlert handle QuilckDownloadFile ");
    	        // Sorting puts the oldest file first before the task receives the list.
    	        Collections.sort(apkFiles, new FileModifiedComparator());
    			SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
    			BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
    			String currentVersion = AppUtils.getVersionName(application);
    			// The version is marked before the task runs, so these files are not scanned again
    			// for this version even if the task fails.
    			dataManager.putBoolean("pref_quick_downloaded" + currentVersion, true); 
    			// The task receives the live list and the callback; processing and any callback
    			// then happen on the pool thread.
    			ThreadPools.execute(new QuickDownloadFilesTask(this, apkFiles, callback));
    			// Drops this manager's reference; a later call sees null and reports
    			// onFinished(false).
    			apkFiles = null;
    			StatManager.getInstance().recordEventFull("pullup", "suc_filename", "", "");
    		}else {
    			// With nothing to process, the callback runs immediately on the calling thread
    			// with false.
    			callback.onFinished(false);
    		}
		    Logger.info("init#  handle QuilckDownloadFile end");
    	}
    } 



   /**
    * Lines are joined without separators, so "a\nb" reads as "ab"; a read error returns the text
    * read so far, and a null stream returns null.
    */
   public static String readStream(InputStream inStream){
       if(inStream == null){
    	   return null;
       }
      BufferedReader buffReader = new BufferedReader(new InputStreamReader(inStream));
      StringBuffer strBuffer = new StringBuffer();
      String line = null;
      try{
         while((line = buffReader.readLine()) != null){
            strBuffer.append(line);
          }
       }catch (IOException e){

      }
      return strBuffer.toString();
   }
	   
    /**
     * Only direct children of the folder are examined; a null or empty listing adds nothing.
     */
    private void scanDirectory(File folder) {
		try {
	        File[] files = folder.listFiles();
	        if (files != null && files.length > 0) {
	            for (File file : files) {
	                file.getName().split("_");
	                // Directories are only logged, not scanned.
	                if (file.isDirectory()) { 
                        Logger.info("%s getApkList file isDirectory, file path:%s","PullUp#", file.getPath());
	                }else {
	                	// First format is brivovia_<one digit>_<digits>.apk; the dot in "(.apk)"
	                	// matches any character.
	                	if(file.getName().startsWith(filePrefix) && Pattern.matches("^(.*)_(\\d)_(\\d+)(.apk)$", file.getName())) {
    		                Logger.info("%s getApkList file is not Directory, add to file list","PullUp#");
    		                // "brivovia_4_123.apk" strips to "brivovia_4_123" and splits into
    		                // three parts, which passes the length check and is later read as
    		                // action 4 and id 123.
    		                String nameWithoutExt = stripExtension(file.getName());
                            String[] strings = nameWithoutExt.split("_");
                            if (strings != null && strings.length >= 3) {
                                apkFiles.add(file);
                            }
	                	}else if(file.getName().startsWith(filePrefix) && Pattern.matches("brivovia_g\\d{1}b\\d{2}m\\d{2}([a-zA-Z0-9_^%=\u4e00-\u9fa5]{0,201})[a-zA-Z0-9]{4}(.apk)$", file.getName())) {
                            // The second format is g, one digit, b, two digits, m, two digits, up
                            // to 201 letters, digits, "_^%=" or CJK characters, four alphanumerics
                            // and .apk, for example "brivovia_g1b23m45abcdWXYZ.apk"; no part count
                            // is checked.
                            Logger.info("%s HFP getApkList file is not Directory, add to file list","PullUp#");
                            apkFiles.add(file);
	                	}
	               }
	           }
	       }
		} catch (Exception e) {
            // An exception stops this folder's loop, but files already added remain in apkFiles.
            Logger.error("%s getApkList Exception:%s","PullUp#", e);
	    }
	}
    
    
    /**
     * checks whether gameId is recorded in the notifictions_browser pref key
     */
    public static boolean isGameIdForQuickDownload(int gameId) {
  		  // Tests for the "_id_" token anywhere in the stored string: for id 12, "_5__12_" matches
  		  // and "_123_" does not.
  		  String gameIdFromBrowser = null;
  		  boolean isGameIdForQuickDownload = false;
  	      SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
  	      gameIdFromBrowser = dataManager.getString("pref_key_from_notifictions_browser", "");
          Logger.info("%s isGameIdForQuickDownload, gameIdFromBrowser:%s, gameId:%d","PullUp#", gameIdFromBrowser, gameId);
          
          // The empty default and one-character values are treated as holding no ids.
          if(gameIdFromBrowser != null && gameIdFromBrowser.length() > 1) {
        	  String gameIdStr = "_" + gameId + "_";
              if(gameIdFromBrowser.contains(gameIdStr)){
                  isGameIdForQuickDownload = true;
              }
          }
          return isGameIdForQuickDownload;
    }
    
    
    /**
     * checks whether gameId is recorded in the pull-up download pref key
     */
    public static boolean isGameIdForPullUpDownload(int gameId) {
  		  // Same token test as isGameIdForQuickDownload, but against the pull-up download key.
  		  String gameIdfromPullUp = null;
  		  boolean isGameIdForPullUpDownload = false;
  	      SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
  	      gameIdfromPullUp = dataManager.getString("pref_key_from_pullup_download", "");
          Logger.info("%s isGameIdForPullUpDownload, gameIdFromBrowser:%s, gameId:%d","PullUp#", gameIdfromPullUp, gameId);
          
          if(gameIdfromPullUp != null && gameIdfromPullUp.length() > 1) {
        	  String gameIdStr = "_" + gameId + "_";
              if(gameIdfromPullUp.contains(gameIdStr)){
                  isGameIdForPullUpDownload = true;
              }
          }
          return isGameIdForPullUpDownload;
    }
    
    public static void markShowedGame(int gameId) {
  		  String gameIdShared = null;
  	      Logger.info("%s addedShowed gameId:d%","PullUp#", gameId);
  	      SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
  	      gameIdShared = dataManager.getString("pref_key_from_notifictions_browser_showed", "");
          // Appends without checking, so marking the same id twice stores the token twice.
          gameIdShared += "_" + gameId + "_";
          dataManager.putString("pref_key_from_notifictions_browser_showed", gameIdShared);
    }
    
    public static void removeShowedGame(int gameId) {
  		  String gameIdShared = null;
  	      SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
  	      gameIdShared = dataManager.getString("pref_key_from_notifictions_browser_showed", "");
          String gameIdStr = "_" + gameId + "_";
          // String.replace removes every occurrence of the token, so duplicates added by
          // markShowedGame all go.
          gameIdShared = gameIdShared.replace(gameIdStr, "");
          dataManager.putString("pref_key_from_notifictions_browser_showed", gameIdShared);
	      Logger.info("%s after remove gameId from show, is gameId for quickDownload:%s","PullUp#", SettingsManager.getInstance()
                .getPreferences().getString("pref_key_from_notifictions_browser_showed", ""));
    }
    
    /**
     * whether the notifictions_browser pref value starts with gameId
     */
    public static boolean isLastForQuickDownload(int gameId) {
  	      String gameIdFromBrowser = null;
          boolean isLastForQuickDownload = false;
          SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
          gameIdFromBrowser = dataManager.getString("pref_key_from_notifictions_browser", "");
          if(gameIdFromBrowser != null && gameIdFromBrowser.length() > 1) {
              // True only when the id's token starts the stored string; an id stored later in the
              // string gives false.
              if(gameIdFromBrowser.startsWith("_" + gameId + "_") ){
                  isLastForQuickDownload = true;
              }
          }
        Logger.info("%s " +
                        "isLastForQuickDownload," +
                        " gameid:%s, isLastForQuickDownload:%b","PullUp#",
                gameId, isLastForQuickDownload);
          return isLastForQuickDownload;
          
    } 
    
    /** 
     * remove gameId from notifictions_browser pref key
     */
    public static void removeGameIdFromBrowserShare(int gameId) {
        String gameIdFromBrowser = null;
        SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
        gameIdFromBrowser = dataManager.getString("pref_key_from_notifictions_browser", "");
        String gameIdStr = "_" + gameId + "_";
        // Removes every occurrence of the token, then also clears the id from the shown list.
        gameIdFromBrowser = gameIdFromBrowser.replace(gameIdStr, "");
        dataManager.putString("pref_key_from_notifictions_browser", gameIdFromBrowser);
        removeShowedGame(gameId);
		Logger.info("%s after remove gameId from share, is gameId for quickDownload:%s","PullUp#", SettingsManager.getInstance()
                .getPreferences().getString("pref_key_from_notifictions_browser", ""));
    }
    
    
    /** 
     * remove gameId from pull-up download pref key
     */
    public static void removeGameIdFromPullUpShare(int gameId) {
        String gameIdFromPullUp = null;
        SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
        gameIdFromPullUp = dataManager.getString("pref_key_from_pullup_download", "");
        String gameIdStr = "_" + gameId + "_";
        // Same as removeGameIdFromBrowserShare, but for the pull-up download key; it also clears
        // the shown list.
        gameIdFromPullUp = gameIdFromPullUp.replace(gameIdStr, "");
        dataManager.putString("pref_key_from_pullup_download", gameIdFromPullUp);
        removeShowedGame(gameId);
		Logger.info("%s after remove gameId from share, is gameId for quickDownload:%s","PullUp#", SettingsManager.getInstance()
                .getPreferences().getString("pref_key_from_pullup_download", ""));
    }

    public static String stripExtension (String path) {
    	String fname = path;
		if (fname != null && fname.length() > 0) {
		    // Cuts at the last dot, so "brivovia_4_123.apk" becomes "brivovia_4_123"; names
		    // without a dot, and null or empty input, come back unchanged.
		    int i = fname.lastIndexOf('.');
		    if (i >= 0 && i < fname.length())
		        fname = fname.substring(0, i);
		}
		return fname;
   }

	public final void startMainActivity(PullUpInfo pullUpInfo) {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        Logger.info("%s startMainActivity","PullUp#");
		Logger.info("init# handle QuilckDownloadFile startMainAcitivity begin");
		 // Actions 1 and 4 open their page, the share actions 5 to 7 the home page; any other value does nothing.
		 switch(pullUpInfo.action){
		 // Action 1 records a pending JSON entry with an empty gameInfo, then opens the game
		 // detail page; a JSONException skips the entry but still opens the page.
		 case 1:
		 {
		     //生成临时的JSON

			 try {
                 JSONObject json = new JSONObject();
                 json.put("gameId",pullUpInfo.gameId);
                 json.put("overrideChId",pullUpInfo.getChId());
                 json.put("gameInfo",new JSONObject());
                 this.pendingJson.add(json);
             } catch (JSONException e) {
                 Logger.error("%s startMainActivity get JSONException:%s","PullUp#", e);
             }

    		 String innerUrl = AppNavigator.getFileUrlBase(application) + "/game/detail.html?gameId=" + pullUpInfo.gameId;
             // The file-based URL goes through the offline resource manager, which may substitute
             // a cached location before the page opens.
             innerUrl = OfflineResourceManager.getInstance().getOfflineUrl(innerUrl);
    		 AppNavigator.openQuickDownloadPage(GameDetailNativePage.class.getName(), innerUrl);
    		 break;
         }
		 case 4:
		 {
    		 // For giftId 123 and actionFrom 0, as set from file names, the query is
    		 // "sceneId=123&pagetype=game_article&auto=true&a1=mhlb_0".
    		 String innerUrl = AppNavigator.getFileUrlBase(application) + "/gift/detail.html?sceneId=" + pullUpInfo.giftId +
                     "&pagetype=game_article&auto=true&a1=mhlb_" + pullUpInfo.actionFrom;
    		 AppNavigator.openQuickDownloadPage(SpecialDownloadPage.class.getName(), innerUrl);
    		 break;
		 }
		 case 5:
		 case 6:
		 case 7:
    		 AppNavigator.openQuickDownloadPage(IndexFragment.class.getName(), null);
    		 break;
		 }
	}

    /**
     * Builds the same "_id_" token the pref helpers search for; gameId 7 gives "_7_".
     */
    public static String wrapGameId(int gameId) {
        return "_" + gameId + "_";
    }

}
