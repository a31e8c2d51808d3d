/*
 * Opens the article detail page for the holder's video with type "video". It then records a
 * detail_gamevideo event with the holder's list position and video id.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

public final class VideoDetailClickListener
  implements View.OnClickListener
{
  final GameVideoHolder holder;
  
  public VideoDetailClickListener(GameVideoHolder videoHolder)
  {
    holder = videoHolder;
  }

  @Override
  public final void onClick(View view)
  {
    JSONObject params = new JSONObject();
    // videoInfo is read at tap time and must be set by then.
    ToastUtil.put(params, "id", this.holder.videoInfo.id);
    ToastUtil.put(params, "type", "video");
    AppUtils.switchToTabWithParams("game_article", 0, "/article/detail.html", params);
    StatManager.getInstance().recordEventFull("detail_gamevideo", "zq_xq-zxhd", String.valueOf(this.holder.position), String.valueOf(this.holder.videoInfo.id));
  }
}
