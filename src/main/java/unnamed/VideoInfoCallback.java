/*
 * Info callback that maps player codes to VideoActivity states. 701 switches to loading unless it
 * is already loading. 702 switches to playing and may record a success event once. 901 refreshes
 * the loading text and then shows loading. Other codes are ignored.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoInfoCallback extends ApolloSmartMediaPlayer.InfoListener
{
	final VideoActivity activity;
	
	public VideoInfoCallback(VideoActivity activity, ApolloSmartMediaPlayer apolloSmartMediaPlayer)
    {
        apolloSmartMediaPlayer.super();
        this.activity = activity;
    }

	@Override
	public final boolean onInfo(Object mediaPlayer, int what, int extra)
	{
	    if (!VideoActivity.releaseIfFinishing(activity, mediaPlayer))
	        switch (what)
	        {
	        case 701:
	            if (VideoActivity.getPlaybackState(activity).playState != PlaybackState.PlayState.LOADING)
		            VideoActivity.applyState(activity, PlaybackState.PlayState.LOADING);
	            break;
	        case 702:
	            if (VideoActivity.isWifiPromptPending(activity) == true)
	            {
	            	VideoActivity.clearWifiPromptPending(activity);
	                StatManager.getInstance().recordEvent("videoplaysuccess", "all_all");
	            }
	            VideoActivity.applyState(activity, PlaybackState.PlayState.PLAYING);
	            break;
	        case 901:
	            // For example, a buffer percentage of 42 gives "42%", and the rate is extra
	            // formatted by ToastUtil.formatSize with "/s" appended.
	            VideoActivity.getPlaybackState(activity).loadingProgress = AutoVideoViewWrapper.SingletonHolder.getInstance().getBufferPercentage(VideoActivity.getPlayer(activity)) + "%";
	            VideoActivity.getPlaybackState(activity).loadingRate = (ToastUtil.formatSize(extra) + "/s");
	            VideoActivity.applyState(activity, PlaybackState.PlayState.LOADING);
	            break;
	        }
	    // true is returned for every code, even ignored ones or after a release.
	    return true;
	}
}
