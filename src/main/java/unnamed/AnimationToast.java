/*
 * Shows a popup message above an anchor view, raised from the bottom edge, and closes it after a
 * fixed delay. showInfo inflates a layout from an AnimationsToastInfo, fills the icon and two
 * title views, passes the view to setContentView, then calls show. show opens the PopupWindow,
 * raises a static counter shared by all instances, and posts an AnimationToastDismissTask on the
 * anchor view whose run calls dismiss, which closes the window and lowers the counter. A content
 * view and an anchor must be set before show, and the shared bottomOffset is recomputed on every
 * create or showInfo.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

import jiuyou.gx.R;

public final class AnimationToast
{
 	/**
 	 * Only this duration value selects the long delay in show.
 	 */
 	private final static int LENGTH_LONG = 1;  
	
 	 /**
 	  * Counts toasts that show has opened and dismiss has not yet closed, across all instances;
 	  * isShowing reads it.
 	  */
 	 private static int visibleCount = 0;
 	 /**
 	  * Y offset from the bottom edge used by every instance; updateBottomOffset rewrites it on
 	  * each create or showInfo call.
 	  */
 	 private static int bottomOffset = 0;
 	 
 	 /**
 	  * Compared with LENGTH_LONG in show to pick the dismiss delay.
 	  */
 	 int duration; 
 	 PopupWindow popupWindow; 
 	 private View anchorView; 
 	 
 	 private final Context context;
 	 
 	 private AnimationToast(Context context)
 	 {  
 	     this.context = context;  
 	 }  
 	   
 	 /**
 	  * The counter is raised before the window opens; a failure in showAtLocation is only logged,
 	  * and the dismiss task is posted either way.
 	  */
 	 public final void show()
 	 {
 		 visibleCount++;
		 
 		 try
 		 {
			 popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, bottomOffset);
 		 }
 		 catch (Exception e)
 		 {
 			 Logger.logException(e);
 		 }
 		  
 		 // LENGTH_LONG stays 5000 ms; any other duration stays 1000 ms.
 		 long delay = duration == AnimationToast.LENGTH_LONG ? 5000 : 1000;
 		 // Dismiss runs on the anchor view's message queue after the delay, e.g. duration 1 closes
 		 // after 5000 ms and duration 0 after 1000 ms.
 		 anchorView.postDelayed(new AnimationToastDismissTask(this), delay);
 	 }   
 	
 	 /**
 	  * Does nothing when context is null or no window is set, so each window lowers the counter at
 	  * most once.
 	  */
 	 public final void dismiss()
 	 { 
 		 if (context != null)
 		 { 
 			 if (popupWindow != null)
 			 {
 				try
				{
					popupWindow.dismiss();
				}
 				catch (Exception e)
				{
					Logger.logException(e);
				}
 				// Clearing the field makes any later dismiss call on this toast a no-op.
 				popupWindow = null; 
 				visibleCount--;
 			 }
 		 }
 	 }
 	 
  	
     public static boolean isShowing()
     {
    	 return visibleCount > 0;
     }

 	 /**
 	  * Builds a new wrap-content window around view on each call, using the AnimationToast
 	  * animation style; show needs this to have run first.
 	  */
 	 public final void setContentView(View view)
 	 { 
 		 popupWindow = new PopupWindow(view);
 		 popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
 		 popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
 		 popupWindow.setAnimationStyle(R.style.AnimationToast);
 		 //这样既可以不阻止后退，又不影响下层交互
 		 popupWindow.setFocusable(false);
 		 popupWindow.setOutsideTouchable(true);
 	 }
 	 
    /**
     * Binds the anchor but sets no content, so the caller must call setContentView before show.
     */
    public static AnimationToast create(Context context, View AnchorView)
	{
		AnimationToast result = new AnimationToast(context);
		result.anchorView = AnchorView; 

		updateBottomOffset(context);
		
		return result;
	}
    
 	/**
 	 * The offset is the sum of two dimension resources, e.g. a 50 px bar height plus a 10 px
 	 * margin gives showAtLocation a y of 60.
 	 */
 	private static void updateBottomOffset(Context context)
	{
		Resources resources = context.getResources();
		bottomOffset = resources.getDimensionPixelOffset(R.dimen.bottom_bar_height) + resources.getDimensionPixelOffset(R.dimen.animation_toast_margin_bottom_height);
	}
	
    /**
     * The inflated layout must have a LinearLayout root holding views with the ids image, title1
     * and title2, or the casts and setters fail.
     */
    public static void showInfo(AnimationsToastInfo toastInfo, Context context, SpannableStringBuilder ssb, View anchorView)
    {  
    	 AnimationToast result = new AnimationToast(context); 
    	 updateBottomOffset(context);
    	  LinearLayout v ;
   	 	 LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   	 	 // A layoutId of 0 falls back to the default toast layout.
   	 	 if(toastInfo.layoutId == 0)
   	 	 {
   	 		 v = (LinearLayout) layoutInflater.inflate(R.layout.toast_animation, null);   
   	 	 }
   	 	 else
   	 	 {
   	 		 v = (LinearLayout) layoutInflater.inflate(toastInfo.layoutId, null);   
   	 	 }
   	 	 ImageView imageView = (ImageView)v.findViewById(R.id.image);
   	 	  // An icon id of 0 hides the image view instead of loading a drawable.
   	 	  if(toastInfo.iconDrawableId == 0)
   	 	  {
   	 		  imageView.setVisibility(View.GONE);
   	 	  }
   	 	  else
   	 	  {
   	 		imageView.setBackgroundDrawable(context.getResources().getDrawable(toastInfo.iconDrawableId));
   	 	  }
   	 	  TextView tv = (TextView)v.findViewById(R.id.title1);
   	 	  tv.setText(toastInfo.title);
   	 	  TextView title2Tv = (TextView)v.findViewById(R.id.title2);
   	 	  // ssb replaces content only when content is non-null; with null content the second line
   	 	  // is hidden and the first title may wrap onto several lines.
   	 	  if(toastInfo.content != null)
   	 	  {
   	 		  if(ssb != null)
   	 		  {
   	 			 title2Tv.setText(ssb);
   	 		  }
   	 		  else
   	 		  {
   	 			 title2Tv.setText(toastInfo.content);
   	 		  }
   	 		 
   	 	  }
   	 	  else
   	 	  {
   	 		 title2Tv.setVisibility(View.GONE);
   	 		 tv.setSingleLine(false);
   	 	  }
   	 	  // The window, anchor and duration are all set before show, which reads each of them.
   	 	  result.setContentView(v); 
   	 	  result.anchorView = anchorView;  
   	 	  result.duration = toastInfo.duration;
   	 	  result.show();
    }

}
