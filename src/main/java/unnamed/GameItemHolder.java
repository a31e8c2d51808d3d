/*
 * Row holder for game rows in GameEventAdapter. It adds the icon, name, gift, activity badge and
 * info text views to the download views inherited from BaseItemHolder.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

/**
 * GameEvent 的ViewHolder
 */
public final class GameItemHolder extends BaseItemHolder {
    public NGImageView appIcon;
    public TextView appName;
    public NGImageView activityIcon;
    public ImageView activityCornerIcon;
    public ImageView giftIcon;
    public TextView gameInfo;
    /**
     * 游戏开服、测试、首发的时间段等信息
     */
    public TextView gameOtherInfo;
    public TextView gameOtherInfo2;
}
