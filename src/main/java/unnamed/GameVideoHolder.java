/*
 * Holds the views of one video item in a game detail list: a cover image, a title and two
 * ViewStubs whose content is inflated only when first shown. VideoDetailClickListener reads the
 * position given at construction and videoInfo.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

public final class GameVideoHolder extends RecyclerView.ViewHolder
{
  public ViewStub coverStub;
  public ViewStub webCastStub;
  public NGImageView image;
  public ImageLoader.DisplayOptions imageOptions;
  int position;
  private View rootView;
  public GameVideoInfo videoInfo;
  public TextView title;
  
  public GameVideoHolder(View itemView, int pos)
  {
    super(itemView);
    rootView = itemView;
    position = pos;
    image = ((NGImageView)itemView.findViewById(R.id.iv_game_image));
    webCastStub = ((ViewStub)itemView.findViewById(R.id.vs_web_cast));
    coverStub = ((ViewStub)itemView.findViewById(R.id.vs_video_cover));
    title = ((TextView)itemView.findViewById(R.id.tv_media_title));
    imageOptions = ImageOptionsRegistry.getPic9PatchOptions(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_2));
  }
  
  /**
   * A ViewStub keeps a parent only until it is inflated, and inflate() may run just once. Later
   * calls therefore set visibility on the stub, which ViewStub passes on to the inflated view.
   * Hiding never inflates.
   */
  public static void setStubVisible(ViewStub stub, boolean visible)
  {
    if (visible)
    {
      if (stub.getParent() != null) {
        stub.inflate();
      } else {
        stub.setVisibility(View.VISIBLE);
      }
    }
    else {
      stub.setVisibility(View.GONE);
    }
  }
}
