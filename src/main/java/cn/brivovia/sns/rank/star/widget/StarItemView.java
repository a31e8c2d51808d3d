/*
 * One row of the celebrity ranking list. It binds its child views after inflation and turns taps
 * into follow requests or navigation to the person's home page. The caller fills the public
 * fields, above all rankInfo, position and followListener, before the row can be tapped, since
 * onClick reads rankInfo without a null check. The follow button and the whole row share one click
 * handler, which tells them apart by view id.
 */
package cn.brivovia.sns.rank.star.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.user.star.StarHomeFragmentEx;

import jiuyou.gx.R;

import unnamed.StarRankItemListener;
import unnamed.StatManager;

/**
 * 名人排行榜，每条排行item
 */
public class StarItemView extends RelativeLayout implements View.OnClickListener {


    public StarRankInfo rankInfo;
    public TextView rankText;
    public ImageView rankImage;
    public NGImageView avatarView;
    public TextView nameText;
    public TextView roseCountText;
    private ImageView trendIcon;
    public TextView flowerAddText;
    public Button followButton;
    public int position;
    public StarRankItemListener followListener;
    public Animation animation;

    public StarItemView(Context context, AttributeSet attrset, int defstyle) {
        super(context, attrset, defstyle);

    }

    public StarItemView(Context context, AttributeSet attrset) {
        super(context, attrset);

    }



    /**
     * Shows a rank badge image in place of the rank number. The text is hidden with GONE, so it
     * takes no space.
     */
    public final void showRankImage(int resourceId) {
        rankText.setVisibility(View.GONE);
        rankImage.setVisibility(View.VISIBLE);
        rankImage.setImageResource(resourceId);
    }


    /**
     * Looks up each child by id. The inflated layout must contain the follow button, otherwise
     * setting its listener fails on null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rankText = (TextView) findViewById(R.id.tv_rank_text);
        rankImage = (ImageView) findViewById(R.id.iv_rank_img);
        avatarView = (NGImageView) findViewById(R.id.iv_star_rank_avatar);
        nameText = (TextView) findViewById(R.id.tv_star_name);
        roseCountText = (TextView) findViewById(R.id.tv_rose_count);
        trendIcon = (ImageView) findViewById(R.id.iv_trend_rank);
        flowerAddText = (TextView) findViewById(R.id.tv_flower_add_animation);
        followButton = (Button) findViewById(R.id.btn_rank_button_follow);
        followButton.setOnClickListener(this);
        // A tap on the row reaches the navigation branch only if the row's own id is
        // star_item_view. Any other id falls through to default, and the tap does nothing.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rank_button_follow:
                // Status 0 or 2 sends a follow request message carrying the target ucid. Other
                // statuses go to followListener with this row's position, and are dropped when no
                // listener is set.
                if (rankInfo.followStatus == 0 || rankInfo.followStatus == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("targetUcid", rankInfo.ucid);
                    bundle.putBoolean("ignore_login_callback", true);
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_relationship_follow_star_add", bundle);
                } else {
                    if (followListener != null) {
                        followListener.onItemClick(position, this, rankInfo);
                    }
                }
                break;
            case R.id.star_item_view:
                // Records a stat event keyed by the ucid, then opens the person's home fragment
                // with the same ucid.
                StatManager.getInstance().recordEvent("pg_starprofile", "mxbd_all",String.valueOf(rankInfo.ucid));
                Bundle bundle = new Bundle();
                bundle.putLong("ucid", rankInfo.ucid);
                FrameworkFacade.getInstance().getEnvironment().startFragment(StarHomeFragmentEx.class.getName(),bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the flower-add text so it is not left visible when the view is attached again.
        flowerAddText.setVisibility(View.GONE);
    }
}
