/*
 * Handler singleton that shows croutons one at a time from a shared queue. showNext looks at the
 * queue head and either posts DISPLAY_CROUTON or, if that crouton is already on screen, checks
 * again later. DISPLAY_CROUTON attaches the view to its container or to the activity content and
 * registers a CroutonLayoutListener, which animates it in and schedules REMOVE_CROUTON. Removal
 * starts the out animation, polls the queue head, detaches the view and posts DISPLAY_NEXT_CROUTON
 * after the out animation, which calls showNext again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Crouton 队列控制器
 */
final class CroutonManager extends Handler {

    /**
     * Created lazily under the class lock. A Handler built with the no-argument constructor is
     * bound to the Looper of the thread that first calls getInstance, so every message below is
     * handled on that thread.
     */
    private static CroutonManager instance;

    private CroutonManager() {
    }

    /* 静态实例获取 */

    static synchronized CroutonManager getInstance() {
        if (null == instance) {
            instance = new CroutonManager();
        }
        return instance;
    }

    /* crouton队列 */

    final Queue<Crouton> croutonQueue = new LinkedBlockingQueue<Crouton>();

    /* crouton消息 */

    /* display新的crouton */

    static final int DISPLAY_CROUTON = -1040157475;

    /* remove现有的 crouton */

    static final int REMOVE_CROUTON = -1040155167;

    /* display下一个 crouton消息 */

    private static final int DISPLAY_NEXT_CROUTON = 794631;

    /* 显示下一个Crouton*/

    final void showNext() {
        // The head is only peeked here; it is polled in removeCrouton, so the head is the crouton
        // on screen or about to be.
        if (!croutonQueue.isEmpty()) {
            Crouton currentCrouton = croutonQueue.peek();

            if (null == currentCrouton.activity) {
                croutonQueue.poll();
            }

            // If the head is already on screen, the check is repeated after its whole show cycle:
            // duration plus in and out animations, e.g. 3000 + 400 + 400 = 3800 ms.
            if (currentCrouton.isShowing()) {
                sendDelayed(currentCrouton, DISPLAY_NEXT_CROUTON, currentCrouton.getConfiguration().durationInMilliseconds + currentCrouton
                        .getInAnimation().getDuration() + currentCrouton.getOutAnimation().getDuration());
            } else {
                // Display goes through the message queue, so the view work happens in
                // handleMessage.
                Message addMessage = obtainMessage(DISPLAY_CROUTON);
                addMessage.obj = currentCrouton;
                sendMessage(addMessage);

                if (null != currentCrouton.lifecycleCallback) {
                }
            }
        }
    }

    /* 延迟 */

    final void sendDelayed(Crouton crouton, final int messageId, final long delayMillis) {
        // The crouton travels in obj; handleMessage returns early for messages whose obj is null.
        Message message = obtainMessage(messageId);
        message.obj = crouton;
        sendMessageDelayed(message, delayMillis);
    }


    @Override
    public final void handleMessage(Message msg) {
        // Every message handled here must carry a Crouton in obj.
        Crouton crouton = (Crouton) msg.obj;
        if (null == crouton) {
            return;
        }
        switch (msg.what) {
            case DISPLAY_CROUTON:
                if (!crouton.isShowing()) {
                    final View croutonView = crouton.getView();
                    // A view that already has a parent is not added again, but it still gets a
                    // layout pass and a new listener below.
                    if (null == croutonView.getParent()) {
                        ViewGroup.LayoutParams params = croutonView
                                .getLayoutParams();
                        if (null == params) {
                            params = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        if (null != crouton.viewGroup) {
                            ViewGroup croutonViewContainer = crouton.viewGroup;
                            // In these containers later children draw on top, so the crouton is
                            // appended; any other container gets it at index 0.
                            final boolean hasFrameLayoutParent = ((croutonViewContainer instanceof FrameLayout)
                                    || (croutonViewContainer instanceof AdapterView)
                                    || (croutonViewContainer instanceof RelativeLayout));
                            if (hasFrameLayoutParent) {
                                croutonViewContainer.addView(croutonView, params);
                            } else {
                                croutonViewContainer.addView(croutonView, 0, params);
                            }
                        } else {
                            // break leaves the switch, so a crouton whose activity is gone or
                            // finishing is not attached and gets no listener.
                            if (null == crouton.activity || crouton.activity.isFinishing()) {
                                break;
                            }
                            // This cast requires margin params, which the default created above
                            // provides.
                            ViewGroup.MarginLayoutParams marginParams
                                    = (ViewGroup.MarginLayoutParams) params;
                            // A translucent status bar (KitKat and later) or an overlaid action
                            // bar (Honeycomb and later) lets content start under the bar, so the
                            // crouton is pushed below it. When both apply, the same margin is set
                            // twice.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if ((crouton.activity.getWindow().getAttributes().flags
                                        & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                                        == WindowManager.LayoutParams
                                        .FLAG_TRANSLUCENT_STATUS) {
                                    applyActionBarMargin(marginParams, crouton.activity);
                                }
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                                    && crouton.activity.getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)) {
                                applyActionBarMargin(marginParams, crouton.activity);
                            }

                            crouton.activity.addContentView(croutonView, params);
                        }
                    }

                    // Forces a layout pass, so the global layout callback registered next is
                    // delivered.
                    croutonView.requestLayout();

                    final ViewTreeObserver viewTreeObserver = croutonView.getViewTreeObserver();
                    if (null != viewTreeObserver) {
                        viewTreeObserver.addOnGlobalLayoutListener(new CroutonLayoutListener(this, croutonView, crouton));
                    }
                }
                break;

            case REMOVE_CROUTON:
                removeCrouton(crouton);

                // If this crouton was the queue head, removeCrouton has already called onRemoved
                // and cleared the callback, so this check does not call it a second time.
                if (null != crouton.lifecycleCallback) {
                    crouton.lifecycleCallback.onRemoved();
                }

                break;
            case DISPLAY_NEXT_CROUTON:
                showNext();
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /* 在actionbar叠加的时候调整Margin */

    private static void applyActionBarMargin(
            ViewGroup.MarginLayoutParams marginParams, Activity activity) {
        // The action bar container is found by its framework id name at run time. When found, its
        // bottom edge becomes the top margin, placing the crouton just under the bar.
        final View contentView = activity.findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android")
        );

        if (null != contentView) {
            marginParams.topMargin = contentView.getBottom();
        }
    }

    /* 移除 Crouton */

    protected final void removeCrouton(final Crouton crouton) {
        final View croutonView = crouton.getView();
        // Nothing happens when the view has no parent: the queue is not polled and no next crouton
        // is scheduled.
        final ViewGroup croutonParentView = (ViewGroup) croutonView.getParent();

        if (null != croutonParentView) {
            croutonView.startAnimation(crouton.getOutAnimation());
            // The queue head is polled, not this crouton by identity. The polled entry loses its
            // activity and container references, and its callback is called once and then dropped.
            Crouton removedCrouton = croutonQueue.poll();
            croutonParentView.removeView(croutonView);

            if (null != removedCrouton) {
                removedCrouton.activity = null;
                removedCrouton.viewGroup = null;
                if (null != removedCrouton.lifecycleCallback) {
                    removedCrouton.lifecycleCallback.onRemoved();
                }
                removedCrouton.lifecycleCallback = null;
            }

            // The next crouton is shown only after the out animation's duration, e.g. 400 ms.
            sendDelayed(crouton, DISPLAY_NEXT_CROUTON, crouton.getOutAnimation().getDuration());
        }
    }

    /* 把crouton从父窗口移除 */

    static void removeFromParent(Crouton crouton) {
        // Detaches the view without polling the queue or posting any message.
        if (crouton.isShowing()) {
            final View croutonView = crouton.getView();
            final ViewGroup croutonParentView = (ViewGroup) croutonView.getParent();
            if (croutonParentView != null) {
                croutonParentView.removeView(crouton.getView());
            }
        }
    }

    /* 发送无障碍播报 */

    public static void announceAccessibility(Context context, CharSequence announcement) {
        // With no context the manager stays null and nothing is sent; an event goes out only while
        // accessibility is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            AccessibilityManager accessibilityManager = null;
            if (null != context) {
                accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            }

            if (null != accessibilityManager && accessibilityManager.isEnabled()) {
                int eventType;

                // TYPE_ANNOUNCEMENT exists only from Jelly Bean, so older systems send a focus
                // event carrying the same text.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    eventType = AccessibilityEvent.TYPE_VIEW_FOCUSED;
                } else {
                    eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT;
                }

                // Construct an accessibility event with the minimum recommended
                // attributes.
                AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
                event.getText().add(announcement);
                event.setClassName(CroutonManager.class.getName());
                event.setPackageName(context.getPackageName());

                accessibilityManager.sendAccessibilityEvent(event);
            }
        }
    }

    @Override
    public final String toString() {
        return "Manager{" +
                "croutonQueue=" + croutonQueue +
                '}';
    }
}
