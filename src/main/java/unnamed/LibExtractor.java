/*
 * Handles native-library housekeeping plus a one-time alarm cleanup. cancelNotificationAlarms
 * cancels a set of AlarmManager PendingIntents once, guarded by a preference flag.
 * extractArmeabiLibs copies armeabi .so entries from the installed APK into a lib1 directory and
 * then posts a framework notification. shouldReextractLibs decides whether that copy is needed by
 * checking the app's lib directory against an expected count in resources. Both directory
 * constants are computed from the application singleton when the class loads, so that singleton
 * must exist before any member here is touched.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jiuyou.gx.R;

public final class LibExtractor {

    /**
     * Path of the app's lib folder under its data directory, evaluated once at class
     * initialization.
     */
    public static final String libDir = BrivoViaClientApplication.getInstance().getApplicationInfo().dataDir +  "/lib";
    /**
     * Target folder for extracted libraries. Once it exists, shouldReextractLibs returns false.
     */
    public static final String libBackupDir = BrivoViaClientApplication.getInstance().getApplicationInfo().dataDir +  "/lib1";


    /**
     * Runs its body only while the "clear_alarm_pending_intent2" preference is false. Each block
     * rebuilds an Intent with the same action, component, data and type used to schedule an alarm,
     * because AlarmManager.cancel matches PendingIntents by those fields and not by extras. Flag 0
     * lets getBroadcast create the PendingIntent when none exists, so cancel always has one to
     * use.
     */
    public static void cancelNotificationAlarms(Context context) {
        if(!SettingsManager.getInstance().getPreferences().getBoolean("clear_alarm_pending_intent2",false)){

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent pushAlarmIntent = new Intent();
            pushAlarmIntent.setClassName(context, "cn.brivovia.gamemanager.service.NotificationsBroadcast");
            pushAlarmIntent.setAction("cn.brivovia.gamemanager.notifications.push");
            pushAlarmIntent.setData(Uri.parse("content://cn.brivovia.gamemanager/" + 1));
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, pushAlarmIntent, 0);
            if(sender != null){
                alarmManager.cancel(sender);
            }

            Intent showNotificationIntent = new Intent();
            showNotificationIntent.setAction("cn.brivovia.gamemanager.notifications.showNotification");
            showNotificationIntent.setClassName(context, "cn.brivovia.gamemanager.service.NotificationsBroadcast");
            showNotificationIntent.setType("NetGameNotifications");
            showNotificationIntent.putExtra("request", "notifictions_jump_to_page");
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, showNotificationIntent, 0);
            if(contentIntent != null){
                alarmManager.cancel(contentIntent);
            }

            Intent netGameAlarmIntent = new Intent();
            netGameAlarmIntent.setClassName(context, "cn.brivovia.gamemanager.service.NotificationsBroadcast");
            netGameAlarmIntent.setAction("cn.brivovia.gamemanager.notifications.checkNetGameGiftTime");
            netGameAlarmIntent.setData(Uri.parse("content://cn.brivovia.gamemanager/" + 1));
            PendingIntent netGameAlarmSender = PendingIntent.getBroadcast(context, 0, netGameAlarmIntent, 0);
            if(netGameAlarmSender != null){
                alarmManager.cancel(netGameAlarmSender);
            }

            Intent netGameShowGiftIntent = new Intent();
            netGameShowGiftIntent.setClassName(context, "cn.brivovia.gamemanager.service.NotificationsBroadcast");
            netGameShowGiftIntent.setAction("cn.brivovia.gamemanager.notifications.showNetGameNotification");
            netGameShowGiftIntent.setData(Uri.parse("content://cn.brivovia.gamemanager/" + 1));
            PendingIntent netGameShowGiftSender = PendingIntent.getBroadcast(context, 0, netGameShowGiftIntent, 0);
            if(netGameShowGiftSender != null){
                alarmManager.cancel(netGameShowGiftSender);
            }

            Intent pushTimeIntent = new Intent();
            pushTimeIntent.setClassName(context, "cn.brivovia.gamemanager.service.CheckService");
            pushTimeIntent.setAction("cn.brivovia.gamemanager.service.CheckService");
            PendingIntent checkServiceSender = PendingIntent.getBroadcast(context, 0, pushTimeIntent, 0);
            if(checkServiceSender != null){
                alarmManager.cancel(checkServiceSender);
            }

            // The done flag is written only after all cancellations, so an exception above leaves
            // it false and the cleanup runs again on the next call. The older string key is
            // removed so only the new boolean marks completion.
            SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
            dataManager.putBoolean("clear_alarm_pending_intent2", true);
            if(SettingsManager.getInstance().getPreferences().getString("clear_alarm_pending_intent", null) != null){
                dataManager.remove("clear_alarm_pending_intent");
            }
        }
    }

    /**
     * Copies the armeabi .so files from the installed APK into the lib1 directory.
     */
    public static void extractArmeabiLibs() {
        // Opens the APK named <package>-1.apk, or else <package>-2.apk, under /data/app. If
        // neither exists, nothing is copied, but the completion notification is still sent.
        ZipInputStream apkInputStream = null;
        String installOtherLibPath = libBackupDir;
        try {
            File backupPath = new File(installOtherLibPath);
            if (!backupPath.exists()) {
                backupPath.mkdirs();
            }

            final int buffer = 1024;
            StringBuffer appApkPath1 =  new StringBuffer("/data/app/").append(BrivoViaClientApplication.getInstance().getPackageName()).append("-1.apk");
            StringBuffer appApkPath2 =  new StringBuffer("/data/app/").append(BrivoViaClientApplication.getInstance().getPackageName()).append("-2.apk");
            String apkPath = null;
            if(new File(appApkPath1.toString()).exists()){
                apkPath = appApkPath1.toString();
            }else if(new File(appApkPath2.toString()).exists()){
                apkPath = appApkPath2.toString();
            }
            if(apkPath != null){
                apkInputStream = new ZipInputStream(new FileInputStream(apkPath));
            }
            if(apkInputStream != null){
                ZipEntry zipEntry = null;
                while ((zipEntry = apkInputStream.getNextEntry()) != null) {
                    String zipName = zipEntry.getName();
                    // The full entry name is kept under lib1. For example, "lib/armeabi/libfoo.so"
                    // becomes <dataDir>/lib1/lib/armeabi/libfoo.so, which is why its parent
                    // directories are created first.
                    if (zipName != null && zipName.endsWith(".so") && zipName.startsWith("lib/armeabi/")) {
                        File file = new File(installOtherLibPath + File.separator + zipName);
                        File pathParent = new File(file.getParent());
                        pathParent.mkdirs();
                        FileOutputStream soOutputFile = new FileOutputStream(file);
                        byte[] bytes = new byte[buffer];
                        int length = -1;
                        // Copies in 1024-byte chunks. ZipInputStream.read returns -1 at the end of
                        // the current entry, which ends the loop before closeEntry moves on.
                        while ((length = apkInputStream.read(bytes)) > 0) {
                            soOutputFile.write(bytes, 0, length);
                        }
                        soOutputFile.close();
                    }
                    apkInputStream.closeEntry();
                }
            }
        } catch (IOException e) {
            Logger.warn(e);
        } finally {
            if(apkInputStream != null){
                try {
                    apkInputStream.close();
                } catch (IOException e) {
                    Logger.warn(e);
                }
            }
        }
        // Posted after every run, successful or not, so listeners cannot tell from it whether
        // files were copied.
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_webview_event_set_favorite_info"));
    }

    public static boolean shouldReextractLibs() {
        //标识符 在so拷贝完毕后才会出现 ,禁止重新拷贝so的两种情况：1. 应用已安装 2. lib1/ lib1目录下的so已经拷贝
        if(PackageQueryHelper.isPackageInstalled(BrivoViaClientApplication.getInstance(),BrivoViaClientApplication.getInstance().getPackageName())||
                new File(libBackupDir).exists()){
            return false;
        }
        // Reaches here only when the package check is false and lib1 is absent. listFiles returns
        // null if the dir is missing or unreadable.
        File newDir = new File(libDir);
        File[] soLibs = newDir.listFiles();
        // Returns true if lib is missing or its entry count, compared as a string with
        // R.string.so_count, differs. For example, 5 files against "6" gives true. An existing dir
        // whose listing is null gives false.
        if ((!newDir.exists() || soLibs != null && !("" + soLibs.length).equals(BrivoViaClientApplication.getInstance().getString(R.string.so_count)))) {
            MissingLibraryLogger.log(newDir.exists(), soLibs);
            return true;
        } else {
            return false;
        }
    }
}
