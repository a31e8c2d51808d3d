/*
 * Drives StandOutWindowService under Robolectric through the life of one floating window type,
 * NoteWindow. The window is shown with arguments, sent a command, hidden, shown again and closed.
 * NoteWindow takes its flags from a static field, asks for layout params anchored to the right and
 * top, attaches a TextView, and records what the service passed to its callbacks. The tests find a
 * window's host and its window object in the service's windowManager under the class's hashCode.
 * Hiding completes only once the main looper is idled, so the tests idle it before checking.
 */
package standout;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import unnamed.FloatDialogHost;
import unnamed.FloatWindowManager;
import unnamed.WindowBase;
import unnamed.WindowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The window service shows a window in the window manager, sends it commands, hides and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandOutWindowServiceTest {

    /** A window as the app writes them: layout params, a view, and the callbacks it answers. */
    public static class NoteWindow extends WindowBase {
        /**
         * Static so a test can pick the flags before the service creates the window; it outlives
         * each test, which is why setUp resets it.
         */
        static int flags;
        TextView text;
        /**
         * Holds the "note" string from the show arguments, or null when the window was shown
         * without a bundle.
         */
        String shownWith;
        /**
         * Keeps the last command number so a test can see that sendCommand reached this window.
         */
        int lastCommand;

        public NoteWindow(FloatWindowManager manager, Integer id) {
            super(manager, id);
        }

        @Override
        public int onRequestWindowFlags() {
            return flags;
        }

        @Override
        public StandOutLayoutParams onRequestLayoutParams() {
            // A 300 by 200 window placed at the right and top edges; RIGHT makes the x offset
            // depend on the screen width, which the first test checks.
            return new StandOutLayoutParams(manager.service, onRequestWindowFlags(), 300, 200,
                    StandOutLayoutParams.RIGHT, StandOutLayoutParams.TOP);
        }

        @Override
        public void onCreateAndAttachView(FrameLayout frame) {
            text = new TextView(frame.getContext());
            frame.addView(text);
        }

        @Override
        public boolean onShown(FloatDialogHost host, Bundle data) {
            // show() in the second test passes no arguments, so data may be null and is checked
            // before it is read.
            shownWith = data == null ? null : data.getString("note");
            text.setText(shownWith);
            return super.onShown(host, data);
        }

        @Override
        public boolean onReceiveCommand(int command, Bundle data) {
            lastCommand = command;
            return super.onReceiveCommand(command, data);
        }

        /**
         * Neither hide nor close supplies an animation.
         */
        @Override
        public Animation getHideAnimation() {
            return null;
        }

        @Override
        public Animation getCloseAnimation() {
            return null;
        }
    }

    private ServiceController<StandOutWindowService> controller;
    private StandOutWindowService service;

    @Before
    public void setUp() {
        NoteWindow.flags = WindowFlags.FLAG_DEFAULT;
        // create() runs the service's onCreate; tearDown destroys the service so windows from one
        // test do not carry into the next.
        controller = Robolectric.buildService(StandOutWindowService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void showsWindowTakesCommandsAndCloses() {
        Bundle args = new Bundle();
        args.putString("note", "hello");
        StandOutWindowService.showWindow(service, StandOutWindowService.class, NoteWindow.class, args);

        // The tests expect the service to key a window type by its class's hashCode.
        int id = NoteWindow.class.hashCode();
        FloatDialogHost host = service.windowManager.getWindow(id);
        assertNotNull(host);
        assertTrue(host.isShown());
        assertTrue(FloatWindowManager.hasWindow(StandOutWindowService.class, NoteWindow.class));
        NoteWindow window = (NoteWindow) service.windowManager.windows.get(id);
        assertEquals("hello", window.text.getText().toString());
        // RIGHT is resolved against the screen width
        int screenWidth = service.getResources().getDisplayMetrics().widthPixels;
        // For example, on a screen 480 pixels wide a 300-pixel window anchored RIGHT gets x = 480
        // - 300 = 180.
        assertEquals(screenWidth - 300, host.getLayoutParams().x);

        // The value 7 only needs to be recorded in lastCommand; the window gives it no meaning.
        service.windowManager.sendCommand(NoteWindow.class, 7, null);
        assertEquals(7, window.lastCommand);

        // Without FLAG_HIDE_ENABLE hiding closes the window
        StandOutWindowService.hideWindow(service, StandOutWindowService.class, NoteWindow.class);
        // Idling the main looper lets the hide finish before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.isShown());
        assertNull(service.windowManager.getWindow(id));
        assertFalse(FloatWindowManager.hasWindow(StandOutWindowService.class, NoteWindow.class));
    }

    @Test
    public void hideEnabledWindowIsKeptAndShownAgain() {
        // With FLAG_HIDE_ENABLE, hiding keeps the host and the window object, so a later show
        // reuses them instead of building new ones.
        NoteWindow.flags = WindowFlags.FLAG_HIDE_ENABLE;
        StandOutWindowService.show(service, StandOutWindowService.class, NoteWindow.class);
        int id = NoteWindow.class.hashCode();
        FloatDialogHost host = service.windowManager.getWindow(id);
        NoteWindow window = (NoteWindow) service.windowManager.windows.get(id);

        service.hideAllWindows();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.isShown());
        // Getting back the same host after hiding shows the window was kept rather than closed.
        assertEquals(host, service.windowManager.getWindow(id));

        StandOutWindowService.show(service, StandOutWindowService.class, NoteWindow.class);
        assertTrue(host.isShown());
        // The same NoteWindow instance after the second show shows that show reused the hidden
        // window.
        assertEquals(window, service.windowManager.windows.get(id));

        service.closeAllWindows();
        // No looper idle is needed here: closeAllWindows removes the window before it returns.
        assertNull(service.windowManager.getWindow(id));
    }
}
