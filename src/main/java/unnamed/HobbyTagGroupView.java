/*
 * Lays out hobby tags as wrapping item views and lets the user toggle them. setTags rebuilds every
 * child from the list and stores each tag on its view. A click flips that tag's checked flag,
 * restyles the view and tells the listener, so the tag objects themselves carry the selection.
 */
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

public final class HobbyTagGroupView extends CenterLineBreakLayout
  implements View.OnClickListener
{
  /**
   * Optional; when it is null a click still toggles and restyles the tag.
   */
  public OnTagSelectListener listener;
  protected List<UserHobbyTag> tags = new ArrayList<>();
  private int itemLayoutId = R.layout.homepage_tag_normal_item;
  protected boolean selectable = true;

  public final void setTags(List<UserHobbyTag> newTags) {
    // A null list leaves the current views and tags untouched.
    if (newTags == null) {
      return;
    }
    removeAllViews();
    // An old list other than the new one is cleared before replacement, so a list passed in
    // earlier is emptied too. The new list is kept by reference, not copied.
    if (this.tags != newTags) {
      this.tags.clear();
    }
    this.tags = newTags;
    Iterator<UserHobbyTag> iterator = newTags.iterator();
    while (iterator.hasNext()) {
      UserHobbyTag tag = iterator.next();
      View tagView = LayoutInflater.from(getContext()).inflate(this.itemLayoutId, null);
      // Only TextView items get the unchecked style (-1), the text and cleared drawables; other
      // views still get the selected state, tag and click listener.
      if ((tagView instanceof TextView)) {
        CommonViewHelper.styleTag(-1, (TextView)tagView, getContext());
        ((TextView)tagView).setText(tag.tag);
        ((TextView)tagView).setCompoundDrawables(null, null, null, null);
      }
      tagView.setSelected(tag.isChecked);
      tagView.setClickable(!tag.isChecked);
      tagView.setTag(tag);
      tagView.setOnClickListener(this);
      addView(tagView);
    }
  }

  @Override
  public final void onClick(View view) {
    UserHobbyTag tag = (UserHobbyTag)view.getTag();
    // Toggling writes to the tag object itself, which is the same object held in the tags list.
    tag.isChecked = (!tag.isChecked);
    int styleType;
    // A checked tag is styled by its own type and an unchecked one by -1, the same style setTags
    // gives new items.
    if (tag.isChecked)
      styleType = tag.type;
    else
      styleType = -1;
    
    int tagStyle = styleType;

    CommonViewHelper.styleTag(tagStyle, (TextView)view, getContext());
    if (this.listener != null)
      this.listener.onTagClick(tag);
  }

  public HobbyTagGroupView(Context context)
  {
    super(context);
  }

  public static abstract interface OnTagSelectListener
  {
    public abstract void onTagClick(UserHobbyTag tag);
  }
}
