/*
 * Key code 4 (KEYCODE_BACK) exits the activity with its animation, and every key returns false.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoKeyListener implements MessageBoxDialog.KeyDownListener
{
	final VideoActivity activity;
	
	public VideoKeyListener(VideoActivity activity)
    {
	    this.activity = activity;
    }
	
    @Override
	public final boolean onKey(int keycode)
	{
	    if (4 == keycode)
	    	VideoActivity.exitWithAnimation(activity);
	    return false;
	}
}
