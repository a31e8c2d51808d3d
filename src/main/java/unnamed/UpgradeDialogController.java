/*
 * Queue task that shows an upgrade dialog when started and dismisses it when stopped. start gets
 * the current activity from the framework, reuses or creates the dialog, and fills in title,
 * version, size and description text. It then attaches a click listener, a cancel listener and a
 * statistic that depend on forceUpdate. A dismiss listener removes this controller from TaskQueue.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

public final class UpgradeDialogController implements QueueTask
{
   private UpgradeDialog          dialog;
   private long                   fileSize;
   private String                 fileName;
   private String                 description;
   private String                 versionName;
   /** 强制升级标识 */
   private boolean                forceUpdate;
   /** 强制升级的listener */
   private UpgradeDialog.DialogListener    forceListener;
   /** 缺省升级的listener */
   private UpgradeDialog.DialogListener    normalListener;

   public UpgradeDialogController(String versionName, String fileName, long fileSize, String description, boolean forceUpgrade, UpgradeDialog.DialogListener forceListener, UpgradeDialog.DialogListener normalListener)
   {
       this.versionName = versionName;
       this.fileName = fileName;
       this.fileSize = fileSize;
       this.description = description;
       this.forceUpdate = forceUpgrade;
       this.forceListener = forceListener;
       this.normalListener = normalListener;
   }

   @Override
   public final void start()
   {
      boolean forceUpgrade = forceUpdate;
      String versionName = this.versionName;
      String fileName = this.fileName;
      long fileSize = this.fileSize;
      String description = this.description;
      UpgradeDialog.DialogListener listener = forceListener, listener2 = normalListener;
      // With no current activity nothing is built, but a dialog kept from an earlier start is
      // still shown below.
      Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
      if (activity != null)
      {
         // The installed app's version name is used only as the statistic tag for the normal
         // cancel listener.
         String versionName2 = InstalledPackageHelper.getVersionName(activity);
         if (this.dialog == null)
            dialog = new UpgradeDialog(activity);
         dialog.setTitle(activity.getString(R.string.version_update));
         dialog.setButton1Text(activity.getString(R.string.update_immediately));
         dialog.setVersionInfo(fileName, fileSize);
         dialog.setPublishTime(description);
         // The message text is the offered versionName, while the publish-time field receives
         // description.
         dialog.setMessageText(versionName);
         // Both branches set the same close text and cancelability. They differ in tag, click
         // listener, cancel listener and recorded statistic key.
         if (forceUpgrade)
         {
            dialog.setButton2Text(activity.getString(R.string.close));
            dialog.setTag("UPGRADE_FORCE");
            dialog.listener = listener;
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new ForceUpgradeCancelListener(this));
            StatManager.getInstance().recordStatKey("btn_upgradedialog`qzgx``");
         }
         else
         {
            dialog.setButton2Text(activity.getString(R.string.close));
            dialog.setTag("UPGRADE");
            dialog.listener = listener2;
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new NormalUpgradeCancelListener(this, versionName2));
            StatManager.getInstance().recordStatKey("btn_upgradedialog`zcgx``");
         }
         dialog.setOnDismissListener(new UpgradeDismissListener(this));
      }
      if (dialog != null)
         dialog.displayDialog();
   }

   @Override
   public final void stop()
   {
      if (dialog != null)
      {
         // Clearing the reference after dismiss makes the next start build a fresh dialog.
         dialog.dismiss();
         dialog = null;
      }
   }
}
