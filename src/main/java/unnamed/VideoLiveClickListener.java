/*
 * Opens the holder's live video url through AppUtils.openUrl, then records a btn_livevideo stat
 * event. The holder is read at click time, so a rebound holder supplies its current video and
 * position.
 */
package unnamed;

import android.view.View;

public final class VideoLiveClickListener
  implements View.OnClickListener
{
  final GameVideoHolder holder;
  
  public VideoLiveClickListener(GameVideoHolder videoHolder)
  {
    holder = videoHolder;
  }

  @Override
  public final void onClick(View view)
  {
    // videoInfo must already be set on the holder before the click, because its url is read here.
    AppUtils.openUrl(this.holder.videoInfo.url);
    // The holder's position is recorded, not the video's id.
    StatManager.getInstance().recordEvent("btn_livevideo", "xqy_xq-yxzb", String.valueOf(this.holder.position));
  }
}
