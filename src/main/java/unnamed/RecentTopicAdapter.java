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

/**
 * Grid adapter for topic photos. Each photo is drawn as a 45dp square with 4-unit corners and no
 * label.
 */
public final class RecentTopicAdapter extends BaseAdapter
{
  private List<UserTopicPhotoInfo> photos = new ArrayList<>();
  private ImageLoaderSingleton imageLoader;
  private ImageLoader.DisplayOptions displayOptions;
  private Context context;

  @Override
  public final Object getItem(int paramInt)
  {
    return getPhotoInfo(paramInt);
  }

  public RecentTopicAdapter(Context paramContext, List<UserTopicPhotoInfo> paramList)
  {
    this.imageLoader = ImageLoaderSingleton.getInstance();
    this.displayOptions = ImageOptionsRegistry.getPicOptions(6);
    // The list is kept by reference. It may be null, which counts as zero items.
    this.photos = paramList;
    this.context = paramContext;
  }

  @Override
  public final int getCount()
  {
    int i;
    if (this.photos != null)
      i = this.photos.size();
    else
      i = 0;
    
    return i;
  }

  private UserTopicPhotoInfo getPhotoInfo(int paramInt) {
    return this.photos.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt) {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    BottomLabelImageView localBottomLabelImageView;
    // Views are created once and then reused. Size and style are set only at creation; the image
    // and tag are set on every bind.
    if (paramView == null) {
      localBottomLabelImageView = new BottomLabelImageView(this.context);
      localBottomLabelImageView.setLayoutParams(new AbsListView.LayoutParams(ToastUtil.dpToPx(this.context, 45.0F), ToastUtil.dpToPx(this.context, 45.0F)));
      localBottomLabelImageView.cornerRadius = 4.0F;
      localBottomLabelImageView.showLabel = false;
    } else {
      localBottomLabelImageView = (BottomLabelImageView)paramView;
    }
    UserTopicPhotoInfo localUserTopicPhotoInfo = getPhotoInfo(paramInt);
    localBottomLabelImageView.setImageUrlWithOptions(ImageUrlBuilder.toMiddle(localUserTopicPhotoInfo.getPhoto()), this.displayOptions);
    // Each view is tagged with the photo info it currently shows.
    localBottomLabelImageView.setTag(localUserTopicPhotoInfo);
    return localBottomLabelImageView;
  }

  @Override
  public final void unregisterDataSetObserver(DataSetObserver paramDataSetObserver)
  {
    // Null observers are ignored rather than passed to the superclass.
    if (paramDataSetObserver != null)
      super.unregisterDataSetObserver(paramDataSetObserver);
  }
}
