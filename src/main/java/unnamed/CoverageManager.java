/*
 * Eagerly created singleton that holds two file path templates under the app's files directory,
 * each with a %s slot for String.format. init reads the build string and then calls release. init
 * and release are synchronized on the class, so concurrent init calls run one at a time.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.Timer;
import java.util.TimerTask;

import jiuyou.gx.R;

public final class CoverageManager {
  /**
   * Both templates are built when the class loads, so the application instance must exist before
   * this class is first used.
   */
  private static final String coverageFilePath = BrivoViaClientApplication.getInstance().getFilesDir() + "/coverage_%s.ec";
  private static final String coverageBackgroundFilePath = BrivoViaClientApplication.getInstance().getFilesDir() + "/coverage_background_%s.ec";

  private static CoverageManager instance;
  private TimerTask timerTask = null;
  private Timer timer = null;

  static {
    instance = new CoverageManager();
  }

  private CoverageManager() {
  }

  public static CoverageManager getInstance() {
    return instance;
  }

  public static void prepare() {
  }

  public static synchronized void init() {
    BrivoViaClientApplication.getInstance().getString(R.string.build);
    release();
  }

  private static synchronized void release() {
  }
}
