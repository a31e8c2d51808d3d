/*
 * Click handler that shows a network failure toast when NetworkUtil reports no network. Otherwise
 * it asks the state view's listener, if one is set, to check the network and play.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.video.view.VideoStateView;

import jiuyou.gx.R;

public final class VideoStateRetryClickListener implements View.OnClickListener {
    final VideoStateView stateView;

    public VideoStateRetryClickListener(VideoStateView stateView) {
        this.stateView = stateView;
    }

    @Override
    public final void onClick(View v) {
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.show(R.string.network_fail);
        } else {
            if (VideoStateView.getListener(stateView) != null) {
                VideoStateView.getListener(stateView).checkNetworkAndPlay();
            }
        }
    }
}
