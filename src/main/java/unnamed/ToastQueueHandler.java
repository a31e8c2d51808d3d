/*
 * Main-thread singleton that shows queued ToastBuilder views one at a time through WindowManager.
 * processNext looks only at the queue head; if it is not showing, a SHOW message adds its view and
 * schedules DISMISS after duration plus 500 ms. DISMISS calls removeToast, which takes the head
 * off the queue, detaches the view, schedules SCHEDULE after 500 ms so processNext runs again, and
 * fires the dismiss listener. Callers add to pendingToasts, which is package-visible, and then
 * start the cycle.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ToastQueueHandler extends Handler
{
    private static final int MSG_TOAST_SCHEDULE = 0x100001;
    private static final int MSG_TOAST_SHOW = 0x100002;
    private static final int MSG_TOAST_DISMISS = 0x100003;
    /**
     * volatile keeps the double-checked locking in getInstance from exposing a half-built
     * instance.
     */
    private static volatile ToastQueueHandler instance;
    final Queue<ToastBuilder> pendingToasts = new LinkedBlockingQueue<ToastBuilder>();

    private ToastQueueHandler()
	{
        // Binding to the main looper makes addView and removeView run on the UI thread, whatever
        // thread sends the messages.
        super(Looper.getMainLooper());
    }

    protected static ToastQueueHandler getInstance()
	{
        if (instance == null)
		{
			synchronized (ToastQueueHandler.class)
			{
				if (instance == null)
				{
					instance = new ToastQueueHandler();
				}
			}
        }
        return instance;
    }

    /**
     * 弹出下一个
     */
    final void processNext()
	{
        // If the head is still showing, processNext checks again after duration plus 1000 ms, e.g.
        // a 2000 ms toast is rechecked 3000 ms later.
        if (!pendingToasts.isEmpty())
		{
            ToastBuilder nextToast = pendingToasts.peek();
            if (!nextToast.isShowing())
			{
				// show the toast
				Message message = obtainMessage(MSG_TOAST_SHOW, nextToast);
				sendMessage(message);
            }
			else
			{
				// trigger next process
				scheduleMessage(nextToast, MSG_TOAST_SCHEDULE, nextToast.duration + 1000L);
            }
        }
    }

    private void scheduleMessage(ToastBuilder toast, int what, long delay)
	{
        Message message = obtainMessage(what, toast);
        sendMessageDelayed(message, delay);
    }

    @Override
    public void handleMessage(Message message)
	{
        ToastBuilder toast = (ToastBuilder) message.obj;
        switch (message.what)
		{
        case MSG_TOAST_SCHEDULE:
            processNext();
            break;
        case MSG_TOAST_SHOW:
            // Guards against adding the same view twice when a SHOW message arrives for a toast
            // that is already visible.
            if (!toast.isShowing())
			{
                final WindowManager windowManager = toast.windowManager;
                View contentView = toast.contentView;
                WindowManager.LayoutParams params = toast.layoutParams;
				if (windowManager != null)
				{
					try
					{
						// addView failures are swallowed, and DISMISS is still scheduled, so the
						// queue keeps moving.
						windowManager.addView(contentView, params);
					}
					catch (Exception e)
					{

					}
				}
                // start disappear timer
                scheduleMessage(toast, MSG_TOAST_DISMISS, toast.duration + 500);
            }
			break;
        case MSG_TOAST_DISMISS:
            removeToast(toast);
            break;
        default:
            super.handleMessage(message);
            break;
        }
    }

    protected final void removeToast(final ToastBuilder toast)
	{
        // Toasts no longer in the queue are ignored, e.g. a second DISMISS for a toast already
        // removed.
        if (pendingToasts.contains(toast))
		{
            final WindowManager windowManager = toast.windowManager;
            final View contentView = toast.contentView;

            if (windowManager != null)
			{
                // Takes the queue head, which is the toast shown through processNext, since only
                // the head is ever sent to SHOW.
                pendingToasts.poll();
                // The view is detached only if it is attached, since addView may have failed.
                if (contentView.getParent() != null)
				{
					windowManager.removeView(contentView);
				}
				// The next toast is scheduled 500 ms later, before the dismiss listener fires.
				scheduleMessage(toast, MSG_TOAST_SCHEDULE, 500);
				if (toast.dismissListener != null)
				{
					toast.dismissListener.onDismiss();
				}
            }
        }
    }
}
