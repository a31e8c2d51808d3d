/*
 * Checks that a FragmentWindow's FragmentStack pushes and pops pages in order and reports
 * lifecycle calls to each page. PagesWindow adds a container with the id fl_content_container and
 * opens PageA in it while its view is built, so the window starts with one page. PageA and PageB
 * append every enter, leave, hide and event call, tagged with their class name, to the shared
 * static log. The final order of that log is what the test asserts.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;
import standout.StandOutLayoutParams;
import standout.StandOutWindowService;

import static org.junit.Assert.assertEquals;

/** A fragment window keeps a back stack of pages: open, command by class, remove, close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentStackTest {
    /**
     * Static because the stack creates the pages from their classes, so they cannot reach a field
     * of the test instance; it is cleared at the start of the test.
     */
    static final List<String> log = new ArrayList<String>();

    public static class PagesWindow extends FragmentWindow {
        public PagesWindow(FloatWindowManager manager, Integer id) {
            super(manager, id);
        }

        @Override
        public StandOutLayoutParams onRequestLayoutParams() {
            return new StandOutLayoutParams(manager.service, onRequestWindowFlags(), 300, 200, 0, 0);
        }

        @Override
        public void onCreateAndAttachView(FrameLayout frame) {
            // The base view setup runs first, and the container with its id must be in the frame
            // before openWindow uses it.
            super.onCreateAndAttachView(frame);
            FrameLayout content = new FrameLayout(frame.getContext());
            content.setId(R.id.fl_content_container);
            frame.addView(content);
            getWindowFragmentManager().openWindow(R.id.fl_content_container, PageA.class, null);
        }
    }

    public static class PageA extends FragmentListener {
        @Override
        public View createContentView() {
            return new View(getContext());
        }

        @Override
        public void onEnter(FragmentWindow window) {
            log.add(getClass().getSimpleName() + " enter");
        }

        @Override
        public void onLeave(FragmentWindow window) {
            log.add(getClass().getSimpleName() + " leave");
        }

        @Override
        public void onHide(FragmentWindow window) {
            log.add(getClass().getSimpleName() + " hide");
        }

        @Override
        public void onEvent(int event, Bundle data) {
            log.add(getClass().getSimpleName() + " event " + event);
        }
    }

    /**
     * Same behaviour as PageA, but its log entries say PageB because they use the runtime class
     * name.
     */
    public static class PageB extends PageA {
    }

    @Test
    public void pagesAreStackedAndReleased() {
        log.clear();
        StandOutWindowService service = Robolectric.buildService(StandOutWindowService.class).create().get();
        // Shows the window through the service's static entry point, which builds PagesWindow and,
        // with it, PageA.
        StandOutWindowService.show(service, StandOutWindowService.class, PagesWindow.class);
        PagesWindow window = (PagesWindow) service.windowManager.windows.get(PagesWindow.class.hashCode());
        FragmentStack stack = window.getWindowFragmentManager();

        // Pushing PageB makes PageA leave before PageB enters.
        stack.openWindow(R.id.fl_content_container, PageB.class, null);
        assertEquals(2, stack.getStackSize());
        // a command by class reaches the covered page too
        service.windowManager.sendCommandWithTarget(window.windowId, PageA.class, 24, null);
        // Removing the top page by class makes it leave and then hide, after which PageA enters
        // again.
        stack.removeWindow(PageB.class);
        assertEquals(1, stack.getStackSize());
        // Closing the window makes the page still on the stack leave and then hide.
        service.windowManager.closeWindow(window);

        // Only PageA logs event 24 even though PageB extends it, so the command by class matched
        // the exact class and not its subclass.
        assertEquals("[PageA enter, PageA leave, PageB enter, PageA event 24, PageB leave, PageB hide,"
                + " PageA enter, PageA leave, PageA hide]", log.toString());
    }
}
