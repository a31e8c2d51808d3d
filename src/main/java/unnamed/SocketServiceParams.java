/*
 * Holds the short query parameter names that the socket handler checks first, along with the
 * socket server and a context.
 */
package unnamed;

import android.content.Context;

public final class SocketServiceParams {
  /**
   * These keys are static and not final, so changing one changes the key that every handler reads.
   */
  public static String actionKey = "ac";
  public static String gameIdKey = "gi";
  public static String channelKey = "ch";

  public SocketServerHolder socketService;
  private Context context;

  public SocketServiceParams(Context context) {
    this.context = context;
  }
}
