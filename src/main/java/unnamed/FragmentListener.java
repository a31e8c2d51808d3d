/*
 * Base class of the pages that FragmentEntry moves in and out of a container. onShown and onHidden
 * flip the hidden flag and call onEnter or onLeave only on a real change, so repeating either call
 * does nothing. Subclasses override the empty hooks and build their view once in
 * createContentView.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A page of a {@link FragmentWindow}, kept by the window's {@link FragmentStack} in the back
 * stack of one container. onEnter/onLeave tell that the page becomes visible or stops being
 * visible (covered by another page, or its window hidden); onHide that it left the stack.
 */
public abstract class FragmentListener {
    /** The stack that opened this page. */
    public FragmentStack fragmentStack;
    /** The arguments the page was opened with. */
    public Bundle requestBundle;
    /** False while the page is on screen. */
    public boolean hidden = true;
    /** The view made by createContentView, made once and kept while the page lives. */
    View contentView;

    /**
     * FragmentEntry.show calls this only while contentView is null.
     */
    public abstract View createContentView();

    public Context getContext() {
        // Works only after the stack has set fragmentStack, which openWindow does after
        // construction, so it cannot be used from a subclass constructor.
        return fragmentStack.currentWindow.context;
    }

    public void onEnter(FragmentWindow window) {
    }

    public void onLeave(FragmentWindow window) {
    }

    public void onHide(FragmentWindow window) {
    }

    /** The window was shown again while on screen: the page re-reads its arguments. */
    public void onResumeWindow() {
    }

    /**
     * Receives the commands delivered by FragmentStack.sendCommand; empty by default.
     */
    public void onEvent(int event, Bundle data) {
    }

    /** The page is on top of its container and its window is shown. */
    public void onShown(FragmentWindow window) {
        if (hidden) {
            hidden = false;
            onEnter(window);
        }
    }

    public void onReShown(FragmentWindow window) {
        // Unlike onShown, this neither checks nor changes hidden.
        onResumeWindow();
    }

    /** The page is covered, or its window hidden. */
    public void onHidden(FragmentWindow window) {
        if (!hidden) {
            hidden = true;
            onLeave(window);
        }
    }
}
