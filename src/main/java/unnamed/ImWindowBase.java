/*
 * Base window for the instant-messaging screens. It registers for im_kick_off in setupLayout and
 * unregisters in onHide. When that notification arrives, it clears the fragment stack and, if a
 * window is still showing, sends command 50 to LoginResultWindow. Subclasses must call these super
 * methods to keep this behaviour.
 */
package unnamed;

import android.widget.FrameLayout;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

/**
 * 作为即时通讯模块ui的基类
 */
public class ImWindowBase extends BaseWindowFragment implements INotify {

    @Override
    public void setupLayout(FrameLayout contentPanel) {
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_kick_off", this);
    }

    @Override
    public void onHide(FragmentWindow willHide) {
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_kick_off", this);
    }

    @Override
    public void onNotify(Notification notification) {
        if (notification.mId.equals("im_kick_off")) {
            FragmentStack fragmentStack = this.fragmentStack;
            fragmentStack.clearStack();
            // currentWindow is read after clearStack, so the command is sent only if a window is
            // still showing once the stack has been cleared.
            final FragmentWindow currentWindow = fragmentStack.currentWindow;
            if (currentWindow != null && currentWindow.isShowing()) {
                fragmentStack.sendCommand(LoginResultWindow.class, 50, null);
            }
        }
    }
}
