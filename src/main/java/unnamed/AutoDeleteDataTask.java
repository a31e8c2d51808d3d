/*
 * Cleans up after an app uninstall. It finds the data-package record saved for the removed package
 * and drops it from PacketDatabase. When the auto-delete preference allows, it also removes the
 * files and toasts the game name and the freed size. Every exception is caught and logged.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.gamemanager.system.receiver.UninstallAutoDeletePacketReceiver;

import java.io.File;

 public final class AutoDeleteDataTask
     implements Runnable
 {

     public AutoDeleteDataTask(UninstallAutoDeletePacketReceiver receiver, String pkgName)
     {
         this.receiver = receiver;
         this.pkgName = pkgName;
     }

     public final void run()
     {
         try
         {
        	 Packet packet = null;
             PacketDatabase  packetDatabase = SingletonRegistry.getInstance(PacketDatabase.class);
         
             // A null or empty package name skips the lookup, so packet stays null and nothing is
             // deleted.
             if(pkgName == null || "".equals(pkgName))
            	   packet = null;
               else
            	   packet = packetDatabase.queryPacket(pkgName);
             
        	 if(packet != null)
             {
        		// The record is removed before any file check, so it goes even when the files are
        		// missing or the preference is off.
        		packetDatabase.deletePacket(packet.apkpkgId, packet.apkpkgName);
                // Install path and root entries are joined with no separator added between them.
                String s = (new StringBuilder()).append(packet.datapkgInstallPath).append(packet.datapkgRootEntries).toString();
                File file = new File(s);
                if(file.exists())
                {
                	SimpleDataManager m_shareData1 = SettingsManager.getInstance().getPreferences();
                	// Defaults to true, so files are deleted unless the setting was switched off.
                	boolean flag = m_shareData1.getBoolean("pref_uninstall_auto_delete_pkg", true);
                	if(flag)
                    {
                		LockedFileUtils.deleteQuietly(file);
                        String s3 = (new StringBuilder()).append("已删除").append(packet.gameName).append("数据包，节省").append(ToastUtil.formatSize(packet.datapkgFileSize)).append("空间，可在设置中关闭自动删除。").toString();
                        ToastUtil.showToast(s3, 0, 1);
                    }
                	
                }
             }

         } catch (Exception e) {
             Logger.error(e);
         }
     }
     final UninstallAutoDeletePacketReceiver receiver;
     private final String pkgName;
 }
