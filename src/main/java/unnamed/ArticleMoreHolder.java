/*
 * Holds the fixed "more" item of an article list. It shows a set drawable and makes the whole row
 * open the article tabs through ArticleMoreClickListener.
 */
package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public final class ArticleMoreHolder extends RecyclerView.ViewHolder
{
  /**
   * The click listener reads the game id from this; when it is null, taps do nothing.
   */
  ValueHolder listener;
  private NGImageView image;
  
  public ArticleMoreHolder(View itemView, ValueHolder valueHolder, List<ArticleTag> tags)
  {
    super(itemView);
    listener = valueHolder;
    image = ((NGImageView) itemView.findViewById(R.id.iv_image));
    image.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838511"), null);
    itemView.setOnClickListener(new ArticleMoreClickListener(this, tags));
  }
}
