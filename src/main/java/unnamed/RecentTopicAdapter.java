/*
 * Shows a user's recent topic photos as fixed-size image cells. The photo list is kept by
 * reference, may be null, and is indexed directly by getItem and getView. Each cell loads the
 * middle-size version of its photo's url and carries the photo info as its view tag.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoInfo;

import java.util.ArrayList;
import java.util.List;

public final class RecentTopicAdapter extends BaseAdapter
{
  /**
   * The constructor always replaces this initial empty list with its argument, even a null one.
   */
  private List<UserTopicPhotoInfo> photos = new ArrayList<>();
  private ImageLoaderSingleton imageLoader;
  private ImageLoader.DisplayOptions displayOptions;
  private Context context;

  @Override
  public final Object getItem(int position)
  {
    return getPhotoInfo(position);
  }

  public RecentTopicAdapter(Context context, List<UserTopicPhotoInfo> photos)
  {
    this.imageLoader = ImageLoaderSingleton.getInstance();
    this.displayOptions = ImageOptionsRegistry.getPicOptions(6);
    this.photos = photos;
    this.context = context;
  }

  @Override
  public final int getCount()
  {
    int count;
    // A null list counts as empty, so no items are requested.
    if (this.photos != null)
      count = this.photos.size();
    else
      count = 0;
    
    return count;
  }

  private UserTopicPhotoInfo getPhotoInfo(int position) {
    // Position is used as given, with no bounds check.
    return this.photos.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    BottomLabelImageView imageView;
    // New cells are 45dp square with corner radius 4 and no label; recycled cells keep these
    // settings and only get a new image and tag.
    if (convertView == null) {
      imageView = new BottomLabelImageView(this.context);
      imageView.setLayoutParams(new AbsListView.LayoutParams(ToastUtil.dpToPx(this.context, 45.0F), ToastUtil.dpToPx(this.context, 45.0F)));
      imageView.cornerRadius = 4.0F;
      imageView.showLabel = false;
    } else {
      imageView = (BottomLabelImageView)convertView;
    }
    UserTopicPhotoInfo photoInfo = getPhotoInfo(position);
    imageView.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(photoInfo.getPhoto()), this.displayOptions);
    // The tag lets click handlers read the photo info from the view.
    imageView.setTag(photoInfo);
    return imageView;
  }

  @Override
  public final void unregisterDataSetObserver(DataSetObserver observer)
  {
    // The base observable throws on a null observer, so a null one is ignored here.
    if (observer != null)
      super.unregisterDataSetObserver(observer);
  }
}
