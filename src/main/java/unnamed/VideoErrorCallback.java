/*
 * Error callback; it does nothing further if the finishing activity releases the player. Otherwise
 * it records a play-failure event once on first launch, then pauses the player view, applies the
 * error state and shows the controls.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoErrorCallback extends ApolloSmartMediaPlayer.ErrorListener
{
    final VideoActivity activity;
    
    public VideoErrorCallback(VideoActivity activity, ApolloSmartMediaPlayer apolloSmartMediaPlayer)
    {
        apolloSmartMediaPlayer.super();
        this.activity = activity;
    }

	@Override
	public final boolean onError(Object mediaPlayer)
	{
	    if (!VideoActivity.releaseIfFinishing(activity, mediaPlayer))
	    {
	        if (VideoActivity.isFirstLaunch(activity) == true)
	        {
	        	// The flag is cleared before recording, so the failure event is counted only once.
	        	VideoActivity.clearFirstLaunch(activity);
	            StatManager.getInstance().recordEvent("videoplayfail", "all_all");
	        }
	        AutoVideoViewWrapper.SingletonHolder.getInstance().pause(VideoActivity.getPlayer(activity));
	        VideoActivity.applyState(activity, PlaybackState.PlayState.ERROR);
	        VideoActivity.animateControls(activity, true);
	    }
	    return false;
	}
}
