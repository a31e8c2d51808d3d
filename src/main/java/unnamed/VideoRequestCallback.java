/*
 * Builds the article video info from the bundle's info string, then sets the header title, offers
 * the resolution list with the current resolution, and starts the video list. Any exception on
 * that path, and any request error, puts the activity into the error state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.video.VideoActivity;
import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class VideoRequestCallback implements RequestManager.RequestListener
{
	final VideoActivity activity;
	
	public VideoRequestCallback(VideoActivity activity)
	{
	    this.activity = activity;
	}

    @Override
	public final void onRequestFinished(Request request, Bundle bundle)
	{
	    String s = bundle.getString("info");
	    try
	    {
	    	// The info object is stored first because each following line reads it back through
	    	// the activity.
	    	VideoActivity.setArticleVideoInfo(activity, new ArticleVideoInfo(s));
	    	VideoActivity.getHeaderView(activity).setTitle(VideoActivity.getArticleVideoInfo(activity).getTitle());
	        activity.setResolutions(VideoActivity.getArticleVideoInfo(activity).getResolutionList(), VideoActivity.getResolution(activity));
	        VideoActivity.startVideo(activity, VideoActivity.getArticleVideoInfo(activity).getVideoList());
	    }
	    catch (Exception exception)
	    {
	        VideoActivity.applyState(activity, PlaybackState.PlayState.ERROR);
	    }
	}

    @Override
	public final void onRequestError(Request request, Bundle bundle, int i, int j, String s)
	{
	    VideoActivity.applyState(activity, PlaybackState.PlayState.ERROR);
	}
}
