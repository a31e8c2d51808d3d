/*
 * Mask listener for the message guide. Any action, whatever its code, clears the stored
 * prefs_key_is_need_msg_guide flag so the guide counts as seen.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.MaskFrameLayout;

final class MessageGuideDismissListener
  implements MaskFrameLayout.OnMaskListener
{
  final IndexMessageGuideRunnable runnable;

  MessageGuideDismissListener(IndexMessageGuideRunnable runnable)
  {
    this.runnable = runnable;
  }

  @Override
  public final void onMaskAction(int action)
  {
    SettingsManager.getInstance().getPreferences().putBoolean("prefs_key_is_need_msg_guide", false);
  }
}
