/*
 * Once the player is prepared, sets up the controller and resumes playback; nothing happens if the
 * finishing activity releases the player. It sets the seek bar maximum to the duration, shows
 * total and current time, and seeks to the saved position. It then enters the playing state and
 * posts message 8 after five seconds.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;
import cn.brivovia.gamemanager.video.view.MediaControllerView;

public final class VideoSeekCallback extends ApolloSmartMediaPlayer.PreparedListener
{
    final VideoActivity activity;
    
	public VideoSeekCallback(VideoActivity activity, ApolloSmartMediaPlayer apolloSmartMediaPlayer)
    {
        apolloSmartMediaPlayer.super();
        this.activity = activity;
    }

	@Override
	public final void onPrepared(Object mediaPlayer)
	{
	    if (!VideoActivity.releaseIfFinishing(activity, mediaPlayer))
	    {
	        MediaControllerView controllerView = VideoActivity.getControllerView(activity);
	        int duration = ApolloSmartMediaPlayer.SingletonHolder.getInstance().getDuration(mediaPlayer);
	        controllerView.seekBar.setMax(duration);
	        // Checking for an existing timer keeps repeated prepares from starting a second one.
	        if (VideoActivity.getProgressTimer(activity) == null)
	        	VideoActivity.startProgressTimer(activity);

	        VideoActivity.getControllerView(activity).totalTimeText.setText(ToastUtil.formatTime(ApolloSmartMediaPlayer.SingletonHolder.getInstance().getDuration(mediaPlayer)));
	        VideoActivity.getControllerView(activity).currentTimeText.setText(ToastUtil.formatTime(VideoActivity.getCurrentPosition(activity)));

	        ApolloSmartMediaPlayer player = ApolloSmartMediaPlayer.SingletonHolder.getInstance();
	        int currentPos = VideoActivity.getCurrentPosition(activity);
	        // The seek targets the prepared mediaPlayer object, looked up with a primitive int
	        // parameter.
	        player.invokeMethod(mediaPlayer, "seekTo", new Class[]{int.class}, new Object[]{Integer.valueOf(currentPos)});

	        VideoActivity.applyState(activity, PlaybackState.PlayState.PLAYING);
	        VideoActivity.getUiHandler(activity).sendEmptyMessageDelayed(8, 5000L);
	    }
	}
}
