/*
 * Checks that FloatWindowManager.switchWindow opens a second window class, delivers a command to
 * it and hides the window that had focus. PlainWindow is a minimal WindowBase: hideable flags, a
 * fixed 300 by 200 layout at the top right, an empty child view, no hide animation, and a record
 * of the last command it received. MenuWindow exists only to be a separate class, because the
 * manager keys its windows by class hash code.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standout.StandOutLayoutParams;
import standout.StandOutWindowService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** switchWindow shows the asked window with its command and hides the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatWindowSwitchTest {

    public static class PlainWindow extends WindowBase {
        /**
         * Last command passed to onReceiveCommand, or zero until one arrives.
         */
        int lastCommand;

        public PlainWindow(FloatWindowManager manager, Integer id) {
            super(manager, id);
        }

        @Override
        public int onRequestWindowFlags() {
            // Default flags plus the hide flag, since the test expects this window to end up
            // hidden after the switch.
            return WindowFlags.FLAG_DEFAULT | WindowFlags.FLAG_HIDE_ENABLE;
        }

        @Override
        public StandOutLayoutParams onRequestLayoutParams() {
            return new StandOutLayoutParams(manager.service, onRequestWindowFlags(), 300, 200,
                    StandOutLayoutParams.RIGHT, StandOutLayoutParams.TOP);
        }

        @Override
        public void onCreateAndAttachView(FrameLayout frame) {
            frame.addView(new FrameLayout(frame.getContext()));
        }

        @Override
        public boolean onReceiveCommand(int command, Bundle data) {
            lastCommand = command;
            // Records the command first, then lets the base class process it as usual.
            return super.onReceiveCommand(command, data);
        }

        @Override
        public Animation getHideAnimation() {
            // With no animation the hide takes effect at once, which is why isShowing can be
            // checked right after switchWindow without idling the looper.
            return null;
        }
    }

    /**
     * Behaves exactly like PlainWindow but under its own class, so it gets its own entry in the
     * manager's windows map.
     */
    public static class MenuWindow extends PlainWindow {
        public MenuWindow(FloatWindowManager manager, Integer id) {
            super(manager, id);
        }
    }

    @Test
    public void switchShowsTargetWithCommandAndHidesCurrent() {
        StandOutWindowService service = Robolectric.buildService(StandOutWindowService.class).create().get();
        FloatWindowManager manager = service.windowManager;
        manager.showWindow(PlainWindow.class, null);
        // Windows are looked up by their class's hashCode, the key the manager stores them under.
        WindowBase current = manager.windows.get(PlainWindow.class.hashCode());
        assertTrue(current.isShowing());
        // Focusing makes this the current window, the one switchWindow is expected to hide.
        manager.focus(current.windowId);

        // The target must receive the exact command number 39 passed here, along with an empty
        // Bundle as its data.
        manager.switchWindow(MenuWindow.class, 39, new Bundle());

        PlainWindow menu = (PlainWindow) manager.windows.get(MenuWindow.class.hashCode());
        assertTrue(menu.isShowing());
        assertEquals(39, menu.lastCommand);
        assertFalse(current.isShowing());
    }
}
