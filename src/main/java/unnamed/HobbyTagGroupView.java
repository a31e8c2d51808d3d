package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.widget.CenterLineBreakLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

/**
 * Wrapping group of hobby tag views. A click toggles the tag's checked state and notifies the
 * listener.
 */
public final class HobbyTagGroupView extends CenterLineBreakLayout
  implements View.OnClickListener
{
  public OnTagSelectListener listener;
  protected List<UserHobbyTag> tags = new ArrayList<>();
  private int itemLayoutId = R.layout.homepage_tag_normal_item;
  protected boolean selectable = true;

  public final void setTags(List<UserHobbyTag> paramList) {
    // A null list leaves the current tags and views unchanged.
    if (paramList == null) {
      return;
    }
    removeAllViews();
    // An old list other than the new one is cleared before replacement, so a list passed in
    // earlier is emptied too. The new list is kept by reference, not copied.
    if (this.tags != paramList) {
      this.tags.clear();
    }
    this.tags = paramList;
    Iterator<UserHobbyTag> localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      UserHobbyTag localUserHobbyTag = localIterator.next();
      View localView = LayoutInflater.from(getContext()).inflate(this.itemLayoutId, null);
      if ((localView instanceof TextView)) {
        CommonViewHelper.styleTag(-1, (TextView)localView, getContext());
        ((TextView)localView).setText(localUserHobbyTag.tag);
        ((TextView)localView).setCompoundDrawables(null, null, null, null);
      }
      // Checked tags start out selected and not clickable.
      localView.setSelected(localUserHobbyTag.isChecked);
      localView.setClickable(!localUserHobbyTag.isChecked);
      localView.setTag(localUserHobbyTag);
      localView.setOnClickListener(this);
      addView(localView);
    }
  }

  @Override
  public final void onClick(View paramView) {
    UserHobbyTag localUserHobbyTag = (UserHobbyTag)paramView.getTag();
    // When checked, the tag is styled with its type; when unchecked it uses -1, the same style
    // given to new tags.
    localUserHobbyTag.isChecked = (!localUserHobbyTag.isChecked);
    int i;
    if (localUserHobbyTag.isChecked)
      i = localUserHobbyTag.type;
    else
      i = -1;
    
    int j = i;

    // Assumes the clicked view is a TextView.
    CommonViewHelper.styleTag(j, (TextView)paramView, getContext());
    if (this.listener != null)
      this.listener.onTagClick(localUserHobbyTag);
  }

  public HobbyTagGroupView(Context paramContext)
  {
    super(paramContext);
  }

  public static abstract interface OnTagSelectListener
  {
    public abstract void onTagClick(UserHobbyTag paramUserHobbyTag);
  }
}
