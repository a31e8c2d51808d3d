/*
 * Owns the page back stacks of one window, with one FragmentEntry per container view. An entry is
 * created lazily when the first page is opened into its container. openWindow instantiates a page
 * class and pushes it. removeWindow, popUntil and clearStack take pages off and let the entry show
 * whatever is left, while sendCommand forwards events. popUntil, clearStack and getStackSize act
 * only on the fl_content_container container.
 */
package unnamed;

import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.HashSet;

import jiuyou.gx.R;

/**
 * The pages of one {@link FragmentWindow}: a back stack ({@link FragmentEntry}) per container
 * view of the window. Pages are opened, removed and popped here; commands go to the top page
 * of each container or to the pages of one class.
 */
public final class FragmentStack {
    /** The window these pages live in. */
    public final FragmentWindow currentWindow;
    /**
     * Keyed by the container view itself; an entry stays in the map after its stack empties.
     */
    public final HashMap<FrameLayout, FragmentEntry> entries = new HashMap<FrameLayout, FragmentEntry>();

    public FragmentStack(FragmentWindow window) {
        this.currentWindow = window;
    }

    public FrameLayout findContainer(int containerId) {
        return (FrameLayout) currentWindow.rootView.findViewById(containerId);
    }

    public FloatDialogHost getDialogHost() {
        return currentWindow.getWindowManager().getWindow(currentWindow.windowId);
    }

    boolean isWindowShowing() {
        return currentWindow.isShowing();
    }

    /** Opens a new page of class cls on top of the container's back stack. */
    public void openWindow(int containerId, Class<? extends FragmentListener> cls, Bundle args) {
        FrameLayout container = findContainer(containerId);
        // WindowLauncher passes no class for an unknown window type.
        if (container == null || cls == null) {
            return;
        }
        FragmentListener page;
        try {
            // The class needs an accessible no-argument constructor; if instantiation fails, the
            // error is logged and nothing opens.
            page = cls.newInstance();
        } catch (Exception e) {
            Logger.error(e);
            return;
        }
        // Set before show so that getContext already works inside createContentView.
        page.fragmentStack = this;
        FragmentEntry entry = entries.get(container);
        if (entry == null) {
            entry = new FragmentEntry(this, container);
            entries.put(container, entry);
        }
        // Push is on and resume is off, so a new page always lands on top with its arguments set.
        entry.show(page, true, args, false);
    }

    /** Removes the pages of class cls from every container. */
    public void removeWindow(Class<? extends FragmentListener> cls) {
        // Entries are iterated over a copy, so a page that opens a window in a new container while
        // being released does not disturb the loop.
        for (FragmentEntry entry : new HashSet<FragmentEntry>(entries.values())) {
            entry.remove(cls);
        }
    }

    /** Pops the content's back stack until a page of class cls is on top; nothing without one. */
    public void popUntil(Class<? extends FragmentListener> cls) {
        FragmentEntry entry = entries.get(findContainer(R.id.fl_content_container));
        if (entry == null) {
            return;
        }
        int index = entry.windowStack.size() - 1;
        // The search runs from the top, so it finds the nearest page of class cls. For example,
        // the stack [A, B, A, C] with cls A gives index 2.
        while (index >= 0 && entry.windowStack.get(index).getClass() != cls) {
            index--;
        }
        // If there is no match, or the match is already on top, the stack is left as it is.
        if (index < 0 || index == entry.windowStack.size() - 1) {
            return;
        }
        // Continuing the example [A, B, A, C], only C is popped, leaving [A, B, A]. The shown page
        // is not released here because showTopOrClear releases it when it swaps views.
        while (entry.windowStack.size() > index + 1) {
            FragmentListener page = entry.windowStack.pop();
            if (page != entry.listener) {
                page.onHide(currentWindow);
            }
        }
        entry.showTopOrClear();
    }

    /** Releases every page of the content container. */
    public void clearStack() {
        FragmentEntry entry = entries.get(findContainer(R.id.fl_content_container));
        if (entry != null) {
            entry.release();
        }
    }

    /** The number of pages in the content container's back stack. */
    public int getStackSize() {
        FragmentEntry entry = entries.get(findContainer(R.id.fl_content_container));
        return entry == null ? 0 : entry.windowStack.size();
    }

    /** Delivers the command to every page of class target, in any container. */
    public void sendCommand(Class target, int command, Bundle data) {
        for (FragmentEntry entry : new HashSet<FragmentEntry>(entries.values())) {
            // toArray takes a copy of the stack, so a page that opens or removes pages while
            // handling the event does not disturb this loop.
            for (FragmentListener page : entry.windowStack.toArray(new FragmentListener[0])) {
                if (page.getClass() == target) {
                    page.onEvent(command, data);
                }
            }
        }
    }

    /** Delivers the command to the top page of each container. */
    public void sendCommand(int command, Bundle data) {
        for (FragmentEntry entry : new HashSet<FragmentEntry>(entries.values())) {
            if (entry.listener != null) {
                entry.listener.onEvent(command, data);
            }
        }
    }
}
