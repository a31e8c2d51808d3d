/*
 * Holds the child views of one post row so code that binds a post can reach them without repeated
 * findViewById lookups. The class has no methods; all fields are public and are filled and read
 * elsewhere.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;

public final class PostViewHolder {
    public View rootView;
    public HorizontalPostAuthorView authorView;
    public NGImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView floorView;
    public TextView statusView;
    public TextView titleView;
    public LinearLayout tagContainer;
    public ExpandableTextLayout expandableText;
    public LinearLayout picRow;
    public NGImageView picView1;
    public NGImageView picView2;
    public NGImageView picView3;
    public NGImageView picView4;
    public TextView moreView;
    public RelativeLayout actionLayout;
    public View likeView;
    public TextView likeCountView;
    public View replyView;
    public TextView replyCountView;
    public TextView footerView;
    public View divider;
    public View bottomDivider;
    public TextView viewCountView;
    public TextView subTitleView;
    public LinearLayout extraContainer;
    /**
     * Stored with the views, so one click listener can stay attached to the row across binds.
     */
    public ArrayClickListener imageClickListener;
}
