/*
 * The gesture detector sees each touch first, and only events it does not consume reach the
 * switch. A down event cancels pending message 8 and shows hidden controls. An up event schedules
 * auto-hide while the header is visible.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoTouchListener implements View.OnTouchListener
{
    final VideoActivity activity;
    
	public VideoTouchListener(VideoActivity activity)
    {
	    this.activity = activity;
    }

    @Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
	    if (!VideoActivity.getGestureDetector(activity).onTouchEvent(motionevent))
	    {
	        switch (motionevent.getAction() & MotionEvent.ACTION_MASK)
	        {
	        case MotionEvent.ACTION_DOWN:
	            VideoActivity.getUiHandler(activity).removeMessages(8);
	            if (!VideoActivity.isHeaderVisible(activity))
	            	VideoActivity.animateControls(activity, true);
	            break;

	        case MotionEvent.ACTION_UP:
	            if (VideoActivity.isHeaderVisible(activity))
	            	VideoActivity.scheduleAutoHide(activity);
	            break;

	        default:
	            break;
	        }
	    }
	    // Returning true claims every event, so the view keeps receiving the rest of the gesture.
	    return true;
	}
}
