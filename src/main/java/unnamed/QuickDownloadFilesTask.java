/*
 * Processes a batch of quick download marker files and always reports back through the callback in
 * the finally block, even on empty input or failure. The last file in the list picks the flow.
 * Gift and share actions hand the whole list to QuickDownloadManager. An hfp name goes to
 * PullUpHandler, and its JSON result becomes the pending flag. Otherwise every file is parsed in
 * order, and each non-gift action opens the main screen.
 */
package unnamed;

import cn.brivovia.gamemanager.pullup.PullUpInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class QuickDownloadFilesTask implements Runnable {
  final QuickDownloadManager manager;
  final List files;
  final QuickDownloadManager.QuickDownloadCallback callback;

  QuickDownloadFilesTask(QuickDownloadManager manager, List files, QuickDownloadManager.QuickDownloadCallback callback) {
    this.manager = manager;
    this.files = files;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // The flag stays true on every path except the hfp one, where the result field of the JSON
    // reply sets it.
    boolean isPendingTask = true;

    try {
      // A null or empty list returns early, yet the finally block still calls onFinished(true).
      if (files == null || files.size() <= 0) {
        return;
      }

      // Example: for files [a, b, c], only c's name decides the branch.
      File pendingFile = (File) files.get(files.size() - 1);
      String[] params = QuickDownloadManager.stripExtension(pendingFile.getName()).split("_");

      // get pullup string from file's name
      String filename = pendingFile.getName();
      String hfpStr = null;

      if (filename.indexOf(QuickDownloadManager.filePrefix) == 0) {
        hfpStr = filename.substring(QuickDownloadManager.filePrefix.length(), filename.length() - 4);
      }

      // quickdownload file type
      if (!(params.length <= 2 || !params[1].equals("4"))) {
        QuickDownloadManager.startGiftFromFile(this.manager, params, files);
        isPendingTask = true;
        return;
      }

      if (!(params.length <= 2 || (!params[1].equals("5") && !params[1].equals("6") && !params[1].equals("7")))) {
        QuickDownloadManager.startShareFromFile(this.manager, params, files);
        isPendingTask = true;
        return;
      }

      if (hfpStr == null || !PullUpHandler.isHfpString(hfpStr)) {
        // Each file is parsed again on its own name; action 4 files are only deleted, without
        // opening anything.
        Iterator iterator2 = files.iterator();
        while (iterator2.hasNext()) {
          File deleteFile = (File) iterator2.next();
          params = QuickDownloadManager.stripExtension(deleteFile.getName()).split("_");
          PullUpInfo startInfo = new PullUpInfo();
          startInfo.action = Integer.parseInt(params[1]);
          if (startInfo.action == 4) {
            deleteFile.delete();
          } else {
            startInfo.gameId = Integer.parseInt(params[2]);
            String configKey = QuickDownloadManager.wrapGameId(startInfo.gameId) + SettingsManager.getInstance().getPreferences().getString("pref_key_from_notifictions_browser", "");
            SettingsManager.getInstance().getPreferences().putString("pref_key_from_notifictions_browser", configKey);
            Logger.debug("init# handle QuilckDownloadFile startMainAcitivity", new Object[0]);
            this.manager.startMainActivity(startInfo);
            StatManager.getInstance().recordStatKey("detail_game`xqy_gsxz`" + startInfo.gameId + "`0");

            deleteFile.delete();
            // The half-second pause spaces out successive main screen launches; an interrupt here
            // ends the loop and leaves the remaining files on disk.
            Thread.sleep(500L);
          }
        }
      } else {
        Logger.info("%s hfp String = " + hfpStr, "PullUp#");
        // A body that is not JSON or has no result key throws before the deletes, so the files
        // stay and the flag stays true.
        String jsonData = PullUpHandler.handlePullUp(hfpStr, 0).body;

        isPendingTask = new JSONObject(jsonData).getBoolean("result");
        Iterator iterator1 = files.iterator();

        // Every file is deleted after the pull-up, whatever its result.
        while (iterator1.hasNext()) {
          ((File) iterator1.next()).delete();
        }

        return;
      }

      isPendingTask = true;
      return;
    } catch (InterruptedException ex) {
      Logger.error("%s handle quickDownload file interrupted exception:%s", "PullUp#", ex);
      return;
    } catch (Exception ex) {
      Logger.error("%s handle quickDownload file exception:%s", "PullUp#", ex);
      return;
    } finally {
      // Runs once per run on every path; callback must be non-null.
      callback.onFinished(isPendingTask);
    }
  }
}
