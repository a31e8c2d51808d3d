/*
 * Holds one entry of a horizontal game image list: a cover image plus a video overlay that is
 * inflated from a ViewStub only when first needed. Clicks on the whole item go to
 * ImageClickListener, while setClickListener lets the caller attach its own listener to the stub
 * and the cover image.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

/**
 * 游戏图片列表Item
 *
 */
public final class GameImageHolder extends RecyclerView.ViewHolder {

    /**
     * 游戏预览图
     */
    public NGImageView coverImage;
    /**
     * 视频播放图
     */
    private ViewStub videoCoverStub;

    public GameImageHolder(View itemView) {
        super(itemView);

        coverImage = (NGImageView) itemView.findViewById(R.id.ivGameImage);
        videoCoverStub = (ViewStub) itemView.findViewById(R.id.vsVideoCover);

        itemView.setOnClickListener(new ImageClickListener(this));
    }

    /**
     * 显示/隐藏视频封面
     *
     * @param visible 是否显示
     */
    public final void setVideoVisible(boolean visible) {
        if (visible) {
            // A ViewStub keeps its parent only until its first inflate. After that the stub
            // forwards setVisibility to the inflated view, so later calls just show or hide it.
            if (videoCoverStub.getParent() != null) {
                videoCoverStub.inflate();
            } else {
                videoCoverStub.setVisibility(View.VISIBLE);
            }
        } else {
            videoCoverStub.setVisibility(View.GONE);
        }
    }

    public final void setClickListener(View.OnClickListener listener) {
        if (videoCoverStub != null) {
            videoCoverStub.setOnClickListener(listener);
        }
        coverImage.setOnClickListener(listener);
    }

}
