/*
 * Completion callback for VideoActivity; nothing more happens if the activity releases the player
 * because it is finishing. Otherwise it advances the selector to the next position. If playback is
 * finished or the last fragment of the last video was played, it switches to the replay state and
 * shows the controls instead.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoCompletionCallback extends ApolloSmartMediaPlayer.CompletionListener
{
    final VideoActivity activity;
    
    public VideoCompletionCallback(VideoActivity activity, ApolloSmartMediaPlayer apolloSmartMediaPlayer)
    {
        apolloSmartMediaPlayer.super();
        this.activity = activity;
    }

	@Override
	public final void onCompletion(Object mediaPlayer)
	{
	    if (!VideoActivity.releaseIfFinishing(activity, mediaPlayer))
	    {
	        // A null selector also takes the replay branch.
	        PlaybackCursor selector = VideoActivity.getVideoSelector(activity);
	        // Advance unless the last fragment of the last video has been played
	        if (selector != null && !(selector.isFinished()
	                || selector.position.pageIndex == selector.videos.length - 1
	                && selector.position.pageCount == selector.videos[selector.position.pageIndex].fragments.length - 1))
	            VideoActivity.getVideoSelector(activity).nextPosition();
	        else
	        {
	        	VideoActivity.applyState(activity, PlaybackState.PlayState.REPLAY);
	        	VideoActivity.animateControls(activity, true);
	        }
	    }
	}
}
