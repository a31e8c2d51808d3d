/*
 * Handles the reply to giving flowers to one star-rank row. It keeps the click listener, the row
 * view, its position and its rank data from the tap. On a successful reply while the fragment is
 * still attached, it plays a "+count" text animation when the row is a StarItemView, then tells
 * StarRankListFragment how many flowers were added for that entry. The row's animation and its
 * listener are created only once.
 */
package cn.brivovia.sns.rank.star;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.rank.star.widget.StarItemView;

import jiuyou.gx.R;

import unnamed.StarItemAnimationListener;
import unnamed.StarRankItemClickListener;

/**
 * Result of giving flowers to one ranking entry: plays a "+count" animation on its row and then
 * re-sorts the list.
 */
public class StarHandselResultListener extends IResultListener {
    final StarRankItemClickListener clickListener;
    final View view;
    final int position;
    final StarRankInfo data;

    public StarHandselResultListener(StarRankItemClickListener clickListener, View view, int i, StarRankInfo starRankInfo) {
        super();
        this.clickListener = clickListener;
        this.view = view;
        this.position = i;
        this.data = starRankInfo;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Ignored if the fragment was detached while the request ran, or if the request failed.
        if (clickListener.fragment.isAdded() &&
                clickListener.fragment.getActivity() != null &&
                bundle != null &&
                bundle.getBoolean("result")) {
            // 0 if the reply lacks "count".
            int count = bundle.getInt("count");
            // For other row types the animation is skipped, but the count is still applied below.
            if (view != null && view instanceof StarItemView) {
                StarItemView itemView = (StarItemView) view;
                // The animation is loaded once per row view and reused afterwards.
                if (itemView.animation == null) {
                    // Loaded with the application context; the animation listener is bound to this
                    // row view.
                    Animation animation = AnimationUtils.loadAnimation(BrivoViaClientApplication.getInstance(), R.anim.flower_add_animation);
                    animation.setAnimationListener(new StarItemAnimationListener(itemView));
                    itemView.animation = animation;
                }
                // Clearing first restarts the animation when flowers are added again
                // mid-animation.
                itemView.flowerAddText.clearAnimation();
                // The text comes from add_number_n filled with count, e.g. 5 for a gift of five.
                itemView.flowerAddText.setText(itemView.getResources().getString(R.string.add_number_n, count));
                itemView.flowerAddText.startAnimation(itemView.animation);
            }

            // Runs whether or not an animation played.
            StarRankListFragment.onFlowerAdded(clickListener.fragment, count, data);
        }
    }
}
