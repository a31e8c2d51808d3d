/*
 * Handles one quick download marker file, chosen by its name. The name splits on underscores.
 * Action 4 starts a gift, and 5, 6 or 7 start a share. A name with the file prefix whose remainder
 * passes isHfpString goes to PullUpHandler. Any other action except 4 records the game id and
 * opens the main screen. Unlike QuickDownloadFilesTask, it deletes no file and reports to no
 * callback.
 */
package unnamed;

import cn.brivovia.gamemanager.pullup.PullUpInfo;

final class QuickDownloadFileTask implements Runnable {
  final QuickDownloadManager manager;
  final String fileName;

  QuickDownloadFileTask(QuickDownloadManager manager, String fileName) {
    this.manager = manager;
    this.fileName = fileName;
  }

  @Override
  public final void run() {
    try {
      // get params from file name
      String[] params = QuickDownloadManager.stripExtension(fileName).split("_");

      // get pullup string from file's name
      String filename = fileName;
      String hfpStr = null;

      if (filename.indexOf(QuickDownloadManager.filePrefix) == 0) {
        // The hfp string is the part between the prefix and the last four characters of the name;
        // a name that is too short throws, and the catch below handles it.
        hfpStr = filename.substring(QuickDownloadManager.filePrefix.length(), filename.length() - 4);
      }

      // quickdownload file type
      if (!(params.length <= 2 || !params[1].equals("4"))) {
        QuickDownloadManager.startGiftFromFile(this.manager, params, null);
        return;
      }

      if (!(params.length <= 2 || (!params[1].equals("5") && !params[1].equals("6") && !params[1].equals("7")))) {
        QuickDownloadManager.startShareFromFile(this.manager, params, null);
        return;
      }

      if (hfpStr == null || !PullUpHandler.isHfpString(hfpStr)) {
        params = QuickDownloadManager.stripExtension(fileName).split("_");
        PullUpInfo startInfo = new PullUpInfo();
        // The action comes from params[1] and the game id from params[2]; a non-numeric field
        // throws NumberFormatException, which is only logged.
        startInfo.action = Integer.parseInt(params[1]);
        if (startInfo.action != 4) {
          startInfo.gameId = Integer.parseInt(params[2]);
          // The wrapped game id is prepended to the stored string unconditionally, so handling the
          // same file twice adds it twice.
          String configKey = QuickDownloadManager.wrapGameId(startInfo.gameId) + SettingsManager.getInstance().getPreferences().getString("pref_key_from_notifictions_browser", "");
          SettingsManager.getInstance().getPreferences().putString("pref_key_from_notifictions_browser", configKey);

          this.manager.startMainActivity(startInfo);
          StatManager.getInstance().recordStatKey("detail_game`xqy_gsxz`" + startInfo.gameId + "`0");
        }
      } else {
        Logger.info("%s hfp String = " + hfpStr, "PullUp#");
        PullUpHandler.handlePullUp(hfpStr, 0);
        return;
      }
    } catch (Exception ex) {
      Logger.error("%s handle quickDownload file exception:%s", "PullUp#", ex);
    }
  }
}
